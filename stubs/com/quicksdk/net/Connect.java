// Stand-in for the QuickSDK host: its server's token check for login and account switch.
package com.quicksdk.net;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class Connect {
    public static Connect getInstance() {
        return Holder.instance;
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        check(userInfo);
        if (notifier != null) {
            notifier.onSuccess(userInfo);
        }
    }

    public void login(Activity activity, UserInfo userInfo, SwitchAccountNotifier notifier) {
        check(userInfo);
        if (notifier != null) {
            notifier.onSuccess(userInfo);
        }
    }

    // the checked user carries "uid@@@token" as its channel token
    private void check(UserInfo userInfo) {
        userInfo.setChannelToken(userInfo.getUID() + "@@@" + userInfo.getToken());
    }

    private static class Holder {
        static Connect instance = new Connect();
    }
}
