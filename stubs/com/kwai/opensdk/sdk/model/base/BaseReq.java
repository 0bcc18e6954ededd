// Stand-in for the Kuaishou Open SDK (no registry serves it): a small working replacement, written from its callers.
package com.kwai.opensdk.sdk.model.base;

import android.os.Bundle;

/** A request to the Kuaishou app. */
public abstract class BaseReq {
    public String sessionId;
    public String transaction;
    public String thirdExtraInfo;
    private String[] platformArray;

    /** The platforms whose Kuaishou app may take the request, the first installed one does. */
    public void setPlatformArray(String[] platformArray) {
        this.platformArray = platformArray;
    }

    public String[] getPlatformArray() {
        return platformArray;
    }

    /** The request's type, which its answer carries back: the name of the class that holds its Req and Resp. */
    public String getType() {
        return getClass().getEnclosingClass().getSimpleName();
    }

    /** Writes what the request holds into the extras that the Kuaishou app reads. */
    public void toBundle(Bundle bundle) {
        bundle.putString("type", getType());
        bundle.putString("transaction", transaction);
        bundle.putString("sessionId", sessionId);
        bundle.putString("thirdExtraInfo", thirdExtraInfo);
    }
}
