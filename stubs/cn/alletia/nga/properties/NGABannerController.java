// Stand-in for the ad SDK: controller of a banner ad.
package cn.alletia.nga.properties;

public class NGABannerController extends NGAdController {
    NGABannerController(NGAdListener listener) {
        super(listener);
    }
}
