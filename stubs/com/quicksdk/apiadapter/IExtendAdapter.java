// Stand-in for the QuickSDK host: what a channel's extension adapter provides.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {
    String callFunction(Activity activity, int type);
    void callFunctionWithParams(Activity activity, int type, Object... params);
    void callFunctionWithParamsCallBack(Activity activity, int type, BaseCallBack callBack, Object... params);
    boolean isFunctionSupported(int type);
}
