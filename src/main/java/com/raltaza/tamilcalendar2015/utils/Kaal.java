/*
 * Declares a per-day muhurat lookup and a start-to-end display string.
 */
package com.raltaza.tamilcalendar2015.utils;

import java.util.Date;

public interface Kaal {

    public static final int TOTAL_SEGMENTS_IN_DAY = 8;

    public int getMuhurat(int day);

    public String getMuhuratForDisplay(Date start,Date end);
}
