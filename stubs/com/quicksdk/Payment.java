// Stand-in for the QuickSDK host: makes the host's order id and hands the order to PayAdapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.ucsdk.PayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    public static Payment getInstance() {
        return Holder.instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        String code = Sdk.getInstance().productCode;
        // product code + the game's order id + time
        String orderId = (code == null ? "" : code)
                + (orderInfo == null ? "" : orderInfo.getCpOrderID()) + System.currentTimeMillis();
        PayAdapter.getInstance().pay(activity, orderId, "", orderInfo, roleInfo);
    }

    private static class Holder {
        static Payment instance = new Payment();
    }
}
