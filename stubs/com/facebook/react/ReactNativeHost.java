// Stand-in for React Native's runtime (no registry serves it here): only the members the app calls.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {

  /**
   * The application is dropped. React Native's host stores it.
   */
  protected ReactNativeHost(Application application) {
  }

  public abstract boolean getUseDeveloperSupport();

  protected String getJSMainModuleName() {
    return "index.android";
  }

  protected abstract List<ReactPackage> getPackages();
}
