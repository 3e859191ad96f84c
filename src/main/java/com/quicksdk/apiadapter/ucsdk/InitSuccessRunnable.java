package com.quicksdk.apiadapter.ucsdk;

import com.quicksdk.QuickSdkSplashActivity;

/**
 * Posted after init succeeds, and continues the splash sequence on the UI thread.
 */
class InitSuccessRunnable implements Runnable {
    final InitEventReceiver outer;
    private final QuickSdkSplashActivity activity;

    InitSuccessRunnable(InitEventReceiver outer, QuickSdkSplashActivity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startSplash();
    }
}
