// Stand-in for uni-app's plug-in API (uni-app is the host that loads the plug-in; no registry serves it).
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

/** Base of a plug-in module; uni-app creates it and sets the page instance it runs for. */
public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
