/*
 * Checks that GetServerList hands Unity the platform's servers as a JSON array. In each entry,
 * serverid and name are renamed to serverId and serverName, and ip, port and status stay as
 * strings.
 */
package com.zenvovo.fistoftruth.jobs;

import static com.zenvovo.fistoftruth.Jobs.unity;
import static org.junit.Assert.assertEquals;

import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GetServerList -> GetServerListCallback with serverid / name renamed to serverId / serverName. */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {

    @Test
    public void serverList() throws Exception {
        Main game = Main.launch();
        game.run("GetServerList");
        // The whole text is compared and keys sit in alphabetical order in each entry, so key
        // order and formatting must match exactly.
        assertEquals("[{\"ip\":\"10.0.0.11\",\"port\":\"9001\",\"serverId\":\"1\",\"serverName\":\"Server 1\",\"status\":\"1\"},"
                        + "{\"ip\":\"10.0.0.12\",\"port\":\"9001\",\"serverId\":\"2\",\"serverName\":\"Server 2\",\"status\":\"2\"}]",
                unity("CallbackByCallFunction CallFunctionCallback_GetServerListCallback_Success_"));
    }
}
