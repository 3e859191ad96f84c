// Stand-in for the QuickSDK host: what a channel's pay adapter provides.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    String getPayParams();
    void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);
    void pay(Activity activity, String channelOrderId, String message, OrderInfo orderInfo, GameRoleInfo roleInfo);
}
