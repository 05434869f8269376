package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An attached file of a report after its upload, known only by its remote URL.
 */
public final class RemoteShakeFile implements Serializable {

    /**
     * Only the URL is sent for each uploaded file, under this JSON name.
     */
    @SerializedName("url")
    private final String url;

    public RemoteShakeFile(String url) {
        this.url = url;
    }
}
