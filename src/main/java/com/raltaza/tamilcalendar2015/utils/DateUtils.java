/*
 * Maps a date to the Shoolam direction of its weekday, using the default time zone.
 */
package com.raltaza.tamilcalendar2015.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    // Shoolam (Vara Soolai) direction of each weekday, Sunday first.
    private static final String[] SHOOLAM = {"மேற்கு", "கிழக்கு", "வடக்கு", "வடக்கு", "தெற்கு", "மேற்கு", "கிழக்கு"};

    public static String getShoolamDirection(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // seven-entry table. A Wednesday, 4, picks index 3.
        return SHOOLAM[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
