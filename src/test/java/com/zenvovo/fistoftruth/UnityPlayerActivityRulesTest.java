/*
 * Builds UnityPlayerActivity without creating it and calls its methods directly. It covers
 * log-mark strings, compress and uncompress, local push alarms, reshaping of the server list event
 * and the pay list request. Messages to Unity collect in the static UnityPlayer.MESSAGES list,
 * which setUp clears so that each test sees only its own. tearDown unregisters the event receiver
 * that serverListReshaping registers, so it does not carry into later tests.
 */
package com.zenvovo.fistoftruth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.zenvovo.platform.android.event.ZenvovoEventPublisher;
import com.zenvovo.platform.android.game.proxy.PlatformConfig;
import com.zenvovo.platform.android.game.proxy.ZenvovoPlatformInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.platform.PlatformServer;

/** Rules of UnityPlayerActivity the jobs rest on, on an activity that is not launched (no SDK init). */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityRulesTest {
    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        // Only get() is called, so the activity's onCreate never runs.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).get();
        UnityPlayer.MESSAGES.clear();
    }

    @After
    public void tearDown() {
        ZenvovoEventPublisher.getInstance().unregister(activity.eventReceiver);
    }

    @Test
    public void logMarkCodesAndText() {
        // Each pair is a mark name and the number expected before the first ~@ separator.
        String[][] codes = {{"APPStartupSuccess", "10"}, {"InitSDKFail", "40"}, {"UpdateSucces", "91"},
                {"LandSDKFail", "262"}, {"ConnectBeginSendMsg", "311"}, {"EnterGameSuccess", "440"},
                {"UpdateSuccess", "500"}};
        for (String[] c : codes) {
            assertEquals(c[0], c[1], activity.GetLogMarkString(c[0], "").split("~@")[0]);
        }
        // A null text gives errorCode 0 with an empty errorInfo; a text gives errorCode 1 with
        // that text.
        assertEquals("30~@190~@~@null~@~@null~@null~@~@{errorCode:0,errorInfo:}",
                activity.GetLogMarkString("InitSDKSuccess", null));
        assertEquals("290~@190~@~@null~@~@null~@null~@~@{errorCode:1,errorInfo:timeout}",
                activity.GetLogMarkString("ReqServerListFail", "timeout"));
    }

    @Test
    public void compressDropsWhitespaceAndPassesEmptyInput() throws Exception {
        // The round trip drops all whitespace, including the space inside the value b c.
        assertEquals("{\"a\":\"bc\"}", activity.uncompress(activity.compress("{ \"a\" : \"b c\" }\n")));
        assertEquals("", activity.compress(""));
        assertNull(activity.compress(null));
        // Empty input passes through compress unchanged but uncompresses to null.
        assertNull(activity.uncompress(""));
    }

    @Test
    public void localPushUids() {
        UnityPlayerActivity.mUnityActivity = activity;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        activity.RegisterLocalPush("[" + push(1, 0, 5000, "Daily") + "," + push(1, 1, 6000, "Energy") + "]");
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Type 0 is known by title and time: another time cancels nothing; type 1 by its title alone.
        activity.RegisterLocalPush("[" + push(0, 0, 5001, "Daily") + "," + push(0, 1, 1, "Energy") + "]");
        // With isOpen 0, the Daily entry at 5001 matches nothing, and the Energy entry at time 1
        // still cancels by title, leaving one alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        activity.RegisterLocalPush("[" + push(0, 0, 5000, "Daily") + "]");
        // The Daily entry at its registered time of 5000 removes the last alarm.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    private static String push(int isOpen, int type, long unixTime, String title) {
        return "{\"isOpen\":" + isOpen + ",\"type\":" + type + ",\"UnixTime\":" + unixTime + ",\"title\":\"" + title
                + "\",\"content\":\"c\",\"delayHour\":1}";
    }

    @Test
    public void serverListReshaping() {
        ZenvovoEventPublisher.getInstance().register(activity.eventReceiver);
        String entry = "\"ip\":\"1.2.3.4\",\"port\":\"80\",\"serverid\":\"9\",\"name\":\"S9\",\"status\":\"1\"";
        // Each entry keeps ip, port and status, renames serverid and name to serverId and
        // serverName, and drops any other key such as extra.
        ZenvovoEventPublisher.getInstance().publish("callFunctionCallBack", "GetServerListCallback", "Success",
                "{\"data\":{\"list\":[{" + entry + ",\"extra\":\"x\"}]}}");
        assertEquals("[{\"ip\":\"1.2.3.4\",\"port\":\"80\",\"serverId\":\"9\",\"serverName\":\"S9\",\"status\":\"1\"}]",
                Jobs.unity("CallbackByCallFunction CallFunctionCallback_GetServerListCallback_Success_"));
        // An entry without one of the five keys fails the whole list.
        ZenvovoEventPublisher.getInstance().publish("callFunctionCallBack", "GetServerListCallback", "Success",
                "{\"data\":{\"list\":[{" + entry + "},{\"ip\":\"5.6.7.8\"}]}}");
        // The failing list adds only a Fail message, so the count goes from the earlier Success to
        // two.
        assertEquals(2, UnityPlayer.MESSAGES.size());
        assertEquals("org.json.JSONException: No value for port",
                Jobs.unity("CallbackByCallFunction CallFunctionCallback_GetServerListCallback_Fail_"));
    }

    @Test
    public void payListAnswerWithoutDataFails() throws Exception {
        PlatformServer server = PlatformServer.start();
        // Points func_pay_list at the local server's role data path, whose answer holds a code but
        // no data.
        ZenvovoPlatformInterface.getInstance().setPlatformConfig(new PlatformConfig(
                new JSONObject().put("func_pay_list", "http://sdk.example/role/data")));
        activity.GetPayList("cash");
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper until the
        // first Unity message arrives.
        for (int i = 0; i < 100 && UnityPlayer.MESSAGES.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        assertEquals("{\"code\":0}", Jobs.unity("Callback PayListCallback_Fail_"));
    }
}
