package com.unity3d.player;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: Robolectric stands in for the Android device, this class for the Unity engine. It
 * starts the launcher activity and calls the plug-in the way the game's scripts do, printing each
 * UnitySendMessage (tag Unity) and what the channel SDK stand-in logs (tag QuickSDK).
 */
@RunWith(RobolectricTestRunner.class)
public class DgsdkExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        DgsdkUtil sdk = DgsdkUtil.getInstance();

        sdk.initSDK("", "");
        sdk.UpdateCheckVerion();
        sdk.login();
        sdk.EventTrack("{\"type\":1,\"setServerID\":\"1\",\"setServerName\":\"Server 1\",\"setGameRoleName\":\"Hero\","
                + "\"setGameRoleID\":\"10001\",\"setGameUserLevel\":\"12\",\"setVipLevel\":\"3\",\"setGameBalance\":\"500\","
                + "\"setPartyName\":\"Dragons\",\"setRoleCreateTime\":\"1765900000\",\"setPartyId\":\"7\","
                + "\"setGameRoleGender\":\"male\",\"setGameRolePower\":\"4200\",\"setPartyRoleId\":\"1\","
                + "\"setPartyRoleName\":\"Leader\",\"setProfessionId\":\"2\",\"setProfession\":\"Archer\",\"setFriendlist\":\"\"}");

        // buy and logout are private: the engine reaches them through JNI, this example through reflection.
        Method buy = DgsdkUtil.class.getDeclaredMethod("buy", String.class, String.class);
        buy.setAccessible(true);
        buy.invoke(sdk, "{\"zone_bt\":\"1\",\"serverName\":\"Server 1\",\"roleName\":\"Hero\",\"rid_bt\":\"10001\","
                + "\"level_bt\":\"12\",\"vip\":\"3\",\"setRoleCreateTime\":\"1765900000\",\"orderId\":\"order-0001\","
                + "\"productName\":\"60 Gems\",\"count\":1,\"price\":6.0,\"productId\":\"gems_60\"}", "");
        Method logout = DgsdkUtil.class.getDeclaredMethod("logout");
        logout.setAccessible(true);
        logout.invoke(sdk);

        sdk.saveLocalLanguage(activity, "en");
        System.out.println("getLocalLanguage: " + sdk.getLocalLanguage(activity));
        System.out.println("JsonObjectToString: " + sdk.JsonObjectToString(new JSONObject("{\"a\":1,\"b\":\"x\"}")));
        sdk.SDKCallJson("{\"OP\":\"CallGameExitEven\"}");
    }
}
