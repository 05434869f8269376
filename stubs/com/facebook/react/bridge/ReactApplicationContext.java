// Stand-in for React Native's runtime (no registry serves it here): only the members the app calls.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {

  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }
}
