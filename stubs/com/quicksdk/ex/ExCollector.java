// Stand-in for the QuickSDK host: its error report, here only logged.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable tr, ExNode node) {
        Log.e("ExCollector", "error in " + node, tr);
    }
}
