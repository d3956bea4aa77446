package com.melrarel.korea.platform.android.net;

/**
 * Account providers; the text is what the login server and the stored hw_AuthType use.
 */
public enum AuthType {
    facebook("facebook"),
    google("google"),
    naver("naver"),
    tstore("tstore"),
    melrarel("melrarel"),
    vk("vk"),
    quick("quick");

    private final String name;

    private AuthType(String s) {
        name = s;
    }

    public boolean equalsName(String otherName) {
        return otherName == null ? false : name.equals(otherName);
    }

    public String toString() {
        return this.name;
    }
}
