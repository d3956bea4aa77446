/*
 * Registers two local pushes and checks the alarms they set, the notification a due alarm posts,
 * and cancelling. The Daily entry has a long past UnixTime and no delay, and the Energy entry lies
 * far ahead with a delay of two hours. After fire only the Energy alarm stays, and an entry with
 * isOpen 0 and the same type removes it.
 */
package com.zenvovo.fistoftruth.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** RegisterLocalPush sets alarms (and cancels one by uid); a due alarm posts its notification. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

    @Test
    public void alarmsAndNotification() throws Exception {
        Main game = Main.launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.activity().getSystemService(Context.ALARM_SERVICE));
        game.run("RegisterLocalPush '[{\"isOpen\":1,\"type\":0,\"UnixTime\":1000,\"title\":\"Daily\",\"content\":\"Come back\","
                + "\"delayHour\":0},{\"isOpen\":1,\"type\":1,\"UnixTime\":4102444800,\"title\":\"Energy\",\"content\":\"Full\","
                + "\"delayHour\":2}]'");
        assertEquals(2, alarms.getScheduledAlarms().size());
        // fire delivers the due alarm, and the Daily alarm with UnixTime 1000 is gone afterwards.
        game.run("fire");
        assertEquals(1, alarms.getScheduledAlarms().size());
        // delayHour 2 gives a repeat interval of 2 × 60 × 60 × 1000 = 7,200,000 ms.
        assertEquals(7200000L, alarms.getNextScheduledAlarm().interval);
        NotificationManager nm = (NotificationManager) game.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification carries the Daily entry's title and content.
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Daily", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // isOpen 0 with type 1 cancels the Energy alarm, leaving no alarm scheduled.
        game.run("RegisterLocalPush '[{\"isOpen\":0,\"type\":1,\"UnixTime\":0,\"title\":\"Energy\",\"content\":\"\",\"delayHour\":0}]'");
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
