// Stand-in for the Facebook SDK's app events (InternalAppEventsLogger): nothing is sent; events go to
// the Android log under the tag "AppEvents".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class InternalAppEventsLogger {
    public InternalAppEventsLogger(Context context, String applicationId) {
    }

    public void logEventImplicitly(String eventName, Bundle parameters) {
        Log.i("AppEvents", eventName + " " + parameters);
    }
}
