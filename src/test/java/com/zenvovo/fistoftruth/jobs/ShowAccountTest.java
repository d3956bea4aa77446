/*
 * Walks the account screens through one Main. After login, the account dialog leads to binding
 * Google, and the account manager then shows the bound sign-in and unbinds it. Switching through
 * the login dialog then answers Unity with Success_true. A second Main checks that the bind and
 * login dialogs it opens are built on its own activity.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.melrarel.korea.platform.android.ui.AccountBindDialog;
import com.melrarel.korea.platform.android.ui.AccountDialog;
import com.melrarel.korea.platform.android.ui.AccountManagerDialog;
import com.melrarel.korea.platform.android.ui.LoginDialog;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * showZenvovoAccount opens the account dialog (nothing bound: bind, switch) or the account
 * manager (bound: unbind, switch); choosing a sign-in to switch to answers ShowZenvoVoAccountCallback.
 * An activity made anew owns the bind and login dialogs it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowAccountTest {

    @Test
    public void accountDialogAndManager() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        game.run("showZenvovoAccount");
        assertEquals(AccountDialog.class, top().getClass());
        game.run("tap bind_rl");
        assertEquals(AccountBindDialog.class, top().getClass());
        game.run("tap btnBindGoogle");
        // The Google sign-in result comes back as -1 with an id token, which completes the bind
        // and shows the bound toast.
        game.run("answer -1 id_token=g1");
        assertEquals("The account is now bound.", ShadowToast.getTextOfLatestToast());

        game.run("showZenvovoAccount");
        assertEquals(AccountManagerDialog.class, top().getClass());
        // content_tv names the bound sign-in, here Google Play.
        assertEquals("Google Play", ((TextView) view("content_tv")).getText().toString());
        game.run("tap unbind_rl");
        game.run("tap confirm_rl");
        // The expected text needs only grant_type=unbind followed by a sign field; the sign value
        // itself is not compared.
        assertRecorded("grant_type=unbind, sign=");
        assertEquals("The account is no longer bound.", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountDialog.class, top().getClass()); // nothing bound any more

        game.run("tap switch_rl");
        game.run("tap confirm_rl"); // the switch warning
        assertEquals(LoginDialog.class, top().getClass());
        game.run("tap btnFacebook");
        // Picking btnFacebook in the login dialog reached through switch produces the
        // ShowZenvoVoAccountCallback whose payload is Success_true.
        assertEquals("Success_true", unity("CallbackByCallFunction CallFunctionCallback_ShowZenvoVoAccountCallback_"));

        // A second launch gives a new activity, and owner() compares each new dialog's base
        // context against it, so a dialog built on the first activity would fail assertSame.
        Main again = Main.launch();
        again.run("showZenvovoAccount");
        again.run("tap bind_rl");
        assertSame(again.activity(), owner());
        // back closes the bind dialog so switch_rl can be tapped on the account dialog beneath.
        again.run("back");
        again.run("tap switch_rl");
        again.run("tap confirm_rl");
        assertEquals(LoginDialog.class, top().getClass());
        assertSame(again.activity(), owner());
    }

    /** The activity the top dialog was made for. */
    private static Object owner() {
        // Android dialogs wrap the context they are given; the cast fails if a dialog's context is
        // not a ContextWrapper.
        return ((ContextWrapper) top().getContext()).getBaseContext();
    }

    private static Dialog top() {
        // The most recently created dialog, which the steps above treat as the one on screen.
        return ShadowDialog.getLatestDialog();
    }

    private static android.view.View view(String id) {
        Dialog d = top();
        // Looks the id up by name in the dialog's own package resources; an unknown name gives
        // identifier 0, and findViewById then finds nothing.
        return d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
    }
}
