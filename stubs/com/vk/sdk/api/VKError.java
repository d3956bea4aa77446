// Stand-in for the VK SDK's VKError: why a VK sign-in did not succeed.
package com.vk.sdk.api;

public class VKError {
    /** The code of a cancelled sign-in. */
    public static final int VK_CANCELED = -102;

    public int errorCode;
    public String errorReason;
    public String errorMessage;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }
}
