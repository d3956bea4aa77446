/*
 * Shows a DefaultWebViewDialog over a plain Robolectric activity and checks that it loads its
 * start URL. It then calls the dialog's WebViewClient directly with three links, recording each
 * callback as action|arg.
 */
package com.melrarel.korea.platform.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A web page's zenvovo://action?arg link goes to the callback and is not loaded; other links load. */
@RunWith(RobolectricTestRunner.class)
public class AbstractWebViewDialogTest {

    @Test
    public void zenvovoLinksGoToTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultWebViewDialog dialog = new DefaultWebViewDialog(activity, "http://portal-host.example/member");
        List<String> calls = new ArrayList<>();
        dialog.setOnWebViewCallBack((action, arg) -> calls.add(action + "|" + arg));
        dialog.show();
        WebView web = dialog.getWebView();
        assertEquals("http://portal-host.example/member", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Everything after the ? goes to the callback as one argument, with its & kept.
        assertTrue(client.shouldOverrideUrlLoading(web, "zenvovo://change_user?uid=7&x=1"));
        assertTrue(client.shouldOverrideUrlLoading(web, "zenvovo://close"));
        // The scheme is checked on the link itself, so a zenvovo link inside a query string still
        // loads.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://portal-host.example/service/index?a=zenvovo://close"));
        // The bare close link yields an empty argument, and the http link, which loads, adds no
        // call.
        assertEquals(Arrays.asList("change_user|uid=7&x=1", "close|"), calls);
    }
}
