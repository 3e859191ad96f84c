// Stand-in for the ad SDK: a reward video ad.
package cn.alletia.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAProperties {
    /**
     * Unlike the SDK, this stub ignores the activity and plays no video.
     */
    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(appId, posId);
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public NGAdController newController() {
        return new NGAVideoController((NGAVideoListener) listener);
    }
}
