// Stand-in for the ad SDK: controller of an interstitial ad.
package cn.alletia.nga.properties;

import android.util.Log;

public class NGAInsertController extends NGAdController {
    NGAInsertController(NGAdListener listener) {
        super(listener);
    }

    public void cancelAd() {
        Log.d("NGAInsertController", "cancelAd");
    }
}
