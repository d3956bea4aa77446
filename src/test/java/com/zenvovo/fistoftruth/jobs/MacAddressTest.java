/*
 * Builds the expected MAC text from the host's own wlan0 interface and compares it with
 * DeviceInfo.getMacAddress, so the test holds both where wlan0 exists and where it does not. It
 * runs as plain JUnit without Robolectric.
 */
package com.zenvovo.fistoftruth.jobs;

import static org.junit.Assert.assertEquals;

import com.dravalix.plugin.utils.DeviceInfo;

import java.net.NetworkInterface;

import org.junit.Test;

/** DeviceInfo.getMacAddress gives wlan0's hardware address as XX:XX:..., or null without one. */
public class MacAddressTest {

    @Test
    public void macAddressOfWlan0() throws Exception {
        NetworkInterface wlan0 = NetworkInterface.getByName("wlan0");
        byte[] address = wlan0 == null ? null : wlan0.getHardwareAddress();
        String expected = null;
        // No interface, or an empty address, leaves expected null.
        if (address != null && address.length > 0) {
            StringBuilder s = new StringBuilder();
            for (byte b : address) {
                // b & 0xFF stops a byte like -1 from printing as FFFFFFFF and gives FF; a colon
                // goes before every byte but the first.
                s.append(s.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xFF));
            }
            expected = s.toString();
        }
        assertEquals(expected, DeviceInfo.getMacAddress());
    }
}
