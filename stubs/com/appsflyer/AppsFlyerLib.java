// Stand-in for the AppsFlyer SDK, an attribution service this machine cannot reach: each event is
// written to the log with its values as JSON.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        Log.i("AppsFlyerLib", name + " " + new JSONObject(values));
    }
}
