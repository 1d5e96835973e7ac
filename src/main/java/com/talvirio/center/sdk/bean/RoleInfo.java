package com.talvirio.center.sdk.bean;

import android.text.TextUtils;

/** The player's role, as given to XoSDK.uploadPlayInfo. */
public class RoleInfo {
    private String roleId;
    private String roleName;
    private String serverId;

    public boolean isEmpty() {
        // The role is empty only when all three fields are null or ""; a single field set makes it
        // non-empty.
        return TextUtils.isEmpty(roleId) && TextUtils.isEmpty(roleName) && TextUtils.isEmpty(serverId);
    }
}
