// Stand-in for the QuickSDK host: user calls go to the channel's UserAdapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.ucsdk.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;

public class User {
    public static User getInstance() {
        return Holder.instance;
    }

    public void login(Activity activity) {
        UserAdapter.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        UserAdapter.getInstance().logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        UserAdapter.getInstance().setGameRoleInfo(activity, roleInfo, isCreate);
    }

    private static class Holder {
        static User instance = new User();
    }
}
