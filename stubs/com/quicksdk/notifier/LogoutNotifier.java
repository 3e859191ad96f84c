// Stand-in for the QuickSDK host: tells the game the logout result.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
