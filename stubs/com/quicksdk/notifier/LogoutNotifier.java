// Stand-in for the channel SDK's logout callback (the sign-in and payment SDK is not rebuilt here).
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String desc);
}
