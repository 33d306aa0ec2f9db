// Stand-in for the Facebook SDK's login screen (FacebookActivity): it shows nothing and at once answers
// RESULT_OK with the test account. Its token, user id and name are the settings "stubs.facebook.token",
// "stubs.facebook.userId", "stubs.facebook.name" (Java system properties), with fixed test values by
// default.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(EXTRA_TOKEN, System.getProperty("stubs.facebook.token", "test-facebook-token"));
        data.putExtra(EXTRA_USER_ID, System.getProperty("stubs.facebook.userId", "1000000000"));
        data.putExtra(EXTRA_NAME, System.getProperty("stubs.facebook.name", "Test Account"));
        setResult(RESULT_OK, data);
        finish();
    }
}
