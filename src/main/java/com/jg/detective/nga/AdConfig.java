package com.jg.detective.nga;

/**
 * The ad SDK's ids: replace the placeholders with the ones the ad platform gives.
 */
public class AdConfig {
    //广告应用id
    public static String appId = "YOUR_AD_APP_ID";
    //横幅广告位id
    public static String bannerPosId = "YOUR_BANNER_POS_ID";
    //插屏广告位id
    public static String insertPosId = "YOUR_INSERT_POS_ID";
    //视频广告位id
    public static String videoPosId = "YOUR_VIDEO_POS_ID";
}
