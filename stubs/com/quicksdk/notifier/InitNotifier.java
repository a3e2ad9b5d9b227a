// Stand-in for the channel SDK's init callback (the sign-in and payment SDK is not rebuilt here).
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String desc);
}
