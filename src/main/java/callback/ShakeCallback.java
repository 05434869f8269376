package callback;

/**
 * Callback of an SDK operation; the SDK passes null where it needs no result.
 */
public interface ShakeCallback {
}
