// Stand-in for the channel SDK's resource lookup (the sign-in and payment SDK is not rebuilt
// here): the id of a resource, by name and type, in the package of the activity given to Sdk.init.
package com.quicksdk.apiadapter.kuaihaiyou;

import android.app.Activity;

import com.quicksdk.Sdk;

public class ActivityAdapter {
    public static int getResId(String name, String type) {
        Activity activity = Sdk.getInstance().getActivity();
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
