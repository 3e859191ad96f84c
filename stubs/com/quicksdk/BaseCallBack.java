// Stand-in for the QuickSDK host: callback of the extension functions.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);
    void onFailed(Object... objects);
}
