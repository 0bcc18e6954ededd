// Stand-in for the Kuaishou Open SDK (no registry serves it): a small working replacement, written from its callers.
package com.kwai.opensdk.sdk.openapi;

import com.kwai.opensdk.sdk.model.base.BaseResp;

/** Hears the Kuaishou app's answers; the Resp is of the request's own type. */
public interface IKwaiAPIEventListener {
    void onRespResult(BaseResp resp);
}
