// Stand-in for React Native's runtime (no registry serves it here): only the members the app calls.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ReactActivityDelegate {

  private final Activity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  /** Shows a plain root view that names the main component in place of the JavaScript screen. */
  protected void onCreate(Bundle savedInstanceState) {
    TextView root = new TextView(activity);
    root.setGravity(Gravity.CENTER);
    root.setTextSize(24);
    root.setText(mainComponentName);
    activity.setContentView(root);
  }
}
