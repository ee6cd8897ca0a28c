/*
 * Drives sdkManager's channel SDK flow through the running activity: SDK choice, the permission
 * prompt and its 72-hour window, init, login with its wait and retry rules, logout and account
 * switch, payment, role reports, quit, the real-name check and channel lookup. Each test starts
 * from GameRun's reset state and picks a channel through the sdk.channel property that Extend
 * reads. It lets posted SDK answers run with idle(), then checks the JSON messages logged to the
 * game and what the SDK singletons recorded.
 */
package com.unity3d.player.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basketballxiaomi.Payment;
import com.basketballxiaomi.Platform;
import com.basketballxiaomi.User;
import com.basketballxiaomi.entity.OrderInfo;
import com.basketballxiaomi.entity.UserInfo;
import com.unity3d.player.sdk.quick.QuickEnter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest extends GameRun {
    /**
     * ROLE is left without its closing brace so each test can append fields; ORDER appends the
     * order fields and closes it.
     */
    private static final String ROLE = "{\"ServerID\":\"s1\",\"ServerName\":\"One\",\"RoleName\":\"Ann\",\"RoleID\":\"r7\","
            + "\"UserLevel\":\"12\",\"VipLevel\":\"3\",\"Balance\":\"50\"";
    /**
     * cash "648" is in hundredths: payBuildsTheOrder expects an amount of 6.48.
     */
    private static final String ORDER = ROLE + ",\"cash\":\"648\",\"chargeid\":\"c42\",\"ProductName\":\"Gems\","
            + "\"AccountID\":\"a1\",\"serverid\":\"9\",\"gamesrvid\":\"g2\"}";

    /**
     * Null when nothing asked for permissions during this test.
     */
    private ShadowActivity.PermissionsRequest prompt() {
        return shadowOf(game).getLastRequestedPermission();
    }

    private SharedPreferences data() {
        return sdk.getSharedPreferences();
    }

    @Test
    public void applyInitSelectsTheSdkAndPermissionUse() {
        // Game code 9 selects QUICK_SDK; the second argument turns permission use on with 1 and
        // off with 0.
        sdk.applyInit(9, 1);
        assertEquals(sdkManager.SdkPat.QUICK_SDK, sdk.sdkPat);
        assertTrue(sdk.permissionEnable);
        sdk.applyInit(9, 0);
        assertFalse(sdk.permissionEnable);
    }

    @Test
    public void applyPermissionPromptsThenTheAnswerStartsInit() {
        sdk.applyInit(9, 1);
        sdk.applyPermission();
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                List.of(prompt().requestedPermissions));
        assertFalse(sdk.isInitQuick);

        // Even with both permissions denied, the answer shows a dialog, and init only happens once
        // the posted work runs, which also closes the dialog.
        game.onRequestPermissionsResult(1, prompt().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertTrue(sdk.isInitQuick);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interruptedPermissionPromptStillStartsInit() {
        sdk.applyInit(9, 1);
        sdk.applyPermission();
        // Empty arrays stand for an interrupted request; init must still follow.
        game.onRequestPermissionsResult(1, new String[0], new int[0]);
        idle();
        assertTrue(sdk.isInitQuick);
    }

    @Test
    public void grantedPermissionsInitAtOnce() {
        initSdk();
        // Permissions granted beforehand mean no prompt at all.
        assertNull(prompt());
        assertTrue(sdk.isInitQuick);
    }

    @Test
    public void promptWindowIs72Hours() {
        long now = System.currentTimeMillis();
        // 200,000,000 ms is about 55.6 hours, inside the 259,200,000 ms of 72 hours, so no prompt
        // is shown, init runs and the stored time stays as it was.
        data().edit().putLong("ptime", now - 200_000_000L).commit();
        sdk.applyPermission();
        assertNull(prompt());
        idle();
        assertTrue(sdk.isInitQuick);
        assertEquals(now - 200_000_000L, data().getLong("ptime", 0));

        // 260,000,000 ms is about 72.2 hours, just past the window, so the prompt returns and the
        // stored time is reset to now.
        data().edit().putLong("ptime", now - 260_000_000L).commit();
        sdk.applyPermission();
        assertNotNull(prompt());
        assertTrue(data().getLong("ptime", 0) >= now);
    }

    @Test
    public void channel1750SkipsTheFirstPromptOnly() {
        // On channel 1750 the first call skips the prompt and stores a flag of 1; a later expired
        // window prompts as usual.
        System.setProperty("sdk.channel", "1750");
        sdk.applyPermission();
        assertNull(prompt());
        assertEquals(1, data().getInt("douyin", 0));
        idle();
        assertTrue(sdk.isInitQuick);

        data().edit().putLong("ptime", System.currentTimeMillis() - 260_000_000L).commit();
        sdk.applyPermission();
        assertNotNull(prompt());
    }

    @Test
    public void loginBeforeInitWaitsForIt() {
        // Before init, login only marks loginState 1 and sends nothing; initSdk then sends the one
        // LOGIN message and moves the state to 2.
        sdk.login(9);
        assertEquals(1, sdk.loginState);
        assertTrue(messages(sdkManager.ActionMode.LOGIN).isEmpty());

        initSdk();
        assertEquals(2, sdk.loginState);
        List<JSONObject> logins = messages(sdkManager.ActionMode.LOGIN);
        assertEquals(1, logins.size());
        assertEquals(sdkManager.ErrorCode.SUCCESS.ordinal(), logins.get(0).getIntValue("code"));
        assertEquals(9, logins.get(0).getIntValue("pat"));
        assertNotNull(logins.get(0).getString("openId"));
    }

    @Test
    public void loginAfterInitRunsAtOnce() {
        initSdk();
        sdk.login(9);
        idle();
        assertEquals(1, messages(sdkManager.ActionMode.LOGIN).size());
    }

    @Test
    public void failedLoginRetriesOrOnChannel24AsksToQuit() {
        initSdk();
        // On the default channel 1, a failed login is retried and ends in one successful LOGIN
        // message.
        Platform.getInstance().loginNotifier.onFailed("x:2012", "");
        idle();
        assertEquals("other channels retry", 1, messages(sdkManager.ActionMode.LOGIN).size());

        System.setProperty("sdk.channel", "24");
        // On channel 24, a code with no colon part is still retried; "x:2012" instead shows an
        // alert whose negative button sends QUIT.
        Platform.getInstance().loginNotifier.onFailed("2012", "");
        idle();
        assertEquals("one part retries", 2, messages(sdkManager.ActionMode.LOGIN).size());

        Platform.getInstance().loginNotifier.onFailed("x:2012", "");
        idle();
        assertEquals(2, messages(sdkManager.ActionMode.LOGIN).size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, messages(sdkManager.ActionMode.QUIT).size());
    }

    @Test
    public void logoutAndAccountSwitchReportLoginOut() {
        initSdk();
        // logout reports change 0, and a switch of account reports change 1 with SUCCESS.
        sdk.logout(0);
        idle();
        Platform.getInstance().switchAccountNotifier.onSuccess(new UserInfo("u2"));
        List<JSONObject> outs = messages(sdkManager.ActionMode.LOGINOUT);
        assertEquals(2, outs.size());
        assertEquals(0, outs.get(0).getIntValue("change"));
        assertEquals(1, outs.get(1).getIntValue("change"));
        assertEquals(sdkManager.ErrorCode.SUCCESS.ordinal(), outs.get(1).getIntValue("code"));
    }

    @Test
    public void unpaidOrderFailsAndPaidOrderReportsTheCharge() {
        initSdk();
        // With Payment.paid false the order is answered as failed: a log line names the chargeid
        // and no PAY message is sent.
        sdk.pay("", ORDER);
        idle();
        assertTrue(logs("sdkmanager").contains("支付失败:c42"));
        assertTrue(messages(sdkManager.ActionMode.PAY).isEmpty());

        Payment.paid = true;
        sdk.pay("", ORDER);
        idle();
        List<JSONObject> paid = messages(sdkManager.ActionMode.PAY);
        assertEquals(1, paid.size());
        assertEquals("c42", paid.get(0).getString("propId"));
    }

    @Test
    public void payBuildsTheOrder() {
        initSdk();
        sdk.pay("", ORDER);
        OrderInfo order = Payment.getInstance().order;
        // Expected order id: channel number, underscore, a 13-digit millisecond time, then one or
        // two more digits; on channel 1 it starts "1_".
        assertTrue(order.cpOrderID, order.cpOrderID.matches("1_\\d{13}\\d{1,2}"));
        assertEquals(6.48, order.amount, 1e-6);
        assertEquals(order.amount, order.price, 0);
        assertEquals("c42", order.goodsID);
        assertEquals("Gems", order.goodsDesc);
        JSONObject extras = JSON.parseObject(order.extrasParams);
        assertEquals("a1", extras.getString("AccountID"));
        assertEquals("9", extras.getString("serverid"));
        assertEquals("c42", extras.getString("chargeid"));
        assertEquals("g2", extras.getString("gamesrvid"));

        // On channel 24 the id prefix becomes "24_" and goodsDesc becomes "0".
        System.setProperty("sdk.channel", "24");
        sdk.pay("", ORDER);
        assertEquals("0", Payment.getInstance().order.goodsDesc);
        assertTrue(Payment.getInstance().order.cpOrderID.startsWith("24_"));
    }

    @Test
    public void roleReportCarriesTheCreatedFlag() {
        // isRegist "1" marks the role as newly created; "0" clears that mark.
        sdk.setGameRoleInfo(ROLE + ",\"isRegist\":\"1\"}");
        assertTrue(User.getInstance().roleCreated);
        assertEquals("Ann", User.getInstance().roleInfo.gameRoleName);
        sdk.setGameRoleInfo(ROLE + ",\"isRegist\":\"0\"}");
        assertFalse(User.getInstance().roleCreated);
    }

    @Test
    public void quitConfirmsThenExits() {
        initSdk();
        // quit shows the game's own confirmation; its positive button sends QUIT with SUCCESS.
        sdk.quit(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(sdkManager.ErrorCode.SUCCESS.ordinal(), messages(sdkManager.ActionMode.QUIT).get(0).getIntValue("code"));
    }

    @Test
    public void verifyRealNameReportsIt() {
        initSdk();
        // Extend answers function 105 with realName true, which arrives as isRealName "1" on a
        // LOGIN message.
        sdk.verifyRealName();
        idle();
        assertEquals("1", messages(sdkManager.ActionMode.LOGIN).get(0).getString("isRealName"));
    }

    @Test
    public void getChannelReportsTheChannelThenNoPermissions() {
        System.setProperty("sdk.channel", "24");
        System.setProperty("sdk.parentChannel", "7");
        // The expected order: GET_CHANNEL carrying 24 first, then APPLY_PERMISSIONS with FAILED.
        QuickEnter.getChannel();
        List<JSONObject> sent = messages();
        assertEquals(sdkManager.ActionMode.GET_CHANNEL.ordinal(), sent.get(0).getIntValue("action"));
        assertEquals(24, sent.get(0).getIntValue("channel"));
        assertEquals(sdkManager.ActionMode.APPLY_PERMISSIONS.ordinal(), sent.get(1).getIntValue("action"));
        assertEquals(sdkManager.ErrorCode.FAILED.ordinal(), sent.get(1).getIntValue("code"));
        assertEquals("24", sdk.getSdkChannel());
        assertEquals(7, QuickEnter.getParentChannel());
    }
}
