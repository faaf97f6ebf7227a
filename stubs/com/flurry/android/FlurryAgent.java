// Stand-in for the Flurry analytics SDK, which no registry serves here: logs each call.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    public static void onStartSession(Context context, String apiKey) {
        Log.i("FlurryAgent", "onStartSession " + apiKey);
    }

    public static void onPageView() {
        Log.i("FlurryAgent", "onPageView");
    }

    public static void onEndSession(Context context) {
        Log.i("FlurryAgent", "onEndSession");
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.i("FlurryAgent", event + " " + params);
    }
}
