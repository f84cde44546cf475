/*
 * Lets the user list, search, add, edit and delete reminders, each stored as a row in the database
 * and scheduled as a notification. Three panels share one screen: an empty-state view, the list
 * and an entry form. ACTION_BAR_MODE selects which menu actions show; every panel switch sets it
 * and then calls invalidateOptionsMenu. Save and update read the form, write to MultiTaskDBHandler
 * and schedule through ScheduleClient. Update and delete first cancel the old pending
 * notification, found by the record's position in alarm_Info_List. A banner ad sits in a container
 * that stays hidden until an ad loads.
 */
package com.raltaza.tamilcalendar2015.tools;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltaza.tamilcalendar2015.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Acts as its own click, date, time, row-popup, delete-confirmation and time-set listener, so the
 * dialogs, the adapter rows and DeleteItemDialog all call back into this one instance.
 */
public class AlarmActivity extends AppCompatActivity implements
                                                            View.OnClickListener,
                                                            DatePickerDialog.OnDateSetListener,
                                                            PopupItemClickListener,
                                                            DeleteItemDialog.DeleteObjectInterface,
                                                            TimePickerDialog.OnTimeSetListener {

    private RelativeLayout Event_None;
    private LinearLayout Event_Add, Event_List;
    private RecyclerView Alarm_ListView;
    private AlarmRecyclerAdapter mRecyclerAdapter;
    private EditText Input_Message;
    private ScheduleClient scheduleClient;
    private Switch VibrationOption;
    private EditText Date_Selector, Time_Selector;
    private RadioButton R_None, R_Every_Day, R_Every_Week;
    /**
     * Update_Index is the edited row's position in alarm_Info_List, used to cancel its old alarm.
     * Update_Id is that row's database id, used for the update itself.
     */
    private int Update_Index, Update_Id;
    /**
     * The same ArrayList instance is handed to the adapter, so it is only ever cleared and
     * refilled in place; assigning a new list here would leave the adapter showing stale rows.
     */
    private ArrayList<AlarmInfo> alarm_Info_List;
    private MultiTaskDBHandler MTDBHandler;
    /**
     * 0 means the add form (Save shown), 1 means the list (Add and Search shown), 2 means the edit
     * form (Update shown); onCreateOptionsMenu reads it after each invalidateOptionsMenu.
     */
    private int ACTION_BAR_MODE;
    /**
     * Position kept between the popup's delete choice and the dialog's confirmDelete callback.
     */
    private int Delete_Index;
    private FieldAuth fieldAuth;

    @Override
    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);
        setContentView(R.layout.activity_alarm);
        // The schedule service is bound here and unbound in onStop, so scheduling works only while
        // this screen is bound.
        scheduleClient = new ScheduleClient(this);
        scheduleClient.doBindService();
        ACTION_BAR_MODE = 1;
        Event_Add = findViewById(R.id.alarm_event_add);
        Event_List = findViewById(R.id.alarm_event_list);
        Event_None = findViewById(R.id.alarm_event_none);
        initToolbar();
        initializeBottomSheetAd();
        Alarm_ListView = findViewById(R.id.alarm_list_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        Alarm_ListView.setLayoutManager(mLayoutManager);
        alarm_Info_List = new ArrayList<>();
        mRecyclerAdapter = new AlarmRecyclerAdapter(alarm_Info_List, AlarmActivity.this);
        Alarm_ListView.setAdapter(mRecyclerAdapter);
        MTDBHandler = new MultiTaskDBHandler(this);
        // With no stored rows only the empty-state panel shows; otherwise the list is loaded from
        // the database.
        long ROW_COUNT = MTDBHandler.getRowCount("AlarmManager");
        if (ROW_COUNT < 1) {
            Event_Add.setVisibility(View.INVISIBLE);
            Event_List.setVisibility(View.INVISIBLE);
            Event_None.setVisibility(View.VISIBLE);
        } else {
            Event_Add.setVisibility(View.INVISIBLE);
            Event_None.setVisibility(View.INVISIBLE);
            Event_List.setVisibility(View.VISIBLE);
            prepareAlarmList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                // The form widgets and fieldAuth are first looked up in prepareEventAdd, so this
                // must run before Save can read them.
                prepareEventAdd();
                Event_None.setVisibility(View.INVISIBLE);
                Event_List.setVisibility(View.INVISIBLE);
                Event_Add.setVisibility(View.VISIBLE);
                ACTION_BAR_MODE = 0;
                invalidateOptionsMenu();
                break;
            case R.id.action_save:
                // When validation fails the form stays open and the error marks set by
                // validTextFields remain visible.
                if(contentSaved()) {
                    prepareAlarmList();
                    Event_None.setVisibility(View.INVISIBLE);
                    Event_Add.setVisibility(View.INVISIBLE);
                    Event_List.setVisibility(View.VISIBLE);
                    ACTION_BAR_MODE = 1;
                    invalidateOptionsMenu();
                }
                break;
            case R.id.action_update:
                if(contentUpdated()) {
                    prepareAlarmList();
                    Event_None.setVisibility(View.INVISIBLE);
                    Event_Add.setVisibility(View.INVISIBLE);
                    Event_List.setVisibility(View.VISIBLE);
                    ACTION_BAR_MODE = 1;
                    invalidateOptionsMenu();
                }
                break;
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        return(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tasker_menu, menu);
        MenuItem add = menu.findItem(R.id.action_add);
        MenuItem save = menu.findItem(R.id.action_save);
        MenuItem sort = menu.findItem(R.id.action_sort);
        MenuItem update = menu.findItem(R.id.action_update);
        MenuItem search = menu.findItem(R.id.action_search);

        // Each mode hides every action except its own; mode 1 also wires up the search box.
        switch (ACTION_BAR_MODE) {
            case 0:
                add.setVisible(false);
                update.setVisible(false);
                search.setVisible(false);
                sort.setVisible(false);
                save.setVisible(true);
                save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                break;
            case 1:
                sort.setVisible(false);
                save.setVisible(false);
                update.setVisible(false);
                search.setVisible(true);
                add.setVisible(true);
                add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                final SearchView searchView = (SearchView)MenuItemCompat.getActionView(search);
                searchView.setIconifiedByDefault(true);
                searchView.setIconified(true);
                EditText search_edit_text = searchView.findViewById(R.id.search_src_text);
                search_edit_text.setHint(getResources().getString(R.string.searchPalette_hint_2));
                SearchManager searchManager = (SearchManager)getSystemService(SEARCH_SERVICE);
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                MenuItemCompat.setOnActionExpandListener(search, new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        return true;
                    }
                });

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Every keystroke runs a database query and replaces the list contents, so
                        // row positions used by edit and delete refer to the filtered list.
                        ArrayList<AlarmInfo> searchResults = MTDBHandler.queryAlarmEvents(newText);
                        prepareSearchResult(searchResults);
                        return false;
                    }
                });
                break;
            case 2:
                add.setVisible(false);
                sort.setVisible(false);
                save.setVisible(false);
                search.setVisible(false);
                update.setVisible(true);
                update.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                break;
        }
        return(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_selector:
                Calendar datePicker = Calendar.getInstance();
                DatePickerDialog dpdialog = new DatePickerDialog(AlarmActivity.this,
                        AlarmActivity.this,
                        datePicker.get(Calendar.YEAR),
                        datePicker.get(Calendar.MONTH),
                        datePicker.get(Calendar.DAY_OF_MONTH));
                dpdialog.show();
                break;
            case R.id.time_selector:
                Calendar timePicker = Calendar.getInstance();
                TimePickerDialog tpdialog = new TimePickerDialog(AlarmActivity.this,
                        AlarmActivity.this,
                        timePicker.get(Calendar.HOUR_OF_DAY),
                        timePicker.get(Calendar.MINUTE),
                        false);
                tpdialog.show();
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so dayOfMonth 5, monthOfYear 2 and year Y give "5/3/Y";
        // buildAlarmIntent splits this text on "/" in day, month, year order.
        String selectedDate = "" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        Date_Selector.setText(selectedDate);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String selectedTime;
        // Only the minute is padded, and the hour stays 24-hour, so 9 and 5 give "9:05" and 21 and
        // 30 give "21:30"; buildAlarmIntent splits this text on ":".
        if (minute < 10) {
            selectedTime = "" + hourOfDay + ":0" + minute;
        } else {
            selectedTime = "" + hourOfDay + ":" + minute;
        }
        Time_Selector.setText(selectedTime);
    }

    /**
     * Validates, stores a new record with a fresh random AlarmID and schedules it.
     * buildAlarmIntent reads the date and time fields directly, so it has to run before resetView
     * clears them.
     */
    private boolean contentSaved() {
        if(validTextFields()) {
            AlarmInfo record = new AlarmInfo();
            record.setDate(getDate());
            record.setTime(getTime());
            record.setMessage(getAlarmMessage());
            record.setAlarmID(getRandomAlarmID());
            record.setRepeatMode(getRepeatMode());
            record.setVibrationMode(getVibrationMode());
            MTDBHandler.addAlarmEvent(record);
            //Calling Alarm Manager
            buildAlarmIntent(record);
            resetView();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like contentSaved, but first cancels the pending alarm of the row at Update_Index,
     * using that row's stored AlarmID. It then overwrites database row Update_Id with a record
     * carrying a newly drawn AlarmID.
     */
    private boolean contentUpdated() {
        if(validTextFields()) {
            AlarmInfo record = new AlarmInfo();
            record.setDate(getDate());
            record.setTime(getTime());
            record.setMessage(getAlarmMessage());
            record.setAlarmID(getRandomAlarmID());
            record.setRepeatMode(getRepeatMode());
            record.setVibrationMode(getVibrationMode());
            cancelAlarmIntent(Update_Index);
            MTDBHandler.updateAlarmEvent(Update_Id, record);
            buildAlarmIntent(record);
            resetView();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Refills the shared list from the full database set, which also drops any active search
     * filter.
     */
    private void prepareAlarmList() {
        ArrayList<AlarmInfo> alarmList = MTDBHandler.getAlarmEvents();
        alarm_Info_List.clear();
        for(AlarmInfo data : alarmList) {
            alarm_Info_List.add(data);
        }
        mRecyclerAdapter.notifyDataSetChanged();
    }

    private void prepareEventAdd() {
        fieldAuth = new FieldAuth();
        Date_Selector = findViewById(R.id.date_selector);
        Date_Selector.setOnClickListener(this);
        Time_Selector = findViewById(R.id.time_selector);
        Time_Selector.setOnClickListener(this);
        Input_Message = findViewById(R.id.input_message);
        R_None = findViewById(R.id.repeat_none);
        R_Every_Day = findViewById(R.id.repeat_everyday);
        R_Every_Week = findViewById(R.id.repeat_every_week);
        VibrationOption = findViewById(R.id.vibrate_switch);
    }

    /**
     * All three fields are checked even after one fails, so every empty field gets its own error
     * mark; the form passes only when all three count.
     */
    private boolean validTextFields() {
        int Result = 0;
        if(fieldAuth.TextUtil(Input_Message.getText().toString()) !=  null) {
            Result++;
        } else {
            Input_Message.setError(getResources().getString(R.string.empty_field_error_message));
        }
        if(fieldAuth.TextUtil(Date_Selector.getText().toString()) != null) {
            Result++;
        } else {
            Date_Selector.setError(getResources().getString(R.string.empty_field_error_message));
        }
        if(fieldAuth.TextUtil(Time_Selector.getText().toString()) != null) {
            Result++;
        } else {
            Time_Selector.setError(getResources().getString(R.string.empty_field_error_message));
        }
        return Result == 3;
    }

    private String getAlarmMessage() {
        return Input_Message.getText().toString().trim();
    }

    private String getDate() {
        return fieldAuth.TextUtil(Date_Selector.getText().toString());
    }

    private String getTime() {
        return fieldAuth.TextUtil(Time_Selector.getText().toString());
    }

    /**
     * Stores the checked button's label text. prepareAlarmUpdateEvent only restores the choice
     * when that label is "None", "EveryDay" or "Every Week",
     * the words that AlarmTask schedules on. A button must be checked here;
     * resetView leaves R_None checked after each save or update.
     */
    private String getRepeatMode() {
        RadioGroup T_Mode = findViewById(R.id.frequency_group);
        int radioId = T_Mode.indexOfChild(T_Mode.findViewById(T_Mode.getCheckedRadioButtonId()));
        RadioButton concerned = (RadioButton) T_Mode.getChildAt(radioId);
        return(String)concerned.getText();
    }

    private String getVibrationMode() {
        if(VibrationOption.isChecked()) {
            return getResources().getString(R.string.on);
        } else {
            return getResources().getString(R.string.off);
        }
    }

    private int getRandomAlarmID() {
        // Yields 0 through 98 thousand 998; it serves as the PendingIntent request code that
        // cancelAlarmIntent later uses to find the alarm.
        return new Random().nextInt(99999);
    }

    /**
     * Restores the defaults a new entry starts from: empty texts, no repeat and vibration on.
     */
    private void resetView() {
        Input_Message.setText("");
        Date_Selector.setText("");
        Time_Selector.setText("");
        R_None.setChecked(true);
        R_Every_Day.setChecked(false);
        R_Every_Week.setChecked(false);
        VibrationOption.setChecked(true);
    }

    @Override
    public void PopupActionListener(int position, int action) {
        // Action 0 comes from the row's delete choice and action 1 from its edit choice; the
        // ViewHolder supplies these codes.
        switch (action) {
            case 0:
                Delete_Index = position;
                FragmentManager fm = getFragmentManager();
                DeleteItemDialog dialog = new DeleteItemDialog();
                dialog.show(fm, "DELETE_DIALOG_FRAGMENT");
                break;
            case 1:
                Update_Index = position;
                prepareAlarmUpdateEvent(position);
                break;
        }
    }

    private void prepareAlarmUpdateEvent(int position) {
        ACTION_BAR_MODE = 2;
        invalidateOptionsMenu();
        Event_None.setVisibility(View.INVISIBLE);
        Event_List.setVisibility(View.INVISIBLE);
        Event_Add.setVisibility(View.VISIBLE);
        prepareEventAdd();
        AlarmInfo obj = alarm_Info_List.get(position);
        Input_Message.setText(obj.getMessage());
        Date_Selector.setText(obj.getDate());
        Time_Selector.setText(obj.getTime());
        Update_Id = obj.getId();
        // Only the three listed texts re-check a button; any other stored text leaves the radio
        // group as it was.
        switch(obj.getRepeatMode()) {
            case "None":
                R_None.setChecked(true);
                break;
            case "EveryDay":
                R_Every_Day.setChecked(true);
                break;
            case "Every Week":
                R_Every_Week.setChecked(true);
                break;
        }
        // The switch is restored only when the stored text is exactly "ON" or "OFF", so
        // getVibrationMode's resource strings must match these for editing to keep the setting.
        switch(obj.getVibrationMode()) {
            case "ON":
                VibrationOption.setChecked(true);
                break;
            case "OFF":
                VibrationOption.setChecked(false);
                break;
        }
    }

    private void prepareSearchResult(ArrayList<AlarmInfo> qResult) {
        alarm_Info_List.clear();
        for(AlarmInfo data : qResult) {
            alarm_Info_List.add(data);
        }
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void confirmDelete() {
        cancelAlarmIntent(Delete_Index);
        int Alarm_Id =  alarm_Info_List.get(Delete_Index).getId();
        MTDBHandler.deleteAlarmEvent(Alarm_Id);
        alarm_Info_List.remove(Delete_Index);
        mRecyclerAdapter.notifyDataSetChanged();
        Alarm_ListView.invalidate();
        if(alarm_Info_List.size() < 1) {
            Event_Add.setVisibility(View.INVISIBLE);
            Event_List.setVisibility(View.INVISIBLE);
            Event_None.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the trigger time from the form's date and time texts, not from Record, so the fields
     * must still hold what was saved. For "5/3/Y" and "9:05" the calendar gets day 5, month index
     * 2 and 09:05:00.
     */
    private void buildAlarmIntent(AlarmInfo Record) {
        String Raw_Date = getDate();
        String Raw_Time = getTime();
        String[] splitDate = Raw_Date.split("/");
        String[] splitTime = Raw_Time.split(":");
        int Year = Integer.parseInt(splitDate[2]);
        int Month = Integer.parseInt(splitDate[1]) - 1;
        int Date = Integer.parseInt(splitDate[0]);
        int Hour = Integer.parseInt(splitTime[0]);
        int Minute = Integer.parseInt(splitTime[1]);
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, Year);
        c.set(Calendar.MONTH, Month);
        c.set(Calendar.DAY_OF_MONTH, Date);
        c.set(Calendar.HOUR_OF_DAY, Hour);
        c.set(Calendar.MINUTE, Minute);
        c.set(Calendar.SECOND, 0);
        PendingAlarm alarm = new PendingAlarm();
        alarm.setMessage(Record.getMessage());
        alarm.setAlarmID(Record.getAlarmID());
        alarm.setRepeat_mode(Record.getRepeatMode());
        alarm.setVibration_mode(Record.getVibrationMode());
        scheduleClient.setAlarmForNotification(c, alarm);
    }

    /**
     * Rebuilds a NotifyService PendingIntent with the record's AlarmID as request code and
     * FLAG_UPDATE_CURRENT, then cancels it both directly and through AlarmManager. Matching
     * ignores extras, so the request code and target are what identify the scheduled alarm.
     */
    private void cancelAlarmIntent(int position) {
        AlarmInfo data = alarm_Info_List.get(position);
        Intent Notify_Intent = new Intent(this, NotifyService.class);
        Notify_Intent.putExtra(NotifyService.INTENT_NOTIFY, true);
        Notify_Intent.putExtra(NotifyService.NOTIFICATION_MESSAGE, data.getMessage());
        Notify_Intent.putExtra(NotifyService.VIBRATION_MODE, data.getVibrationMode());
        PendingIntent pending_Alarm = PendingIntent.getService(this, data.getAlarmID(), Notify_Intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        pending_Alarm.cancel();
        AlarmManager Manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Manager.cancel(pending_Alarm);
    }

    @Override
    protected void onStop() {
        if (scheduleClient != null) {
            scheduleClient.doUnbindService();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // adView is created in initializeBottomSheetAd during onCreate, so it exists by the time
        // this runs.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finishing again lets the slide-out transition be
        // applied the same way as the home button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    //==============================================================================================

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        // Any exception from the action bar calls, such as a null bar, is printed and the screen
        // carries on.
        try {
            getSupportActionBar().setTitle("நினைவூட்டி");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private AdView adView;
    private static final String TAG = "Banner"; // A Tag for Log
    private FrameLayout adContainerView;
    public void initializeBottomSheetAd() {
        // find the FrameLayout for the ad banner
        adContainerView = findViewById(R.id.id_Banner_FrameLayout);
        // The container stays gone until onAdLoaded shows it, and a failed load hides it again.
        adContainerView.setVisibility(View.GONE);

        // Set up the AdView for the banner ad
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_alarm));

        adView.setAdSize(GetAdSize());
        adContainerView.addView(adView);

        //Set AdListener for the AdView
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Log only, no toast
                Log.d(TAG,"Banner is loaded");
                adContainerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Log only, no toast
                Log.d(TAG, "Loading banner is failed");
                adContainerView.setVisibility(View.GONE);
            }
        });
        // Initialize the Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadBanner();
            }
        });
    }

    private void loadBanner(){
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize GetAdSize() {
        // Determine the screen width to use for the ad width.
        float widthPixels = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;

        // Converts pixels to density-independent units, for example 1080 pixels at density 3.0
        // give a 360 wide adaptive banner.
        int adWidth = (int) (widthPixels / density);

        // Return AdSize for the ad network
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }
}
