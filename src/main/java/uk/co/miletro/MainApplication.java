/*
 * Builds the React Native host the app hands to the framework, and starts a reporting library when
 * the process starts. The host loads the "index" JavaScript entry and adds the keyboard bridge
 * package to the autolinked packages. It keeps the new architecture off. onCreate sets up native
 * library loading first, then reads the reporting key from the manifest meta-data.
 */
package uk.co.miletro;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.syvinor.shake.Shake;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost reactHost = new DefaultReactNativeHost(this) {
    @Override
    protected String getJSMainModuleName() {
      return "index";
    }

    @Override
    protected List<ReactPackage> getPackages() {
      List<ReactPackage> packages = new PackageList(this).getPackages();
      // Appended after the autolinked packages, so JavaScript can reach the keyboard module.
      packages.add(new KeyboardPackage());
      return packages;
    }

    @Override
    protected boolean isNewArchEnabled() {
      return false;
    }

    @Override
    public boolean getUseDeveloperSupport() {
      // Developer support needs both the flag and a debuggable build, so release builds never get
      // it.
      return FeatureFlags.useDeveloperSupport
          && (MainApplication.this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SoLoader.init(this, false);
    // The reporting library starts with the API key set as the app's manifest meta-data.
    Bundle metaData = null;
    try {
      metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
    } catch (PackageManager.NameNotFoundException e) {
      // Own package: always found.
    }
    // A missing meta-data bundle passes a null key rather than failing.
    Shake.start(this, metaData != null ? metaData.getString("com.syvinor.shake.API_KEY") : null);
  }
}
