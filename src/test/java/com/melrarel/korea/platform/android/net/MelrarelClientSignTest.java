/*
 * Runs a scripted session through the game, then parses every logged authorize request back into
 * its fields. It recomputes the MD5 signature from those fields and the SDK's app key, and counts
 * the requests per grant_type. The script's order matters: the second ReqLogin needs the first
 * one's stored login, and the binds and unbind need a logged-in account.
 */
package com.melrarel.korea.platform.android.net;

import static org.junit.Assert.assertEquals;

import com.lanberix.joycell.sdk.util.HWUtils;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.zenvovo.fistoftruth.start.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

import standin.StandIn;

/**
 * Every login-server request is signed with MD5("k=v&..." over all other fields sorted by name,
 * then "#" and the app key), for each grant type the SDK sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MelrarelClientSignTest {
    private static final String PREFIX = "[platform] POST login-host.example/authorize {";

    @Test
    public void everyAuthorizeRequestIsSigned() throws Exception {
        Main game = Main.launch();
        for (String line : new String[] {"ReqLogin", "ReqLogin", // guest, quick
                "BindAccount vk", "answer -1 user_id=v1 token=vt1", // bind
                "showZenvovoAccount", "tap unbind_rl", "tap confirm_rl", // unbind
                "BindAccount google", "answer -1 id_token=g1", "showZenvovoAccount", "tap switch_rl",
                "tap btnGoogle", "answer -1 id_token=g1"}) { // bind, third
            game.run(line);
        }
        Map<String, Integer> grants = new TreeMap<>();
        for (String line : StandIn.LOG.toArray(new String[0])) {
            if (!line.startsWith(PREFIX)) {
                continue;
            }
            Map<String, String> fields = new TreeMap<>();
            // Strips the prefix and the closing brace, then splits only on a comma and space
            // followed by a lowercase key and '=', so commas inside a value stay with it.
            for (String pair : line.substring(PREFIX.length(), line.length() - 1).split(", (?=[a-z_]+=)")) {
                String[] kv = pair.split("=", 2);
                boolean base64 = kv[0].equals("password") || kv[0].equals("ext_data"); // logged decoded
                fields.put(kv[0], base64 ? HWUtils.stringToBase64(kv[1]) : kv[1]);
            }
            // The sign field is removed before joining because it is not part of its own input;
            // the TreeMap keeps the rest in key order, as the sorted text requires.
            String sign = fields.remove("sign");
            StringJoiner text = new StringJoiner("&");
            fields.forEach((k, v) -> text.add(k + "=" + v));
            assertEquals(line, md5(text + "#" + MelrarelSDK.getInstance().mAppkey), sign);
            grants.merge(fields.get("grant_type"), 1, Integer::sum);
        }
        // The two binds are vk and google; signing in with Google from the switch view sends the
        // one third grant.
        assertEquals("{bind=2, guest=1, quick=1, third=1, unbind=1}", grants.toString());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x pads with leading zeros, which the BigInteger drops; a digest whose first byte is
        // 0x0a still yields 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
