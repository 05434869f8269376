// Stand-in for React Native's runtime (no registry serves it here): only the members the app calls.
// The stand-in runtime has no native libraries, so there is nothing to load.
package com.facebook.soloader;

import android.content.Context;

public final class SoLoader {

  private SoLoader() {
  }

  public static void init(Context context, boolean nativeExopackage) {
  }
}
