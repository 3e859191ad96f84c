package com.quicksdk.apiadapter.ucsdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class SdkAdapter implements ISdkAdapter {
    private static String tag = ActivityAdapter.TAG;
    // 退出弹窗配置，如需关闭则设置为false
    private boolean showExitDialog = true;

    /**
     * 单例模式对象
     */
    public static SdkAdapter getInstance() {
        // One instance is shared through a holder class, which creates it on the first call.
        return SdkAdapterHolder.instance;
    }

    /**
     * 打印Throwable内容
     */
    public static void printThrowableInfo(Throwable tr) {
        // Writes the whole stack trace into a string so it is logged as one entry between the
        // begin and end markers.
        Log.e(tag, "====printThrowableInfo begin====");
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        tr.printStackTrace(printWriter);
        Log.e(tag, writer.toString());
        Log.e(tag, "====printThrowableInfo end====");
    }

    /**
     * 退出弹窗状态
     */
    @Override
    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    @Override
    public void init(Activity activity) {
        Log.d(tag, "init");
        try {
            // Reports success without calling the UC SDK, because the UC SDK is initialized from
            // the splash screen through ExtendAdapter. An exception thrown by the notifier's
            // onSuccess is caught below, reported under INIT and turned into initFailed.
            initSuccessed();

        } catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.INIT);
            initFailed(ex);
        }
    }

    @Override
    public void exit(Activity activity) {
        Log.d(tag, "exit");
        try {
            // Hands the exit flow to the UC SDK with null as the second argument. exitSuccessed is
            // not called here. An exception is reported under EXIT and then passed to exitFailed.
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.EXIT);
            exitFailed(ex);
        }
    }

    @Override
    public void checkUpdate(Activity activity) {

    }

    /**
     * init 成功
     */
    public void initSuccessed() {
        Log.d(tag, "init successed");
        // Each reporter checks that a notifier is registered. When none is, the result is only
        // logged.
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * init 失败
     *
     * @param message 错误信息
     */
    public void initFailed(String message) {
        Log.e(tag, "init failed:" + message);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // A null message is sent as "".
            QuickSDK.getInstance().getInitNotifier().onFailed(message == null ? "" : message, "");
        }
    }

    /**
     * init 失败
     */
    public void initFailed(Throwable tr) {
        Log.e(tag, "init failed");
        // Logs the full stack trace before the throwable's message is forwarded to the init
        // notifier.
        printThrowableInfo(tr);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(tr.getMessage(), "");
        }
    }


    /**
     * exit 成功
     */
    public void exitSuccessed() {
        Log.d(tag, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    /**
     * exit 失败
     *
     * @param message 错误描述
     */
    public void exitFailed(String message) {
        Log.e(tag, "exit failed :" + message);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            // A null message is sent as "", matching initFailed(String).
            QuickSDK.getInstance().getExitNotifier().onFailed(message == null ? "" : message, "");
        }
    }

    /**
     * exit 失败
     */
    public void exitFailed(Throwable tr) {
        Log.e(tag, "exit failed");
        // Logs the full stack trace before the throwable's message is forwarded to the exit
        // notifier.
        printThrowableInfo(tr);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(tr.getMessage(), "");
        }
    }

    @Override
    public String getChannelSdkVersion() {
        return "9.3.5.6";
    }

    @Override
    public String getSdkSubVersion() {
        return "5";
    }

    /**
     * The JVM initializes this class on the first getInstance call, and that initialization is
     * guarded against concurrent threads.
     */
    private static class SdkAdapterHolder {
        static SdkAdapter instance = new SdkAdapter();

        private SdkAdapterHolder() {
        }
    }
}
