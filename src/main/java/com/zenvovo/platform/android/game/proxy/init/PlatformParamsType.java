package com.zenvovo.platform.android.game.proxy.init;

/**
 * Values of funcellconfig.xml that GetPlatformParams hands to the game.
 */
public enum PlatformParamsType {
    ClientId, PlatformType, Area
}
