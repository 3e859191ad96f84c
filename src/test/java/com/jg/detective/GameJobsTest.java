/*
 * Calls MainActivity's job methods directly and checks where each one lands: a URL loaded back
 * into the WebView, a log line from UCGameSdk or NGASDK, the activity finishing, a view's
 * visibility, or an HTTP answer from the app's local file server. Every test first calls start(),
 * which resumes the activity and drains the main looper, so the ad answers that loading posted
 * during creation have already arrived. UCGameSdk answers inside the call and NGASDK answers
 * through the main looper, so most checks need at most one idle. The banner and interstitial tests
 * also sleep, because their loads arrive only after real time passes. tearDown puts back the
 * static ad ids and the default locale that tests change, and it ends the activity.
 */
package com.jg.detective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.jg.detective.nga.AdConfig;
import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.PayNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The bridge's jobs through MainActivity as the app joins it with the host and the channel. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * JUnit makes a new test object for each test, so this field only ever holds the running
     * test's activity; tearDown ends it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * setup() runs create, start, post-create and resume; idle() then runs what creation posted,
     * such as the callbacks NGASDK.loadAd queues on the main looper.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    /**
     * AdConfig's ids are static fields changed by some tests, and the default locale applies to
     * the whole JVM, so both are put back for the tests that follow.
     */
    @After
    public void tearDown() {
        AdConfig.videoPosId = "YOUR_VIDEO_POS_ID";
        AdConfig.insertPosId = "YOUR_INSERT_POS_ID";
        Locale.setDefault(Locale.US);
        // controller is still null when buildActivity threw inside start().
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void loginReachesThePageAndSubmitsTheRole() {
        start();
        // The check reads the parameters that UCGameSdk.submitRoleData logs, so the role, at level
        // 12, must be submitted as part of the login, before the call returns.
        main.Login();
        assertEquals("javascript:window.AdsMgr.LoginDone()", lastUrl());
        assertTrue(logContains("UCGameSdk", "roleLevel=12"));
    }

    @Test
    public void logoutReachesTheLogoutNotifier() {
        start();
        // The assertion follows with no idle, so the logout result must be logged within the call
        // itself.
        main.Logout();
        assertTrue(logContains("QuickSDK", "注销成功"));
    }

    @Test
    public void payGoesToUcAndTheUnpaidAnswerReachesThePayNotifier() {
        start();
        // A one-element array, because the anonymous notifier can only capture effectively final
        // locals; it writes the id it receives into this array.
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
        // a comma decimal separator must not reach the order amount
        Locale.setDefault(Locale.GERMANY);
        // Under Locale.GERMANY a locale-dependent two-decimal format of 6 gives "6,00".
        // UCGameSdk.pay answers every call with EVENT_PAY_FAILED, carrying the cp_order_id it was
        // given, so onFailed is the only callback reached.
        main.Pay();
        assertTrue(logContains("UCGameSdk", "order_amount=6.00"));
        assertTrue(logContains("UCGameSdk",
                "notify_url=http://callback.sdk.quicksdk.net/callback/36/YOUR_PRODUCT_CODE"));
        // the host's order id, made from the CP order id
        assertTrue(logContains("UCGameSdk", "20150917003200119310"));
        // onFailed must receive the same order id that the pay parameters carried, not a different
        // one.
        assertEquals("20150917003200119310", failed[0]);
    }

    @Test
    public void exitClosesTheGame() {
        start();
        // UCGameSdk.exit sends its exit event at once with no dialog, so the activity finishes
        // without any click.
        main.Exit();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerIsShownAndHidden() throws Exception {
        start();
        // Waits up to 5 s (50 × 100 ms) for the banner's ready callback, so showBanner is only
        // called once the banner has loaded.
        for (int i = 0; i < 50 && !logContains("BannerActivity", "onReadyAd"); i++) {
            Thread.sleep(100);
            idle();
        }
        View banner = main.findViewById(R.id.banner);
        main.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        main.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void rewardVideoEndsInSuccess() throws Exception {
        start();
        // NGAVideoController.showAd calls onShowAd, onCompletedAd and onCloseAd in turn, so the
        // video counts as completed; idle runs whatever those callbacks posted.
        main.showReward();
        idle();
        assertEquals("javascript:window.AdsMgr.RewardSuccess()", lastUrl());
        // closed within 60 s of the load: the next video is loaded once the 60 s have passed
        Thread.sleep(61 * 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Counts the loadAd lines whose ids end in the video position id: the load from start plus
        // one reload gives 2, and a missing reload gives 1.
        int loads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NGASDK")) {
            loads += item.msg.endsWith("/" + AdConfig.videoPosId) ? 1 : 0;
        }
        assertEquals(2, loads);
    }

    @Test
    public void rewardVideoErrorEndsInFailure() {
        // An empty position id makes NGASDK answer onErrorAd(2, ...) instead of onReadyAd, so the
        // first load fails and start() already sees RewardFailure.
        AdConfig.videoPosId = "";
        start();
        assertEquals("javascript:window.AdsMgr.RewardFailure()", lastUrl());
        // asked for while no video is ready
        ((WebView) main.findViewById(R.id.webView)).loadUrl("about:blank");
        main.showReward();
        assertEquals("javascript:window.AdsMgr.RewardFailure()", lastUrl());
    }

    @Test
    public void interstitialIsLoadedAgainAfterAnError() throws Exception {
        // The first interstitial load fails with an empty id; the id is restored before the retry,
        // so the reload can succeed.
        AdConfig.insertPosId = "";
        start();
        assertTrue(logContains("InsertActivity", "onErrorAd"));
        AdConfig.insertPosId = "YOUR_INSERT_POS_ID";
        // Up to 150 rounds of 100 ms, about 15 s, for the retried load; any retry made before the
        // id was restored fails again and keeps the loop waiting.
        for (int i = 0; i < 150 && !logContains("InsertActivity", "onReadyAd"); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(logContains("InsertActivity", "onReadyAd"));
    }

    @Test
    public void realNameQueryAsksTheChannel() {
        start();
        main.verifyRealName();
        assertTrue(logContains("channel.uc", "isSupportedFunc"));
    }

    @Test
    public void backKeyGoesBackInThePage() {
        start();
        WebView webView = main.findViewById(R.id.webView);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The shadow's canGoBack answer is set by hand; with history present, onKeyDown must
        // consume the key and call goBack exactly once.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // with no page history the back key leaves the game
        shadowOf(webView).setCanGoBack(false);
        // Android's default back handling finishes the activity on the key-up that follows a
        // tracked key-down, so both events are sent through dispatchKeyEvent.
        main.dispatchKeyEvent(back);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void serverServesItsFilesFolderOnly() throws Exception {
        start();
        File files = main.getFilesDir();
        // One file inside getFilesDir and one beside it in the parent folder, so the last request
        // can check that a path outside the folder is not served.
        write(new File(files, "a.txt"), "hello\nworld\n");
        write(new File(files.getParentFile(), "outside.txt"), "secret");
        // openConnection does not connect; the request is sent only when getResponseCode or
        // getInputStream is called.
        HttpURLConnection ok = get("/a.txt");
        assertEquals(200, ok.getResponseCode());
        // getContentType returns the whole header, so any parameter added after text/plain, such
        // as a charset, fails this exact match.
        assertEquals("text/plain", ok.getContentType());
        try (InputStream in = ok.getInputStream()) {
            assertEquals("hello\nworld\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // the served file is closed again
        for (File fd : new File("/proc/self/fd").listFiles()) {
            // An entry can close between the listing and reading its link, for example the
            // directory handle used for the listing itself; that case is ignored.
            try {
                assertTrue(!Files.readSymbolicLink(fd.toPath()).toString().endsWith("a.txt"));
            } catch (NoSuchFileException closedMeanwhile) {
            }
        }
        assertEquals(404, get("/missing.txt").getResponseCode());
        // java.net.URL sends the .. segment without normalising it, so only the server can keep
        // the request from reaching the parent folder.
        assertEquals(404, get("/../outside.txt").getResponseCode());
    }

    private static HttpURLConnection get(String path) throws Exception {
        // Targets the fixed loopback port where the test expects the app's server.
        return (HttpURLConnection) new URL("http://127.0.0.1:8181" + path).openConnection();
    }

    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The latest loadUrl argument on the game's WebView; JavaScript calls into the page show up
     * here as javascript: URLs.
     */
    private String lastUrl() {
        return shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static void idle() {
        // Runs every task that is due now on the main looper, without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses a substring match because the SDK lines carry whole parameter maps; a tag with no lines
     * gives false.
     */
    private static boolean logContains(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
