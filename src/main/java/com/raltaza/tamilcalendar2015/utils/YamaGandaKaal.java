package com.raltaza.tamilcalendar2015.utils;

/**
 * Yamaganda period: the eighth of the daylight that it takes on each weekday, Sunday first.
 */
public class YamaGandaKaal extends MuhuratKaal {

    private static final int[] SEGMENTS = {5, 4, 3, 2, 1, 7, 6};

    @Override
    public int getMuhurat(int day) {
        return SEGMENTS[day - 1];
    }
}
