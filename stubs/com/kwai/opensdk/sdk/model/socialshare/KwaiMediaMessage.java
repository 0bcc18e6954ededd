// Stand-in for the Kuaishou Open SDK (no registry serves it): a small working replacement, written from its callers.
package com.kwai.opensdk.sdk.model.socialshare;

import android.os.Bundle;

/** A message to share: its text, its thumbnail's image bytes and the web page it links to. */
public class KwaiMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public KwaiWebpageObject mediaObject;

    void toBundle(Bundle bundle) {
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putByteArray("thumbData", thumbData);
        if (mediaObject != null) {
            bundle.putString("webpageUrl", mediaObject.webpageUrl);
        }
    }
}
