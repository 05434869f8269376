package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

/**
 * Response of a file upload: the URL under which the server keeps the file.
 */
public final class RemoteUrl {

    /**
     * Gson sets this from the upload response; it stays null when the response has no url.
     */
    @SerializedName("url")
    private String url;

    public final String getUrl() {
        return this.url;
    }
}
