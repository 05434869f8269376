// Stand-in for React Native's runtime (no registry serves it here): only the members the app calls.
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {

  public IllegalViewOperationException(String message) {
    super(message);
  }
}
