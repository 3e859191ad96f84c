// Stand-in for the ad SDK: listener of an interstitial ad.
package cn.alletia.nga.properties;

public interface NGAInsertListener extends NGAdListener {
}
