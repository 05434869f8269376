package com.syvinor.shake.internal;

import android.content.Intent;

/**
 * Holds a result code, intent and two flags; pending can be set but is never read here.
 */
public class ScreenCaptureResult {

    /**
     * This is 0 until setResultCode is called.
     */
    private int resultCode;
    private Intent intent;

    private boolean pending;
    /**
     * This is false until setFlag(true) is called.
     */
    private boolean flag;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * This returns null until setIntent is called.
     */
    public Intent getIntent() {
        return intent;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
