// Stand-in for the QuickSDK host: what a channel's sdk adapter provides.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    boolean isShowExitDialog();
    void init(Activity activity);
    void exit(Activity activity);
    void checkUpdate(Activity activity);
    String getChannelSdkVersion();
    String getSdkSubVersion();
}
