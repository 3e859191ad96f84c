// Stand-in for the ad SDK: an interstitial ad.
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAInsertProperties extends NGAProperties {
    /**
     * Unlike the SDK, which shows the ad, this stub ignores activity and container and draws
     * nothing.
     */
    public NGAInsertProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(appId, posId);
    }

    public void setListener(NGAInsertListener listener) {
        this.listener = listener;
    }

    @Override
    public NGAdController newController() {
        return new NGAInsertController(listener);
    }
}
