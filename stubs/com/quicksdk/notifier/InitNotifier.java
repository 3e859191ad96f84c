// Stand-in for the QuickSDK host: tells the game the init result.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
