package com.quicksdk.apiadapter.ucsdk;

import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.uc.gamesdk.UCGameSdk;

import com.quicksdk.QuickSdkSplashActivity;

/**
 * Receives UC SDK init results. Init success leads to the splash continuing, and init failure
 * leads to the exit dialog.
 */
class InitEventReceiver extends SDKEventReceiver {
    final ExtendAdapter adapter;
    private final QuickSdkSplashActivity activity;

    InitEventReceiver(ExtendAdapter adapter, QuickSdkSplashActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    //事件响应方法
    @Subscribe(event = UCGameSdk.EVENT_INIT_SUCCESS)
    private void onInitSuccess() {
        Log.d(adapter.tag, "闪屏中初始化成功");
        //取消事件接收器的注册
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(adapter.eventReceiver);
        // Splash work is posted to the UI thread because the SDK event may arrive on another
        // thread.
        activity.runOnUiThread(new InitSuccessRunnable(this, activity));
    }
    @Subscribe(event = UCGameSdk.EVENT_INIT_FAILED)
    private void onInitFailed() {
        Log.e(adapter.tag, "闪屏中初始化失败,关闭游戏");
        // The receiver stays registered on failure. The dialog button unregisters it.
        activity.runOnUiThread(new InitFailedRunnable(this, activity));
    }
}
