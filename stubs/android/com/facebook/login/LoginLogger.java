// Stand-in for the Facebook Login SDK (LoginLogger): login events, through the app-events logger.
package com.facebook.login;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.InternalAppEventsLogger;

public final class LoginLogger {
    private final InternalAppEventsLogger logger;

    public LoginLogger(Context context, String applicationId) {
        this.logger = new InternalAppEventsLogger(context, applicationId);
    }

    public static Bundle newAuthorizationLoggingBundle(String authLoggerId) {
        Bundle bundle = new Bundle();
        bundle.putLong("1_timestamp_ms", System.currentTimeMillis());
        bundle.putString("0_auth_logger_id", authLoggerId);
        bundle.putString("3_method", "");
        bundle.putString("2_result", "");
        bundle.putString("5_error_message", "");
        bundle.putString("4_error_code", "");
        bundle.putString("6_extras", "");
        return bundle;
    }

    public String getFacebookVersion() {
        return null;
    }

    public InternalAppEventsLogger getLogger() {
        return logger;
    }
}
