package com.raltaza.tamilcalendar2015.utils;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Official sunrise and sunset of a day at Chennai, in Asia/Kolkata.
 */
public class SunRiseSetUtil {

    private static final String TIME_ZONE = "Asia/Kolkata";
    private static final SunriseSunsetCalculator CALCULATOR =
            new SunriseSunsetCalculator(new Location("13.0827", "80.2707"), TIME_ZONE);

    public static Date getSunRise(Date date) {
        return CALCULATOR.getOfficialSunriseCalendarForDate(toCalendar(date)).getTime();
    }

    public static Date getSunSet(Date date) {
        return CALCULATOR.getOfficialSunsetCalendarForDate(toCalendar(date)).getTime();
    }

    // The day is taken as the calendar date that the given moment has on this machine's clock.
    private static Calendar toCalendar(Date date) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE));
        day.clear();
        day.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return day;
    }
}
