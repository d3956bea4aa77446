/*
 * Process-wide holder, created on first use, for the client id and PlatformConfig that Init
 * stores. It also holds the one listener that BaseZenvovoGameSdkProxy notifies, with the stored
 * config, each time a login succeeds. Readers get null until Init has set the values.
 */
package com.zenvovo.platform.android.game.proxy;

/**
 * Holds what the platform gave at init and tells the channel when a user has logged in.
 */
public class ZenvovoPlatformInterface {
    private static ZenvovoPlatformInterface mInstance;
    /**
     * Holds only one listener; a second SetLoginSuccessedListener replaces the first.
     */
    private OnLoginSuccessedListener mLoginSuccessedListener;
    /**
     * Null until Init's response parses as a JSON object.
     */
    private PlatformConfig mPlatformConfig;
    private String mClientId;

    public interface OnLoginSuccessedListener {
        void LoginCallBack(PlatformConfig result);
    }

    public synchronized static ZenvovoPlatformInterface getInstance() {
        if (mInstance == null) {
            mInstance = new ZenvovoPlatformInterface();
        }
        return mInstance;
    }

    public void SetLoginSuccessedListener(OnLoginSuccessedListener listener) {
        this.mLoginSuccessedListener = listener;
    }

    /**
     * Package-private, so only code in this package can trigger it; with no listener set, it does
     * nothing.
     */
    void onLoginSuccessed() {
        if (mLoginSuccessedListener != null) {
            mLoginSuccessedListener.LoginCallBack(mPlatformConfig);
        }
    }

    public PlatformConfig getPlatformConfig() {
        return mPlatformConfig;
    }

    public void setPlatformConfig(PlatformConfig config) {
        this.mPlatformConfig = config;
    }

    public String getClientId() {
        return mClientId;
    }

    public void setClientId(String clientId) {
        this.mClientId = clientId;
    }
}
