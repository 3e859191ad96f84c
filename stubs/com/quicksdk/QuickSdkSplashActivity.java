// Stand-in for the QuickSDK host: the launcher, which runs the channel's function 120 first.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quicksdk.utility.AppConfig;

public class QuickSdkSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.getInstance().load(this);
        if (Extend.getInstance().isFunctionSupported(120)) {
            Extend.getInstance().callFunction(this, 120);
        } else {
            startSplash();
        }
    }

    // starts the game activity named in the host's settings
    public void startSplash() {
        Intent intent = new Intent();
        intent.setClassName(this, AppConfig.getInstance().getConfigValue("game_activity"));
        startActivity(intent);
        finish();
    }
}
