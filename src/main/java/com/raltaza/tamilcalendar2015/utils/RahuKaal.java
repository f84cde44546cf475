package com.raltaza.tamilcalendar2015.utils;

/**
 * Rahu period: the eighth of the daylight that it takes on each weekday, Sunday first.
 */
public class RahuKaal extends MuhuratKaal {

    public RahuKaal() {
        super(8, 2, 7, 5, 6, 4, 3);
    }
}
