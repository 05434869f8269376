/*
 * Holds three mutable strings, each with a plain getter and setter; nothing is checked or copied,
 * so every field stays null until its setter runs.
 */
package com.syvinor.shake;

/**
 * Platform and version of the SDK, sent with every request and report.
 */
public class ShakeInfo {
    private String platform;
    private String versionName;
    /**
     * The version code is kept as a String, so callers pass it as text rather than as a number.
     */
    private String versionCode;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
