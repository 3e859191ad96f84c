// Stand-in for the ad SDK: controller of a reward video ad.
package cn.alletia.nga.properties;

public class NGAVideoController extends NGAdController {
    NGAVideoController(NGAVideoListener listener) {
        super(listener);
    }

    // the video plays through
    @Override
    public void showAd() {
        listener.onShowAd();
        ((NGAVideoListener) listener).onCompletedAd();
        listener.onCloseAd();
    }
}
