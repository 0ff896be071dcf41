// Stand-in for Unity's UnityPlayer, which ships only with Unity: the host sets currentActivity,
// and each message to a GameObject is written to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * No GameObject method runs in this stub, unlike Unity, which calls it with the message.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + " " + method + " " + message);
    }
}
