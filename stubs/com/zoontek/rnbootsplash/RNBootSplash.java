// Stand-in for react-native-bootsplash (no registry serves it here): applies the given boot theme.
package com.zoontek.rnbootsplash;

import android.app.Activity;

public final class RNBootSplash {

  private RNBootSplash() {
  }

  public static void init(Activity activity, int themeResId) {
    // Only sets the theme, unlike the library, which also shows a splash screen.
    activity.setTheme(themeResId);
  }
}
