package com.zenvovo.platform.android.game.proxy.exit;

/**
 * Told whether the channel's exit dialog closed the game or handed exit back to it.
 */
public interface IZenvovoExitCallBack {
    void onChannelExit();

    void onGameExit();
}
