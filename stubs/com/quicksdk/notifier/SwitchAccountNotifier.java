// Stand-in for the channel SDK's account-switch callback (the sign-in and payment SDK is not
// rebuilt here).
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String code, String desc);

    void onCancel();
}
