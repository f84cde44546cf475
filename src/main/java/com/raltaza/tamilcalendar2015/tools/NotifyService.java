/*
 * Started service that posts one notification and then stops itself. An intent with INTENT_NOTIFY
 * set to true supplies the message text and a vibration setting; intents without that flag do
 * nothing. showNotification adds a bundled sound and a tap action that opens AlarmActivity. It
 * vibrates only when the setting equals the app's "on" string, then posts under a fixed id.
 */
package com.raltaza.tamilcalendar2015.tools;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.raltaza.tamilcalendar2015.R;

public class NotifyService extends Service {

    public static final String INTENT_NOTIFY = "NotifyService.INTENT_NOTIFY";
    public static final String VIBRATION_MODE = "VIBRATION_MODE";
    public static final String NOTIFICATION_MESSAGE = "NOTIFY_MESSAGE";
    /**
     * A fixed id means each new notification replaces any earlier one still shown.
     */
    private static final int NOTIFICATION = 9001;
    private NotificationManager notificationManager;
    /**
     * Set in onStartCommand just before showNotification reads it.
     */
    private String Title;

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getBooleanExtra(INTENT_NOTIFY, false)) {
            Title = intent.getStringExtra(NOTIFICATION_MESSAGE);
            showNotification(intent.getStringExtra(VIBRATION_MODE));
        }
        // We don't require the service to be restarted if
        // it's killed by the system.
        return START_NOT_STICKY;
    }

    private void showNotification(String vibration) {
        // The PendingIntent to launch our activity if the user selects this notification
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, AlarmActivity.class), 0);

        // Refers to the raw resource default_tone inside this app's own package.
        Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/raw/default_tone");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentText(Title);
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.ic_notifications_active);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setSound(soundUri);
        mBuilder.setColor(ContextCompat.getColor(this, R.color.blue_500));
        mBuilder.setContentTitle(getResources().getString(R.string.app_notification));

        // No delay, vibrate 1500 ms, pause 200 ms, vibrate 1500 ms, pause 200 ms.
        long[] notifyPattern = {0, 1500, 200, 1500, 200};
        if (vibration.equals(getResources().getString(R.string.on))) {
            mBuilder.setVibrate(notifyPattern);
        }

        // Send the notification.
        notificationManager.notify(NOTIFICATION, mBuilder.build());
        // The service stops right after posting, since its only work is this one notification.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
