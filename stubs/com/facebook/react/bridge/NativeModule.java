// Stand-in for React Native's runtime (no registry serves it here): only the members the app calls.
package com.facebook.react.bridge;

public interface NativeModule {

  String getName();
}
