// Stand-in for the QuickSDK host: hands create, init and exit to the channel adapters.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.ucsdk.ActivityAdapter;
import com.quicksdk.apiadapter.ucsdk.SdkAdapter;
import com.quicksdk.utility.AppConfig;

public class Sdk {
    // kept by init, read by Payment
    String productCode;

    public static Sdk getInstance() {
        return Holder.instance;
    }

    public void onCreate(Activity activity) {
        AppConfig.getInstance().load(activity);
        ActivityAdapter.getInstance().onCreate(activity);
    }

    public void init(Activity activity, String productCode, String productKey) {
        this.productCode = productCode;
        SdkAdapter.getInstance().init(activity);
    }

    public void exit(Activity activity) {
        SdkAdapter.getInstance().exit(activity);
    }

    // this channel needs nothing from the lifecycle calls
    public void onStart(Activity activity) {}
    public void onRestart(Activity activity) {}
    public void onResume(Activity activity) {}
    public void onPause(Activity activity) {}
    public void onStop(Activity activity) {}
    public void onDestroy(Activity activity) {}
    public void onNewIntent(Intent intent) {}
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    private static class Holder {
        static Sdk instance = new Sdk();
    }
}
