// Stand-in for uni-app's plug-in API (uni-app is the host that loads the plug-in; no registry serves it).
package io.dcloud.feature.uniapp;

import android.content.Context;

/** The page a module runs for. */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
