/*
 * Exercises push messaging on a launched game. Registration stores an id built from the sender and
 * the package name, and then two push messages are delivered. A text-only message must post a
 * big-text notification without a picture. One with an image URL must post a big-picture
 * notification whose summary is the message. The posted helper finds each notification by its text
 * among all those the notification manager holds.
 */
package com.zenvovo.fistoftruth.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.melrarel.korea.platform.android.util.PreferenceUtil;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GCM registration stores the id; a push posts a big-text or big-picture notification. */
@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    @Test
    public void registrationAndPushes() throws Exception {
        Main game = Main.launch();
        game.run("call Gcm registration sender1");
        // The id joins the sender argument and the package name with dashes, so sender1 gives
        // gcm-sender1-com.zenvovo.fistoftruth.
        assertEquals("gcm-sender1-com.zenvovo.fistoftruth",
                new PreferenceUtil(game.activity()).getRegistrationId(game.activity()));

        game.run("gcm message=Hello");
        Notification text = posted(game, "Hello");
        assertEquals("Hello", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNull(text.extras.get(Notification.EXTRA_PICTURE));

        game.run("gcm message=Sale image_url=http://sdk.example/banner.png");
        Notification picture = posted(game, "Sale");
        assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Sale", picture.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
    }

    /**
     * Scans every posted notification for one whose EXTRA_TEXT equals the message; String.valueOf
     * turns a missing text into the string null, so such a notification does not match a real
     * message. Fails the test when nothing matches.
     */
    private static Notification posted(Main game, String message) {
        NotificationManager nm = (NotificationManager) game.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (message.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + message);
    }
}
