/*
 * A single lazily created instance keeps the latest game activity and one UC event receiver; each
 * subscribed method turns a UC result into a call on UserAdapter, PayAdapter or SdkAdapter.
 */
package com.quicksdk.apiadapter.ucsdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.uc.gamesdk.UCGameSdk;

/**
 * The host's Sdk.onCreate hands the game activity here. One receiver registered with UC passes the
 * login, logout, pay and exit results on to the adapters.
 */
public class ActivityAdapter {
    public static final String TAG = "channel.uc";
    /**
     * Set by each onCreate; the login handler passes whichever activity was given last.
     */
    private Activity activity;

    private final SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = UCGameSdk.EVENT_LOGIN_SUCCESS)
        private void onLoginSucc(String accountId, String sid) {
            Log.d(TAG, "登录成功");
            UserAdapter.getInstance().loginSuccessed(activity, accountId, accountId, sid);
        }

        @Subscribe(event = UCGameSdk.EVENT_LOGOUT_SUCCESS)
        private void onLogoutSucc() {
            UserAdapter.getInstance().logoutSuccessed();
        }

        @Subscribe(event = UCGameSdk.EVENT_PAY_SUCCESS)
        private void onPaySucc() {
            // The at-pay flag is cleared before the result is reported, on success and on failure
            // alike.
            PayAdapter.getInstance().setAtPay(false);
            PayAdapter.getInstance().paySuccessed();
        }

        @Subscribe(event = UCGameSdk.EVENT_PAY_FAILED)
        private void onPayFail(String msg) {
            PayAdapter.getInstance().setAtPay(false);
            PayAdapter.getInstance().payFailed(msg);
        }

        @Subscribe(event = UCGameSdk.EVENT_EXIT_SUCCESS)
        private void onExitSucc() {
            SdkAdapter.getInstance().exitSuccessed();
        }
    };

    public static ActivityAdapter getInstance() {
        return ActivityAdapterHolder.instance;
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
        // 接收器只注册一次，之后只更新当前的游戏界面
        if (this.activity == null) {
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        }
        this.activity = activity;
    }

    private static class ActivityAdapterHolder {
        /**
         * Built when getInstance first loads the holder class.
         */
        static ActivityAdapter instance = new ActivityAdapter();

        private ActivityAdapterHolder() {
        }
    }
}
