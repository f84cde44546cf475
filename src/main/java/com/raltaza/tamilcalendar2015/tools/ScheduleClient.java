/*
 * Holds one binding to ScheduleService. doBindService starts the bind, the ServiceConnection
 * stores the service object once it connects, setAlarmForNotification forwards alarms to that
 * object, and doUnbindService releases the bind. mBoundService is set only asynchronously in
 * onServiceConnected, so forwarding needs a bind that has already connected.
 */
package com.raltaza.tamilcalendar2015.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Binds ScheduleService and hands alarms on to it.
 */
class ScheduleClient {

    private final Context mContext;
    private ScheduleService mBoundService;
    /**
     * True only when bindService reported success. doUnbindService checks it, so a second unbind,
     * or an unbind with no successful bind, is skipped.
     */
    private boolean mIsBound;

    ScheduleClient(Context context) {
        mContext = context;
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mBoundService = ((ScheduleService.ServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Cleared when the connection is lost, so forwarding has no service until
            // onServiceConnected sets it again.
            mBoundService = null;
        }
    };

    void doBindService() {
        mIsBound = mContext.bindService(new Intent(mContext, ScheduleService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    void setAlarmForNotification(Calendar c, PendingAlarm alarm) {
        mBoundService.setAlarm(c, alarm);
    }

    void doUnbindService() {
        if (mIsBound) {
            mContext.unbindService(mConnection);
            mIsBound = false;
        }
    }
}
