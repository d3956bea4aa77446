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

/**
 * GetFBFriends signs in to Facebook (the stand-in screen, answered) and answers GetFBFriendsCallback
 * with id, name and picture of each friend; InviteFBFriend opens the invite dialog with the message.
 */
@RunWith(RobolectricTestRunner.class)
public class FBFriendsTest {

    @Test
    public void friendsAndInvite() throws Exception {
        Main game = Main.launch();
        game.run("GetFBFriends");
        game.run("answer -1 user_id=777 token=fb-token "
                + "friends='[{\"id\":\"f1\",\"name\":\"Ann\",\"picture\":\"ann.png\",\"extra\":\"x\"}]'");
        JSONObject friend = new JSONArray(unity("CallbackByCallFunction CallFunctionCallback_GetFBFriendsCallback_Success_"))
                .getJSONObject(0);
        assertEquals("{\"id\":\"f1\",\"name\":\"Ann\",\"picture\":\"ann.png\"}", friend.toString());

        game.run("InviteFBFriend 'Join me' '[{\"id\":\"f1\"}]'");
        assertRecorded("[facebook] facebook.apprequest message=Join me");
    }
}
