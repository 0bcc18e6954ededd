// Stand-in for the Kuaishou Open SDK (no registry serves it): a small working replacement, written from its callers.
package com.kwai.opensdk.sdk.model.postshare;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The pictures or videos to publish or edit, and what goes with them. */
public class PostShareMediaInfo {
    public ArrayList<String> mMultiMediaAssets;
    public String mTag;
    public boolean mDisableFallback;
    public String mExtraInfo;
    public String mM2uExtraInfo;
    public Map<String, Object> mMediaInfoMap;

    void toBundle(Bundle bundle) {
        bundle.putStringArrayList("multiMediaAssets", mMultiMediaAssets);
        bundle.putString("tag", mTag);
        bundle.putBoolean("disableFallback", mDisableFallback);
        bundle.putString("extraInfo", mExtraInfo);
        bundle.putString("m2uExtraInfo", mM2uExtraInfo);
        bundle.putSerializable("mediaInfoMap", mMediaInfoMap == null ? null : new HashMap<>(mMediaInfoMap));
    }
}
