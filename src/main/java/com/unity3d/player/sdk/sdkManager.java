/*
 * Singleton bridge between the Unity activity and the QuickEnter channel SDK. init stores the
 * activity and player. applyInit picks the channel and the permission flag. Login, pay, permission
 * and lifecycle calls are forwarded to QuickEnter with the stored activity. Results go back to
 * Unity through doActionBack and onCallBackAction, which send a JSON map to the "Manager" object's
 * PlatformCallback. init must run before any call that reaches appActivity.
 */
package com.unity3d.player.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.sdk.quick.QuickEnter;
import com.xsj.crasheye.Crasheye;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import fenlenia.game.core.FastJsonUtils;
import fenlenia.game.core.youmengSdk;

public class sdkManager {

    /**
     * Created lazily on the first getInstance call.
     */
    private static sdkManager _instance = null;

    private UnityPlayerActivity appActivity = null;
    public SdkPat sdkPat;
    private SdkPat loginPat = null;
    private ShowPat payPat = null;
    private UnityPlayer mUnityPlayer = null;
    /**
     * 1 shows a toast and logs, 2 only logs, and any other value makes Toast do nothing.
     */
    private int logSwitch = 2;
    private ProgressDialog progressDialog = null;

    public boolean isInitQuick = false;
    /**
     * Set to 1 when login is requested before isInitQuick is true, recording a login that was not
     * started.
     */
    public int loginState = 0;
    public int reportPrice = 0;
    public String reportId = "";
    private boolean bInitSkd = false;
    /**
     * Set by applyInit; gates crash reporting and analytics startup in initOtherSDK.
     */
    public boolean permissionEnable = false;

    /**
     * Constants are matched by position: applyInit indexes values() with an integer and callbacks
     * send ordinal(), so reordering or inserting values changes the numbers Unity sees.
     */
    public enum SdkPat {
        NORMAL,
        NONE,
        ANDROID_MAIN,
        APPSTORE,
        FACEBOOK,
        GOOGLEPLAY,
        TWITTER,
        A_233,
        HUAWEI,
        QUICK_SDK
    }

    /**
     * Compared by ordinal in getItemsInfo and consumeItems, so GOOGLE must stay at index 2.
     */
    public enum ShowPat {
        NORMAL,
        HUAWEI,
        GOOGLE,
        APPSTORE
    }

    /**
     * Ordinals are sent to Unity as the "action" value, e.g. INIT_OTHTER_SDK is 14.
     */
    public enum ActionMode {
        INIT,
        LOGIN,
        LOGINOUT,
        PAY,
        GETINFO,
        CONSUME,
        AD_REWARD,
        APPLY_INIT,
        GET_CHANNEL,
        QUIT,
        SHOW_LOADING,
        APPLY_PERMISSIONS,
        GET_SMS,
        CHECK_SMS,
        INIT_OTHTER_SDK,
        INIT_CALLBACK,
        PreLogin,
        Numlogin,
        SWITCH_ACC
    }

    /**
     * Ordinals are sent as the "code" value: SUCCESS is 0 and FAILED is 1.
     */
    public enum ErrorCode {
        SUCCESS,
        FAILED,
        NOTLOGIN,
        NOTPAYSUPPORTED,
        WXNOTINSTALLED,
        CANCEL
    }

    public static sdkManager getInstance() {
        if (_instance == null) {
            _instance = new sdkManager();
        }
        return _instance;
    }

    public void init(UnityPlayerActivity activity, UnityPlayer player) {
        appActivity = activity;
        mUnityPlayer = player;
    }

    public UnityPlayerActivity getAppActivity() {
        return appActivity;
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    public void applyInit(int channelType, int applyPermission) {
        // channelType must be 0..9, or values() indexing throws ArrayIndexOutOfBoundsException; 9
        // selects QUICK_SDK.
        sdkPat = SdkPat.values()[channelType];

        // Only the value 1 enables the permission-gated SDK startup; any other value disables it.
        if(applyPermission == 1){
            permissionEnable = true;
        }else{
            permissionEnable = false;
        }

        initChannel(channelType);
    }

    public void login(int pat) {
        if (isInitQuick) {            //设置qucik完成后 才能进行下一步操作
            // The QuickEnter login is posted to the UI thread; the other QuickEnter calls here run
            // on the caller's thread.
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    QuickEnter.login(appActivity);
                }
            });
        }
        else {
            //等待quick渠道启动
            loginState = 1;
        }
    }

    //登出
    public void logout(int mode) {
        QuickEnter.logout(getAppActivity());
    }
    //退出sdk
    public void quit(int mode) {
        QuickEnter.quit(appActivity);
    }
    //支付
    public void pay(String itemInfo, String bundle) {
        Log.d("sdkManager", "pay itemId :" + itemInfo + "params : " + bundle);
        QuickEnter.pay(getAppActivity(), bundle);
    }

    public void applyPermission(){
        QuickEnter.applyInit(getAppActivity());
    }

    public void checkPermission(){
        // Runs the SDK startup directly, so its callback reaches Unity before this method returns.
        initOtherSDK();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        QuickEnter.onRequestPermissionsResult(getAppActivity(), requestCode, permissions, grantResults);
    }

    public void initSdk(int showPat)
    {

    }



    public void alipay(String pid, int pay, String itemInfo, String subScribe)
    {

    }

    public void wxpay(String appID, String partnerId, String prepay_id, String nonce, String time, String couponinfo, String itemId, int itemPrice)
    {
        // Only records the price and item id in the public report fields; no payment call is made
        // here.
        reportPrice = itemPrice;
        reportId = itemId;
    }
    //获取商品信息
    public void getItemsInfo(int showPat,String extra) {
        Log.d("sdkManager", "getItemsInfo :" + extra);
        // Only ShowPat.GOOGLE (ordinal 2) changes payPat; any other value only logs.
        if (showPat == ShowPat.GOOGLE.ordinal()) {
            payPat = ShowPat.GOOGLE;
            Log.d("sdkManager", "getItemsInfo2 :" + extra);
        }
    }
    //刷新消费商品信息
    public void consumeItems(int showPat) {

        if (showPat == ShowPat.GOOGLE.ordinal()) {
            payPat = ShowPat.GOOGLE;
            Log.d("sdkManager", "consumeItems");
        }
    }
    //quickSDK 上报玩家登陆充值角色信息
    public void setGameRoleInfo(String roleInfo) {
        QuickEnter.setGameRoleInfo(appActivity,roleInfo);
    }

    public void perLogin()
    {

    }

    public void numLogin()
    {

    }

    public void wxLogin() {

    }

    public void sendGameEvent(String event) {

    }

    public void GdtEvent(String eventName, String token){
    }

    public void GdtEventPay(String token){
    }

    public void initChannel(int channel) {

    }

    public void Destroy() {

    }

    //实名验证
    public void verifyRealName() {
        QuickEnter.verifyRealName(appActivity);
    }


    public void getCode(String phoneNumber) {

    }

    public void checkCode(String phoneNumber, String code) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QuickEnter.onActivityResult(getAppActivity(), requestCode, resultCode, data);
    }

    public void doActionBack(SdkPat sdk, ActionMode type, ErrorCode errorcode, Map<String, Object> map) {
        // Converts the enums to ordinals, e.g. (QUICK_SDK, INIT_OTHTER_SDK, SUCCESS) becomes pat
        // 9, action 14, code 0.
        onCallBackAction(sdk.ordinal(), type.ordinal(), errorcode.ordinal(), map);
    }

    //所有ACtion回调以及事件回调回调 U3D
    public void onCallBackAction(final int pat, final int callType, final int errorType, final Map<String, Object> map) {
        Log.d("sdkManager", "onCallBackAction");
        // Writes into the caller's map, overwriting any existing "pat", "action" or "code"
        // entries; map must be non-null.
        map.put("pat", pat);
        map.put("action", callType);
        map.put("code", errorType);
        UnityPlayer.UnitySendMessage("Manager", "PlatformCallback", FastJsonUtils.objectToJson(map));
    }

    //OnCreate
    public void onCreate(Bundle bundle) {
        QuickEnter.onCreate(getAppActivity(), bundle);
    }

    //OnNewIntent  同一个Activity多次接收Intent时触发
    public void onNewIntent(Intent intent) {
        QuickEnter.onNewIntent(getAppActivity(), intent);
    }
    //OnDestroy
    public void onDestroy() {
        QuickEnter.onDestroy(getAppActivity());
    }

    //OnStop
    public void onStop() {
        QuickEnter.onStop(getAppActivity());
    }

    //OnStart
    public void onStart() {
        QuickEnter.onStart(getAppActivity());
    }
    //OnPause
    public void onPause() {
        QuickEnter.onPause(getAppActivity());
    }
    //OnResume
    public void onResume() {
        QuickEnter.onResume(getAppActivity());
    }
    //获取当前渠道号
    public String getSdkChannel(){
        return String.valueOf(QuickEnter.getSdkChannel());
    }

    // percent-escapes every non-alphanumeric char (%XX, or %uXXXX above 0xFF)
    public static String escape(String src){
        int i;
        char j;
        StringBuffer tmp = new StringBuffer();
        tmp.ensureCapacity(src.length()*6);
        for (i=0; i<src.length(); i++)
        {
            j = src.charAt(i);
            if (Character.isDigit(j) || Character.isLowerCase(j) || Character.isUpperCase(j))
                tmp.append(j);
            else if (j < 256)
            {
                tmp.append("%");
                if (j<16)
                    tmp.append("0");
                tmp.append(Integer.toString(j,16));
            }
            else
            {
                tmp.append("%u");
                if (j<0x1000)
                    tmp.append("0");
                tmp.append(Integer.toString(j,16));
            }
        }
        return tmp.toString();
    }

    public void Toast(String str) {
        if (logSwitch == 1)
        {
            Toast.makeText(appActivity, str, Toast.LENGTH_SHORT).show();
            Log.e("sdkmanager", str);
        }
        else if(logSwitch == 2)
        {
            Log.e("sdkmanager", str);
        }
    }

    public void showToast(String str){
        Toast.makeText(appActivity, str, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(boolean show){
        if (show) {
            // Hiding dismisses and clears the dialog; hiding when no dialog is stored does
            // nothing.
            progressDialog = ProgressDialog.show(appActivity, null, "Loading...");
        } else if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    public SharedPreferences getSharedPreferences(){
        // Both callers share one private preferences file named "data" under the application
        // context.
        return appActivity.getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    public void initOtherSDK(){
        // Crash reporting and analytics start only with permission, but AliyunDNS.Init and the
        // INIT_OTHTER_SDK callback always run, reporting SUCCESS or FAILED from permissionEnable.
        if(permissionEnable){
            Crasheye.setLogging(1000);
            Crasheye.setFlushOnlyOverWiFi(false);
            Crasheye.initWithMonoNativeHandle(getAppActivity(), "YOUR_CRASHEYE_APP_KEY");
            youmengSdk.init(getAppActivity(), getSdkChannel());
        }
        AliyunDNS.Init(getAppActivity(), mUnityPlayer);

        Map<String, Object> map = new HashMap<String, Object>();
        doActionBack(sdkPat, ActionMode.INIT_OTHTER_SDK, permissionEnable ? ErrorCode.SUCCESS:ErrorCode.FAILED, map);
    }

    public void umEvent(String eventId, String eventValues){
        // An empty string sends a plain count, anything else is sent as properties; a null
        // eventValues throws NullPointerException.
        if(eventValues.equals("")){
            youmengSdk.count(eventId);
        }else{
            youmengSdk.countWithProperty(eventId, eventValues);
        }
    }

    /**
     * The short id is "35" followed by 13 digits, each the length of a Build field mod 10, giving
     * 15 characters; a MODEL of "Pixel 4" (length 7) contributes 7. At API 28 and below,
     * Build.SERIAL's hash forms the low half, so the result repeats across calls. A failure there,
     * including a null serial, or any newer API mixes in a random UUID, so each call returns a
     * different value.
     */
    public String getUUID() {
        //使用硬件信息拼凑出来的15位号码
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                ((Build.SUPPORTED_ABIS != null ? Build.SUPPORTED_ABIS.length : 0) % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);
        String serial = null;
        if (Build.VERSION.SDK_INT <= 28) {
            try {
                serial = Build.SERIAL;
                return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
            } catch (Exception e) {
                serial = "serial" + UUID.randomUUID().toString();
            }
        } else {
            serial = "unknown" + UUID.randomUUID().toString();
        }
        UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());

        return deviceUuid.toString();
    }

    public String getDeviceid(){
        return youmengSdk.getDeviceid();
    }

    public String getMAC(){
        return youmengSdk.getMAC();
    }

    public String getUMIDString(){
        return youmengSdk.getUMIDString();
    }
}
