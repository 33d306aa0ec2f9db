/*
 * Estimates server time from HTTP Date headers so that timestamps hold up against a wrong device
 * clock. intercept times each call with elapsedRealtime. When a reply comes back faster than any
 * earlier one, it parses the Date header, stores the offset from elapsedRealtime and lowers
 * maxLatency to that call's time. getCorrectedTime then returns the wall clock, or the
 * offset-based time when the wall clock falls outside the window set by the best latency. Offsets
 * are recorded only from calls that pass through this interceptor.
 */
package analytics.event;

import android.os.SystemClock;

import java.io.IOException;
import java.util.Date;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.DatesKt;

public final class ServerTimeInterceptor implements Interceptor {
    public static final ServerTimeInterceptor INSTANCE = new ServerTimeInterceptor();

    /**
     * hasServerOffset and timeOffset are written together under the instance lock and read
     * together in getCorrectedTime.
     */
    public boolean hasServerOffset;
    public long timeOffset;

    /**
     * Long.MAX_VALUE means no reply has been measured yet, and getCorrectedTime then always keeps
     * the wall clock.
     */
    public volatile long maxLatency = Long.MAX_VALUE;

    public static long getCorrectedTime() {
        ServerTimeInterceptor instance = INSTANCE;

        synchronized (instance) {
            long current = System.currentTimeMillis();
            if (instance.hasServerOffset) {

                // elapsedRealtime is monotonic, so this estimate is not affected by changes to the
                // wall clock.
                long corrected = instance.timeOffset + SystemClock.elapsedRealtime();
                long maxLatency = instance.maxLatency;

                // Prefer the server based time when the device clock is outside the tolerated window
                boolean outOfTolerance = maxLatency != Long.MAX_VALUE && (current < corrected || current > corrected + maxLatency / 3);


                // Example: with corrected 1000000 and maxLatency 300, the window runs from 1000000
                // to 1000100. A wall clock of 999000 or 1000200 returns 1000000, while one of
                // 1000050 is kept.
                if (outOfTolerance) {
                    return corrected;
                }
            }

            return current;
        }
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        long requestTime = SystemClock.elapsedRealtime();

        Response response = chain.proceed(request);


        long latency = SystemClock.elapsedRealtime() - requestTime;
        Headers headers = response.headers();

        // Only a response faster than any seen before updates the server time offset
        if (headers != null && latency < this.maxLatency) {
            try {
                String dateHeader = headers.get("Date");

                // An unparsable header yields null and leaves the offset as it was.
                Date serverDate = dateHeader != null ? DatesKt.toHttpDateOrNull(dateHeader) : null;
                if (serverDate != null) {
                    long serverTime = serverDate.getTime();

                    synchronized (this) {
                        this.timeOffset = serverTime - SystemClock.elapsedRealtime();
                        this.hasServerOffset = true;
                    }

                    // Set outside the lock; because the field is volatile, the next intercept sees
                    // the new bound.
                    this.maxLatency = latency;
                }
            } catch (Throwable ignored) {
            }
        }


        return response;
    }
}
