// Stand-in for the UC game SDK: base class of the result receivers.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
