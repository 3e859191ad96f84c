// Stand-in for the ad SDK: gives the SDK object.
package cn.alletia.nga;

public class NGASDKFactory {
    public static NGASDK getNGASDK() {
        return Holder.instance;
    }

    private static class Holder {
        static NGASDK instance = new NGASDK();
    }
}
