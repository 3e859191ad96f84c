// Stand-in for the ad SDK: listener of a reward video ad.
package cn.alletia.nga.properties;

public interface NGAVideoListener extends NGAdListener {
    void onCompletedAd();
}
