package ads.cloudsmith;

import java.util.Calendar;

/**
 * The app's current foreground session: its id and when it started (empty and 0 between
 * sessions).
 */
public final class SessionInfo {
    public String sessionId = "";
    public long startTime;

    /** Whether both times fall on the same calendar day (device time zone). */
    public boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
