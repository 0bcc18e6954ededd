// Stand-in for uni-app's plug-in API (uni-app is the host that loads the plug-in; no registry serves it).
package io.dcloud.feature.uniapp;

import android.app.Application;

/** A plug-in's start-up hook, named as hooksClass in dcloud_uniplugins.json; uni-app calls it when the app starts. */
public interface UniAppHookProxy {
    void onCreate(Application application);
}
