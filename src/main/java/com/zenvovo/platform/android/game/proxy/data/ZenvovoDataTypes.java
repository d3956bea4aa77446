package com.zenvovo.platform.android.game.proxy.data;

/**
 * Kinds of role data the game reports through setDatas.
 */
public enum ZenvovoDataTypes {
    DATA_LOGIN, DATA_CREATE_ROLE, DATA_ROLE_LEVELUP, DATA_SERVER_ROLE_INFO
}
