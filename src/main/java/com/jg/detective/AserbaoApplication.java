/*
 * Installs MultiDex when the base context is attached. This runs after the superclass attach, and
 * a log line is written first.
 */
package com.jg.detective;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class AserbaoApplication extends MultiDexApplication {
    @Override
    public void attachBaseContext(Context base) {
        Log.i("MultiDex", "初始化");
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
