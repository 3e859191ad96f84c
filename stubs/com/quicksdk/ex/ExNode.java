// Stand-in for the QuickSDK host: where an error was reported.
package com.quicksdk.ex;

public enum ExNode {
    INIT, EXIT, PAY, LOGIN, LOGOUT
}
