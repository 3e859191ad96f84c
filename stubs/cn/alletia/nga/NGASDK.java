// Stand-in for the ad SDK: loads an ad and answers on the main looper.
package cn.alletia.nga;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.alletia.nga.properties.NGAProperties;
import cn.alletia.nga.properties.NGAdListener;

public class NGASDK {
    private static final String TAG = "NGASDK";

    public void loadAd(final NGAProperties properties) {
        Log.d(TAG, "loadAd " + properties.getAppId() + "/" + properties.getPosId());
        // This stub fetches nothing: non-empty ids turn ready at once, whereas the SDK requests
        // the ad over the network.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NGAdListener listener = properties.getListener();
                if (listener == null) {
                    return;
                }
                listener.onRequestAd();
                if (TextUtils.isEmpty(properties.getAppId())) {
                    listener.onErrorAd(1, "empty appId");
                } else if (TextUtils.isEmpty(properties.getPosId())) {
                    listener.onErrorAd(2, "empty posId for appId " + properties.getAppId());
                } else {
                    listener.onReadyAd(properties.newController());
                }
            }
        });
    }
}
