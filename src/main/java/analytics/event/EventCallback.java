/*
 * Listener for analytics; BaseEvent calls onEventReport when an event's body is first built.
 */
package analytics.event;

public  interface EventCallback {
    void onReady();

    void onEventReport(BaseEvent event);
}
