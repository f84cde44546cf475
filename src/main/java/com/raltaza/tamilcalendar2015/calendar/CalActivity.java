/*
 * Displays one day of a Tamil calendar. It combines Tamil date fields and per-sign rasi texts from
 * two bundled JSON assets, panchanga values from Panchang, and weekday, month and quote texts from
 * string arrays. It also shows Guli, Rahu, Yama and Shoolam timings derived from sunrise and
 * sunset. The selected day lives in actualDate, which onCreate restores from saved state or sets
 * to today at midnight. Every change (restore, next, previous or the date picker) goes through
 * getCalendar, which redraws all views, and stepping and picking stay within minDate..maxDate.
 */
package com.raltaza.tamilcalendar2015.calendar;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltaza.tamilcalendar2015.R;
import com.raltaza.tamilcalendar2015.utils.DateUtils;
import com.raltaza.tamilcalendar2015.utils.GuliKaal;
import com.raltaza.tamilcalendar2015.utils.Kaal;
import com.raltaza.tamilcalendar2015.utils.RahuKaal;
import com.raltaza.tamilcalendar2015.utils.SunRiseSetUtil;
import com.raltaza.tamilcalendar2015.utils.YamaGandaKaal;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

    /**
     * Bundle key under which actualDate is saved in onSaveInstanceState and read back in onCreate.
     */
    private static final String SELECTED_DATE = "selected_date";
    /**
     * Selected day, kept at local midnight because each assignment builds it from year, month and
     * day. getCalendar both reads it and writes it back.
     */
    private Calendar actualDate;
    private Calendar minDate;
    private Calendar maxDate;
    Panchang panchang;
    /**
     * Filled from resources in getCalendar, and dayNames also in initToolbar. dayNames and
     * Pariharam are indexed by weekday, monthNames by zero-based month, and dayQuotes by day of
     * month.
     */
    String[] dayNames;
    String[] monthNames;
    String[] dayQuotes;
    String[] Pariharam;

    private ActionBar actionBar;
    private AdView adView;
    private FrameLayout adContainerView;
    private static final String TAG = "Banner";

    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmain);
        initToolbar();
        initializeBottomSheetAd();

        Calendar calendar = Calendar.getInstance();

        if (savedInstanceState != null) {
            actualDate = (Calendar) savedInstanceState.getSerializable(SELECTED_DATE);
        } else {
            // Today's date with the time fields left at zero, so before/after comparisons against
            // the midnight bounds compare whole days.
            actualDate = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        // The range is 15 Dec 2021 to 31 Dec 2022.
        minDate = new GregorianCalendar(2021, Calendar.DECEMBER, 15);
        maxDate = new GregorianCalendar(2022, Calendar.DECEMBER, 31);
        getCalendar(actualDate);

    }


    /**
     * Collects labelled Guli, Rahu, Yama and Shoolam lines as HTML separated by <br>; getCalendar
     * appends four lines on every call.
     */
    private StringBuffer summaryText = new StringBuffer("");

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Weekday names in Calendar order: DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting
        // one gives indexes 0 to 6.
        dayNames = getResources().getStringArray(R.array.day_names);

        // The header always shows today, whatever date is selected. The title date and the
        // subtitle weekday are both taken in the Asia/Kolkata zone.
        TimeZone tz = TimeZone.getTimeZone("Asia/Kolkata");
        Calendar calendar = Calendar.getInstance(tz, Locale.getDefault());
        // Day, month and year with spaces around the dashes, e.g. 05 - 01 - 2022.
        SimpleDateFormat df = new SimpleDateFormat("dd - MM - yyyy");
        df.setTimeZone(tz);
        String formatted = df.format(calendar.getTime());
        actionBar.setTitle(formatted);
        String subTitleTxt = "இன்று - " + dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " கிழமை ";
        actionBar.setSubtitle(subTitleTxt);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DatePickerDialog datePickerDialog;
        switch (item.getItemId()) {
            case R.id.action_select:
                // The picker opens on the current selection and cannot go beyond minDate or
                // maxDate.
                datePickerDialog = DatePickerDialog.newInstance(this, actualDate.get(Calendar.YEAR), actualDate.get(Calendar.MONTH), actualDate.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMinDate(minDate);
                datePickerDialog.setMaxDate(maxDate);
                // This tag is the one onResume looks up to reattach the listener.
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                return true;

            case R.id.action_next:
                // Stepping stops at the bound, and a day already past it, such as today outside
                // the range, does not move further out.
                if (actualDate.before(maxDate)) {
                    actualDate.add(Calendar.DAY_OF_MONTH, 1);
                }
                getCalendar(actualDate);
                return true;

            case R.id.action_previous:
                // Example: on 15 Dec 2021, which equals minDate, after() is false and the date
                // stays put, but getCalendar still redraws.
                if (actualDate.after(minDate)) {
                    actualDate.add(Calendar.DAY_OF_MONTH, -1);
                }
                getCalendar(actualDate);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cmain, menu);
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Calendar is Serializable, so the whole object round-trips through the bundle.
        outState.putSerializable(SELECTED_DATE, actualDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A picker shown before a configuration change is restored by the fragment manager.
        // Pointing its listener at this instance lets onDateSet reach the new activity.
        DatePickerDialog datePickerDialog = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (datePickerDialog != null) {
            datePickerDialog.setOnDateSetListener(this);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based like Calendar.MONTH, so it passes straight through.
        // Building at midnight keeps the day comparable with the bounds.
        actualDate = new GregorianCalendar(year, month, day);
        getCalendar(actualDate);
    }

    /**
     * Redraws every view for the given day. It derives a yyyyMMdd key (5 Jan 2022 gives 20220105)
     * to look up both JSON assets, computes the panchanga and fills weekday and month texts from
     * arrays. It then derives the kaal timings from that day's sunrise and sunset. Each JSON block
     * fails on its own: a missing key or an unreadable asset is caught and printed, and the views
     * it would fill keep their previous text.
     */
    private void getCalendar(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int zeroBasedMonth = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = zeroBasedMonth + 1;
        // Built without zero padding, e.g. 5-1-2022. The dd-MM-yyyy parser below still reads
        // single digits because the fields are separated by dashes.
        String FullDate = dayOfMonth + "-" + month + "-" + year;

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date date;
        try {
            date = sdf.parse(FullDate);
        } catch (ParseException e) {
            // If parsing fails, the fallback is the current instant, so the key and the sun times
            // would then be for today.
            date = new Date();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String dateStr = formatter.format(date);
        String JSON = loadJSONFromAsset();
        String JSON1 = loadJSONFromAsset1();
        JSONObject obj = null;
        try {
            obj = new JSONObject(JSON);
            // Each date key maps to an array. When it holds several objects, the last one's values
            // are what remain on screen.
            JSONArray jObjFirst = obj.getJSONArray(dateStr);
            for (int i = 0; i < jObjFirst.length(); i++) {
                JSONObject jResultDB = jObjFirst.getJSONObject(i);
                TextView txtTamilDate1 = findViewById(R.id.TamilDate);
                txtTamilDate1.setText(jResultDB.getString("tamdate"));
                TextView txtTamilMonth1 = findViewById(R.id.TamilMonth);
                txtTamilMonth1.setText(jResultDB.getString("tammonth"));
                TextView txtTamilYear1 = findViewById(R.id.TamilYear);
                txtTamilYear1.setText(jResultDB.getString("tamyear"));
                TextView txtYogaNeram1 = findViewById(R.id.YogaNeram);
                txtYogaNeram1.setText(jResultDB.getString("yoga"));
                TextView textDaySpecial2 = findViewById(R.id.DaySpecial);
                textDaySpecial2.setText(jResultDB.getString("dayspecial"));
                TextView textNallaNeram1 = findViewById(R.id.NallaNeramKalai);
                textNallaNeram1.setText(jResultDB.getString("nallaNeramKalai"));
                TextView textNallaNeram2 = findViewById(R.id.NallaNeramMalai);
                textNallaNeram2.setText(jResultDB.getString("nallaNeramMalai"));
                TextView textGowriNallaNeram1 = findViewById(R.id.GowriNallaNeramKalai);
                textGowriNallaNeram1.setText(jResultDB.getString("gowriNallaNeramKalai"));
                TextView textGowriNallaNeram2 = findViewById(R.id.GowriNallaNeramMalai);
                textGowriNallaNeram2.setText(jResultDB.getString("gowriNallaNeramMalai"));
                TextView textChandrashtamam2 = findViewById(R.id.Chandrashtamam);
                textChandrashtamam2.setText(jResultDB.getString("chandrashtamam"));
                TextView textNookunaal2 = findViewById(R.id.NookuNaal);
                textNookunaal2.setText(jResultDB.getString("nookunaal"));
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        JSONObject obj1 = null;
        try {
            obj1 = new JSONObject(JSON1);
            // rasi.json uses the same yyyyMMdd keys, and each object gives one text per sign under
            // that sign's name.
            JSONArray jObjSecond = obj1.getJSONArray(dateStr);
            for (int j = 0; j < jObjSecond.length(); j++) {
                JSONObject jResult1DB = jObjSecond.getJSONObject(j);
                TextView text1 = findViewById(R.id.Mesham);
                text1.setText(jResult1DB.getString("Mesham"));
                TextView text2 = findViewById(R.id.Rishabam);
                text2.setText(jResult1DB.getString("Rishabam"));
                TextView text3 = findViewById(R.id.Midhunam);
                text3.setText(jResult1DB.getString("Midhunam"));
                TextView text4 = findViewById(R.id.Kadagam);
                text4.setText(jResult1DB.getString("Kadagam"));
                TextView text5 = findViewById(R.id.Simmam);
                text5.setText(jResult1DB.getString("Simmam"));
                TextView text6 = findViewById(R.id.Kanni);
                text6.setText(jResult1DB.getString("Kanni"));
                TextView text7 = findViewById(R.id.Thulaam);
                text7.setText(jResult1DB.getString("Thulaam"));
                TextView text8 = findViewById(R.id.Viruchigam);
                text8.setText(jResult1DB.getString("Viruchigam"));
                TextView text9 = findViewById(R.id.Dhanusu);
                text9.setText(jResult1DB.getString("Dhanusu"));
                TextView text10 = findViewById(R.id.Magaram);
                text10.setText(jResult1DB.getString("Magaram"));
                TextView text11 = findViewById(R.id.Kumbam);
                text11.setText(jResult1DB.getString("Kumbam"));
                TextView text12 = findViewById(R.id.Meenam);
                text12.setText(jResult1DB.getString("Meenam"));
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        panchang = new Panchang();
        Calendar cal = Calendar.getInstance();
        // Current clock time as fractional hours, e.g. 14:45 gives 14.75. The panchanga therefore
        // combines the chosen date with the present time of day.
        double time = cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) / 60.0;
        // The raw offset excludes daylight saving. Example: +5:30 is 19,800,000 ms, which is 330
        // minutes, and timeZone 5.5.
        int ofs = TimeZone.getDefault().getRawOffset();
        // hours of the raw offset, with their fraction
        double timeZone = (TimeUnit.MINUTES.convert(ofs, TimeUnit.MILLISECONDS)) / 60.0;

        // Month is passed one-based here, unlike the Calendar field it came from.
        Panchanga pc = panchang.calculatePanchanga(dayOfMonth, month, year, time, timeZone);
        Resources res = getResources();
        dayNames = res.getStringArray(R.array.day_names);
        monthNames = res.getStringArray(R.array.month_names);
        dayQuotes = res.getStringArray(R.array.day_quotes);
        Pariharam = res.getStringArray(R.array.pariharam);

        TextView DateView = findViewById(R.id.Date);
        TextView DayView = findViewById(R.id.Day);
        TextView MonthView = findViewById(R.id.Month);
        TextView DayQuotesView = findViewById(R.id.DayQuotes);
        TextView PariharamView = findViewById(R.id.Pariharam);
        TextView ThiView = findViewById(R.id.Thithi);
        TextView PakshaView = findViewById(R.id.Paksha);
        TextView NatView = findViewById(R.id.Natshatra);
        TextView YogaView = findViewById(R.id.Yoga);
        TextView KaranaView = findViewById(R.id.Karana);
        TextView RasiView = findViewById(R.id.Rasi);

        String dates = " " + calendar.get(Calendar.DAY_OF_MONTH) + " ";
        DateView.setText(dates);
        DayView.setText(dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        // monthNames is indexed by zero-based month, so January reads entry 0.
        MonthView.setText(monthNames[calendar.get(Calendar.MONTH)]);
        // Indexed by day of month from 1 to 31, so dayQuotes needs at least 32 entries, and entry
        // 0 is never read.
        DayQuotesView.setText(dayQuotes[calendar.get(Calendar.DAY_OF_MONTH)]);
        // Pariharam uses the same Sunday-first weekday indexing as dayNames.
        PariharamView.setText(Pariharam[calendar.get(Calendar.DAY_OF_WEEK) - 1]);

        ThiView.setText(pc.getDtithi());
        PakshaView.setText(pc.getDpaksha());
        NatView.setText(pc.getDnakshatra());
        YogaView.setText(pc.getDyoga());
        KaranaView.setText(pc.getDkarana());
        RasiView.setText(pc.getDrashi());

        // Sun times come from the parsed date, which is midnight of the selected day, not from the
        // clock time used for the panchanga.
        Date sunRise = SunRiseSetUtil.getSunRise(date);
        Date sunSet = SunRiseSetUtil.getSunSet(date);

        // Each Kaal subclass turns the same sunrise and sunset into a display string. That string
        // is shown in its view and appended to summaryText after its label.
        Kaal kaal = new GuliKaal();
        TextView txtMuhuratGuliSummary = findViewById(R.id.txtMuhuratGuliSummary);
        String output = kaal.getMuhuratForDisplay(sunRise, sunSet);
        txtMuhuratGuliSummary.setText(output);
        summaryText.append(getString(R.string.guiliKalaText) + getString(R.string.shareDelimiter) + output + "<br>");
        Kaal kaal1 = new RahuKaal();
        TextView txtMuhuratRahuSummary = findViewById(R.id.txtMuhuratRahuSummary);
        output = kaal1.getMuhuratForDisplay(sunRise, sunSet);
        txtMuhuratRahuSummary.setText(output);
        summaryText.append(getString(R.string.rahuKalaText) + getString(R.string.shareDelimiter) + output + "<br>");
        Kaal kaal2 = new YamaGandaKaal();
        TextView txtMuhuratYamaSummary = findViewById(R.id.txtMuhuratYamaSummary);
        output = kaal2.getMuhuratForDisplay(sunRise, sunSet);
        txtMuhuratYamaSummary.setText(output);
        summaryText.append(getString(R.string.yamaKalaText) + getString(R.string.shareDelimiter) + output + "<br>");

        TextView txtMuhuratShoolamSummary = findViewById(R.id.txtMuhuratShoolamSummary);
        // Shoolam takes only the date, not the sun times.
        output = DateUtils.getShoolamDirection(date);
        txtMuhuratShoolamSummary.setText(output);
        summaryText.append(getString(R.string.shoolamKalaText) + getString(R.string.shareDelimiter) + output + "<br>");
        // Writes the parsed midnight back into the passed calendar, which is actualDate itself for
        // every caller here.
        calendar.setTime(date);
    }
    /**
     * Reads the whole tamcal.json asset into a UTF-8 string, or returns null if opening or reading
     * fails. A null then makes the JSON parse in getCalendar throw, and that exception is caught
     * there.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("tamcal.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Same as loadJSONFromAsset, but for rasi.json, which holds the per-sign texts.
     */
    public String loadJSONFromAsset1() {
        String json = null;
        try {
            InputStream is = getAssets().open("rasi.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Creates the banner with this screen's ad unit. The frame is hidden first, made visible only
     * from onAdLoaded, and hidden again on failure. loadBanner runs only after MobileAds
     * initialization completes, so adView is already sized, attached and listening when the
     * request goes out.
     */
    public void initializeBottomSheetAd() {
        adContainerView = findViewById(R.id.id_Banner_FrameLayout);
        adContainerView.setVisibility(View.GONE);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_cmain));
        adView.setAdSize(adSize());
        adContainerView.addView(adView);
        adView.setAdListener( new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(TAG, "Loading banner is failed");
                adContainerView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "Banner is loaded");
                adContainerView.setVisibility(View.VISIBLE);
            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadBanner();
            }
        });
    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Screen width in dp for the anchored adaptive banner, e.g. 1440 px at density 3.5 gives 411
     * dp.
     */
    private AdSize adSize() {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in initializeBottomSheetAd before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
