/*
 * Checks the period classes and the sunrise and sunset helper against times parsed in the
 * Asia/Kolkata zone.
 */
package com.raltaza.tamilcalendar2015.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class KaalTest {

    /**
     * Parses a wall-clock time as India time, so results don't depend on the machine's default
     * zone.
     */
    private static Date ist(String time) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return format.parse(time);
    }

    // Each period is its weekday's eighth of the time from sunrise to sunset, in Asia/Kolkata.
    @Test
    public void periodIsTheWeekdaysEighthOfTheDaylight() throws Exception {
        // The first day is a Sunday, where Rahu takes the last eighth: 12 hours give 90-minute
        // eighths, and 7 × 90 = 630 minutes after 06:00 is 16:30. The Monday takes the second
        // eighth, 06:10 + 90 = 7:40.
        assertEquals("4:30 PM - 6:00 PM", new RahuKaal().getMuhuratForDisplay(ist("2021-12-19 06:00"), ist("2021-12-19 18:00")));
        assertEquals("7:40 AM - 9:10 AM", new RahuKaal().getMuhuratForDisplay(ist("2021-12-20 06:10"), ist("2021-12-20 18:10")));
        assertEquals("6:00 AM - 7:30 AM", new YamaGandaKaal().getMuhuratForDisplay(ist("2021-12-16 06:00"), ist("2021-12-16 18:00")));
        assertEquals("3:00 PM - 4:30 PM", new GuliKaal().getMuhuratForDisplay(ist("2021-12-19 06:00"), ist("2021-12-19 18:00")));
        // A Saturday: 06:20 to 17:00 is 640 minutes, so each eighth is 80 minutes, and the first
        // starts at sunrise.
        assertEquals("6:20 AM - 7:40 AM", new GuliKaal().getMuhuratForDisplay(ist("2021-12-18 06:20"), ist("2021-12-18 17:00")));
    }

    @Test
    public void sunriseAndSunsetAreChennaisInItsZone() throws Exception {
        Date day = ist("2021-12-15 12:00");
        long sunrise = SunRiseSetUtil.getSunRise(day).getTime();
        long sunset = SunRiseSetUtil.getSunSet(day).getTime();
        assertTrue(sunrise > ist("2021-12-15 06:10").getTime() && sunrise < ist("2021-12-15 06:30").getTime());
        assertTrue(sunset > ist("2021-12-15 17:35").getTime() && sunset < ist("2021-12-15 17:55").getTime());
    }
}
