// Stand-in for the channel SDK's exit callback (the sign-in and payment SDK is not rebuilt here).
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onFailed(String msg, String code);

    void onSuccess();
}
