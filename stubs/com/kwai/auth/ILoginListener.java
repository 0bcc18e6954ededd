// Stand-in for the Kuaishou login SDK (a sign-in service no registry serves): it lets the plug-in run, no real sign-in.
package com.kwai.auth;

import com.kwai.auth.common.InternalResponse;

/** Hears how a login ended. */
public interface ILoginListener {
    void onSuccess(InternalResponse response);

    void onFailed(String state, int errCode, String errMsg);

    void onCancel();
}
