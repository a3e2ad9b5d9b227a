/*
 * Hosts the Unity player view: onCreate stores this activity in Instance, sets a new UnityPlayer
 * as the content, then runs two DgsdkUtil setup calls in order.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    public static UnityPlayerActivity Instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
        setContentView(new UnityPlayer(this));
        DgsdkUtil.getInstance().closeDetectedProblemApiDialog();
        DgsdkUtil.getInstance().initQkNotifiers();
    }
}
