package com.raltaza.tamilcalendar2015.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared arithmetic of the kaal periods: the day from sunrise to sunset is cut into
 * TOTAL_SEGMENTS_IN_DAY equal parts, and getMuhurat names the part, counting from 1, for the
 * weekday of the sunrise.
 */
abstract class MuhuratKaal implements Kaal {

    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Kolkata");

    // The part of each weekday, Sunday first.
    private final int[] segments;

    MuhuratKaal(int... segments) {
        this.segments = segments;
    }

    @Override
    public int getMuhurat(int day) {
        return segments[day - 1];
    }

    @Override
    public String getMuhuratForDisplay(Date start, Date end) {
        Calendar calendar = Calendar.getInstance(ZONE);
        calendar.setTime(start);
        long segment = (end.getTime() - start.getTime()) / TOTAL_SEGMENTS_IN_DAY;
        long from = start.getTime() + (getMuhurat(calendar.get(Calendar.DAY_OF_WEEK)) - 1) * segment;
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
        format.setTimeZone(ZONE);
        return format.format(new Date(from)) + " - " + format.format(new Date(from + segment));
    }
}
