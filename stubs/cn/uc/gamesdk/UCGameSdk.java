// Stand-in for the UC game SDK: answers each call with its result event to the receivers.
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {
    public static final int EVENT_INIT_SUCCESS = 1;
    public static final int EVENT_INIT_FAILED = 2;
    public static final int EVENT_LOGIN_SUCCESS = 3;
    public static final int EVENT_LOGOUT_SUCCESS = 4;
    public static final int EVENT_PAY_SUCCESS = 5;
    public static final int EVENT_PAY_FAILED = 6;
    public static final int EVENT_EXIT_SUCCESS = 7;
    private static final String TAG = "UCGameSdk";
    private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();

    public static UCGameSdk defaultSdk() {
        return Holder.instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        Log.d(TAG, "initSdk " + params);
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Object game = params == null ? null : params.get("gameParams");
        if (game instanceof ParamInfo && ((ParamInfo) game).getGameId() > 0) {
            send(EVENT_INIT_SUCCESS);
        } else {
            send(EVENT_INIT_FAILED, "no valid game id: " + game);
        }
    }

    public void login(Activity activity, SDKParams params) {
        Log.d(TAG, "login " + params);
        // the account follows the app, the session is new for each login
        String accountId = "uc" + Integer.toHexString(activity.getPackageName().hashCode());
        // Unlike the SDK, which shows its login screen, this stub reports success at once with no
        // user input.
        send(EVENT_LOGIN_SUCCESS, accountId, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) {
        Log.d(TAG, "logout " + params);
        send(EVENT_LOGOUT_SUCCESS);
    }

    // the confirm dialog is the service's own UI: exit is confirmed at once
    public void exit(Activity activity, SDKParams params) {
        Log.d(TAG, "exit " + params);
        send(EVENT_EXIT_SUCCESS);
    }

    public void pay(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        Log.d(TAG, "pay " + params);
        // This stub never throws AliNotInitException, even before initSdk, unlike the SDK, which
        // rejects pay before init.
        if (activity == null) {
            throw new AliLackActivityException();
        }
        // billing answers unpaid
        send(EVENT_PAY_FAILED, "unpaid: " + params.get("cp_order_id"));
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        // This stub only logs the role data, which the SDK sends to its server.
        Log.d(TAG, "submitRoleData " + params);
    }

    // calls each receiver's methods subscribed to the event with the first values they take
    private void send(int event, Object... values) {
        // a copy: a receiver may unregister itself while handling
        for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
            for (Method m : receiver.getClass().getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s == null || s.event() != event) {
                    continue;
                }
                m.setAccessible(true);
                try {
                    m.invoke(receiver, Arrays.copyOf(values, m.getParameterTypes().length));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static class Holder {
        static UCGameSdk instance = new UCGameSdk();
    }
}
