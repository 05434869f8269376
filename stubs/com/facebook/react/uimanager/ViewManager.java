// Stand-in for React Native's runtime (no registry serves it here): only the members the app calls.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
