/*
 * Groups small static helpers: a fallback runner for Bolts tasks, a year-month-day key used by a
 * same-day check in a fixed GMT-5 zone, a total-memory reader for /proc/meminfo, and a Wi-Fi
 * availability check. isSameDay caches its time zone on the shared Analytics instance.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import bolts.ExecutorException;

import bolts.Task;

import analytics.event.Analytics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

public final class SystemUtils {

  public static String cachedLabelA;
  public static String cachedLabelB;

  // Falls back to a direct call when the task failed with an ExecutorException.
  public static void runOnTaskFailure(Callable<Void> callable) {
    try {
      // Any other error, or none, returns here; errors thrown by the direct call are printed, not
      // rethrown.
      if (!(Task.call(callable).getError() instanceof ExecutorException)) {
        return;
      }
      callable.call();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static int toDateKey(Calendar cal, long timeMillis) {
    cal.setTimeInMillis(timeMillis);
    // Packs the date as year*10000 + month*100 + day with the zero-based month made one-based, so
    // zero-based month 2 and day 5 add 305 to year*10000.
    return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
  }

  // Reads MemTotal from /proc/meminfo and returns it in bytes.
  public static long readTotalMemory()
      throws Exception {

    long initial_memory = 0;

    try {
      FileReader localFileReader = new FileReader("/proc/meminfo");
      BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
      String memTotal = localBufferedReader.readLine();
      // Expects MemTotal on the first line; if it is absent, the index and parse errors reach the
      // caller, while an IOException leaves the result 0.
      memTotal = memTotal.substring(memTotal.indexOf("MemTotal:"));

      localBufferedReader.close();

      memTotal = memTotal.replaceAll("\\D+", "");
      // The value is in kB, so 3852456 kB gives 3852456 * 1024 = 3944914944 bytes; multiplying by
      // 1024L keeps the product from overflowing int.
      initial_memory = Integer.parseInt(memTotal) * 1024L;
    } catch (IOException e) {
      e.printStackTrace();
    }

    return initial_memory;
  }

  /** 判断两个时间戳是不是在同一天，固定使用 GMT-5 时区 */
  public static boolean isSameDay(long time1, long time2) {
    Calendar cal = Calendar.getInstance();
    Analytics analytics = Analytics.instance;
    // Lazily caches the time zone on first use.
    if (analytics.timeZone == null) {
      TimeZone timeZone;
      if (!TextUtils.isEmpty("GMT-5")) {
        try {
          timeZone = TimeZone.getTimeZone("GMT-5");
        } catch (Throwable e) {
          timeZone = null;
        }
      } else {
        timeZone = null;
      }
      analytics.timeZone = timeZone;
    }
    // The cached zone is reused on later calls, and both stamps are read in that zone.
    cal.setTimeZone(analytics.timeZone);
    return toDateKey(cal, time1) == toDateKey(cal, time2);
  }

  //判断Wifi 是否可用
  public static boolean isWifiAvailable(Context activity) {
    try {
      // A null context, a missing ConnectivityManager, no Wi-Fi NetworkInfo or any thrown error
      // all give false.
      if (activity != null) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) { return false; }
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isAvailable();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return false;
  }
}
