/*
 * Drives one reminder through the alarm screen. It creates the reminder with a date, time and
 * daily repeat, then checks its row and the scheduled alarm, fires it into a notification, edits
 * it to weekly without vibration, filters it with search and deletes it. Before each test a
 * ScheduleService binder is registered, and the shadow AlarmManager records whatever the screen
 * schedules.
 */
package com.raltaza.tamilcalendar2015.tools;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.raltaza.tamilcalendar2015.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    private AlarmActivity alarms;
    private ShadowAlarmManager alarmManager;

    @Before
    public void bindScheduleService() {
        // Registers ScheduleService's binder so that a bindService call for it, such as the one
        // ScheduleClient makes, connects during the test.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
                Robolectric.setupService(ScheduleService.class).onBind(null));
        alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Measures and lays out the list at a fixed 480 by 1600 on every call, so that
     * findViewHolderForAdapterPosition can return a holder for row 0.
     */
    private RecyclerView list() {
        RecyclerView list = alarms.findViewById(R.id.alarm_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private String row(int id) {
        return ((TextView) list().findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Calls the first row's menu handler directly with a fake item, then idles the looper so the
     * work it posts has run.
     */
    private void rowMenu(int item) {
        ((AlarmRecyclerAdapter.ViewHolder) list().findViewHolderForAdapterPosition(0)).onMenuItemClick(new RoboMenuItem(item));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Replays an alarm: starts NotifyService with the intent saved in the alarm's PendingIntent
     * and returns the most recently posted notification.
     */
    private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        NotifyService service = Robolectric.buildService(NotifyService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1).get();
        List<Notification> posted = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return posted.get(posted.size() - 1);
    }

    @Test
    public void addEditFireSearchAndDeleteReminders() {
        alarms = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        shadowOf(alarms).clickMenuItem(R.id.action_add);
        ((EditText) alarms.findViewById(R.id.input_message)).setText("Temple visit");
        alarms.findViewById(R.id.date_selector).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 4 is May. The row later shows 6/5/2030, day
        // first with a one-based month.
        datePicker.updateDate(2030, 4, 6);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        alarms.findViewById(R.id.time_selector).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:05, which the row shows with an unpadded hour.
        timePicker.updateTime(7, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        alarms.findViewById(R.id.repeat_everyday).performClick();
        shadowOf(alarms).clickMenuItem(R.id.action_save);
        shadowOf(getMainLooper()).idle();

        assertEquals("Temple visit", row(R.id.message));
        assertEquals("6/5/2030", row(R.id.date));
        assertEquals("7:05", row(R.id.time));
        assertEquals("EveryDay", row(R.id.action_repeat));
        assertEquals("ON", row(R.id.action_vibrate));
        ShadowAlarmManager.ScheduledAlarm daily = alarmManager.peekNextScheduledAlarm();
        // Compared in whole seconds, so any milliseconds in the stored trigger time are ignored.
        // The trigger is 6 May 2030 at 07:05 in the default zone.
        assertEquals(new GregorianCalendar(2030, Calendar.MAY, 6, 7, 5).getTimeInMillis() / 1000, daily.triggerAtTime / 1000);
        // A daily repeat gives an interval of one day. The weekly edit below must give seven days.
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);

        Notification notification = fire(daily);
        assertEquals(alarms.getString(R.string.app_notification), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Temple visit", notification.extras.getString(Notification.EXTRA_TEXT));
        // Vibration was left on, so the fired notification must carry a vibrate pattern.
        assertNotNull(notification.vibrate);
        // The notification's tap intent must open AlarmActivity.
        assertEquals(AlarmActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Editing must restore the saved daily repeat into the form's radio buttons.
        rowMenu(R.id.edit_alarm);
        assertTrue(((RadioButton) alarms.findViewById(R.id.repeat_everyday)).isChecked());
        alarms.findViewById(R.id.repeat_every_week).performClick();
        ((Switch) alarms.findViewById(R.id.vibrate_switch)).setChecked(false);
        shadowOf(alarms).clickMenuItem(R.id.action_update);
        shadowOf(getMainLooper()).idle();
        // Updating must replace the scheduled alarm rather than add a second one, so exactly one
        // remains.
        assertEquals(1, alarmManager.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm weekly = alarmManager.peekNextScheduledAlarm();
        assertEquals(7 * AlarmManager.INTERVAL_DAY, weekly.interval);
        assertEquals("OFF", row(R.id.action_vibrate));
        // With vibration switched off, the fired notification must have no vibrate pattern.
        assertNull(fire(weekly).vibrate);

        SearchView search = (SearchView) ((Toolbar) alarms.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // setQuery with false changes the text without submitting it. The list filters as the text
        // changes: a word absent from the message leaves no rows, and a matching word keeps the
        // single row.
        search.setQuery("pooja", false);
        assertEquals(0, list().getAdapter().getItemCount());
        search.setQuery("Temple", false);
        assertEquals(1, list().getAdapter().getItemCount());

        // Delete opens the confirmation dialog. Its yes button must cancel the scheduled alarm and
        // remove the stored row.
        rowMenu(R.id.delete_alarm);
        DialogFragment dialog = (DialogFragment) alarms.getFragmentManager().findFragmentByTag("DELETE_DIALOG_FRAGMENT");
        ((android.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, alarmManager.getScheduledAlarms().size());
        // Counts the rows left in the AlarmManager table of the database handler.
        assertEquals(0, new MultiTaskDBHandler(alarms).getRowCount("AlarmManager"));
    }
}
