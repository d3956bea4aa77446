/*
 * Finds the network interface named "wlan0" and returns its hardware address as uppercase hex
 * pairs joined by colons, e.g. bytes {0x0A, 0x1B} become "0A:1B". getMacAddress walks the
 * interfaces from NetworkInterface and passes the raw bytes to bytesToString. It returns null if
 * enumeration fails, no such interface is found, or that interface reports no address.
 */
package com.dravalix.plugin.utils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 设备信息类
 *
 */
public class DeviceInfo {

	/**
	 * Returns null for null or empty input; otherwise each byte is written as two hex digits plus
	 * ":", and the trailing colon is removed.
	 */
	private static String bytesToString(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        StringBuilder buf = new StringBuilder();

        for (byte b : data) {
            buf.append(String.format("%02X:", b));
        }

        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }

        return buf.toString();
	}

	/**
	 * 获取Mac地址
	 * 
	 * @return mac地址字符串
	 */
	public static String getMacAddress() {
		String macSerial = null;
		Enumeration<NetworkInterface> en = null;
		try {
			en = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		if (en != null) {
			while (en.hasMoreElements()) {
				NetworkInterface iface = en.nextElement();
				try {
					if (iface.getName().equals("wlan0")) {
						macSerial = bytesToString(iface.getHardwareAddress());
						// A null address keeps scanning the remaining interfaces instead of
						// stopping here.
						if(macSerial == null)continue;
						break;	
					}
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}
		}
		return macSerial;
	}

}
