// Stand-in for the Kuaishou Open SDK (no registry serves it): a small working replacement, written from its callers.
package com.kwai.opensdk.sdk.model.postshare;

import android.os.Bundle;

import com.kwai.opensdk.sdk.model.base.BaseReq;

/** A request that carries media to publish or edit. */
public abstract class PostShareReq extends BaseReq {
    public PostShareMediaInfo mediaInfo;

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        if (mediaInfo != null) {
            mediaInfo.toBundle(bundle);
        }
    }
}
