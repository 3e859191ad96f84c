/*
 * Runs a web page from the app's assets in a WebView and connects it to a QuickSDK account and
 * payment layer and to an NGA ad layer. The page calls into the activity through the object
 * registered as "android". The activity answers by evaluating window.AdsMgr functions in the page.
 * onCreate first registers the QuickSDK notifiers and starts init, then starts ad loading and a
 * banner polling timer, then configures the WebView and a local HTTP server. Every lifecycle
 * callback is forwarded to QuickSDK, and ad readiness is tracked through nullable controller
 * fields that the ad listeners fill in and clear.
 */
package com.jg.detective;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGABannerController;
import cn.alletia.nga.properties.NGABannerListener;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAdController;

import com.jg.detective.nga.AdConfig;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
    //业务id
    private String productCode = "YOUR_PRODUCT_CODE";
    //业务key
    private String productKey = "YOUR_PRODUCT_KEY";

    /**
     * Static so that listeners and code on the JavaScript thread can reach the activity through
     * _Instance(). It holds whichever instance ran onCreate last.
     */
    private static MainActivity main; // 引用自身 方便接口回调
    private WebView webView;
    /**
     * Created and started from setWebClient, and stopped in onDestroy.
     */
    private SimpleServer server;

    /**
     * Reward flag: showReward sets it to false, onCompletedAd sets it to true, and the video
     * onCloseAd reads it to choose RewardSuccess or RewardFailure.
     */
    private Boolean videoIsDone;

    /**
     * Used by Login and by the insert reload runnables instead of an outer-class reference.
     */
    public static MainActivity _Instance(){ return main; }


    /**
     * Passes the base context through the AppCompat delegate before attaching, then installs
     * MultiDex for this activity as well.
     */
    public void attachBaseContext(Context base) {
        super.attachBaseContext(getDelegate().attachBaseContext2(base));
        MultiDex.install(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.print("#####################################");
        super.onCreate(savedInstanceState);

        // The layout must be set before the init calls, because InitNGASDK and InitWeb look up the
        // AdView, banner and webView views by id.
        setContentView(R.layout.activity_main);
        //引用自身
        main = this;

        // main is assigned just above, before any init, because the login path and the insert
        // reload runnables reach the activity through _Instance().
        InitQuick();
        InitNGASDK();
        InitWeb();
    }

    //初始化SDK
    private void InitQuick(){
        // Captured so the anonymous notifiers can call upRoleInfo and finish on this activity.
        MainActivity self = this;
        // The SDK's onCreate hook runs before any notifier is registered and before init is
        // requested below.
        Sdk.getInstance().onCreate(this);
        //初始化回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier(){
            @Override
            public void onSuccess(){
                Log.i("QuickSDK", "初始化成功");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i("QuickSDK", "初始化失败");
                Log.i("QuickSDK", message);
                Log.i("QuickSDK", trace);
            }
        });
        //返回值回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i("QuickSDK", "登陆成功：" + userInfo.getUserName());

                self.upRoleInfo();

                webView.loadUrl("javascript:window.AdsMgr.LoginDone()");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i("QuickSDK", "登录失败");
                Log.i("QuickSDK", message);
                Log.i("QuickSDK", trace);
            }

            @Override
            public void onCancel() {
                Log.i("QuickSDK", "登录取消");
            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.i("QuickSDK", "注销成功");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i("QuickSDK", "注销失败");
                Log.i("QuickSDK", message);
                Log.i("QuickSDK", trace);
            }
        });
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i("QuickSDK", "切换账号成功");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i("QuickSDK", "切换账号失败");
                Log.i("QuickSDK", message);
                Log.i("QuickSDK", trace);
            }

            @Override
            public void onCancel() {
                Log.i("QuickSDK", "切换账号取消");
            }
        });
        // Outcomes of the payment started by Pay() are delivered to this notifier.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {

            }

            @Override
            public void onFailed(String cpOrderId, String message, String trace) {

            }

            @Override
            public void onCancel(String cpOrderId) {

            }
        });
        // When the channel's exit flow succeeds, the activity finishes itself. This is the only
        // place the exit path closes the screen.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                self.finish();
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });

        try {
            // init runs immediately only when both phone-state and external-storage permissions
            // are already granted. Otherwise both are requested with request code 1, and init
            // waits for onRequestPermissionsResult.
            if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ){
                Sdk.getInstance().init(MainActivity.this, ProductCode(), ProductKey());
            }else{
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } catch (Exception e) {
            // If the permission check itself throws, the same request is made, so init still
            // happens through the result callback.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    //初始化网页
    private void InitWeb(){
        // webView is assigned only here. The listener callbacks that call webView.loadUrl
        // therefore depend on InitWeb having run.
        webView = findViewById(R.id.webView);
        //加载新页面 不会跳转到系统浏览器
        // 添加H5 WebViewClient
        setWebClient();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        //开启缓存
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // The app cache lives in the application's cache directory, limited to 1024 * 1024 * 8 =
        // 8,388,608 bytes by the size set above.
        String appCachePath = getApplication().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setDatabaseEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        // File-URL access lets the asset page load other local files and make requests from its
        // file origin. The page then reaches this activity through the "android" interface
        // registered below.
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        // 注册 JS 接口
        webView.addJavascriptInterface(this, "android");
        //加载页面
        webView.loadUrl("file:android_asset/web-mobile/index.html");
    }

    /**
     * Called from the page. When the channel shows its own exit dialog, exit is called directly.
     * Otherwise a local confirm dialog is built on the UI thread, because JavaScript interface
     * calls arrive on a WebView background thread. Only its positive button calls exit.
     */
    @JavascriptInterface
    public void Exit(){
         // 是否显示渠道退出的弹窗
        final MainActivity self = this;
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // true
            // 渠道退出的弹窗会在这一步调用
            Sdk.getInstance().exit(MainActivity.this);
        } else {

            // false
            // 请调用游戏自身的退出弹窗,玩家选择退出游戏,然后调用Sdk.getInstance().exit(MainActivity.this);
            runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(self)
                            .setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Sdk.getInstance().exit(self);

                                        }
                                    }).setNegativeButton("取消",null).show();
                }
            });
        }
    }

    // 提交玩家选中的角色信息
    @JavascriptInterface
    public void upRoleInfo(){

        // Builds a fixed role record for QuickSDK. This runs after a successful login, and the
        // page can also call it directly.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();

        gameRoleInfo.setServerID("1");
        gameRoleInfo.setServerName("服务器1");
        gameRoleInfo.setGameRoleName("石头");
        gameRoleInfo.setGameRoleID("1121121");
        gameRoleInfo.setGameBalance("5000");
        gameRoleInfo.setVipLevel("4");
        gameRoleInfo.setGameUserLevel("12");
        gameRoleInfo.setPartyName("无敌联盟");
        gameRoleInfo.setRoleCreateTime("1473141432");

        gameRoleInfo.setPartyId("1100");
        gameRoleInfo.setGameRoleGender("男");
        gameRoleInfo.setGameRolePower("38");
        gameRoleInfo.setPartyRoleId("11");
        gameRoleInfo.setPartyRoleName("帮主");
        gameRoleInfo.setProfessionId("38");
        gameRoleInfo.setProfession("法师");
        gameRoleInfo.setFriendlist("无");

        // The same role info is submitted twice, first with the flag set to true and then to
        // false.
        User.getInstance().setGameRoleInfo(this, gameRoleInfo, true);

        User.getInstance().setGameRoleInfo(this, gameRoleInfo, false);
    }

    /**
     * init runs whatever the user chose, because both branches make the same call. Only the first
     * grant result, for READ_PHONE_STATE, is inspected.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Sdk.getInstance().init(MainActivity.this, ProductCode(), ProductKey());
        }else{
            Sdk.getInstance().init(MainActivity.this, ProductCode(), ProductKey());
        }
    }

    // QuickSDK接管启动流程
    @Override
    public void onStart() {
        // Each lifecycle hook calls super first and then forwards the same event to QuickSDK.
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    // QuickSDK接管重启流程
    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    // QuickSDK接管恢复流程
    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        //恢复网页计时器
        webView.resumeTimers();
    }

    // QuickSDK接管暂停流程
    @Override
    public void onPause() {
        // Pausing WebView timers stops the page's JavaScript timers while the activity is in the
        // background. onResume restores them, and the insert ad callbacks toggle the same state.
        super.onPause();
        Sdk.getInstance().onPause(this);
        //暂停网页计时器
        webView.pauseTimers();
    }

    // QuickSDK接管停止流程
    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }
    // QuickSDK接管销毁流程
    @Override
    public void onDestroy() {
        // Teardown stops the local HTTP server and cancels the banner polling timer. The null
        // checks cover a case where those fields were never set.
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
//        停止服务器
        if (server != null)
            server.stop();
        if (bannerTimer != null)
            bannerTimer.cancel();
        Log.w("Httpd", "The server stopped.");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
    //拉起登录
    @JavascriptInterface
    public void Login (){

        Log.i("QuickSDK", "拉起登陆");
        // The login call is moved to the UI thread because interface methods run on a WebView
        // thread. The result arrives at the login notifier.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(MainActivity._Instance());
            }
        });
    }
    @JavascriptInterface
    public void Logout (){
        // Called directly on the calling thread. The result arrives at the logout notifier.
        User.getInstance().logout(MainActivity.this);
    }
    @JavascriptInterface
    public void Pay () {
        // Every call submits the same fixed role and order, including the cp order ID
        // "20150917003200119310", a count of 60, an amount of 6 and a price of 0.1.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID("1");
        gameRoleInfo.setServerName("服务器1");
        gameRoleInfo.setGameRoleName("石头");
        gameRoleInfo.setGameRoleID("1121121");
        gameRoleInfo.setGameUserLevel("12");
        gameRoleInfo.setVipLevel("4");
        gameRoleInfo.setGameBalance("5000");
        gameRoleInfo.setPartyName("xx联盟");

        OrderInfo info = new OrderInfo();
        info.setCpOrderID("20150917003200119310");
        info.setGoodsName("元宝");
        info.setCount(60);
        info.setAmount(6);
        info.setGoodsID("1");
        info.setGoodsDesc("Diamond_60_商品描述");
        info.setPrice(0.1);
        info.setExtrasParams("额外参数");
        Payment.getInstance().pay(MainActivity.this, info, gameRoleInfo);

    }

    // 业务id与key
    public String ProductCode() {
        // Read by the init calls in InitQuick and onRequestPermissionsResult.
        return productCode;
    }
    public String ProductKey() {
        return productKey;
    }

    //以下为广告SDK代码
    private static final String TAG_Banner = "BannerActivity";
    //广告展示view
    private ViewGroup mBannerViewParent;
    //广告实体
    private RelativeLayout mBannerView;
    private NGABannerProperties mBannerProperties;
    /**
     * Non-null only between a banner onReadyAd and its onCloseAd. The polling timer reloads while
     * it is null, and showBanner does nothing while it is null.
     */
    private NGABannerController mBannerController;
    /**
     * A daemon timer, so it does not keep the process alive. It is cancelled in onDestroy.
     */
    private Timer bannerTimer;

    private static final String TAG_Video = "VideoActivity";
    //广告控制
    private NGAVideoController mVideoController;

    private static final String TAG_Insert = "InsertActivity";
    //广告属性
    private NGAInsertProperties mInsertProperties;
    //广告控制
    private NGAInsertController mInsertController;


    //初始化SDK
    public void InitNGASDK(){
        // Insert and video loads start at once. The banner is left to the polling timer below.
        Log.i(TAG_Banner, "初始化");

        mBannerViewParent = findViewById(R.id.AdView);

            // 创建广告
            loadInsert();
            // 创建广告
            loadVideo();
        final MainActivity self = this;

        // 每10秒检查一次，banner未就绪时重新加载
        bannerTimer = new Timer("loadBanner", true );
        // Runs on the timer thread with no initial delay and a 10,000 ms period. It only checks
        // the controller, then hops to the UI thread for loadBanner because views are touched
        // there. Until onReadyAd stores a controller, every tick starts another load, so a slow or
        // failing banner is retried every 10 s.
        bannerTimer.schedule(new TimerTask(){
            @Override
            public void run(){
                 if( self.mBannerController == null){
                     self.runOnUiThread(new Runnable() {
                         public void run() {
                             loadBanner();
                         }
                     });

                 }
            }
        }, 0, 10* 1000 );
    }


    private long bannerLastLoadTime = -1;
    /**
     * Load timestamps; -1 means never loaded. loadVideo uses videoLastLoadTime for its 60 s
     * throttle.
     */
    private long videoLastLoadTime = -1;
    private long insertLastLoadTime = -1;
    //广告监听
    public NGABannerListener mBannerAdListener  = new NGABannerListener() {
        public void onRequestAd() {
            Log.i(TAG_Banner, "onRequestAd");
        }

        // Keeps an existing controller and stores a new one only while the field is null.
        public <T extends NGAdController> void onReadyAd(T adController) {
            if (mBannerController == null)
                mBannerController = (NGABannerController) adController;

            Log.i(TAG_Banner, "onReadyAd");
        }

        public void onShowAd() {
            Log.i(TAG_Banner,"onShowAd");
        }

        public void onErrorAd(int errorCode, String message) {
            Log.i(TAG_Banner,"onErrorAd errorCode:" + errorCode + ", message:" + message);
        }

        public void onClickAd() {
            Log.i(TAG_Banner,"onClickAd");
        }

        public void onCloseAd() {
            // Clearing the controller hides the banner and lets the next timer tick load a fresh
            // one.
            mBannerController = null;
            mBannerView.setVisibility(View.GONE);

            Log.i(TAG_Banner,"onCloseAd");
        }
    };

    private void loadBanner(){
        Log.i(TAG_Banner, "开始加载banner");
        // The banner container is looked up on each load and passed to the ad properties as the
        // view the ad renders into. It stays hidden until the page calls showBanner.
        mBannerView = findViewById(R.id.banner);

        // 初始化广告属性
        mBannerProperties = new NGABannerProperties(MainActivity.this, AdConfig.appId, AdConfig.bannerPosId,  mBannerView);
        // 设置广告监听
        mBannerProperties.setListener(mBannerAdListener);
        // 创建广告
        NGASDKFactory.getNGASDK().loadAd(mBannerProperties);

        // 横幅广告默认隐藏
        mBannerView.setVisibility(View.GONE);
    }


    //cancel广告
    private void hideInsert(){
        // Cancels and then closes, and only when an insert has become ready.
        if (mInsertController != null) {
            mInsertController.cancelAd();
            mInsertController.closeAd();
        }
    }

    //加载广告
    private void loadInsert() {

        // No container view is passed for the interstitial. Readiness is reported through
        // onReadyAd of mInsertAdListener, which replaces the cached controller each time.
        mInsertProperties = new NGAInsertProperties(this, AdConfig.appId, AdConfig.insertPosId, null);
        mInsertProperties.setListener(mInsertAdListener);
        NGASDKFactory.getNGASDK().loadAd(mInsertProperties);
    }
    //广告监听
    public NGAInsertListener mInsertAdListener = new NGAInsertListener() {
        public void onRequestAd() {
            Log.i(TAG_Insert,"onRequestAd");
        }

        public <T extends NGAdController> void onReadyAd(T adController) {
            // 缓存广告控制器
            mInsertController = (NGAInsertController) adController;

            Log.i(TAG_Insert,"onReadyAd");
        }

        public void onShowAd() {
            Log.i(TAG_Insert,"onShowAd");
            // Page timers are paused while the interstitial covers the page, and resumed in
            // onCloseAd.
            webView.pauseTimers();

        }

        public void onErrorAd(int errorCode, String message) {
            Log.i(TAG_Insert,"onErrorAd errorCode:" + errorCode + ", message:" + message);
            // A failed insert load is retried after 10 s. A plain thread sleeps 10,000 ms, then
            // posts loadInsert to the UI thread through _Instance(). An interrupt skips that
            // retry.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000*10);
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity._Instance().loadInsert();
                            }
                        });
                    } catch (InterruptedException e) {

                    }
                }
            }.start();
        }

        public void onClickAd() {
            Log.i(TAG_Insert,"onClickAd");
        }

        public void onCloseAd() {
            Log.i(TAG_Insert,"onCloseAd");
            // Resumes the timers that onShowAd paused, then schedules a reload 10,000 ms later
            // using the same thread pattern as onErrorAd.
            webView.resumeTimers();

            // 插页广告关闭 10 秒后重新加载
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000*10);
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity._Instance().loadInsert();
                            }
                        });
                    } catch (InterruptedException e) {

                    }
                }
            }.start();

            // After the reload is scheduled, the page is told to hide its native image.
            webView.loadUrl("javascript:window.AdsMgr.HideNativeImage()");
        }
    };

    //展示广告
    //js展示横幅广告
    @JavascriptInterface
    public void showBanner() {
        Log.i("JS","调用展示Banner成功");

        // Runs on the UI thread. It shows the banner only when a controller is ready; otherwise
        // the call has no effect and the page is not told.
        runOnUiThread(new Runnable() {
            public void run() {
                if (mBannerController != null){
                    mBannerController.showAd();
                    mBannerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // js 隐藏横幅
    @JavascriptInterface
    public void hideBanner() {
        runOnUiThread(new Runnable() {
            public void run() {
                // mBannerView is set only once loadBanner has run, so hiding before the first
                // timer tick does nothing.
                if (mBannerView != null) {
                    mBannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Throttles video loads to at most one per 60 s. Calls that come too early are deferred rather
     * than dropped.
     */
    public void loadVideo() {

        // The first call only records the time and loads immediately.
        if( videoLastLoadTime < 0 ) {
            videoLastLoadTime = System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();
            // Example: last load at 0 and a call at 20,000 ms gives 20,000 / 1000 = 20 ≤ 60, so a
            // retry is posted after 61,000 − 20,000 = 41,000 ms. At 61,000 ms the quotient is 61,
            // the check fails, and the load proceeds. Integer division counts 60,999 ms as 60 s,
            // which gives a 1 ms delay.
            if( (now - videoLastLoadTime) / 1000 <= 60 ) {
                // 距上次加载不足60秒时，到时再加载
                webView.postDelayed(new Runnable() {
                    public void run() {
                        loadVideo();
                    }
                }, 61 * 1000 - (now - videoLastLoadTime));
                return;
            }

            // The timestamp moves forward only when a load actually proceeds.
            videoLastLoadTime = now;
        }


        // 初始化广告属性
        NGAVideoProperties videoProperties = new NGAVideoProperties(MainActivity.this, AdConfig.appId, AdConfig.videoPosId);
        // 设置广告监听
        videoProperties.setListener(mVideoAdListener);
        // 创建广告
        NGASDKFactory.getNGASDK().loadAd(videoProperties);

    }
    //广告监听
    public NGAVideoListener mVideoAdListener = new NGAVideoListener() {
        public void onRequestAd() {
            Log.i(TAG_Video,"onRequestAd");
        }

        public <T extends NGAdController> void onReadyAd(T adController) {
            // 缓存广告控制器
            mVideoController = (NGAVideoController) adController;

            Log.i(TAG_Video,"onReadyAd");
        }

        public void onShowAd() {
            Log.i(TAG_Video,"onShowAd");
        }

        // An error tells the page the reward failed. This listener schedules no reload itself.
        public void onErrorAd(int errorCode, String message) {
            Log.i(TAG_Video,"onErrorAd code=" + errorCode);
            // 通知网页奖励失败
            webView.loadUrl("javascript:window.AdsMgr.RewardFailure()");
        }

        public void onClickAd() {
            Log.i(TAG_Video,"onClickAd");
        }

        public void onCompletedAd() {
            Log.i(TAG_Video,"onCompletedAd");
            // 播放完毕，标记奖励有效
            videoIsDone = true;
        }

        // Reports the outcome from videoIsDone, then reloads. A video closed within 60 s of the
        // last load waits for the rest of that window.
        public void onCloseAd() {
            Log.i(TAG_Video,"onCloseAd");
            //广告关闭
            if (videoIsDone) {
                webView.loadUrl("javascript:window.AdsMgr.RewardSuccess()");
            }else{
                webView.loadUrl("javascript:window.AdsMgr.RewardFailure()");
            }
            // 视频关闭后重新加载视频广告
            loadVideo();
        }
    };

    //js展示视频广告
    @JavascriptInterface
    public String showReward() {

        // The work runs later on the UI thread, so the returned "true" only means the request was
        // queued. The real outcome reaches the page through RewardSuccess or RewardFailure.
        runOnUiThread(new Runnable() {
            public void run() {
                // 广告完成初始值
                videoIsDone = false;
                if (mVideoController != null) {
                    mVideoController.showAd();
                } else {
                    // 广告未就绪，通知网页奖励失败
                    webView.loadUrl("javascript:window.AdsMgr.RewardFailure()");
                }
            }
        });

        return "true";
    }

    // 渠道支持时查询实名认证信息
    @JavascriptInterface
    public void verifyRealName() {
        final MainActivity self = this;
        runOnUiThread(new Runnable() {
            public void run() {
                // Runs only when Extend reports function 105 as supported. Otherwise nothing
                // happens and the page gets no reply.
                if (Extend.getInstance().isFunctionSupported(105)) {
                    Extend.getInstance().callFunctionWithParamsCallBack(self, 105, new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... objects) {
                            // Expects a JSONObject as the first element. A missing key throws
                            // JSONException, which is caught and ends the remaining reads.
                            if (objects != null && objects.length > 0) {
                                JSONObject json = (JSONObject) objects[0];
                                Log.d("json", "==========" + json.toString());
                                try {
                                    json.getString("uid");
                                    json.getInt("age");
                                    json.getBoolean("realName");
                                    json.getBoolean("resumeGame");
                                    json.getString("other");
                                } catch (JSONException e) {

                                }
                            }
                        }

                        @Override
                        public void onFailed(Object... objects) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Creates a NanoHTTPD server on port 8181 rooted at the app's files directory. A start failure
     * is only logged, and server stays set, so onDestroy still calls stop.
     */
    private void InitServer(){
//     启动服务器
         server = new SimpleServer(8181, getFilesDir().getAbsolutePath());

        try {
            server.start();
            Log.i("Httpd", "Start");

        } catch (IOException e) {
            Log.w("Httpd", "server startup failed");
        }
    }

    private void setWebClient(){
        InitServer();

         // Keeps every navigation inside this WebView. Returning true after loading the URL here
         // cancels the original navigation, so no external browser opens.
         webView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
    }
    /**
     * The back key first steps through page history. It falls through to the default handling only
     * when no history remains.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
