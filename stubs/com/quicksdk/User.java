// Stand-in for the channel SDK's account service (the sign-in and payment SDK is not rebuilt
// here): login signs in a new guest account, logout signs it out, and role reports are logged.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        UserInfo user = new UserInfo();
        String id = UUID.randomUUID().toString();
        user.setUID("guest-" + id.substring(0, 8));
        user.setUserName("Guest " + id.substring(0, 8));
        user.setToken(id);
        Log.i("QuickSDK", "login " + user.getUID());
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user);
    }

    public void logout(Activity activity) {
        Log.i("QuickSDK", "logout");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.i("QuickSDK", "setGameRoleInfo isCreate=" + isCreate + " " + roleInfo);
    }
}
