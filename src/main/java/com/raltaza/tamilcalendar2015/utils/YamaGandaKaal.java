package com.raltaza.tamilcalendar2015.utils;

/**
 * Yamaganda period: the eighth of the daylight that it takes on each weekday, Sunday first.
 */
public class YamaGandaKaal extends MuhuratKaal {

    public YamaGandaKaal() {
        super(5, 4, 3, 2, 1, 7, 6);
    }
}
