/*
 * Checks that role data reaches the platform's role/data endpoint twice. GoGameMain posts server
 * role info built from its four arguments. SetDatas posts the given type and JSON fields plus the
 * logged-in user id.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.assertRecorded;
import static com.zenvovo.fistoftruth.Jobs.unity;

import com.zenvovo.fistoftruth.start.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GoGameMain and SetDatas send the role data to the platform. */
@RunWith(RobolectricTestRunner.class)
public class RoleDataTest {

    @Test
    public void roleDataReachesPlatform() throws Exception {
        Main game = Main.launch();
        game.run("ReqLogin");
        String userId = new JSONObject(unity("Callback LoginCallback_Success_")).getString("UserID");
        // Per the expected record, 20240101 becomes usermark, 'Server 1' role_name, 1
        // role_gamegold_balance and r42 role_creat_time, listed in alphabetical key order.
        game.run("GoGameMain 20240101 'Server 1' 1 r42");
        assertRecorded("POST sdk.example/role/data {client_id=1001, data_type=DATA_SERVER_ROLE_INFO, role_creat_time=r42, "
                + "role_gamegold_balance=1, role_name=Server 1, usermark=20240101}");
        game.run("SetDatas DATA_LOGIN '{\"role_id\":\"7\",\"role_level\":3}'");
        // user_id is the UserID from the login callback; the role fields come from the JSON
        // argument, with role_level kept as a plain number.
        assertRecorded("POST sdk.example/role/data {client_id=1001, data_type=DATA_LOGIN, role_id=7, role_level=3, user_id="
                + userId + "}");
    }
}
