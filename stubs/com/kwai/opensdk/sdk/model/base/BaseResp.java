// Stand-in for the Kuaishou Open SDK (no registry serves it): a small working replacement, written from its callers.
package com.kwai.opensdk.sdk.model.base;

/** The Kuaishou app's answer to a request: 1 success, -1 cancelled by the user, -1005 app not installed. */
public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;
}
