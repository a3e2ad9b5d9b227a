/*
 * Robolectric tests of DgsdkUtil, the bridge between the game's scripts and the com.quicksdk
 * classes. Before each test a fresh UnityPlayerActivity is set up and the log is cleared; the test
 * then calls the bridge and reads back log lines: tag Unity holds what UnitySendMessage would hand
 * the game's DGSDK object, and tag QuickSDK holds what the com.quicksdk classes received. The
 * helpers logged, sent and sdkLog pick those lines by prefix, and one and only demand exactly one
 * match. Private bridge methods are reached through callPrivate by reflection. Static state shared
 * by all tests, such as DgsdkUtil.ProductCode and the default Locale, is restored in finally
 * blocks.
 */
package com.unity3d.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.hy.ccydmx7zkb.chudian.R;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DgsdkUtilTest {
    private final DgsdkUtil sdk = DgsdkUtil.getInstance();
    private Activity activity;

    @Before
    public void start() {
        // setup() drives the activity through create and resume, so Instance,
        // UnityPlayer.currentActivity and the SDK notifiers are in place before any test body
        // runs.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Cleared after setup, so each count below sees only what the test's own calls logged.
        ShadowLog.clear();
    }

    /** What was logged under the tag after the given prefix. */
    private static List<String> logged(String tag, String prefix) {
        List<String> rests = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                // Example: with prefix "DGSDK CallBack_login ", the line "DGSDK CallBack_login
                // {...}" yields "{...}", the JSON body the game would receive.
                rests.add(item.msg.substring(prefix.length()));
            }
        }
        return rests;
    }

    /** The messages sent to the game's DGSDK object through its given method. */
    private static List<String> sent(String method) {
        // UnitySendMessage logs object, method and message separated by single spaces, so this
        // prefix leaves only the message.
        return logged("Unity", "DGSDK " + method + " ");
    }

    /** What the channel SDK stand-in logged after the given word. */
    private static List<String> sdkLog(String word) {
        // The com.quicksdk classes log a leading word such as init, login, pay or setGameRoleInfo,
        // followed by a space.
        return logged("QuickSDK", word + " ");
    }

    private static String one(List<String> lines) {
        // The list is the failure message, so a wrong count shows every line that was actually
        // logged.
        assertEquals(lines.toString(), 1, lines.size());
        return lines.get(0);
    }

    private static JSONObject only(List<String> messages) throws Exception {
        return new JSONObject(one(messages));
    }

    private void callPrivate(String name, Class<?>[] types, Object... args) throws Exception {
        // getDeclaredMethod needs the exact parameter types; setAccessible lifts the private
        // check, and an exception thrown inside the target surfaces wrapped in
        // InvocationTargetException.
        Method method = DgsdkUtil.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        method.invoke(sdk, args);
    }

    /**
     * No closing brace, so each test appends its own "type" and then "}".
     */
    private static final String ROLE = "{\"setServerID\":\"s1\",\"setServerName\":\"Server 1\","
            + "\"setGameRoleName\":\"Hero\",\"setGameRoleID\":\"r42\",\"setGameUserLevel\":\"7\","
            + "\"setVipLevel\":\"2\",\"setGameBalance\":\"100\",\"setPartyName\":\"Guild\","
            + "\"setRoleCreateTime\":\"1700000000\",\"setPartyId\":\"g1\",\"setGameRoleGender\":\"f\","
            + "\"setGameRolePower\":\"900\",\"setPartyRoleId\":\"1\",\"setPartyRoleName\":\"Leader\","
            + "\"setProfessionId\":\"3\",\"setProfession\":\"Mage\",\"setFriendlist\":\"\"";

    /**
     * orderId and the closing brace are left for each call to add; appending only "}" gives an
     * order with no orderId.
     */
    private static final String ORDER = "{\"zone_bt\":\"s1\",\"serverName\":\"Server 1\","
            + "\"roleName\":\"Hero\",\"rid_bt\":\"r42\",\"level_bt\":\"7\",\"vip\":\"2\","
            + "\"setRoleCreateTime\":\"1700000000\",\"productName\":\"Gems\",\"count\":1,"
            + "\"price\":6.0,\"productId\":\"gems_60\"";

    @Test
    public void startSetsInstancesShowsPlayerAndRegistersNotifiers() {
        assertSame(activity, UnityPlayerActivity.Instance);
        assertSame(activity, UnityPlayer.currentActivity);
        // The UnityPlayer must be the first child of the content frame.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        LoginNotifier before = QuickSDK.getInstance().getLoginNotifier();
        assertNotNull(before);
        // A second activity registers new notifiers that replace those of the first one.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertNotSame(before, QuickSDK.getInstance().getLoginNotifier());
    }

    @Test
    public void initSdkInitsAsksStoragePermissionsAndReportsTheSdksResult() throws Exception {
        sdk.initSDK("", "");
        assertEquals(1, sdkLog("init").size());
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        JSONObject message = only(sent("GBSDKCallBackJson"));
        assertEquals("initSDK", message.getString("OP"));
        assertTrue(message.getBoolean("isSuccess"));

        // initSDK succeeded above with empty arguments, so the product code comes from this static
        // field; emptying it makes Sdk.init call onFailed, which reaches the game as isSuccess
        // false.
        String code = DgsdkUtil.ProductCode;
        DgsdkUtil.ProductCode = "";
        ShadowLog.clear();
        try {
            sdk.initSDK("", "");
        } finally {
            DgsdkUtil.ProductCode = code;
        }
        assertFalse(only(sent("GBSDKCallBackJson")).getBoolean("isSuccess"));
    }

    @Test
    public void updateCheckReportsNormal() throws Exception {
        sdk.UpdateCheckVerion();
        JSONObject message = only(sent("GBSDKCallBackJson"));
        assertEquals("UpdateCheckVerion", message.getString("OP"));
        assertEquals("Normal", message.getString("Result"));
    }

    @Test
    public void loginSendsTheSdkAccountAndAFailedLoginStartsAgain() throws Exception {
        sdk.login();
        JSONObject message = only(sent("CallBack_login"));
        assertEquals("1", message.getString("status"));
        assertEquals("1", message.getString("isSuccess"));
        // User.login makes a random guest account and logs its uid, and the uid sent to the game
        // must be the same one.
        assertEquals(message.getString("uid"), one(sdkLog("login")));
        assertFalse(message.getString("token").isEmpty());

        // Two of each means the failure sends nothing by itself: it starts a new SDK login, and
        // only that login's success is forwarded.
        QuickSDK.getInstance().getLoginNotifier().onFailed("-1", "network");
        assertEquals(2, sent("CallBack_login").size());
        assertEquals(2, sdkLog("login").size());
    }

    @Test
    public void switchLogsOutThenReplaysTheAccountOnceWithoutTheSdk() throws Exception {
        UserInfo user = new UserInfo();
        user.setUID("u2");
        user.setUserName("Second");
        user.setToken("t2");
        // A switch first tells the game Logout BySDK and keeps u2 for the next login.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user);
        JSONObject logout = only(sent("GBSDKCallBackJson"));
        assertEquals("Logout", logout.getString("OP"));
        assertEquals("BySDK", logout.getString("NType"));

        sdk.login();
        JSONObject replay = only(sent("CallBack_login"));
        assertEquals("u2", replay.getString("uid"));
        assertEquals("t2", replay.getString("token"));
        // The kept account is replayed to the game without User.login running.
        assertTrue(sdkLog("login").isEmpty());

        // The replay is used once: this login goes through User.login and gives a new guest uid.
        sdk.login();
        assertEquals(1, sdkLog("login").size());
        assertNotEquals("u2", new JSONObject(sent("CallBack_login").get(1)).getString("uid"));
    }

    @Test
    public void logoutThroughJniSendsLogoutBySdk() throws Exception {
        // An empty type array selects the no-argument logout.
        callPrivate("logout", new Class<?>[0]);
        JSONObject message = only(sent("GBSDKCallBackJson"));
        assertEquals("Logout", message.getString("OP"));
        assertTrue(message.getBoolean("isSuccess"));
        assertEquals("BySDK", message.getString("NType"));
    }

    @Test
    public void buyPaysTheOrderAndOnlyASuccessCallsBack() throws Exception {
        Class<?>[] types = {String.class, String.class};
        callPrivate("buy", types, ORDER + ",\"orderId\":\"o-1\"}", "");
        String order = one(sdkLog("pay"));
        // Role fields absent from the order JSON go in as fixed values (balance 0, party default),
        // while rid_bt becomes gameRoleID.
        assertTrue(order, order.contains("cpOrderID=o-1") && order.contains("amount=6.0") && order.contains("goodsID=gems_60")
                && order.contains("gameRoleID=r42") && order.contains("gameBalance=0") && order.contains("partyName=default"));
        // Payment.pay answers onFailed unless payNextOrder was called, and a failed payment sends
        // the game nothing.
        assertTrue(sent("CallBack_buy").isEmpty());

        // The flag covers one order only, since pay clears it.
        Payment.getInstance().payNextOrder();
        callPrivate("buy", types, ORDER + ",\"orderId\":\"o-2\"}", "");
        JSONObject message = only(sent("CallBack_buy"));
        assertEquals("buy", message.getString("OP"));
        assertEquals("1", message.getString("isSuccess"));

        // Without an orderId the order never reaches Payment.pay, so the pay count stays at two
        // from the earlier calls.
        callPrivate("buy", types, ORDER + "}", "");
        assertEquals(2, sdkLog("pay").size());
    }

    @Test
    public void eventTrackReportsTheRoleAndCreationOnlyForType1() {
        sdk.EventTrack(ROLE + ",\"type\":1}");
        sdk.EventTrack(ROLE + ",\"type\":2}");
        // Of three calls, only the two carrying role fields are reported: type 1 with isCreate
        // true, type 2 with isCreate false.
        sdk.EventTrack("{\"type\":1}");
        List<String> reports = sdkLog("setGameRoleInfo");
        assertEquals(2, reports.size());
        assertTrue(reports.get(0), reports.get(0).startsWith("isCreate=true ")
                && reports.get(0).contains("gameRoleID=r42") && reports.get(0).contains("profession=Mage"));
        assertTrue(reports.get(1).startsWith("isCreate=false "));
    }

    @Test
    public void exitFromJsonOrQuitSendsExitGameAndOtherOpsDoNothing() throws Exception {
        sdk.SDKCallJson("{\"OP\":\"changeRole\"}");
        // An unknown OP and a missing OP must both send nothing.
        sdk.SDKCallJson("{}");
        assertTrue(sent("GBSDKCallBackJson").isEmpty());
        sdk.SDKCallJson("{\"OP\":\"CallGameExitEven\"}");
        assertEquals("ExitGame", only(sent("GBSDKCallBackJson")).getString("OP"));
        sdk.CallSDKApplicationQuit();
        assertEquals(2, sent("GBSDKCallBackJson").size());
    }

    @Test
    public void languageIsSavedAndReadAndDefaultIsTheLanguageCode() {
        // Robolectric gives each test fresh app storage, so nothing is saved yet and the result is
        // empty.
        assertEquals("", sdk.getLocalLanguage(activity));
        sdk.saveLocalLanguage(activity, "en");
        assertEquals("en", sdk.getLocalLanguage(activity));
        Locale locale = Locale.getDefault();
        // The default Locale is JVM-wide, so it is restored in finally; zh_CN must give just its
        // language part, zh.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            assertEquals("zh", sdk.getDefaultLanguage());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void jsonObjectToStringWritesEveryValueAsText() throws Exception {
        // Each pair is written as "[key] = value, " between "{ " and "}", and the number 1 comes
        // out as plain text.
        assertEquals("{ [a] = 1, [b] = x, }", sdk.JsonObjectToString(new JSONObject("{\"a\":1,\"b\":\"x\"}")));
    }

    @Test
    public void startCatchesAndPrintsTheHiddenApiFailure() {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            // A second setup, since the first ran in start(); System.err is swapped to capture the
            // stack trace for the mHiddenApiWarningShown failure, and the setup completing shows
            // that failure is caught.
            Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString(), printed.toString().contains("mHiddenApiWarningShown"));
    }

    @Test
    public void channelResourcesAreTheAppsOwn() throws Exception {
        sdk.initSDK("", "");
        assertNotEquals(0, R.raw.cd_super_ver);
        try (InputStream in = activity.getResources().openRawResource(R.raw.cd_super_ver)) {
            // A nonzero id and a first byte above zero show that the raw resource is bundled in
            // the app with content.
            assertTrue(in.read() > 0);
        }
        Drawable background = activity.getDrawable(R.drawable.cd_float_action_button_bg);
        Drawable logo = activity.getDrawable(R.drawable.cd_float_button_logo);
        // Positive intrinsic widths show that both drawables load as images.
        assertTrue(background.getIntrinsicWidth() > 0 && logo.getIntrinsicWidth() > 0);
    }
}
