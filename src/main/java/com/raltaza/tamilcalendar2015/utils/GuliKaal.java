package com.raltaza.tamilcalendar2015.utils;

/**
 * Gulikai period: the eighth of the daylight that it takes on each weekday, Sunday first.
 */
public class GuliKaal extends MuhuratKaal {

    public GuliKaal() {
        super(7, 6, 5, 4, 3, 2, 1);
    }
}
