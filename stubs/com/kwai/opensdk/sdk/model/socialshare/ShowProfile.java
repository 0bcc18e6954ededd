// Stand-in for the Kuaishou Open SDK (no registry serves it): a small working replacement, written from its callers.
package com.kwai.opensdk.sdk.model.socialshare;

import android.os.Bundle;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;

/** Opens a user's profile in the Kuaishou app. */
public class ShowProfile {
    public static class Req extends BaseReq {
        public String targetOpenId;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("targetOpenId", targetOpenId);
        }
    }

    public static class Resp extends BaseResp {
    }
}
