package com.zenvovo.fistoftruth;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.lanberix.joycell.sdk.util.RUtils;
import com.unity3d.player.UnityPlayer;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * What the job tests read: the messages Unity received and the stand-ins' records.
 */
public final class Jobs {
    private Jobs() {
    }

    /** The messages Unity received, as "method text". */
    public static List<String> unity() {
        List<String> all = new ArrayList<>();
        synchronized (UnityPlayer.MESSAGES) {
            for (String[] m : UnityPlayer.MESSAGES) {
                all.add(m[1] + " " + m[2]);
            }
        }
        return all;
    }

    /** The last Unity message that starts with prefix ("Callback LoginCallback_Success_"), or fails. */
    public static String unity(String prefix) {
        List<String> all = unity();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).startsWith(prefix)) {
                return all.get(i).substring(prefix.length());
            }
        }
        throw new AssertionError("no Unity message " + prefix + " in " + all);
    }

    /** Whether a stand-in recorded a line that contains text. */
    public static boolean recorded(String text) {
        synchronized (StandIn.LOG) {
            for (String line : StandIn.LOG) {
                if (line.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void assertRecorded(String text) {
        assertTrue("no stand-in record with " + text + " in " + StandIn.LOG, recorded(text));
    }

    /** The view with that id name in the dialog shown last. */
    public static <T extends View> T dialogView(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(RUtils.id(dialog.getContext(), idName));
    }
}
