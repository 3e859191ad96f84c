/*
 * Handles the button of the init-failure dialog. It reaches the adapter through
 * owner.receiver.adapter, unregisters the init event receiver, and then finishes the splash
 * activity, which ends the launch.
 */
package com.quicksdk.apiadapter.ucsdk;

import android.content.DialogInterface;

import cn.uc.gamesdk.UCGameSdk;

import com.quicksdk.QuickSdkSplashActivity;

class InitFailedClickListener implements DialogInterface.OnClickListener {
    final InitFailedRunnable owner;
    private final QuickSdkSplashActivity activity;

    InitFailedClickListener(InitFailedRunnable owner, QuickSdkSplashActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(owner.receiver.adapter.eventReceiver);
        activity.finish();
    }
}
