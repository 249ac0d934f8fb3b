// Stand-in for Adjust (the Adjust SDK is not served): no network here, so the calls are dropped.
package com.adjust.sdk;

public final class Adjust {
    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
