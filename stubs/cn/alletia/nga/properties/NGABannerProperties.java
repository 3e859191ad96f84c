// Stand-in for the ad SDK: a banner ad.
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties {
    /**
     * Unlike the SDK, this stub ignores activity and container, showing no banner.
     */
    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(appId, posId);
    }

    public void setListener(NGABannerListener listener) {
        this.listener = listener;
    }

    @Override
    public NGAdController newController() {
        return new NGABannerController(listener);
    }
}
