/*
 * Reads the device language from the system-wide resource configuration, not the app's own, by
 * taking its first listed locale.
 */
package app.locale;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleUtil {

    /**
     * Starts empty, and nothing shown here assigns it.
     */
    public static String defaultLanguage = "";

    public static Locale getSystemLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        Locale locale = configuration.getLocales().get(0);
        LocaleList localeList = configuration.getLocales();
        // Index 0 is read again only when the list has entries.
        if (localeList.size() > 0) {
            locale = configuration.getLocales().get(0);
        }
        return locale;
    }
}
