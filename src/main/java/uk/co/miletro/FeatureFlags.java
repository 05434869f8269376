package uk.co.miletro;

/**
 * Compile-time switches read when the React Native host is built.
 */
public final class FeatureFlags {

  /**
   * Whether the React Native host uses developer support in debuggable builds.
   */
  public static final boolean useDeveloperSupport = true;
}
