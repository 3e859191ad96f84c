/*
 * Only logs under the UC tag; it never changes the role or signals anything back to its caller.
 */
package com.quicksdk.apiadapter.ucsdk;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Logs each field that submitRoleData sends and that is null or empty, before a role goes to UC.
 */
class CheckGameRoleInfo {

    static void setGameRoleInfo(GameRoleInfo roleInfo) {
        // A null role is logged once and its fields aren't checked.
        if (roleInfo == null) {
            Log.e(ActivityAdapter.TAG, "gameRoleInfo is null");
            return;
        }
        check("roleId", roleInfo.getGameRoleID());
        check("roleName", roleInfo.getGameRoleName());
        check("roleLevel", roleInfo.getGameRoleLevel());
        check("roleCTime", roleInfo.getRoleCreateTime());
        check("zoneId", roleInfo.getServerID());
        check("zoneName", roleInfo.getServerName());
    }

    private static void check(String name, String value) {
        // TextUtils.isEmpty is true for null and "", but not for whitespace such as " ".
        if (TextUtils.isEmpty(value)) {
            Log.e(ActivityAdapter.TAG, "gameRoleInfo " + name + " is empty");
        }
    }
}
