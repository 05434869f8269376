// Stand-in for React Native's runtime (no registry serves it here): only the members the app calls.
package com.facebook.react.defaults;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class DefaultReactActivityDelegate extends ReactActivityDelegate {

  public DefaultReactActivityDelegate(ReactActivity activity, String mainComponentName, boolean fabricEnabled) {
    // fabricEnabled is ignored. React Native's delegate uses it to turn on Fabric.
    super(activity, mainComponentName);
  }
}
