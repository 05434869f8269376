package com.syvinor.shake.internal.data.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * A chat participant as the server sends it. The device's own user has the role "MOBILE_SDK".
 */
public final class ApiChatParticipant {

    /**
     * Gson fills these fields by reflection, so any key absent from the JSON leaves its field
     * null.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("role")
    private String role;

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRole() {
        return this.role;
    }
}
