/*
 * Builds an analytics event body, posts it to a configured URL and retries on failure with a
 * growing delay. report() is the entry point: when isReportImmediately allows, sendReport builds
 * the body once through getBody, caches it in mData, notifies the shared Analytics listener,
 * checks the network and posts through NetworkHelper. A reply whose JSON "code" is 0 calls
 * success, and every other outcome goes through handleFail. handleFail calls failed and, unless
 * caching is on or there is no body, schedules another report through retry and retryDelay.
 * Subclasses supply getBody and may override the success, failed and timing hooks.
 */
package analytics.event;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Random;

import analytics.util.AnalyticsUtils;
import device.DeviceIdStore;
import device.PackageUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import net.NetworkHelper;
import support.IntComparator;
import bolts.Task;

import org.json.JSONObject;

public abstract class BaseEvent {

    private static final String TAG = "BaseEvent";
    public static  boolean testFail = false;
    public static  final String KEY_EVENT = "event";
    public  static  final String KEY_TIMESTAMP = "timestamp";
    public  static  final String KEY_MNC = "mnc";
    public  static  final String KEY_MCC = "mcc";
    public  static  final String KEY_NONCE_ID = "nonce_id";
    /**
     * When true, autoRetry returns false, so handleFail still reports the failure but schedules no
     * retry.
     */
    private boolean toCache = false;

    /**
     * Delays in milliseconds for the first five retries, indexed directly by retryCount 0 to 4.
     */
    public static final int[] retryTime_1 = new int[]{1000, 2000, 5000, 15000, 30000};
    /**
     * Bounds for the random delays that follow; each retry draws a value from one entry up to the
     * next.
     */
    public static final int[] retryTime_rnd = new int[]{60000, 300000, 900000, 1800000};
    /**
     * Three random intervals, so retries with retryCount 5, 6 and 7 use them and later counts get
     * no delay.
     */
    public static final int retryTime_rnd_count = retryTime_rnd.length - 1;

    public static final int INVALID_VERSION_CODE = -1;
    /**
     * Shared by retryDelay and getRandomInt, and seeded from the wall clock.
     */
    private static final Random retryRandom = new Random(System.currentTimeMillis());

    /**
     * Index into the delay schedule, increased by one each time retry schedules an attempt.
     */
    public int retryCount = 0;
    /**
     * Body built on the first send and kept, so retries post the same data without calling getBody
     * again.
     */
    public com.google.gson.JsonArray mData;
    /**
     * While this stays -1, getVersionCode falls back to the installed package version.
     */
    public int mVersionCode = INVALID_VERSION_CODE;

    public void success(Context context) {
    }

    /**
     * Hook that handleFail calls first, with "DataNull", "NetWorkError", "ResponseError" or an
     * exception message that may be null. The default does nothing.
     */
    public void failed(Context context, String errorStr) {
    }

    /**
     * Returning null makes sendReport fail with "DataNull", which handleFail never retries.
     */
    public abstract com.google.gson.JsonArray getBody(Context context);

    /**
     * Events are sent as soon as they are reported unless a subclass says otherwise.
     */
    public boolean isReportImmediately(Context context) {
        return true;
    }
 
    public String getName() {
        return null;
    }

    /**
     * Each lookup has its own try block, so a failing mnc read still keeps mcc. Any value whose
     * read fails stays 0, and all three properties are always written.
     */
    public static void fillMccMnc(Context context,com.google.gson.JsonObject innerObject){
        int mcc = 0, mnc = 0;
        try {
            Configuration configuration = context.getResources().getConfiguration();
            mcc = configuration.mcc;
            try {
                mnc = configuration.mnc;
                // 65535 marks an undefined mnc
                if (mnc == 65535) mnc = 0;
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }
        innerObject.addProperty(KEY_MCC, mcc);
        innerObject.addProperty(KEY_MNC, mnc);
        innerObject.addProperty(KEY_NONCE_ID, IntComparator.nextNonce());

    }

    public String getUrl(Context context){
        Analytics analytics = Analytics.instance;
        // The url is read from the config once and cached on the shared instance
        if (analytics.baseUrl == null) {
            String url = "";
            try {
                // A failed lookup leaves the empty string, which is non-null, so later calls do
                // not read the config again.
                url = AnalyticsUtils.getString("ana.url");
            } catch (Throwable ignored) {
            }
            analytics.baseUrl = url;
        }
        return analytics.baseUrl;
    }

    public boolean isDeviceIDEmpty(Context context){
        return TextUtils.isEmpty(DeviceIdStore.getDeviceId(context));
    }

    /**
     * Example: with mVersionCode still -1, the package version is read on every call; after a
     * subclass sets 42, 42 is posted.
     */
    private int getVersionCode(Context context){
        if (mVersionCode == INVALID_VERSION_CODE){
            return PackageUtils.getVersionCode(context);
        }
        return mVersionCode;
    }

    /**
     * Returns true when a send was started, not when it succeeded; the result arrives later
     * through success or failed. An exception from isReportImmediately is printed and gives false.
     */
    public final boolean report(Context context) {
        try {
            if (isReportImmediately(context)) {
                sendReport(context);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * By default a cache attempt counts as success, whatever the flag says.
     */
    public void onCached(Context context,boolean success){
        success(context);
    }

    private void sendReport(final Context context) {
        try {
            com.google.gson.JsonArray data = mData;
            // Only the first send builds the body and fires onEventReport, so retries do not
            // notify the listener again.
            if (data == null) {
                Analytics analytics = Analytics.instance;
                data = getBody(context);
                EventCallback listener = analytics.listener;
                if (listener != null){
                    listener.onEventReport(this);
                }
                mData = data;
            }


            // With no body, the failure is reported as DataNull, which handleFail never retries
            // whatever the stop flag is.
            if (data == null) {
                handleFail(context, "DataNull",!NetworkHelper.isNetworkAvailable(context));
                return;
            }

            // A null context skips the network check. An offline send fails with stopRetry true,
            // so no retry is scheduled and retryCount stays unchanged.
            if (context != null && !NetworkHelper.isNetworkAvailable(context)) {
                handleFail(context, "NetWorkError",true);
                return;
            }

            int size = data.size();
            String url = getUrl(context);
            // The outcome is delivered through this callback, not by sendReport returning.
            NetworkHelper.postEvents(context, data,url, getVersionCode(context), new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    try {
                        String string = body.string();
                        JSONObject jsonObject = new JSONObject(string);
                        // A missing "code" or a non-JSON body throws and is handled the same way
                        // as a non-zero code.
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            success(context);
                        } else {
                            handleFail(context, "ResponseError",false);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        handleFail(context, "ResponseError",false);
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure passes the exception message and leaves retrying
                    // allowed.
                    handleFail(context, e.getMessage(), false);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any throwable while building or posting is reported with its message, and it is
            // retried only if mData was already set.
            handleFail(context, throwable.getMessage(),false);
        }
    }

    /**
     * failed is always called. A retry follows only when autoRetry is true, a body exists and the
     * error is not DataNull.
     */
    public void handleFail(Context context, String error,boolean stopRetry){
        failed(context, error);
        if (autoRetry() && mData != null && !"DataNull".equals(error)) {
            retry(context,stopRetry);
        }
    }

    public boolean autoRetry(){
        return !toCache;
    }

    /**
     * Example: on the first failure, retryCount 0 yields a 1000 ms delay and becomes 1. When the
     * delay ends, report runs on a background thread only if the network is up; otherwise nothing
     * more is scheduled.
     */
    private void retry(final Context context,boolean stopRetry) {
        if (!stopRetry) {
            final int retryDelay = retryDelay(retryCount++);
            if (retryDelay > -1) {
                Task.delay(retryDelay).continueWith(task -> {
                    if (NetworkHelper.isNetworkAvailable(context)) report(context);
                    return null;
                }, Task.BACKGROUND_EXECUTOR);
            }
        }
    }

    // Fixed delays first, then a random delay between neighbouring steps; -1 stops retrying
    public int retryDelay(int retryCount) {
        if (retryCount < 0) {
            retryCount = 0;
        }
        int retryTime_count = retryTime_1.length;
        if (retryCount < retryTime_count) {
            return retryTime_1[retryCount];
        }
        // Example: retryCount 6 gives i = 1, so the delay is 300000 plus a random value below
        // 600000, that is, from 300000 up to 899999 ms.
        final int i = retryCount - retryTime_count;
        if (i < retryTime_rnd_count) {
            final int l = retryTime_rnd[i];
            final int r = retryTime_rnd[i + 1];
            return l + retryRandom.nextInt(r - l);

        }
        // From retryCount 8 on, -1 tells retry to stop.
        return -1;
    }

    /**
     * max must be positive, or Random.nextInt throws.
     */
    public static int getRandomInt(int max){
        return retryRandom.nextInt(max);
    }

    public int getTriggerCount(){
        return 5;
    }

    /**
     * Passing true stops automatic retries after a failure.
     */
    public void setToCache(boolean toCache) {
        this.toCache = toCache;
    }

    public boolean isToCache() {
        return toCache;
    }
}
