/*
 * Both tests use one helper. It sets the banner drawable option and an image-mode exit notice with
 * the given content, then shows an ExitDialog. It waits for the dialog's spinner to hide and
 * checks the height of the shown bitmap. The static option and the ExitMode singleton are set
 * before the dialog is built and shown.
 */
package com.melrarel.korea.platform.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lanberix.joycell.sdk.util.RUtils;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.mode.ExitMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The exit dialog falls back to the default banner (600x240) when the notice has none or it cannot be fetched. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void emptyContentShowsTheDefaultBanner() throws Exception {
        assertDefaultBanner("");
    }

    @Test
    public void failedDownloadShowsTheDefaultBanner() throws Exception {
        assertDefaultBanner("http://127.0.0.1:1/banner.png"); // connection refused
    }

    private static void assertDefaultBanner(String content) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MelrarelSDK.Option.exitDialogBanner = RUtils.drawable(activity, "dialog_exit_promotion_banner");
        ExitMode.getInstance().setExitMode(new Gson().fromJson("{\"type\":\"sdk_exit\",\"mode\":\"image\",\"content\":\""
                + content + "\",\"link\":\"\"}", ExitMode.class));
        ExitDialog dialog = new ExitDialog(activity, null);
        dialog.show();
        ImageView spinner = dialog.findViewById(RUtils.id(activity, "bannerSpinner"));
        // Polls up to 250 times at 20 ms, about five seconds, idling the main looper so that a
        // result posted there can hide the spinner.
        for (int i = 0; i < 250 && spinner.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImageView banner = dialog.findViewById(RUtils.id(activity, "bannerView"));
        // A height of 240 matches the default banner, so this identifies the fallback image.
        assertEquals(240, ((BitmapDrawable) banner.getDrawable()).getBitmap().getHeight());
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
