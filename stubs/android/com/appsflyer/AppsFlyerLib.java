// Stand-in for the AppsFlyer SDK (AppsFlyerLib): no server. Events go to the Android log; conversion
// data is the setting "stubs.appsflyer.conversionData" (a JSON object, a Java system property) when one
// is given, delivered to the conversion listener on start; otherwise there is none and the listener is
// not called.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        return this;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        String set = System.getProperty("stubs.appsflyer.conversionData");
        AppsFlyerConversionListener target = listener;
        if (set == null || target == null) return;
        try {
            JSONObject json = new JSONObject(set);
            Map<String, Object> data = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                data.put(key, json.get(key));
            }
            target.onConversionDataSuccess(data);
        } catch (JSONException e) {
            target.onConversionDataFail(e.getMessage());
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName + " " + eventValues);
    }
}
