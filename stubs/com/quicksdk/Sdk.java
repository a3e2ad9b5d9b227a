// Stand-in for the channel SDK's entry point (the sign-in and payment SDK is not rebuilt here):
// init keeps the game's activity and reports success, or failure when no product code is given;
// exit reports success.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

public class Sdk {
    private static final Sdk instance = new Sdk();
    private Activity activity;

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.i("QuickSDK", "init " + productCode);
        this.activity = activity;
        if (productCode == null || productCode.isEmpty()) {
            QuickSDK.getInstance().getInitNotifier().onFailed("-1", "no product code");
        } else {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void exit(Activity activity) {
        Log.i("QuickSDK", "exit");
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }
}
