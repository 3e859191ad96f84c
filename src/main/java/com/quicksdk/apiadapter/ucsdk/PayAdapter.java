/*
 * Turns a QuickSDK order into a UC SDK payment request and forwards the outcome to the QuickSDK
 * pay notifier. pay stores the order and channel order id in fields that getGoodsDes, getOrderId
 * and the payCanceled, payFailed and paySuccessed reporters read later, so those reporters
 * describe the most recent pay call. atPay marks a request as issued: pay sets it, the failure
 * paths here clear it, and other code can clear it through setAtPay. ucUid is stored by setUCUid
 * and returned by getPayParams. One instance is shared through getInstance.
 */
package com.quicksdk.apiadapter.ucsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {
    private String tag = ActivityAdapter.TAG;
    private OrderInfo orderInfo;
    /**
     * Starts as "" so that getPayParams returns an empty string, not null, before setUCUid is
     * called.
     */
    private String ucUid = "";
    /**
     * May be null or empty, in which case getOrderId falls back to the CP order id.
     */
    private String channelOrderId;
    private boolean atPay;

    public static PayAdapter getInstance() {
        return PayAdapterHolder.instance;
    }

    /**
     * 获取参数
     */
    @Override
    public String getPayParams() {
        return ucUid;
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {

    }

    /**
     * 获取回调地址 http://callback.sdk.quicksdk.net/callback/渠道值/productCode
     */
    public String getCallbackURL() {
        StringBuilder builder = new StringBuilder();
        // Joins the base callback address, the channel type and the product code with "/"
        // separators.
        builder.append("http://callback.sdk.quicksdk.net/callback/")
                .append(AppConfig.getInstance().getChannelType()).append("/")
                .append(AppConfig.getInstance().getProductCode());
        return builder.toString();
    }

    /**
     * 获取商品描述，数量不为1时在商品名前加上数量
     */
    public String getGoodsDes() {
        StringBuilder goodsDes = new StringBuilder();
        // Requires orderInfo to have been set by pay. For example, count 1 and name "Gem" give
        // "Gem", while count 3 gives "3Gem", with no separator.
        goodsDes.append(orderInfo.getCount() == 1 ? "" : orderInfo.getCount())
                .append(orderInfo.getGoodsName());
        return goodsDes.toString();
    }

    /**
     * 获取CP订单号，如果有渠道订单号，就用渠道订单号
     */
    public String getOrderId() {
        String orderId;
        // TextUtils.isEmpty treats null and "" alike. For example, channelOrderId "" with CP id
        // "A1" returns "A1", while channelOrderId "C9" returns "C9".
        if (TextUtils.isEmpty(channelOrderId)) {
            orderId = orderInfo.getCpOrderID();
        } else {
            orderId = channelOrderId;
        }
        return orderId;
    }

    @Override
    public void pay(Activity activity, String channelOrderId, String message,
                    OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(tag, "pay");
        // An earlier order is dropped first, so the failure carries no order id.
        if (orderInfo == null) {
            Log.e(tag, "pay orderInfo is null error, return");
            this.orderInfo = null;
            payFailed("没有订单信息");
            return;
        }
        // Stored before the SDK call, so later success, cancel and failure callbacks report these
        // ids.
        this.channelOrderId = channelOrderId;
        this.orderInfo = orderInfo;
        try {
            CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
            // Set before the request is built. It is cleared when the request fails or by
            // setAtPay.
            atPay = true;
            String appName = AppConfig.getInstance().getConfigValue("channel_game_name");
            Log.d(tag, "appName=========" + appName);
            Log.d(tag, "orderInfo.getGoodsName()=========" + orderInfo.getGoodsName());
            Log.d(tag, "retainTwoDecimal(orderInfo.getAmount())=========" + retainTwoDecimal(orderInfo.getAmount()));
            Log.d(tag, "getCallbackURL()=========" + getCallbackURL());
            Log.d(tag, "getOrderId=========" + getOrderId());
            SDKParams cpi = new SDKParams();
            cpi.put("app_name", appName);
            cpi.put("product_name", orderInfo.getGoodsName());
            cpi.put("order_amount", retainTwoDecimal(orderInfo.getAmount()));
            cpi.put("notify_url", getCallbackURL());
            // getOrderId is sent both as attach_info and as cp_order_id.
            cpi.put("attach_info", getOrderId());
            cpi.put("cp_order_id", getOrderId());
            try {
                // Each of the three SDK exceptions below ends the payment as failed.
                UCGameSdk.defaultSdk().pay(activity, cpi);
            } catch (IllegalArgumentException e) {
                Log.d(this.tag, "charge failed - IllegalArgumentException: " + e.getMessage());
                e.printStackTrace();
                atPay = false;
                payFailed(e);
            } catch (AliLackActivityException e) {
                Log.d(this.tag, "charge failed - AliLackActivityException: " + e.getMessage());
                e.printStackTrace();
                atPay = false;
                payFailed(e);
            } catch (AliNotInitException e) {
                Log.d(this.tag, "charge failed - AliNotInitException: " + e.getMessage());
                e.printStackTrace();
                atPay = false;
                payFailed(e);
            }
        } catch (Exception ex) {
            atPay = false;
            ExCollector.reportError(ex, ExNode.PAY);
            payFailed(ex);
            Log.d(this.tag, "charge failed - Exception: " + ex.getMessage() + "\n");
        }
    }

    /**
     * 取消支付
     */
    public void payCanceled() {
        Log.d(tag, "pay canceled");
        // When no pay notifier is registered, a cancel is only logged.
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onCancel(orderInfo.getCpOrderID());
        }
    }

    /**
     * 支付失败
     *
     * @param msg 错误内容
     */
    public void payFailed(String msg) {
        Log.e(tag, "pay failed: " + msg);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), msg == null ? "" : msg, "");
        }
    }

    /**
     * 支付失败
     *
     * @param tr Throwable对象
     */
    public void payFailed(Throwable tr) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(tr);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onFailed(orderInfo.getCpOrderID(), tr.getMessage(), "");
        }
    }

    /**
     * 支付成功
     */
    public void paySuccessed() {
        Log.d(tag, "pay success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onSuccess(channelOrderId, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }
    }

    /**
     * 保留两位小数后的金额
     */
    public String retainTwoDecimal(double amount) {
        // Rounds half-up to two places, for example 6 -> "6.00" and 9.999 -> "10.00", always with a
        // decimal point.
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * True from the start of pay until a failure here or a call to setAtPay(false).
     */
    public boolean isAtPay() {
        return atPay;
    }

    public void setAtPay(boolean atPay) {
        this.atPay = atPay;
    }

    public void setUCUid(String ucUid) {
        this.ucUid = ucUid;
    }

    private static class PayAdapterHolder {
        static PayAdapter instance = new PayAdapter();

        private PayAdapterHolder() {
        }
    }
}
