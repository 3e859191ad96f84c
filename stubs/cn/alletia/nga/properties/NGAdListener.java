// Stand-in for the ad SDK: what every ad listener is told.
package cn.alletia.nga.properties;

public interface NGAdListener {
    void onRequestAd();
    <T extends NGAdController> void onReadyAd(T controller);
    void onShowAd();
    void onErrorAd(int code, String message);
    void onClickAd();
    void onCloseAd();
}
