/*
 * Checks sharing and liking. share first requests the storage read permission, and once it is
 * granted it posts the photo through the Facebook share dialog. The dialog's result goes to Unity
 * as a QQShareCallback. faceBookLike then shows an alert dialog holding a visible like view for
 * the given URL.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.share.widget.LikeView;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * share asks for the storage permission, then shares the photo at the path through the Facebook share
 * dialog; its answer comes back as QQShareCallback. callFunction(activity, facebook, "faceBookLike", ..) shows
 * the like dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharePhotoAndLike() throws Exception {
        Main game = Main.launch();
        // The arguments are title, text, photo path and one more value; the permission request
        // must come before any sharing.
        game.run("share title text /sdcard/shot.png more");
        assertEquals("android.permission.READ_EXTERNAL_STORAGE",
                shadowOf(game.activity()).getLastRequestedPermission().requestedPermissions[0]);
        game.run("permission grant");
        assertRecorded("[facebook] facebook.share photos [photo");
        // -1 is the value of Activity.RESULT_OK, and it leads to a Success callback with an empty
        // payload.
        game.run("answer -1");
        assertEquals("", unity("CallbackByCallFunction CallFunctionCallback_QQShareCallback_Success_"));

        game.run("callFunction facebook faceBookLike '{\"likeurl\":\"http://sdk.example/like\"}'");
        AlertDialog like = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(like.isShowing());
        assertTrue(holdsLikeView(like.getWindow().getDecorView()));
        // The like view is recorded with the likeurl taken from the JSON argument and the object
        // type UNKNOWN.
        assertRecorded("[facebook] like view http://sdk.example/like UNKNOWN");
    }

    /**
     * Searches depth first for a visible LikeView: children are tried first, and a view that is
     * not a ViewGroup skips the loop and is judged on its own. Only the LikeView's own visibility
     * counts, so one inside a hidden parent still matches; if a decor view's second child holds
     * the like view, the search returns true on reaching it.
     */
    private static boolean holdsLikeView(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holdsLikeView(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return v instanceof LikeView && v.getVisibility() == View.VISIBLE;
    }
}
