package com.raltaza.tamilcalendar2015.tools;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Calendar;

public class ScheduleService extends Service {

    // Binder given to clients
    private final IBinder mBinder = new ServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    // Class used for the client Binder.  Because we know this service always
    // runs in the same process as its clients, we don't need to deal with IPC.
    class ServiceBinder extends Binder {
        ScheduleService getService() {
            // Return this service instance so clients can call public methods
            return ScheduleService.this;
        }
    }

    public void setAlarm(Calendar calendar, PendingAlarm alarmInfo) {
        AlarmTask alarmTask = new AlarmTask(ScheduleService.this, calendar, alarmInfo);
        // run() is called directly, so AlarmTask executes on the caller's thread, not on a new
        // thread.
        alarmTask.run();
    }
}
