/*
 * Robolectric tests of the daily calendar page and the Ashtami page. They check four things: the
 * page opens on today and fills every view; the date dialog, previous and next move only within
 * the range that has data; the Panchang values use the Indian zone's 5:30 offset; and the Ashtami
 * page loads its bundled HTML.
 */
package com.raltaza.tamilcalendar2015.calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.raltaza.tamilcalendar2015.R;
import com.raltaza.tamilcalendar2015.utils.DateUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyPageOpensOnTodayAndFillsEveryView() {
        CalActivity page = Robolectric.buildActivity(CalActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        String[] days = page.getResources().getStringArray(R.array.day_names);
        // The day of month is shown with a space on each side, so 15 appears as " 15 ".
        assertEquals(" " + today.get(Calendar.DAY_OF_MONTH) + " ", text(page, R.id.Date));
        // Weekday, month, quote and remedy come from string arrays. DAY_OF_WEEK - 1 and MONTH are
        // zero-based indexes, while the quote array is indexed by DAY_OF_MONTH directly, so its
        // first used entry is index 1.
        assertEquals(days[today.get(Calendar.DAY_OF_WEEK) - 1], text(page, R.id.Day));
        assertEquals(page.getResources().getStringArray(R.array.month_names)[today.get(Calendar.MONTH)], text(page, R.id.Month));
        assertEquals(page.getResources().getStringArray(R.array.day_quotes)[today.get(Calendar.DAY_OF_MONTH)], text(page, R.id.DayQuotes));
        assertEquals(page.getResources().getStringArray(R.array.pariharam)[today.get(Calendar.DAY_OF_WEEK) - 1], text(page, R.id.Pariharam));
        // Panchang names change with the hour, so only membership in Panchang's name arrays is
        // checked, not one fixed name.
        assertTrue(Arrays.asList(Panchang.tithi).contains(text(page, R.id.Thithi)));
        assertTrue(Arrays.asList(Panchang.nakshatra).contains(text(page, R.id.Natshatra)));
        assertTrue(Arrays.asList(Panchang.yoga).contains(text(page, R.id.Yoga)));
        assertTrue(Arrays.asList(Panchang.karan).contains(text(page, R.id.Karana)));
        assertTrue(Arrays.asList(Panchang.rashi).contains(text(page, R.id.Rasi)));
        assertTrue(text(page, R.id.Paksha).endsWith("பட்சம்"));
        // Each kaal summary must be a 12-hour range of the form 12:04 PM - 1:29 PM.
        for (int id : new int[]{R.id.txtMuhuratGuliSummary, R.id.txtMuhuratRahuSummary, R.id.txtMuhuratYamaSummary}) {
            assertTrue(text(page, id).matches("\\d{1,2}:\\d\\d [AP]M - \\d{1,2}:\\d\\d [AP]M"));
        }
        assertEquals(DateUtils.getShoolamDirection(today.getTime()), text(page, R.id.txtMuhuratShoolamSummary));
    }

    @Test
    public void dateDialogAndPreviousNextChangeTheDay() {
        CalActivity page = Robolectric.buildActivity(CalActivity.class).setup().get();
        shadowOf(page).clickMenuItem(R.id.action_select);
        shadowOf(getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) page.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // GregorianCalendar months are zero-based, so 11 is December: the dialog allows 15 Dec
        // 2021 through 31 Dec 2022.
        assertEquals(new GregorianCalendar(2021, 11, 15).getTimeInMillis(), dialog.getMinDate().getTimeInMillis());
        assertEquals(new GregorianCalendar(2022, 11, 31).getTimeInMillis(), dialog.getMaxDate().getTimeInMillis());
        // Selecting the day and pressing OK hands the date to the page, which redraws every view
        // for it.
        dialog.onDayOfMonthSelected(2021, 11, 15);
        dialog.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();

        // 15 Dec 2021, a Wednesday, is in both JSON assets.
        assertEquals(" 15 ", text(page, R.id.Date));
        assertEquals("புதன்", text(page, R.id.Day));
        assertEquals("டிசம்பர்", text(page, R.id.Month));
        assertEquals("ஙப் போல் வளை", text(page, R.id.DayQuotes));
        assertEquals("பால்", text(page, R.id.Pariharam));
        assertEquals("29", text(page, R.id.TamilDate));
        assertEquals("கார்த்திகை", text(page, R.id.TamilMonth));
        assertEquals("வெற்றி", text(page, R.id.Mesham));
        // Wednesday is DAY_OF_WEEK 4, so RahuKaal takes the fifth daylight part, which here runs
        // from 12:04 PM to 1:29 PM.
        assertEquals("12:04 PM - 1:29 PM", text(page, R.id.txtMuhuratRahuSummary));
        assertEquals("வடக்கு", text(page, R.id.txtMuhuratShoolamSummary));

        // The first day is the lower bound: previous stays on it, next moves to the 16th.
        shadowOf(page).clickMenuItem(R.id.action_previous);
        assertEquals(" 15 ", text(page, R.id.Date));
        shadowOf(page).clickMenuItem(R.id.action_next);
        assertEquals(" 16 ", text(page, R.id.Date));
        assertEquals("வியாழன்", text(page, R.id.Day));
        // The Tamil month changes between the 15th and the 16th, so next recomputes the Tamil
        // fields as well as the Gregorian date.
        assertEquals("மார்கழி", text(page, R.id.TamilMonth));
        assertEquals("லாபம்", text(page, R.id.Mesham));
        // Thursday is DAY_OF_WEEK 5, which is index 4 of DateUtils's Shoolam table.
        assertEquals("தெற்கு", text(page, R.id.txtMuhuratShoolamSummary));
    }

    @Test
    public void nextStaysOnADayPastTheRange() {
        // Today lies after 31 Dec 2022, the last day with data.
        CalActivity page = Robolectric.buildActivity(CalActivity.class).setup().get();
        String today = text(page, R.id.Date);
        shadowOf(page).clickMenuItem(R.id.action_next);
        // When the current day lies outside the range with data, next leaves the shown date
        // unchanged.
        assertEquals(today, text(page, R.id.Date));
    }

    /**
     * Joins the six names in the same order as the views read below, so a single string comparison
     * covers all of them.
     */
    private static String names(Panchanga p) {
        return p.getDtithi() + p.getDpaksha() + p.getDnakshatra() + p.getDyoga() + p.getDkarana() + p.getDrashi();
    }

    @Test
    public void panchangTakesTheHalfHourOfTheIndianZone() {
        TimeZone zone = TimeZone.getDefault();
        // Sets the default zone so that the page's clock reads Indian time. The finally block
        // restores it, so later tests run in the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            CalActivity page = Robolectric.buildActivity(CalActivity.class).setup().get();
            Calendar now = Calendar.getInstance();
            // The current time in fractional hours, so 14:30 gives 14.5. It is passed as the hour
            // argument for every candidate day.
            double hour = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0;
            // A day whose values at this hour differ between the offsets 5:30 and 5:00.
            Calendar day = new GregorianCalendar(2021, 11, 15);
            String expected, whole;
            // The loop adds a day before computing, so the first candidate is 16 Dec 2021. It
            // stops at the first day on which offsets 5.5 and 5.0 give different names.
            do {
                day.add(Calendar.DAY_OF_MONTH, 1);
                int d = day.get(Calendar.DAY_OF_MONTH), m = day.get(Calendar.MONTH) + 1, y = day.get(Calendar.YEAR);
                // The arguments are day, one-based month, year, hour and zone offset in hours; 5.5
                // is the 5:30 offset.
                expected = names(new Panchang().calculatePanchanga(d, m, y, hour, 5.5));
                whole = names(new Panchang().calculatePanchanga(d, m, y, hour, 5.0));
            } while (expected.equals(whole));
            // onDateSet takes a zero-based month, so the Calendar's MONTH is passed as it is,
            // unlike m above.
            page.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            String shown = "";
            for (int id : new int[]{R.id.Thithi, R.id.Paksha, R.id.Natshatra, R.id.Yoga, R.id.Karana, R.id.Rasi}) {
                shown += text(page, id);
            }
            assertEquals(expected, shown);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void ashtamiPageShowsItsBundledPage() throws Exception {
        AstamiActivity page = Robolectric.buildActivity(AstamiActivity.class).setup().get();
        // The page's WebView must have loaded astami.html through the android_asset URL.
        assertEquals("file:///android_asset/astami.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // A single read of at most 8192 bytes. The check is that the bytes decoded as UTF-8
        // contain the expected date.
        byte[] html = new byte[8192];
        int read = page.getAssets().open("astami.html").read(html);
        assertTrue(new String(html, 0, read, "UTF-8").contains("27 டிசம்பர் 2021"));
    }
}
