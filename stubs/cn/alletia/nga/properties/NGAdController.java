// Stand-in for the ad SDK: shows and closes a loaded ad.
package cn.alletia.nga.properties;

public class NGAdController {
    final NGAdListener listener;

    NGAdController(NGAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        listener.onShowAd();
    }

    public void closeAd() {
        listener.onCloseAd();
    }
}
