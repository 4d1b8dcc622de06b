package com.nxo.data.local.entity;

import android.webkit.URLUtil;

public class ShoutboxChatEntity {

    private String url;

    public String getUrl() {
        return url;
    }

    /**
     * An http(s) URL is an outside image; anything else is a file key on the viewer endpoint.
     */
    public boolean isExternalImage() {
        return URLUtil.isNetworkUrl(url);
    }
}
