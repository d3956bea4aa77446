/*
 * Sends two GET requests through the HttpUtils singleton and records every callback in a list,
 * tagged by the looper it ran on. The local PlatformServer answers the first with 500; the second
 * goes to that server's port after it is stopped. Between requests, await idles the main looper so
 * that callbacks posted there can run.
 */
package com.melrarel.korea.platform.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.platform.PlatformServer;

/** A non-2xx answer and a refused connection reach onErrorResponse, on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    /**
     * Synchronized because callbacks may append from another thread while the test thread reads
     * the size.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void failuresReachOnErrorResponseOnTheMainLooper() throws Exception {
        HttpUtils http = HttpUtils.getInstance(RuntimeEnvironment.getApplication());
        PlatformServer server = PlatformServer.start();
        PlatformServer.setDown(true); // /platform/init answers 500
        http.get("init", "http://sdk.example/platform/init", record());
        await(1);
        server.stop();
        // Reuses the stopped server's port so that the connection is refused rather than answered.
        http.get("refused", "http://127.0.0.1:" + server.port() + "/", record());
        await(2);
        assertEquals(2, answers.size());
        for (String a : answers) {
            assertTrue(a, a.startsWith("error on main: "));
        }
    }

    private ZenvovoResponseCallback record() {
        return new ZenvovoResponseCallback() {
            @Override
            public void onResponse(String response) {
                answers.add("response " + response);
            }

            @Override
            public void onErrorResponse(String error) {
                answers.add((Looper.myLooper() == Looper.getMainLooper() ? "error on main: " : "error off main: ") + error);
            }
        };
    }

    /**
     * Polls up to 500 times at 20 ms, about ten seconds, idling the main looper each round. If the
     * count is never reached it returns without failing, and the size assertion catches it.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
