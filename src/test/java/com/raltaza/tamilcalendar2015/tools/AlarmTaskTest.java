/*
 * Runs AlarmTask against Robolectric's shadow alarm manager and checks, for each of three
 * repeat-mode strings, the trigger time and repeat interval of the alarm it schedules.
 */
package com.raltaza.tamilcalendar2015.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmTaskTest {

    // Once, daily and weekly, each at the given time under its own alarm id.
    @Test
    public void repeatModeSetsTheInterval() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        String[] modes = {"None", "EveryDay", "Every Week"};
        // Interval 0 goes with "None", a one-shot alarm; "Every Week" expects 7 × 86,400,000 =
        // 604,800,000 ms.
        long[] intervals = {0, AlarmManager.INTERVAL_DAY, 7 * AlarmManager.INTERVAL_DAY};
        Calendar time = Calendar.getInstance();
        // One instant, a day ahead, is the expected trigger time for all three modes.
        time.add(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < modes.length; i++) {
            PendingAlarm alarm = new PendingAlarm();
            alarm.setMessage(modes[i]);
            alarm.setAlarmID(i);
            alarm.setRepeat_mode(modes[i]);
            alarm.setVibration_mode("ON");
            new AlarmTask(context, time, alarm).run();
            // The shadow takes the first queued alarm off its list, so each pass reads the alarm
            // that run() has just set.
            ShadowAlarmManager.ScheduledAlarm scheduled = alarmManager.getNextScheduledAlarm();
            assertEquals(time.getTimeInMillis(), scheduled.triggerAtTime);
            assertEquals(intervals[i], scheduled.interval);
        }
    }
}
