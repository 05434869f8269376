// Stand-in for React Native's runtime (no registry serves it here): only the members the app calls.
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {

  private DefaultNewArchitectureEntryPoint() {
  }

  public static boolean getFabricEnabled() {
    // Always false. React Native's value becomes true once load enables Fabric.
    return false;
  }
}
