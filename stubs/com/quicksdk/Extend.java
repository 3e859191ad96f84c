// Stand-in for the QuickSDK host: extension functions go to the channel's ExtendAdapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.ucsdk.ExtendAdapter;

public class Extend {
    public static Extend getInstance() {
        return Holder.instance;
    }

    public boolean isFunctionSupported(int type) {
        return ExtendAdapter.getInstance().isFunctionSupported(type);
    }

    public String callFunction(Activity activity, int type) {
        return ExtendAdapter.getInstance().callFunction(activity, type);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int type, BaseCallBack callBack,
                                               Object... params) {
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(activity, type, callBack, params);
    }

    private static class Holder {
        static Extend instance = new Extend();
    }
}
