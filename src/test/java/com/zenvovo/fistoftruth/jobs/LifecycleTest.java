/*
 * Replays pause, stop, restart, start and resume on the launched activity, then delivers an
 * activity result and a permission result, and checks where each one lands. Both logs are cleared
 * first so that only the calls made here count. tgsdk must log each listed callback, and Google's
 * client must connect again. The analytics tag must show each of five callbacks exactly three
 * times.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenvovo.fistoftruth.UnityPlayerActivity;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

import standin.StandIn;

/** The activity's life cycle, activity results and permission results reach the SDK and every plugin. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void forwardedToSdkAndPlugins() throws Exception {
        Main game = Main.launch();
        UnityPlayerActivity a = game.activity();
        StandIn.LOG.clear();
        ShadowLog.clear();
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnRestart(a);
        in.callActivityOnStart(a);
        in.callActivityOnResume(a);
        // onActivityResult is protected on Activity, so it is reached by reflection with access
        // forced open.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        // 9001 and RESULT_OK (-1) show up in the tgsdk log as onActivityResult 9001 -1.
        result.invoke(a, 9001, Activity.RESULT_OK, new Intent());
        a.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Gives queued work time to run before the logs are read.
        game.run("wait 0.5");
        // onRestart is not in the tgsdk list; it is checked only in the analytics log below.
        for (String call : new String[] {"onPause", "onStop", "onStart", "onResume", "onActivityResult 9001 -1",
                "onRequestPermissionsResult 7"}) {
            assertRecorded("[tgsdk] " + call);
        }
        assertRecorded("[google.client] connect");
        for (String call : new String[] {"onPause", "onStop", "onRestart", "onResume", "onActivityResult"}) {
            // Counts the analytics lines whose message is the arrow prefix followed by the
            // callback name; each must appear three times, no more and no fewer.
            assertEquals(call, 3, ShadowLog.getLogsForTag("ZenvovoSDKAnalytics").stream()
                    .filter(log -> log.msg.equals("----------->" + call)).count());
        }
    }
}
