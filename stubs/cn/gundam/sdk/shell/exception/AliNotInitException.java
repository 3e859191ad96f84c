// Stand-in for the UC game SDK: thrown when the SDK is not initialized.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
