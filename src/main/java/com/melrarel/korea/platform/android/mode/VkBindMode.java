package com.melrarel.korea.platform.android.mode;

/**
 * The bound VK account of the current user as "vk:<id>", or null when none is known.
 */
public class VkBindMode {

    private static VkBindMode mInstance = null;

    private String userid;

    public static synchronized VkBindMode getInstance() {
        if (null == mInstance) {
            mInstance = new VkBindMode();
        }
        return mInstance;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
