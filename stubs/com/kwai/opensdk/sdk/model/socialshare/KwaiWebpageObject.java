// Stand-in for the Kuaishou Open SDK (no registry serves it): a small working replacement, written from its callers.
package com.kwai.opensdk.sdk.model.socialshare;

/** A web page that a message links to. */
public class KwaiWebpageObject {
    public String webpageUrl;
}
