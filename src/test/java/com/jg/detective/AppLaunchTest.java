/*
 * Boots the app from its launcher entry under Robolectric and checks that the game screen comes up
 * fully working. The first activity must finish itself and start a second one. The test runs that
 * second intent, answers its permission request by hand, and then pumps the main looper until the
 * banner reports ready. It then checks the WebView's loaded page and the log lines from the
 * channel SDK and the three ad kinds. start and logged serve only this flow.
 */
package com.jg.detective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does: the manifest's launcher activity, then the activity it hands
 * over to, with the permission request answered as a user who allows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void launcherStartsTheGame() throws Exception {
        // Echoes every Log call to standard output, so a failed run shows what the app logged
        // before the failure.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest marks as the launcher; that intent names an explicit
        // component, which start() needs in order to load the class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the launcher activity through create, start and resume; by then it must
        // already have finished itself and started the next activity.
        Activity splash = start(launch).get();
        assertTrue(splash.isFinishing());

        // getNextStartedActivity gives the intent the first activity passed to startActivity; if
        // it started none, the intent is null and start() throws.
        ActivityController<? extends Activity> game = start(shadowOf(splash).getNextStartedActivity());
        Activity main = game.get();
        // Robolectric records a permission request but never answers it, so the test grants and
        // reports the result itself; if the main activity requested nothing during setup, request
        // is null here.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Granting in the shadow application makes later permission checks return granted, which
        // matches the result reported below.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        // One PERMISSION_GRANTED for each requested name, in the same order, as Android reports
        // when the user allows every one.
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // The banner is loaded from the ad timer's thread through the UI thread.
        for (int i = 0; i < 50 && !logged("BannerActivity", "onReadyAd"); i++) {
            // At most 50 rounds of 100 ms, about 5 s: the sleep lets the other thread run, and
            // idle then runs what that thread posted to the main looper.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        WebView webView = main.findViewById(R.id.webView);
        // getLastLoadedUrl gives the argument of the latest loadUrl call on this WebView.
        assertEquals("file:android_asset/web-mobile/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(logged("QuickSDK", "初始化成功"));
        assertTrue(logged("BannerActivity", "onReadyAd"));
        assertTrue(logged("InsertActivity", "onReadyAd"));
        assertTrue(logged("VideoActivity", "onReadyAd"));
        // Takes the activity through the rest of its lifecycle, so its teardown runs inside the
        // test.
        game.pause().stop().destroy();
    }

    /**
     * Loads the class named by the intent's component and takes it through create, start and
     * resume with that intent; an intent without a component throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * True only when a line under the tag equals the message exactly; a tag that logged nothing
     * gives false.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
