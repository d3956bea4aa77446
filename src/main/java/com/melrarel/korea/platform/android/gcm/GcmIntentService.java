/*
 * Handles incoming GCM intents on an IntentService worker thread and turns data messages into
 * system notifications. onHandleIntent asks GoogleCloudMessaging for the message type. Only
 * MESSAGE_TYPE_MESSAGE with non-empty extras reaches sendNotification; send-error and deleted
 * types post nothing. After that check it calls GcmBroadcastReceiver.completeWakefulIntent,
 * releasing the wake lock held for this intent. sendNotification reads the message and image_url
 * extras, picks icons from MelrarelSDK.Option or the app's own icon, chooses a big-text or
 * big-picture style, and posts a notification that opens the app's launch intent.
 */
package com.melrarel.korea.platform.android.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.util.Tools;

/**
 * 수신된 푸시를 처리
 */
public class GcmIntentService extends IntentService {

    private static final String TAG = GcmIntentService.class.getSimpleName();

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.v(TAG, "onHandleIntent");

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Extras are checked for null and emptiness before the type is looked at, so an intent
        // without extras goes straight to releasing the wake lock.
        if (extras != null && !extras.isEmpty()) {
            Log.i(TAG, "Received: " + extras.toString());

            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                sendNotification(extras);
            } else if (!GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // 삭제된 메시지 알림은 따로 처리하지 않음
                GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType);
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.

        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    protected void sendNotification(Bundle bundle) {
        Log.v(TAG, "sendNotification <- " + bundle.toString());

        // The notification title is always the app label; the body comes only from the message
        // extra.
        String title = Tools.getAppLabel(GcmIntentService.this);


        String message = bundle.getString("message");
        String image_url = bundle.getString("image_url");

        // A missing or empty message extra posts no notification.
        if (TextUtils.isEmpty(message)) {
            Log.w(TAG, "Notification message is Null");

        } else {

            int smallIconRes = MelrarelSDK.Option.notificationSmallIcon;
            // Zero means no small icon was configured, so the icon declared for the application is
            // used; if that lookup throws, the method returns without notifying.
            if(MelrarelSDK.Option.notificationSmallIcon == 0){
                try {
                    String pkgName = getApplicationContext().getPackageName();
                    PackageManager pm = getPackageManager();
                    ApplicationInfo ai = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                    smallIconRes = ai.icon;
                }catch (Exception e){
                    Log.w(TAG, "Notification small icon is Null");
                    return;
                }
            }



            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                                                        .setSmallIcon(smallIconRes)
                                                                        .setContentTitle(title)
                                                                        .setContentText(message)
                                                                        .setTicker(message)
                                                                        .setDefaults(Notification.DEFAULT_ALL)
                                                                        .setAutoCancel(true);


            // A large icon is decoded and set only when a non-zero resource ID is configured.
            if (MelrarelSDK.Option.notificationLargeIcon != 0) {

                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), MelrarelSDK.Option.notificationLargeIcon);
                mBuilder.setLargeIcon(largeIcon);
            }


            // Without image_url the full message is shown as expandable text. With it,
            // Tools.getBitmapFromURL fetches the picture on this worker thread, and the message
            // becomes the summary line.
            if (TextUtils.isEmpty(image_url)) {

                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);

                mBuilder.setStyle(bigTextStyle);

            } else {
                Bitmap picture = Tools.getBitmapFromURL(image_url);
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(picture);
                bigPictureStyle.setSummaryText(message);

                mBuilder.setStyle(bigPictureStyle);
            }

            // Tapping the notification starts the app's launch intent, and setAutoCancel above
            // removes the notification on tap.
            Intent launchIntent =  Tools.getLaunchIntent(GcmIntentService.this);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, 0);
            mBuilder.setContentIntent(pendingIntent);

            // The ID is the current time in whole seconds: 5,999 ms gives 5 and 6,000 ms gives 6.
            // Notifications posted in different seconds appear separately, while a second one
            // posted within the same second replaces the first.
            int messageId = (int) (System.currentTimeMillis()/1000);
            mNotificationManager.notify(messageId, mBuilder.build());
        }

    }
}
