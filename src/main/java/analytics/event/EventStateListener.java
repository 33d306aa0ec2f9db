/*
 * Declares a pair of callbacks, onStart and onStop, with no parameters or results.
 */
package analytics.event;

public interface EventStateListener {
    void onStart();

    void onStop();
}
