/*
 * Posted to the UI thread by InitEventReceiver after the SDK initializes successfully. It resumes
 * the splash flow by calling startSplash on the activity.
 */
package com.quicksdk.apiadapter.ucsdk;

import com.quicksdk.QuickSdkSplashActivity;

class InitSuccessRunnable implements Runnable {
    final InitEventReceiver receiver;
    private final QuickSdkSplashActivity activity;

    InitSuccessRunnable(InitEventReceiver receiver, QuickSdkSplashActivity activity) {
        this.receiver = receiver;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startSplash();
    }
}
