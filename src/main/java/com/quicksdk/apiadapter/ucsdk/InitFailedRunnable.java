/*
 * Runs on the UI thread, where InitEventReceiver posts it after a failed init. It shows an alert
 * asking the user to quit and retry. Because the alert is non-cancelable, its only way out is the
 * button handled by InitFailedClickListener.
 */
package com.quicksdk.apiadapter.ucsdk;

import android.app.AlertDialog;

import com.quicksdk.QuickSdkSplashActivity;

class InitFailedRunnable implements Runnable {
    final InitEventReceiver receiver;
    private final QuickSdkSplashActivity activity;

    InitFailedRunnable(InitEventReceiver receiver, QuickSdkSplashActivity activity) {
        this.receiver = receiver;
        this.activity = activity;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(activity)
                .setTitle("网络貌似有些问题...")
                .setMessage("请退出游戏重试！")
                .setPositiveButton("确定",
                        new InitFailedClickListener(this, activity))
                .setCancelable(false).show();
    }
}
