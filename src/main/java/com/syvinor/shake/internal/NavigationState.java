package com.syvinor.shake.internal;

import android.content.Intent;

/**
 * Holds a request code, intent and two flags; pending can be set but is never read here.
 */
public class NavigationState {

    private int requestCode;
    private Intent intent;

    private boolean pending;
    private boolean flag;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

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
