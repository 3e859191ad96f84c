// Stand-in for the QuickSDK host: tells the game the exit result.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
