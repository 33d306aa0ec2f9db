package app.locale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilTest {

    @Test
    @Config(qualifiers = "ko-rKR")
    public void systemLocaleIsTheDeviceLanguage() {
        assertEquals("ko", LocaleUtil.getSystemLocale().getLanguage());
    }
}
