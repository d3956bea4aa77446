package com.zenvovo.platform.android.game.proxy.pay;

/**
 * The paying role, filled from the game's role JSON through
 * ZenvovoSDKUtils.ParseJsonAndRunMethod (each key names one of the setters below).
 */
public class ZenvovoRoleInfo {
    private String mRoleId;
    private String mRoleName;
    private String mRoleLevel;
    private String mServerId;
    private String mServerName;

    public void setmRoleId(String roleId) {
        this.mRoleId = roleId;
    }

    public void setmRoleName(String roleName) {
        this.mRoleName = roleName;
    }

    public void setmRoleLevel(String roleLevel) {
        this.mRoleLevel = roleLevel;
    }

    public void setmServerId(String serverId) {
        this.mServerId = serverId;
    }

    public void setmServerName(String serverName) {
        this.mServerName = serverName;
    }
}
