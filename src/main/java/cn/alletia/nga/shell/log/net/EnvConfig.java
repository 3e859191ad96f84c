/*
 * Static, process-wide fields that RequestManager reads again for every request.
 */
package cn.alletia.nga.shell.log.net;

/**
 * Where requests go. Empty serverUrl means nothing is sent.
 */
public class EnvConfig {
    public static String serverUrl = "";
    public static String sdkFlavor = "";
}
