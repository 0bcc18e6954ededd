// Stand-in for the Kuaishou Open SDK (no registry serves it): a small working replacement, written from its callers.
package com.kwai.opensdk.sdk.model.postshare;

import com.kwai.opensdk.sdk.model.base.BaseResp;

/** Asks the Kuaishou app to clip one video. */
public class SingleVideoClip {
    public static class Req extends PostShareReq {
    }

    public static class Resp extends BaseResp {
    }
}
