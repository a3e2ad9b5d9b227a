/*
 * Bridges a Unity game and the QuickSDK channel SDK on Android. Unity calls the public methods for
 * init, login, payment, role reporting, exit and JSON commands; each posts its work to the UI
 * thread of UnityPlayer.currentActivity and calls the SDK. The notifiers registered in
 * initQkNotifiers turn SDK results into JSON strings sent to the Unity object named by
 * back_obj_name. The init result reaches Unity only through the InitNotifier set there, so
 * initQkNotifiers has to run before initSDK. Static state links account switching to login: a
 * switch stores the new user and reports a logout, and the next login() call replays that stored
 * user instead of opening the SDK login.
 */
package com.unity3d.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so the lazily created singleton and any other instance share the same
 * fields.
 */
public class DgsdkUtil {
    /**
     * ProductCode and ProductKey are passed unchanged to Sdk.init in initSDKFun.
     */
    static String ProductCode = "YOUR_PRODUCT_CODE";
    static String ProductKey = "YOUR_PRODUCT_KEY";
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    static DgsdkUtil mInstance;

    static String TAG = "DgsdkUtil";
    /**
     * Name of the Unity GameObject that every message from this class is addressed to.
     */
    static String back_obj_name = "DGSDK";
    /**
     * Set true by an account-switch success and cleared by a login success or by the next login()
     * call, which then replays CheckSDKLoginmap instead of asking the SDK.
     */
    static Boolean _isNeedLogoutFirst = false;
    /**
     * Holds status, isSuccess, uid and token from the last account switch; it starts empty and is
     * replaced only when the switch callback gets a non-null user.
     */
    static HashMap<String, String> CheckSDKLoginmap = new HashMap<>();
    public static DgsdkUtil getInstance() {
        if (mInstance == null) {
            mInstance = new DgsdkUtil();
        }
        return mInstance;
    }

    /**
     * Sends {"OP":"Logout","isSuccess":true,"NType":"BySDK"} through GBSDKCallBackJson, both after
     * a real SDK logout and after an account switch.
     */
    public void SendLogout()
	{
		try {
	        JSONObject jsonObject = new JSONObject();
		    jsonObject.put("OP", "Logout");
		    jsonObject.put("isSuccess", true);
		    jsonObject.put("NType", "BySDK");
	        UnitySendMessage(jsonObject); 
		} catch (JSONException e) {
		       e.printStackTrace();
		}
    }
    /**
     * Reports the SDK init outcome as OP "initSDK" with a boolean isSuccess.
     */
    private void SendInit(boolean isSuccess)
	{
		try {
	        JSONObject jsonObject = new JSONObject();
		    jsonObject.put("OP", "initSDK");
		    jsonObject.put("isSuccess", isSuccess);
	        UnitySendMessage(jsonObject);
		} catch (JSONException e) {
		       e.printStackTrace();
		}
    }
    public void initQkNotifiers() {

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "初始化成功");
                SendInit(true);
            }

            @Override
            public void onFailed(String code, String desc) {
                Log.e(TAG, "初始化失败:" + code);
                SendInit(false);
            }
        }).setLoginNotifier(new LoginNotifier() {

            // 登录成功
            @Override
            public void onSuccess(UserInfo userInfo) {
        		// Clearing the flag makes a later login() open the SDK login rather than replay a
        		// stored switch result.
        		_isNeedLogoutFirst = false;

                // A null user sends nothing to Unity.
                if (userInfo != null) {
                    Log.e(TAG, "登陆成功\n\r"
                            + "UserID:  " + userInfo.getUID() + "\n\r"
                            + "UserName:  " + userInfo.getUserName());
                    // All values are strings, so Unity receives e.g.
                    // {"status":"1","isSuccess":"1","uid":"42","token":"t"}; key order follows the
                    // HashMap.
                    HashMap<String, String> temp = new HashMap<>();
                    temp.put("status", "1");
                    temp.put("isSuccess", "1");
                    temp.put("uid", userInfo.getUID());
                    temp.put("token", userInfo.getToken());

                    // Login success goes to CallBack_login rather than the shared
                    // GBSDKCallBackJson channel.
                    UnityPlayer.UnitySendMessage(back_obj_name, "CallBack_login",mapJsonString(temp));
                }

            }

            @Override
            public void onCancel() {
                // Cancelling only logs, so Unity gets no login reply.
                Log.e(TAG, "取消登陆");
            }

            @Override
            public void onFailed(String code, String desc) {
                Log.e(TAG, "登陆失败::" + code);
                           // A failed login calls login() again, which opens the SDK login once
                           // more unless a switch result is pending.
                           login();
            }
        }).setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                Log.e(TAG, "注销成功");
                SendLogout();
            }

            @Override
            public void onFailed(String code, String desc) {
                Log.e(TAG, "注销失败:" + code);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
       		    // Set before the null check, so a switch with a null user still makes the next
       		    // login() replay whatever CheckSDKLoginmap held before.
       		    _isNeedLogoutFirst = true;

                if (userInfo != null) {
                    Log.e(TAG, "切换账号成功\n\r"
                            + "UserID:  " + userInfo.getUID() + "\n\r"
                            + "UserName:  " + userInfo.getUserName());
                    HashMap<String, String> temp = new HashMap<>();
                    temp.put("status", "1");
                    temp.put("isSuccess", "1");
                    temp.put("uid", userInfo.getUID());
                    temp.put("token", userInfo.getToken());

                    // The new user is stored rather than sent; it reaches Unity only when login()
                    // is next called.
                    CheckSDKLoginmap = temp;

		            // Unity hears of the switch as a logout first.
		            SendLogout();
                }
            }

            @Override
            public void onFailed(String code, String desc) {
                Log.e(TAG, "切换账号失败:" + code);
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "取消切换账号");
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.e(TAG, "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
                try{
			    	Log.d(TAG,"支付成功！！");
	                JSONObject jsonObject=new JSONObject();
	                jsonObject.put("OP","buy");
	                // isSuccess is the string "1" here, while SendInit and SendLogout use a
	                // boolean.
	                jsonObject.put("isSuccess","1");
                    // The reply is posted to the UI thread before being sent to CallBack_buy.
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
	                    @Override
	                    public void run(){
	                    	UnityPlayer.UnitySendMessage(back_obj_name, "CallBack_buy", jsonObject.toString());
                    	}
	                });
			    }catch (JSONException e) {
			        e.printStackTrace();
			    }
            }

            @Override
            public void onCancel(String cpOrderID) {
                // Cancel and failure only log; Unity receives no CallBack_buy for them.
                Log.e(TAG, "支付取消，cpOrderID:" + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                Log.e(TAG, "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + message);
            }
        }).setExitNotifier(new ExitNotifier() {

            @Override
            public void onFailed(String msg, String code) {
                Log.e(TAG, "退出失败：" + msg);
            }

            @Override
            public void onSuccess() {

                // A successful SDK exit is reported to Unity as OP "ExitGame".
                try{
		            JSONObject jsonObject=new JSONObject();
		            jsonObject.put("OP","ExitGame");
                    UnitySendMessage(jsonObject);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Posts Sdk.init to the UI thread; its result comes back through the InitNotifier.
     */
    public void initSDKFun() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // SDK初始化。 init参数，Activity，productCode，productKey
                Log.e(TAG, "initSDKFun");

                Sdk.getInstance().init(UnityPlayerActivity.Instance, ProductCode, ProductKey);

            }
        });
    }

    /**
     * Both parameters are ignored.
     */
    public void initSDK(String param1,String param2) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            	// Inside this UI-thread runnable, the nested runOnUiThread in initSDKFun runs at
            	// once. So init is started before the permission request. The initSDK message, with
            	// the SDK's result in isSuccess, is sent from InitNotifier.
            	DgsdkUtil.getInstance().initSDKFun();

				// Requests storage permissions with request code 0; no permission result is
				// handled in this class.
				String[] permissions = new String[]{
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				};
				ActivityCompat.requestPermissions(UnityPlayerActivity.Instance, permissions, 0);
            }
        });
    }

	/**
	 * Always answers Result "Normal" without checking anything.
	 */
	public void UpdateCheckVerion()
	{
	    Log.d(TAG,"UpdateCheckVerion: ");
	    try{
	            	                
	            JSONObject jsonObject=new JSONObject();
	            jsonObject.put("OP","UpdateCheckVerion");
	            jsonObject.put("Result","Normal");
	            DgsdkUtil.UnitySendMessage(jsonObject);
	    }catch (JSONException e) {
	        e.printStackTrace();
	    }
	}

    /**
     * When an account switch is pending, the stored user goes straight to CallBack_login and the
     * flag is cleared, so the following call goes to the SDK again.
     */
    public void login() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            		if(_isNeedLogoutFirst)
            		{
            		 _isNeedLogoutFirst = false;
                     UnityPlayer.UnitySendMessage(back_obj_name, "CallBack_login",mapJsonString(CheckSDKLoginmap));
                    }
                    else
                    {
                    User.getInstance().login(UnityPlayerActivity.Instance);
                    }
            }
        });
    }

    /**
     * Asks the SDK to log out on the UI thread; success arrives in the LogoutNotifier, which calls
     * SendLogout.
     */
    private void logout() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(UnityPlayerActivity.Instance);
            }
        });
    }
     /**
      * Every key read below is required; a missing key or wrong type throws JSONException, which
      * is printed, and no payment starts. param2 is ignored.
      */
     private void buy(String jsonString,String param2){
    	Log.d(TAG,"buy: "+jsonString);
    	 UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                try {
                	JSONObject jsonObject=new JSONObject(jsonString);

                    GameRoleInfo roleinfo = new GameRoleInfo();
                    // Unity's keys map onto SDK fields: zone_bt to server ID, rid_bt to role ID,
                    // level_bt to role level.
                    roleinfo.setServerID(jsonObject.getString("zone_bt"));
                    roleinfo.setServerName(jsonObject.getString("serverName"));
                    roleinfo.setGameRoleName(jsonObject.getString("roleName"));//游戏角色名称
                    roleinfo.setGameRoleID(jsonObject.getString("rid_bt"));   //游戏角色ID
                    roleinfo.setGameUserLevel(jsonObject.getString("level_bt"));//游戏角色等级
                    roleinfo.setVipLevel(jsonObject.getString("vip"));
                    // Balance is fixed at "0" and party name at "default" for payments.
                    roleinfo.setGameBalance("0");
                    roleinfo.setPartyName("default");
                    roleinfo.setRoleCreateTime(jsonObject.getString("setRoleCreateTime"));         //角色创建时间

                    OrderInfo orderinfo = new OrderInfo();
                    orderinfo.setCpOrderID(jsonObject.getString("orderId"));//订单号
                    orderinfo.setGoodsName(jsonObject.getString("productName"));//道具名称
                    // org.json coerces numeric strings, so "count":"3" gives 3 and "price":6 gives
                    // 6.0.
                    orderinfo.setCount(jsonObject.getInt("count"));                        //购买数量
                    orderinfo.setAmount(jsonObject.getDouble("price"));                      //充值金额
                    orderinfo.setGoodsID(jsonObject.getString("productId"));//道具id
                    // The goods description repeats productName.
                    orderinfo.setGoodsDesc(jsonObject.getString("productName"));

                    // The payment outcome arrives in the PayNotifier registered in
                    // initQkNotifiers.
                    Payment.getInstance().pay(UnityPlayerActivity.Instance, orderinfo, roleinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
             }
         });
    }

    //处理字典转换成Json字符串
    private static String mapJsonString(Map<String, String> map) {
        // Copies each entry into a JSONObject and returns its text, e.g. {uid=42} becomes
        // {"uid":"42"}; any Throwable is printed and "" is returned.
        try {
            JSONObject obj = new JSONObject();
            Set<String> keys = map.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = map.get(key);
                obj.put(key, value);
            }
            return obj.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Captures back_obj_name and posts the send to the UI thread.
     */
    private static void callBack(final String fun, final String msg) {
        final String name=back_obj_name;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                UnityPlayer.UnitySendMessage(name, fun, msg);
            }
        });
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    private void setLanguage(String language) {
    }

    /**
     * The same string names both the preferences file and the entry; apply() writes in the
     * background.
     */
    public void saveLocalLanguage(Context context, String lang) {
        final String key = "dg_local_language";
        SharedPreferences prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, lang);
        editor.apply();
    }

    public String getLocalLanguage(Context context) {
        final String key = "dg_local_language";
        // Reads the file written by saveLocalLanguage through the application context and returns
        // "" when nothing was saved.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(key, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    private void roleInfo(String _serverID, String _serverName, String _roleName, String _roleID) {
    }
    /*获取默认语言*/
    public String getDefaultLanguage()
    {
        // Returns the language code of the default locale, e.g. "en" for English.
        Locale locale = Locale.getDefault();
		return locale.getLanguage();
    }
   

	/* 
	 * 发送Json消息
	 */
	public static void UnitySendMessage(JSONObject jsonObject){
		// Every message sent this way goes to GBSDKCallBackJson on the back_obj_name object.
		Log.d(TAG,"UnitySendMessage: "+jsonObject.toString());
		UnityPlayer.UnitySendMessage(back_obj_name,"GBSDKCallBackJson",jsonObject.toString());
	}
	/*
	 * SDK退出
	 */
	public void CallSDKApplicationQuit(){

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            	// Sdk.exit is called whatever isShowExitDialog returns; the result arrives in the
            	// ExitNotifier.
            	if(QuickSDK.getInstance().isShowExitDialog())
            	 {
            	Sdk.getInstance().exit(UnityPlayerActivity.Instance);
            	} else {

            	Sdk.getInstance().exit(UnityPlayerActivity.Instance);

            	}

            }
         }); 

	}
	/*
	 *	处理Unity发来的Json
	 */
	public void SDKCallJson(String jsonString){

	    // Logged with the tag text "EventTrack" although this handles Unity commands.
	    Log.e(TAG, "EventTrack: " + jsonString);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               try{

		            // A missing OP key throws JSONException, which is printed and ends the
		            // command.
		            JSONObject jsonObject=new JSONObject(jsonString);

		            String op=jsonObject.getString("OP");

					// Only CallGameExitEven causes an action; changeRole and OpenLittle7Shop do
					// nothing, and other OP values fall through silently.
					if(op.equals("changeRole"))
					{
					}
					else if(op.equals("OpenLittle7Shop"))
					{
					}else if(op.equals("CallGameExitEven"))
					{
						// This already runs on the UI thread, so the nested runOnUiThread in
						// CallSDKApplicationQuit runs at once.
						CallSDKApplicationQuit();
					}
		    	}catch (JSONException e) {
		            e.printStackTrace();
	        	}
            }
         });

	}
	/**
	 * Posts an empty runnable; jsonString is not read.
	 */
	public void SetUserParams(String jsonString){
	    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
         });
	}
   /**
    * The body is empty.
    */
   public void SendExitGameExtraEvent(){

	}
    /**
     * Every set* key below must be present, or JSONException is printed and no role info is
     * reported.
     */
    public void EventTrack(String jsonString){
        Log.d(TAG,"EventTrack: "+jsonString);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
	            try {
	                    JSONObject jsonObject=new JSONObject(jsonString);
	                    // Any type other than 1, e.g. 2, passes false as the last argument.
	                    int type=jsonObject.getInt("type");
	                    GameRoleInfo roleinfo = new GameRoleInfo();
	                    roleinfo.setServerID(jsonObject.getString("setServerID"));
	                    roleinfo.setServerName(jsonObject.getString("setServerName"));
	                    roleinfo.setGameRoleName(jsonObject.getString("setGameRoleName"));//游戏角色名称
	                    roleinfo.setGameRoleID(jsonObject.getString("setGameRoleID"));   //游戏角色ID
	                    roleinfo.setGameUserLevel(jsonObject.getString("setGameUserLevel"));//游戏角色等级
	                    roleinfo.setVipLevel(jsonObject.getString("setVipLevel"));
	                    roleinfo.setGameBalance(jsonObject.getString("setGameBalance"));//游戏余额
	                    roleinfo.setPartyName(jsonObject.getString("setPartyName"));//工会或战队名称
	                    roleinfo.setRoleCreateTime(jsonObject.getString("setRoleCreateTime"));         //角色创建时间

	                    roleinfo.setPartyId(jsonObject.getString("setPartyId"));
	                    roleinfo.setGameRoleGender(jsonObject.getString("setGameRoleGender"));
	                    roleinfo.setGameRolePower(jsonObject.getString("setGameRolePower"));
	                    roleinfo.setPartyRoleId(jsonObject.getString("setPartyRoleId"));
	                    roleinfo.setPartyRoleName(jsonObject.getString("setPartyRoleName"));
	                    roleinfo.setProfessionId(jsonObject.getString("setProfessionId"));
	                    roleinfo.setProfession(jsonObject.getString("setProfession"));
	                    roleinfo.setFriendlist(jsonObject.getString("setFriendlist"));
	                    // type 1 表示角色创建时上报
	                    User.getInstance().setGameRoleInfo(UnityPlayerActivity.Instance,roleinfo,type==1);
	            } catch (JSONException e) {
	                    e.printStackTrace();
	            }
            }
         });
	 }



    //json转字符串
    public String JsonObjectToString(JSONObject jsonobj){
        // Builds a debug string, e.g. {"a":1,"b":"x"} becomes "{ [a] = 1, [b] = x, }"; on
        // JSONException the keys read so far are kept and the closing brace is still added.
        Iterator<String> keyiter =jsonobj.keys();
        String key = "";
        StringBuffer jsonstr   = new StringBuffer();
        jsonstr.append("{ ");
        try {
        while(keyiter.hasNext()){
                 key = keyiter.next();
                 String value =jsonobj.getString(key);
                 jsonstr.append(String.format("[%s] = %s, ",key,value));
        }
       } catch (JSONException e) {
                e.printStackTrace();
       }
       jsonstr.append("}");
       return jsonstr.toString();
    }
   /**
    * 关闭异常检测弹窗(发现Android9之后异常检测弹窗)
    */
    public void closeDetectedProblemApiDialog(){
        // Below Android 9 (P) the field set here is not touched.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            // Below Android 9 (P) nothing is changed.
            return;
        }
        // Fetches the current ActivityThread through its static currentActivityThread method and
        // sets its hidden mHiddenApiWarningShown field to true; if a class, method or field is
        // missing on a device, the exception is printed and nothing else happens.
        try{
            @SuppressLint("PrivateApi")
            Class<?> aClass=Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // The target method is static, so it is invoked with a null receiver.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
