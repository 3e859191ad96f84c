// Stand-in for the ad SDK: the ids and listener of one ad.
package cn.alletia.nga.properties;

public abstract class NGAProperties {
    private final String appId;
    private final String posId;
    NGAdListener listener;

    NGAProperties(String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }

    public String getAppId() { return appId; }
    public String getPosId() { return posId; }
    public NGAdListener getListener() { return listener; }

    // a controller of this ad's kind
    public abstract NGAdController newController();
}
