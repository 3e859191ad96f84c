/*
 * Calls the UC channel's adapters and the splash directly, without the game, and checks what they
 * pass to UCGameSdk or back to QuickSDK. Most checks read back UCGameSdk's debug lines, which
 * record each call's parameters, so they see exactly what the adapter sent. The adapters come from
 * getInstance() and UCGameSdk from defaultSdk(), so state from earlier calls is still there.
 * lastLog takes the newest matching line for that reason.
 */
package com.quicksdk.apiadapter.ucsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.quicksdk.QuickSDK;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The channel adapter's rules that login, role data and the start rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest {

    @Test
    public void roleCreateTimeIsCutToSecondsOrReplacedByNow() {
        // A 13-digit millisecond time loses its last three digits, so 1473141432123 gives
        // 1473141432; a 10-digit time in seconds passes through unchanged.
        assertEquals("1473141432", submittedCreateTime("1473141432123"));
        assertEquals("1473141432", submittedCreateTime("1473141432"));
        // A value of any other length, or an empty one, is replaced by the current time in
        // seconds, so the check brackets it between clock readings taken before and after.
        for (String other : new String[] {"12345", ""}) {
            long before = System.currentTimeMillis() / 1000;
            long sent = Long.parseLong(submittedCreateTime(other));
            assertTrue(sent >= before && sent <= System.currentTimeMillis() / 1000);
        }
    }

    @Test
    public void loginResultIsSplitIntoUidAndToken() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A login as u1 with token tok must give the QuickSDK user uid u1 and channel token tok,
        // and PayAdapter's pay parameters must carry the UC uid u1.
        UserAdapter.getInstance().loginSuccessed(activity, "u1", "acc", "tok");
        UserInfo user = UserAdapter.getInstance().getUserInfo(activity);
        assertEquals("u1", user.getUID());
        assertEquals("tok", user.getChannelToken());
        assertEquals("u1", PayAdapter.getInstance().getPayParams());
        // "u1@@@" splits into one part: no UC uid
        UserAdapter.getInstance().loginSuccessed(activity, "u1", "acc", "");
        // String.split drops trailing empty strings, so splitting "u1@@@" on @@@ gives only "u1",
        // and the pay parameters fall back to an empty string.
        assertEquals("", PayAdapter.getInstance().getPayParams());
        // an account switch is split as a login is
        UserAdapter.getInstance().switchAccountSuccessed(activity, "u2", "acc", "tok2");
        user = UserAdapter.getInstance().getUserInfo(activity);
        assertEquals("u2", user.getUID());
        assertEquals("tok2", user.getChannelToken());
        assertEquals("u2", PayAdapter.getInstance().getPayParams());
    }

    @Test
    public void payRefusedByTheSdkFailsTheOrder() {
        final String[] failed = new String[1];
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String s, String s1, String s2) {
            }

            public void onFailed(String cpOrderId, String message, String s2) {
                failed[0] = cpOrderId;
            }

            public void onCancel(String s) {
            }
        });
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("o1");
        // no activity: the SDK throws
        PayAdapter.getInstance().pay(null, "", "", order, new GameRoleInfo());
        // The refusal must reach onFailed with the order's own cp id, and the adapter must not
        // stay marked as paying.
        assertEquals("o1", failed[0]);
        assertFalse(PayAdapter.getInstance().isAtPay());
    }

    @Test
    public void initFollowsTheScreenOrientation() {
        // With the default qualifiers the configuration is portrait; ParamInfo.toString writes the
        // orientation into the logged initSdk parameters.
        Robolectric.buildActivity(QuickSdkSplashActivity.class).setup();
        assertTrue(lastLog("initSdk").contains("orientation=PORTRAIT"));
        // Changes the configuration only for activities built after this call.
        RuntimeEnvironment.setQualifiers("land");
        Robolectric.buildActivity(QuickSdkSplashActivity.class).setup();
        assertTrue(lastLog("initSdk").contains("orientation=LANDSCAPE"));
    }

    @Test
    public void initFailureDialogUnregistersAndClosesTheSplash() throws Exception {
        // get() without setup() creates the splash but runs none of its lifecycle, so only the
        // call below reaches initSdk.
        QuickSdkSplashActivity splash = Robolectric.buildActivity(QuickSdkSplashActivity.class).get();
        ExtendAdapter adapter = ExtendAdapter.getInstance();
        // The receiver is wired up by hand through the adapter's eventReceiver field, so
        // unregistering can be checked against that same object.
        adapter.eventReceiver = new InitEventReceiver(adapter, splash);
        UCGameSdk.defaultSdk().registerSDKEventReceiver(adapter.eventReceiver);
        SDKParams params = new SDKParams();
        // A new ParamInfo keeps gameId at 0, so initSdk sends EVENT_INIT_FAILED instead of
        // EVENT_INIT_SUCCESS.
        params.put("gameParams", new ParamInfo());
        UCGameSdk.defaultSdk().initSdk(splash, params);
        // idle runs anything the failure handling posted before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog cannot be dismissed with back or an outside tap, so its button is the only
        // way on.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // A second failed init leaves the count at one dialog only if the button removed the
        // receiver from UCGameSdk; a receiver still registered would show another dialog.
        UCGameSdk.defaultSdk().initSdk(splash, params);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Fills every role field, so only the create time differs between calls; the submitted value
     * is read back from the line that UCGameSdk.submitRoleData logs.
     */
    private static String submittedCreateTime(String createTime) {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("1");
        role.setGameRoleName("r");
        role.setGameUserLevel("3");
        role.setServerID("1");
        role.setServerName("s");
        role.setRoleCreateTime(createTime);
        UserAdapter.getInstance().setGameRoleInfo(
                Robolectric.buildActivity(Activity.class).get(), role, false);
        String sent = lastLog("submitRoleData");
        // Keeps the digits after roleCTime=; a line without them comes back whole, and parseLong
        // then throws.
        return sent.replaceAll(".*roleCTime=(\\d+).*", "$1");
    }

    /**
     * Walks the UCGameSdk lines newest first, so earlier calls in the same test are passed over;
     * with no match it returns an empty string, which fails the caller's contains check instead of
     * throwing.
     */
    private static String lastLog(String prefix) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("UCGameSdk");
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).msg.startsWith(prefix)) {
                return items.get(i).msg;
            }
        }
        return "";
    }
}
