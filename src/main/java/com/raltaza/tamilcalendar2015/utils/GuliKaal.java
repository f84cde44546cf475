package com.raltaza.tamilcalendar2015.utils;

/**
 * Gulikai period: the eighth of the daylight that it takes on each weekday, Sunday first.
 */
public class GuliKaal extends MuhuratKaal {

    private static final int[] SEGMENTS = {7, 6, 5, 4, 3, 2, 1};

    @Override
    public int getMuhurat(int day) {
        return SEGMENTS[day - 1];
    }
}
