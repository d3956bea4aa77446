// Stand-in for the VK SDK's VKAccessToken: the token and user id given by the sign-in stand-in
// screen's answer.
package com.vk.sdk;

public class VKAccessToken {
    public String accessToken;
    public String userId;
}
