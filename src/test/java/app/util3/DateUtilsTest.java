package app.util3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void weatherTimesUseTheCityOffsetNotTheDeviceZone() {
        // Midnight UTC is 19:00 the day before in a city five hours behind.
        assertEquals("19:00", DateUtils.INSTANCE.formatTime(0L, -5));
        assertEquals(9, DateUtils.INSTANCE.hourOfDay(0L, 9));
    }
}
