package com.zenvovo.fistoftruth;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The game's local notifications: an alarm per uid that posts a notification when it is due.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "local_notification";

    /**
     * Sets the alarm of uid (replacing an earlier one of the same uid). Type 0 fires once at
     * triggerMillis; any other type fires at triggerMillis and then every delayMillis. Uses
     * UnityPlayerActivity.mUnityActivity as the context.
     */
    public static void sendLocalNotification(int type, long triggerMillis, String content, String uid,
                                             String title, int delayMillis) {
        Context context = UnityPlayerActivity.mUnityActivity;
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        intent.putExtra("uid", uid);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        PendingIntent pending = pendingIntent(context, uid, intent);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (type == 0) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerMillis, pending);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerMillis, delayMillis, pending);
        }
    }

    /**
     * Cancels the alarm of uid.
     */
    public static void cancelLocalNotification(String uid) {
        Context context = UnityPlayerActivity.mUnityActivity;
        PendingIntent pending = pendingIntent(context, uid, new Intent(context, LocalNotificationReceiver.class));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pending);
        pending.cancel();
    }

    /**
     * The broadcast of uid: its request code is the uid's hash code.
     */
    private static PendingIntent pendingIntent(Context context, String uid, Intent intent) {
        return PendingIntent.getBroadcast(context, uid.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts the notification of the due alarm (title and content from its extras, id from its
     * uid).
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setAutoCancel(true);
        manager.notify(intent.getStringExtra("uid").hashCode(), builder.build());
    }
}
