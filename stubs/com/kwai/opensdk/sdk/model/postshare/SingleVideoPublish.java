// Stand-in for the Kuaishou Open SDK (no registry serves it): a small working replacement, written from its callers.
package com.kwai.opensdk.sdk.model.postshare;

import android.os.Bundle;

import com.kwai.opensdk.sdk.model.base.BaseResp;

/** Asks the Kuaishou app to publish one video. */
public class SingleVideoPublish {
    public static class Req extends PostShareReq {
        public String mCover;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("cover", mCover);
        }
    }

    public static class Resp extends BaseResp {
    }
}
