// Stand-in for Google Sign-In's sign-in screen (SignInHubActivity), shared by Google Sign-In and One
// Tap: it shows nothing and at once answers RESULT_OK with the test account. The account is read from
// the settings "stubs.google.idToken", "stubs.google.email", "stubs.google.name" (Java system
// properties), with fixed test values by default.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_ID_TOKEN = "googleIdToken";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "displayName";

    public static Intent testAccountResult() {
        Intent data = new Intent();
        data.putExtra(EXTRA_ID_TOKEN, System.getProperty("stubs.google.idToken", "test-google-id-token"));
        data.putExtra(EXTRA_EMAIL, System.getProperty("stubs.google.email", "test.account@example.com"));
        data.putExtra(EXTRA_NAME, System.getProperty("stubs.google.name", "Test Account"));
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, testAccountResult());
        finish();
    }
}
