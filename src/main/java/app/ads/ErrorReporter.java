package app.ads;

/**
 * Told when the ad SDK hits an unexpected error in its own logic.
 */
public interface ErrorReporter {
    void onError();
}
