// Stand-in for the UC game SDK: screen orientation of its UI.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
