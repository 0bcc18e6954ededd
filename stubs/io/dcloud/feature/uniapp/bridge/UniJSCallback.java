// Stand-in for uni-app's plug-in API (uni-app is the host that loads the plug-in; no registry serves it).
package io.dcloud.feature.uniapp.bridge;

/** The JS callback that a page hands to a module method. */
public interface UniJSCallback {
    void invoke(Object data);
}
