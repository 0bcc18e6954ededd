// Stand-in for the Kuaishou Open SDK (no registry serves it): a small working replacement, written from its callers.
package com.kwai.opensdk.sdk.model.socialshare;

import android.os.Bundle;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;

/** Shares a message with one friend through the Kuaishou app. */
public class ShareMessageToBuddy {
    public static class Req extends BaseReq {
        public String openId;
        public String targetOpenId;
        public KwaiMediaMessage message;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("openId", openId);
            bundle.putString("targetOpenId", targetOpenId);
            if (message != null) {
                message.toBundle(bundle);
            }
        }
    }

    public static class Resp extends BaseResp {
    }
}
