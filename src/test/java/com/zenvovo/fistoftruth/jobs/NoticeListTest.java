/*
 * Requests the notice list for channel google and game game1, checks the POST parameters the
 * platform receives, and reads two notices from the data array of NoticeListCallback, the first
 * titled Maintenance.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;

import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RequestNoticeList -> NoticeListCallback with the platform's notice list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

    @Test
    public void noticeList() throws Exception {
        Main game = Main.launch();
        game.run("RequestNoticeList google game1");
        // The channel and game arguments of RequestNoticeList become the channel and game fields,
        // next to the client id.
        assertRecorded("POST sdk.example/notice/list {channel=google, client_id=1001, game=game1}");
        JSONArray notices = new JSONObject(unity("Callback NoticeListCallback_Success_")).getJSONArray("data");
        assertEquals(2, notices.length());
        assertEquals("Maintenance", notices.getJSONObject(0).getString("title"));
    }
}
