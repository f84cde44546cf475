/*
 * Plain JUnit check of Panchang.calculatePanchanga at every whole hour of January 2022, offset 0.
 * For four tithis it checks that the paksha and karana agree with the tithi: new moon, full moon,
 * the first tithi, and the fourteenth of the dark fortnight. It also requires that the month
 * produce every karana name.
 */
package com.raltaza.tamilcalendar2015.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PanchangTest {

    // Hourly over a lunar month and more, the karana and paksha must fit the tithi at both ends of
    // each fortnight.
    @Test
    public void karanaAndPakshaFollowTheTithiAtTheFortnightEdges() {
        // Collects every karana seen. The last assertion requires the set to equal Panchang.karan,
        // so a name the month never produces fails the check.
        Set<String> karanas = new HashSet<>();
        for (int day = 1; day <= 31; day++) {
            for (int hour = 0; hour < 24; hour++) {
                // Month 1 is January here, one-based. The hour is whole and the offset is 0.
                Panchanga p = new Panchang().calculatePanchanga(day, 1, 2022, hour, 0);
                String tithi = p.getDtithi();
                boolean shukla = p.getDpaksha().equals("சுக்கில பட்சம்");
                karanas.add(p.getDkarana());
                if (tithi.equals("அமாவாசை")) {
                    assertTrue(!shukla && Arrays.asList("சகுனி", "சதுஷ்பாதம்", "நாகவம்").contains(p.getDkarana()));
                } else if (tithi.equals("பொளர்ணமி")) {
                    assertTrue(shukla);
                } else if (tithi.equals("பிரதமை")) {
                    assertTrue(Arrays.asList(shukla ? new String[]{"கிமிஸ்துக்கினம்", "பவம்"} : new String[]{"பாலவம்", "கௌலவம்"}).contains(p.getDkarana()));
                } else if (tithi.equals("சதுர்த்தசி") && !shukla) {
                    assertTrue(Arrays.asList("பத்திரை", "சகுனி").contains(p.getDkarana()));
                }
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(Panchang.karan)), karanas);
    }
}
