/*
 * Starts the UC game SDK from the splash screen when the host calls extension type 120, the only
 * type this adapter reports as supported. initUCSdk registers an InitEventReceiver and then calls
 * initSdk with the game id from config, an orientation matching the current screen, and pull-up
 * data taken from the launching intent. The receiver is kept in eventReceiver so that
 * InitEventReceiver and InitFailedClickListener can later unregister that same instance. One
 * instance is shared through getInstance.
 */
package com.quicksdk.apiadapter.ucsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.utility.AppConfig;

public class ExtendAdapter implements IExtendAdapter {
    /**
     * InitEventReceiver logs through this field, so both classes write under the same tag.
     */
    String tag = ActivityAdapter.TAG;
    /**
     * Null until type 120 is handled. It is read back through adapter.eventReceiver when the
     * success event arrives or when the failure dialog is dismissed.
     */
    SDKEventReceiver eventReceiver = null;

    private void initUCSdk(QuickSdkSplashActivity activity) {
        // The receiver is registered before initSdk is called, so it is in place when the SDK
        // reports the init result.
        eventReceiver = new InitEventReceiver(this, activity);
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        Intent intent = activity.getIntent();
        //PULLUP_INFO 代表用户传来的拉活数据
        String uri = intent.getDataString();
        ParamInfo gpi = new ParamInfo();
        // Integer.parseInt throws NumberFormatException when the config value is missing or not an
        // integer. The catch below does not handle that exception, so it reaches callFunction's
        // caller.
        gpi.setGameId(Integer.parseInt(AppConfig.getInstance().getConfigValue("channel_game_id")));
        Log.d(tag, "gpi.getGameId()======" + gpi.getGameId());

        gpi.setEnablePayHistory(true);
        gpi.setEnableUserChange(true);

        //跟随当前屏幕方向
        // Any orientation other than landscape, including undefined, is treated as portrait.
        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;//true 代表横屏
        gpi.setOrientation(isLandscape ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
        SDKParams cpi = new SDKParams();
        cpi.put("logLevel", UCLogLevel.DEBUG);
        cpi.put("debugMode", false);
        cpi.put("gameParams", gpi);
        // The intent's data URI is used when it is non-empty. Otherwise the "data" string extra is
        // used, which is null when that extra is absent.
        cpi.put("pullup_info", TextUtils.isEmpty(uri)?intent.getStringExtra("data"):uri);
        try {
            Log.d(tag, "闪屏中初始化开始");
            // An AliLackActivityException is only logged. The receiver registered above stays
            // registered.
            UCGameSdk.defaultSdk().initSdk(activity, cpi);
        } catch (AliLackActivityException ex) {
            Log.e(tag, "闪屏中初始化异常");
            Log.e(tag, ex.toString());
        }
    }

    /**
     * 单例模式对象
     */
    public static ExtendAdapter getInstance() {
        return ExtendAdapterHolder.instance;
    }

    @Override
    public String callFunction(Activity activity, int type) {
        Log.d(tag, "callFunction");
        // The activity must be a QuickSdkSplashActivity, or the cast throws ClassCastException.
        // The result is "" for every type.
        if (120 == type) {
            initUCSdk((QuickSdkSplashActivity) activity);
        }
        return "";
    }

    @Override
    public void callFunctionWithParams(Activity activity, int type, Object... objects) {
        // Only logs the type. The arguments are ignored and no work is done.
        Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + type);
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int type, BaseCallBack baseCallBack, Object... objects) {
        Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + type);
    }

    @Override
    public boolean isFunctionSupported(int type) {
        Log.d(tag, "isSupportedFunc");
        // Must match callFunction, where 120 is the only type that does anything.
        if (120 == type) {
            return true;
        }
        return false;
    }

    /**
     * The JVM creates the instance on the first getInstance call, during class initialization, and
     * guards that step against concurrent callers.
     */
    private static class ExtendAdapterHolder {
        static ExtendAdapter instance = new ExtendAdapter();

        private ExtendAdapterHolder() {
        }
    }
}
