// Stand-in for the Facebook SDK's app events (AppEvent): one logged event.
package com.facebook.appevents;

public class AppEvent {
    private final String name;

    public AppEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
