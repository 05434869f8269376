// Stand-in for React Native's runtime (no registry serves it here): only the members the app calls.
// The autolinked package list: this host links no third-party native packages.
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {

  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public ArrayList<ReactPackage> getPackages() {
    // React Native's generated list always starts with MainReactPackage. This one is empty.
    return new ArrayList<>();
  }
}
