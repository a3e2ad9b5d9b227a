// Stand-in for the Unity engine's player view, which is not rebuilt here: it keeps the activity
// that hosts it, and UnitySendMessage logs (tag "Unity") what the engine would hand to the game's
// script.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + " " + method + " " + msg);
    }
}
