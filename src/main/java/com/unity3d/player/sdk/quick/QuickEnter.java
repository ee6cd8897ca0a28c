/*
 * Connects the game's sdkManager to the platform SDK reached through the Sdk, Platform, User,
 * Payment and Extend singletons. applyInit decides whether to ask for phone-state and storage
 * permissions, then init registers the result notifiers once (initEvent) and starts SDK
 * initialisation on the UI thread. Results of init, login, logout, account switch, payment and
 * exit arrive through those notifiers and are passed back to sdkManager as maps. pay and
 * setGameRoleInfo turn JSON strings from the game into role and order objects, and the lifecycle
 * methods forward activity events to Sdk. All state is static and shared by every call.
 */
package com.unity3d.player.sdk.quick;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.basketballxiaomi.BaseCallBack;
import com.basketballxiaomi.Extend;
import com.basketballxiaomi.Payment;
import com.basketballxiaomi.Platform;
import com.basketballxiaomi.Sdk;
import com.basketballxiaomi.User;
import com.basketballxiaomi.entity.GameRoleInfo;
import com.basketballxiaomi.entity.OrderInfo;
import com.basketballxiaomi.entity.UserInfo;
import com.basketballxiaomi.notifier.ExitNotifier;
import com.basketballxiaomi.notifier.InitNotifier;
import com.basketballxiaomi.notifier.LoginNotifier;
import com.basketballxiaomi.notifier.LogoutNotifier;
import com.basketballxiaomi.notifier.PayNotifier;
import com.basketballxiaomi.notifier.SwitchAccountNotifier;
import com.unity3d.player.sdk.sdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import fenlenia.game.core.FastJsonUtils;

/**
 * Every member is static and nothing creates instances, so the fields below are process-wide state
 * seen by every caller.
 */
public class QuickEnter {
    /**
     * Credentials passed to Sdk.init; applyInit overwrites both according to isOur, so calling
     * init without applyInit uses these initial values.
     */
    private static String Product_Code = "YOUR_PRODUCT_CODE";
    private static String Product_Key = "YOUR_PRODUCT_KEY";
    /**
     * Set only at the end of initEvent, so the notifiers are registered once even though init runs
     * again after an init failure and after a permission result.
     */
    private static boolean bInitEvent = false;
    /**
     * Chooses which credential pair applyInit installs and whether getChannel reports the real
     * channel type or the fixed value 8100.
     */
    private static boolean isOur = true;
    private static int curChannel = -1;
    /**
     * Entry point for startup. If both permissions are already granted it calls init at once;
     * otherwise it reads shared preferences to decide whether to prompt. When it does prompt, init
     * is not called here but later from onRequestPermissionsResult. Any exception along the way
     * falls back to init, so the SDK still starts.
     */
    public static void applyInit(final Activity activity) {
        if(isOur){
            Product_Code = "YOUR_PRODUCT_CODE";
            Product_Key = "YOUR_PRODUCT_KEY";
        }else{
            Product_Code = "YOUR_ALT_PRODUCT_CODE";
            Product_Key = "YOUR_ALT_PRODUCT_KEY";
        }
        List<String> permissionList = new ArrayList<>();
        // Read once and reused for the toast and for the channel 1750 check below.
        int cId = Extend.getInstance().getChannelType();
        sdkManager.getInstance().Toast("channel id" + cId);
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                init(activity);
            } else {

                // "ptime" stores the time of the last prompt in epoch milliseconds. Its default of
                // 0 makes the first check pass, because the current time minus 0 is far beyond the
                // window.
                SharedPreferences sp = sdkManager.getInstance().getSharedPreferences();
                long preTime = sp.getLong("ptime", 0);
                long curTime = System.currentTimeMillis();
                // The "douyin" flag makes the first run on channel type 1750 skip the prompt
                // entirely. The else branch then sets the flag to 1, so later runs on that channel
                // follow the normal window.
                int douyin = sp.getInt("douyin", 0);
                boolean diff = false;
                if (cId == 1750 && douyin == 0) {
                    diff = true;
                }
                // ask for permissions at most once every 72 hours
                if (!diff && curTime - preTime > 72 * 3600 * 1000) {
                    // The window is 72*3600*1000 = 259,200,000 ms, which fits in an int before
                    // being compared as a long. A prompt at time T means a launch at T+200,000,000
                    // goes straight to init, while one at T+260,000,000 prompts again. The time is
                    // committed before the request, so the window starts when the prompt is shown.
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putLong("ptime", curTime);
                    edit.commit();
                    // Request code 1 is not checked later: onRequestPermissionsResult calls init
                    // whatever the code or the grant result.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // Only the channel 1750 first-run case records the time and sets the flag. A
                    // run still inside the window starts the SDK without touching the preferences.
                    if (diff) {
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putLong("ptime", curTime);
                        edit.putInt("douyin", 1);
                        edit.commit();
                    }
                    init(activity);

                }
            }
        }catch (Exception e){
            init(activity);
        }

    }

    /**
     * initEvent runs before Sdk.init so the notifiers are already registered when the init result
     * arrives. The progress dialog shown here is hidden by InitNotifier on either success or
     * failure.
     */
    public static void init(final Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkManager.getInstance().Toast("Quick Init Start");
                initEvent();
                Sdk.getInstance().init(activity, Product_Code, Product_Key);
                sdkManager.getInstance().showProgressDialog(true);
            }
        });
    }

    /**
     * Registers one notifier per event kind on Platform and converts each SDK result into a
     * sdkManager callback. The early return makes repeated calls do nothing.
     */
    public static void initEvent() {
        if (bInitEvent) {
            return;
        }
        // On success it marks sdkManager as initialised. A login requested before init finished
        // (loginState 1) is started now and the state moves to 2, so a later success does not
        // repeat it. On failure init is run again straight away, with no limit or delay on
        // retries.
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                sdkManager.getInstance().Toast("初始化成功");
                sdkManager.getInstance().isInitQuick = true;
                sdkManager.getInstance().showProgressDialog(false);
                if(sdkManager.getInstance().loginState ==1){
                    sdkManager.getInstance().login(sdkManager.SdkPat.QUICK_SDK.ordinal());
                    sdkManager.getInstance().loginState=2;
                }
            }

            @Override
            public void onFailed(String code, String message) {
                sdkManager.getInstance().Toast("初始化失败：" + code);
                sdkManager.getInstance().showProgressDialog(false);

                init(sdkManager.getInstance().getAppActivity());

            }
        });

        // Login success passes the user's UID as openId. The realName, isRealName and idcard
        // entries are always the fixed string "1", whatever the user's actual status.
        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                sdkManager.getInstance().Toast( "登录成功");
                Map<String, Object> map = new HashMap<>();
                map.put("openId", userInfo.getUID());

                map.put("isRealName", "1");
                map.put("realName","1");
                map.put("idcard","1");
                sdkManager.getInstance().showProgressDialog(false);
                sdkManager.getInstance().doActionBack(sdkManager.SdkPat.QUICK_SDK,sdkManager.ActionMode.LOGIN,sdkManager.ErrorCode.SUCCESS,map);
            }

            // A cancelled login only hides the dialog and sends no callback to the game.
            @Override
            public void onCancel() {
                sdkManager.getInstance().showProgressDialog(false);

            }

            // On channel type 24 the code is split on ':'. For example "x:2012" gives two parts
            // and the number 2012, which shows a dialog offering to log in again or quit. "2012"
            // alone gives one part and falls through. If the second part is not numeric, parseInt
            // throws out of this callback. Every other case retries login immediately.
            @Override
            public void onFailed(String code, String message) {
                sdkManager.getInstance().Toast("登录失败:" +code);
                sdkManager.getInstance().showProgressDialog(false);
                int cid = Extend.getInstance().getChannelType();
                if(cid == 24){
                    String[] tmpMsg = code.split(":");
                    if(tmpMsg.length == 2){
                        int csfError = Integer.parseInt(tmpMsg[1]);
                        if(csfError == 2012){
                            new AlertDialog.Builder(sdkManager.getInstance().getAppActivity()).setTitle("提示").setMessage("您需要登成功后才能继续游戏，或点击退出关闭游戏").
                                    setPositiveButton("登陆账号", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            sdkManager.getInstance().login(sdkManager.SdkPat.QUICK_SDK.ordinal());
                                        }
                                    }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    // Quitting from this dialog reports QUIT success with an empty
                                    // map, the same callback ExitNotifier sends.
                                    sdkManager.getInstance().doActionBack(sdkManager.SdkPat.QUICK_SDK, sdkManager.ActionMode.QUIT, sdkManager.ErrorCode.SUCCESS, map);
                                }
                            }).show();
                            // Returning here skips the automatic login retry below, so the user's
                            // choice in the dialog decides what happens next.
                            return;
                        }
                    }

                }
                sdkManager.getInstance().login(sdkManager.SdkPat.QUICK_SDK.ordinal());
            }
        });

        // Logout and account switch both report LOGINOUT; the game tells them apart by "change",
        // which is 0 here and 1 for a switch.
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Map<String, Object> map = new HashMap<>();
                map.put("change", 0);
                sdkManager.getInstance().doActionBack(sdkManager.SdkPat.QUICK_SDK, sdkManager.ActionMode.LOGINOUT, sdkManager.ErrorCode.SUCCESS, map);
                sdkManager.getInstance().Toast("注销成功");
            }

            // A failed logout sends nothing back to the game.
            @Override
            public void onFailed(String code, String message) {
            }
        });

        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Map<String, Object> map = new HashMap<>();
                map.put("change", 1);
                sdkManager.getInstance().doActionBack(sdkManager.SdkPat.QUICK_SDK, sdkManager.ActionMode.LOGINOUT, sdkManager.ErrorCode.SUCCESS, map);
                sdkManager.getInstance().Toast( "切换账号成功");
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onFailed(String code, String message) {
            }
        });

        // extrasParams is the JSON that pay() put into the order. Its chargeid is read back and
        // returned to the game as propId.
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderID, String productCode, String extrasParams) {

                Map paydata = FastJsonUtils.jsonToObject(extrasParams, Map.class);

                sdkManager.getInstance().Toast("支付成功");
                Map<String,Object> map = new HashMap<>();
                map.put("propId",paydata.get("chargeid"));
                sdkManager.getInstance().doActionBack(sdkManager.SdkPat.QUICK_SDK,sdkManager.ActionMode.PAY,sdkManager.ErrorCode.SUCCESS,map);
            }

            @Override
            public void onCancel(String s) {
            }

            // A failed payment only shows a toast with the product code; no PAY callback reaches
            // the game, and a cancel does nothing.
            @Override
            public void onFailed(String orderID, String productCode, String extrasParams) {
                sdkManager.getInstance().Toast( "支付失败:" + productCode);
            }
        });

        // Exit success reports QUIT with an empty map; a failed exit sends nothing.
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                sdkManager.getInstance().Toast( "退出成功");
                HashMap<String, Object> map = new HashMap<>();
                sdkManager.getInstance().doActionBack(sdkManager.SdkPat.QUICK_SDK,sdkManager.ActionMode.QUIT,sdkManager.ErrorCode.SUCCESS,map);
            }

            @Override
            public void onFailed(String code, String message) {
            }
        });
        // Set last, so the guard is raised only after every notifier has been registered.
        bInitEvent = true;
    }

    /**
     * Results arrive through the LoginNotifier set in initEvent, not as a return value.
     */
    public static void login(final Activity activity) {
        User.getInstance().login(activity);
    }

    public static void logout(Activity activity) {
        User.getInstance().logout(activity);
    }

    /**
     * If the platform shows its own exit dialog, exit is called directly. Otherwise a local
     * confirmation is shown, and its null negative listener only dismisses the dialog.
     */
    public static void quit(final Activity activity) {
        if (Platform.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);
        } else {
            new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(activity);
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Parses the game's JSON into a role and an order and hands both to Payment. Each required key
     * is read with toString(), so a missing key throws a NullPointerException before pay is
     * called. The result comes back through PayNotifier.
     */
    public static void pay(Activity activity,String data) {

        Map userdata = FastJsonUtils.jsonToObject(data, Map.class);


        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID((userdata.get("ServerID")).toString()); // 服务器ID
        gameRoleInfo.setServerName ((userdata.get("ServerName")).toString()); // 服务器名称
        gameRoleInfo.setGameRoleName ((userdata.get("RoleName")).toString()); // 游戏角色名称
        gameRoleInfo.setGameRoleID ((userdata.get("RoleID")).toString());   // 游戏角色ID
        gameRoleInfo.setGameUserLevel ((userdata.get("UserLevel")).toString()); // 游戏角色等级
        gameRoleInfo.setVipLevel ((userdata.get("VipLevel")).toString()); // 游戏角色vip等级
        gameRoleInfo.setGameBalance ((userdata.get("Balance")).toString()); //游戏内虚拟币余额
        gameRoleInfo.setPartyName("default"); // 工会、帮派、家族、门派、国家、党派名称
        gameRoleInfo.setPartyId("0");
        // The creation time is the current time at each call, not a stored value.
        gameRoleInfo.setRoleCreateTime(String.format("%d",System.currentTimeMillis()));

        OrderInfo orderInfo = new OrderInfo();

//		订单号：渠道id_时间戳加随机数
        Random random = new Random();
        // The order ID is channel type, underscore, then the time in ms with nextInt(99) (0 to 98)
        // appended unpadded. For example channel 24, time 5000 and random 7 give "24_50007".
        orderInfo.setCpOrderID(String.format("%d_%d%d",Extend.getInstance().getChannelType(),System.currentTimeMillis(),random.nextInt(99)));
        orderInfo.setCount(1); //设置购买数量
        // cash is divided by 100, so 648 becomes an amount of 6.48. With a count of 1, price and
        // amount are always equal.
        int cash = Integer.parseInt((userdata.get("cash")).toString());
        float amount = cash/100f;
        orderInfo.setAmount(amount);// 设置充值金额
        orderInfo.setGoodsID((userdata.get("chargeid")).toString()); // 商品ID
        orderInfo.setGoodsName((userdata.get("ProductName")).toString());// 商品名称
        int cid = Extend.getInstance().getChannelType();
        // Channel type 24 gets the goods description "0"; every other channel gets the product
        // name.
        if (cid == 24) {
            orderInfo.setGoodsDesc("0");
        } else {
            orderInfo.setGoodsDesc((userdata.get("ProductName")).toString());// 设置商品描述
        }
        orderInfo.setPrice(amount);// 设置商品单价
        // These four fields travel in the order's extras and come back in PayNotifier.onSuccess.
        // Note that "serverid" here is a different key from "ServerID" above.
        Map paydata = new HashMap();

//		常用自定义数据
        paydata.put("AccountID",userdata.get("AccountID"));
        paydata.put("serverid",userdata.get("serverid"));
        paydata.put("chargeid",userdata.get("chargeid"));
        paydata.put("gamesrvid",userdata.get("gamesrvid"));

        orderInfo.setExtrasParams(FastJsonUtils.objectToJson(paydata));
        Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
    }


    /**
     * Reads the same role keys as pay plus isRegist and fills the remaining role fields with fixed
     * defaults. As in pay, a missing key throws a NullPointerException.
     */
    public static void setGameRoleInfo(Activity act, String data) {


        Map userdata = FastJsonUtils.jsonToObject(data, Map.class);
        //上报当前玩家角色信息
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID((userdata.get("ServerID")).toString()); // 服务器ID
        roleInfo.setServerName((userdata.get("ServerName")).toString()); // 服务器名称
        roleInfo.setGameRoleName((userdata.get("RoleName")).toString()); // 游戏角色名称
        roleInfo.setGameRoleID((userdata.get("RoleID")).toString());   // 游戏角色ID
        roleInfo.setGameBalance((userdata.get("Balance")).toString()); //游戏内虚拟币余额
        roleInfo.setVipLevel((userdata.get("VipLevel")).toString()); // vip等级
        roleInfo.setGameUserLevel ((userdata.get("UserLevel")).toString()); // 用户游戏等级
        roleInfo.setPartyName("default"); // 工会、帮派、家族、门派、国家、党派名称
        roleInfo.setRoleCreateTime(String.format("%d",System.currentTimeMillis())); //角色创建时间
        //以下字段使用默认值

        roleInfo.setPartyId("0");
        roleInfo.setGameRoleGender("男");
        roleInfo.setGameRolePower("0");
        roleInfo.setPartyRoleId("0");
        roleInfo.setPartyRoleName("default");
        roleInfo.setProfessionId("0");
        roleInfo.setProfession("篮球员");
        roleInfo.setFriendlist("0");

        // Only the exact string "1" passes true to User.setGameRoleInfo; any other value passes
        // false.
        if((userdata.get("isRegist")).toString().equals("1")) {
            User.getInstance().setGameRoleInfo(act, roleInfo, true);
        }else{
            User.getInstance().setGameRoleInfo(act, roleInfo, false);
        }
    }

    /**
     * Reports the channel through onCallBackAction using enum ordinals. It then always reports
     * APPLY_PERMISSIONS as FAILED with an empty map, whatever the real permission state.
     */
    public static void getChannel(){
        int cid = Extend.getInstance().getChannelType();
        sdkManager.getInstance().Toast("unitystart 获取渠道id:" + cid);
        Map<String ,Object> map = new HashMap<>();
        if(isOur) {
            map.put("channel", cid);
        }else{
            map.put("channel", 8100);
        }
        sdkManager.getInstance().onCallBackAction(sdkManager.SdkPat.QUICK_SDK.ordinal(),sdkManager.ActionMode.GET_CHANNEL.ordinal(),sdkManager.ErrorCode.SUCCESS.ordinal(),map);
        HashMap<String, Object> map2 = new HashMap<>();
        sdkManager.getInstance().onCallBackAction(sdkManager.SdkPat.QUICK_SDK.ordinal(),sdkManager.ActionMode.APPLY_PERMISSIONS.ordinal(),sdkManager.ErrorCode.FAILED.ordinal(), map2);
    }

    public static int getSdkChannel(){
        return Extend.getInstance().getChannelType();
    }

    /**
     * Returns the value straight from Extend with no caching.
     */
    public static int getParentChannel(){
        return Extend.getInstance().getParentChannelType();
    }
    /**
     * Runs on the UI thread and does nothing if the platform does not support function 105. On
     * success, args[0] must be a JSONObject. When its realName flag is true, a LOGIN success
     * carrying only isRealName is sent. A missing uid, age, resumeGame or realName key throws a
     * JSONException before that check, which is swallowed, so no callback is sent.
     */
    public static void verifyRealName(final Activity act){
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 105: 实名认证功能
                if(Extend.getInstance().isFunctionSupported(105)){

                    Extend.getInstance().callFunctionWithParamsCallBack(act, 105 , new BaseCallBack(){
                        @Override
                        public void onSuccess(Object... args) {
                            if(args!=null&&args.length>0){
                                JSONObject realNameInfo =(JSONObject)args[0];
                                sdkManager.getInstance().Toast("实名成功:" + realNameInfo.toString());

                                try {
                                    String uid = realNameInfo.getString("uid");
                                    int age = realNameInfo.getInt("age");
                                    boolean resumeGame = realNameInfo.getBoolean("resumeGame");
                                    boolean isRealName = realNameInfo.getBoolean("realName");
                                    if (isRealName) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("isRealName", "1");
                                        sdkManager.getInstance().doActionBack(sdkManager.SdkPat.QUICK_SDK,sdkManager.ActionMode.LOGIN,sdkManager.ErrorCode.SUCCESS,map);

                                    }
                                    String realNameDetail = realNameInfo.getString("other");
                                } catch (JSONException e) {

                                }

                            }
                        }

                        @Override
                        public void onFailed(Object... args) {
                        }
                    });
                }
            }
        });
    }

    /**
     * The lifecycle methods only forward to Sdk. The Bundle here and the Activity in onNewIntent
     * are not passed on.
     */
    public static void onCreate(Activity act, Bundle bundle){
        Sdk.getInstance().onCreate(act);
    }
    public static void onStart(Activity act){
        Sdk.getInstance().onStart(act);
    }
    public static void onRestart(Activity act){
        Sdk.getInstance().onRestart(act);
    }
    public static void onPause(Activity act){
        Sdk.getInstance().onPause(act);
    }
    public static void onResume(Activity act){
        Sdk.getInstance().onResume(act);
    }
    public static void onStop(Activity act){
        Sdk.getInstance().onStop(act);
    }
    public static void onDestroy(Activity act){
        Sdk.getInstance().onDestroy(act);
    }
    public static void onNewIntent(Activity act, Intent intent){
        Sdk.getInstance().onNewIntent(intent);
    }
    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data){
        Sdk.getInstance().onActivityResult(act, requestCode, resultCode, data);
    }
    /**
     * 申请敏感权限结果回调
     * @param act
     * @param requestCode
     * @param permissions
     * @param grantResults
     */


    public static void onRequestPermissionsResult(Activity act, int requestCode, String permissions[], int[] grantResults) {
        // 无论权限是否授予都继续初始化
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 权限申请成功
        } else {
            // 权限申请失败
        }
        // Runs whether or not the permissions were granted, because the checks above do nothing.
        init(act);

    }


}
