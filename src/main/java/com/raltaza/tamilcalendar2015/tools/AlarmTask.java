package com.raltaza.tamilcalendar2015.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Tool to handle Alarm setup based on the settings received.
 */

class AlarmTask implements Runnable{
    // The properties of our alarm
    private final String message;
    private final int alarmID;
    private final String vibration_mode;
    private final Calendar calendar;
    private final String repeat_mode;

    // Context
    private final Context context;
    private final AlarmManager alarmManager;

    /**
     * Constructor
     */

    AlarmTask(Context context, Calendar calendar, PendingAlarm pendingAlarm) {
        this.context = context;
        this.calendar = calendar;
        // Extract alarm data into the variables
        this.message = pendingAlarm.getMessage();
        this.alarmID = pendingAlarm.getAlarmID();
        this.repeat_mode = pendingAlarm.getRepeat_mode();
        this.vibration_mode = pendingAlarm.getVibration_mode();
        // Init the alarm manager
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

    // Schedule the alarm in the background
    @Override
    public void run() {
        // Prepare the intent which will be received for the alarm
        Intent intent = new Intent(context, NotifyService.class);
        // The keys are the ones NotifyService reads when the intent is received.
        intent.putExtra(NotifyService.INTENT_NOTIFY, true);
        intent.putExtra(NotifyService.NOTIFICATION_MESSAGE, message);
        intent.putExtra(NotifyService.VIBRATION_MODE, vibration_mode);
        // alarmID is the request code. Scheduling the same id again reuses the same PendingIntent,
        // and FLAG_UPDATE_CURRENT replaces its extras. AlarmManager then replaces the earlier
        // alarm instead of adding a second one.
        PendingIntent notifyIntent = PendingIntent.getService(context, alarmID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Schedule the alarm based on the repeat_mode
        switch(repeat_mode){
            // Cases must match the stored repeat text exactly, including the space in "Every
            // Week". Any other value schedules nothing, and a null mode throws.
            case "None":{
                // Single notification
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), notifyIntent);
                break;
            }
            case "EveryDay":{
                // Daily set of notification (interval of one day in milliseconds)
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, notifyIntent);
                break;

            }
            case "Every Week":{
                // Weekly set of notification (interval of one week in milliseconds)
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        7 * AlarmManager.INTERVAL_DAY, notifyIntent);
                break;
            }

        }
    }
}
