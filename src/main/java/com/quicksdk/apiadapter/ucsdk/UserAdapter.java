/*
 * Adapts the QuickSDK user interface to the UC game SDK. Login, logout and role reporting are
 * forwarded to UCGameSdk.defaultSdk(), and the public outcome methods pass results to QuickSDK's
 * login, logout and switch-account notifiers, each only when that notifier is non-null. A
 * successful login or account switch builds a UserInfo and passes it to
 * Connect.getInstance().login. It then splits the channel token to fix the UID and gives
 * PayAdapter a UC uid. The instance from getInstance holds the current UserInfo, which
 * logoutSuccessed clears.
 */
package com.quicksdk.apiadapter.ucsdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

public class UserAdapter implements IUserAdapter {

    /**
     * Null until loginSuccessed or switchAccountSuccessed runs, and set back to null by
     * logoutSuccessed, so getUserInfo returns null while no one is logged in.
     */
    private UserInfo userInfo = null;
    private String logTag = ActivityAdapter.TAG;

    /**
     * The JVM initializes AdapterHolder, and so creates the instance, only on the first
     * getInstance call, and class initialization runs once even with concurrent callers.
     */
    private static class AdapterHolder {
        static UserAdapter instance =
                new UserAdapter();
    }

    //role创建时间，13位或10位：统一成10位，否则返回空串
    private static String formatRoleCreateTime(GameRoleInfo roleInfo) {
        // Example: "1700000000123" gives "1700000000". A 9- or 11-digit value returns "", the same
        // as null.
        String roleCreateTime = roleInfo.getRoleCreateTime();
        if (roleCreateTime != null && !"".equals(roleCreateTime)) {
            if (roleCreateTime.length() == 13) {
                return roleCreateTime.substring(0, 10);
            }
            if (roleCreateTime.length() == 10) {
                return roleCreateTime;
            }
        }
        return "";
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    @Override
    public void login(Activity activity) {
        Log.d(logTag, "login");
        try {
            // This only starts the UC login flow and builds no userInfo. The outcome is delivered
            // by calling loginSuccessed, loginFailed or loginCanceled.
            SDKParams params = new SDKParams();
            params.put("offline_login", true);
            UCGameSdk.defaultSdk().login(activity, params);
        } catch (Exception e) {
            // Only exceptions thrown synchronously by the UC call land here. They are reported
            // under the LOGIN node and then sent to the login notifier as a failure.
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e);
        }
    }

    public void loginCanceled() {
        Log.d(logTag, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    public void loginFailed(String msg) {
        Log.e(logTag, "login failed content：" + msg);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // A null message becomes "", so the notifier never receives null here. The second
            // argument is always "".
            QuickSDK.getInstance().getLoginNotifier().onFailed(msg==null?"":msg, "");
        }
    }

    public void loginFailed(Throwable e) {
        Log.e(logTag, "login failed");
        SdkAdapter.printThrowableInfo(e);

        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // Unlike the String overload, e.getMessage() is passed through unchanged and may be
            // null.
            QuickSDK.getInstance().getLoginNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void loginSuccessed(Activity activity, String uid, String accountID,
                               String token) {
        Log.d(logTag, "login successed");
        // Any previous userInfo is replaced. The fields are set before Connect.login because that
        // call receives this same object.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(accountID);
        userInfo.setToken(token);
        Connect.getInstance().login(activity, userInfo,
                QuickSDK.getInstance().getLoginNotifier());
        //分割UID
        // The split runs after Connect.login, so it sees the channel token as that call leaves it.
        // String.split drops trailing empty parts, so "a@@@" gives one part and takes the else
        // branch.
        String[] split = userInfo.getChannelToken().split("@@@");
        // Example: a channel token of "123@@@abc" splits into two parts. PayAdapter first receives
        // the UID set above as the UC uid, then the UID becomes "123" and the channel token
        // becomes "abc". Any other part count gives PayAdapter "" and leaves userInfo unchanged.
        if(split != null && split.length==2){
            PayAdapter.getInstance().setUCUid(userInfo.getUID());
            userInfo.setUID(split[0]);
            userInfo.setChannelToken(split[1]);
        }else {
            PayAdapter.getInstance().setUCUid("");
        }
    }

    @Override
    public void logout(Activity activity) {
        Log.d(logTag, "logout");
        try {
            // Exceptions are reported under the LOGOUT node and sent to the logout notifier. A
            // normal result comes back through logoutSuccessed or logoutFailed.
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }

    public void logoutFailed(String msg) {
        Log.e(logTag, "logout failed content：" + msg);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(msg==null?"":msg, "");
        }
    }

    public void logoutFailed(Throwable e) {
        Log.e(logTag, "logout failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void logoutSuccessed() {
        Log.d(logTag, "logout successed");
        // userInfo is cleared before the notifier runs, so a listener that calls getUserInfo
        // already sees null.
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.d(logTag, "setGameRoleInfo");
        // The role is recorded with CheckGameRoleInfo before anything that can throw, so it is
        // kept even if the submission below fails.
        CheckGameRoleInfo.setGameRoleInfo(roleInfo);
		try{			
			
		//role创建时间，13位或10位：统一成10位
		// A 13-digit millisecond value keeps its first 10 digits, which gives whole seconds. Null,
		// empty and any other length fall through to the current time in seconds.
		String roleCreateTime = formatRoleCreateTime(roleInfo);
		if ("".equals(roleCreateTime)) {
			roleCreateTime = String.valueOf(System.currentTimeMillis() / 1000);
            Log.d(logTag, "create role time is null");
		}
		


        CheckGameRoleInfo.setGameRoleInfo(roleInfo);
		SDKParams data = new SDKParams();
		
		data.put("roleId", roleInfo.getGameRoleID());
		data.put("roleName", roleInfo.getGameRoleName());
		// Long.parseLong throws NumberFormatException for a null or non-numeric level. The catch
		// below then stops the submission.
		data.put("roleLevel", Long.parseLong(roleInfo.getGameRoleLevel()));
		data.put("roleCTime", Long.parseLong(roleCreateTime));
		data.put("zoneId", roleInfo.getServerID());
		data.put("zoneName", roleInfo.getServerName());

        Log.d(logTag, "createRole===========" + isCreate);
        Log.d(logTag, "roleInfo.getGameRoleID()===========" + roleInfo.getGameRoleID());
        Log.d(logTag, "roleInfo.getGameRoleName()===========" + roleInfo.getGameRoleName());
        Log.d(logTag, "roleInfo.getGameRoleLevel()===========" + roleInfo.getGameRoleLevel());
        Log.d(logTag, "roleInfo.getRoleCreateTime()===========" + roleInfo.getRoleCreateTime());
        Log.d(logTag, "gameRoleCTime===========" + roleCreateTime);
        Log.d(logTag, "roleInfo.getServerID()===========" + roleInfo.getServerID());
        Log.d(logTag, "roleInfo.getServerName()===========" + roleInfo.getServerName());




        // Submission is the last step, so any earlier exception means no role data reaches the UC
        // SDK.
        UCGameSdk.defaultSdk().submitRoleData(activity, data);
		}catch(Exception e){
			// Failures are only logged here. No notifier is called and no error is reported to
			// ExCollector.
			Log.e(logTag, "setGameRoleInfo Exception======" + e.getMessage());

		}

    }

    public void switchAccountCanceled() {
        Log.d(logTag, "switchAccount canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    public void switchAccountFailed(String msg) {
        Log.e(logTag, "switchAccount failed content：" + msg);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(msg==null?"":msg, "");
        }
    }

    public void switchAccountSuccessed(Activity activity, String uid, String accountID,
                                       String token) {
        Log.d(logTag, "switchAccount successed");
        // Same sequence as loginSuccessed, but Connect reports the result to the switch-account
        // notifier, and the new UserInfo replaces the previous account's.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(accountID);
        userInfo.setToken(token);
        Connect.getInstance().login(activity, userInfo,
                QuickSDK.getInstance().getSwitchAccountNotifier());
        //分割UID，与登录相同
        String[] split = userInfo.getChannelToken().split("@@@");
        // Same rule as login: exactly two parts move the UID to PayAdapter and split the token,
        // and otherwise PayAdapter's UC uid is reset to "".
        if(split != null && split.length==2){
            PayAdapter.getInstance().setUCUid(userInfo.getUID());
            userInfo.setUID(split[0]);
            userInfo.setChannelToken(split[1]);
        }else {
            PayAdapter.getInstance().setUCUid("");
        }
    }

}
