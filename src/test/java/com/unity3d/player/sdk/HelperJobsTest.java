/*
 * Checks sdkManager's helper calls and the classes around them: starting the secondary SDKs after
 * the permission check, Umeng event counting, device identifiers, the DNS cache, RSA key
 * generation, FastJson conversion, UUIDs, escaping, toasts and the recorded payment report.
 * Results are read from logs under fixed tags, from the JSON messages sent to the game, from
 * Robolectric shadows, or from return values.
 */
package com.unity3d.player.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

import fenlenia.game.core.FastJsonUtils;
import fenlenia.game.core.MyRSAUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class HelperJobsTest extends GameRun {
    /**
     * Public fields and the default constructor let FastJson write and fill it.
     */
    public static class Ball {
        public String name;
        public int size;
    }

    @Test
    public void checkPermissionStartsTheOtherSdks() {
        System.setProperty("sdk.channel", "24");
        sdk.applyInit(9, 1);
        sdk.checkPermission();
        // With permissions on, checkPermission logs one line under this tag, starts Umeng for
        // channel 24 and sends INIT_OTHTER_SDK with SUCCESS; with permissions off, no second line
        // appears and the code is FAILED.
        assertEquals(1, logs("Crasheye").size());
        assertTrue(logs("Umeng").get(0).endsWith("channel 24"));
        JSONObject sent = messages(sdkManager.ActionMode.INIT_OTHTER_SDK).get(0);
        assertEquals(sdkManager.ErrorCode.SUCCESS.ordinal(), sent.getIntValue("code"));

        sdk.applyInit(9, 0);
        sdk.checkPermission();
        assertEquals(1, logs("Crasheye").size());
        assertEquals(sdkManager.ErrorCode.FAILED.ordinal(), messages(sdkManager.ActionMode.INIT_OTHTER_SDK).get(1).getIntValue("code"));
    }

    @Test
    public void umEventCountsWithOrWithoutProperties() {
        sdk.applyInit(9, 1);
        sdk.checkPermission();
        sdk.umEvent("level_up", "");
        sdk.umEvent("buy", "{\"item\":\"ball\",\"n\":2}");
        List<String> events = logs("Umeng");
        // Index 0 is Umeng's init line. An empty property string gives a plain event line, and
        // JSON properties are logged as a map whose order is not fixed, hence the contains checks.
        assertEquals("event level_up", events.get(1));
        assertTrue(events.get(2), events.get(2).startsWith("event buy {"));
        assertTrue(events.get(2).contains("item=ball") && events.get(2).contains("n=2"));
    }

    @Test
    public void deviceValuesComeFromTheDevice() {
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("12:34:56:78:9a:bc");
        shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        sdk.applyInit(9, 1);
        sdk.checkPermission();
        // The Android ID and the Wi-Fi MAC come straight from the device; the 36-character UMID
        // changes when the MAC changes.
        assertEquals("a1b2c3", sdk.getDeviceid());
        assertEquals("12:34:56:78:9a:bc", sdk.getMAC());
        String umid = sdk.getUMIDString();
        assertEquals(36, umid.length());
        shadowOf(wifi).setMacAddress("12:34:56:78:9a:bd");
        assertFalse(umid.equals(sdk.getUMIDString()));
    }

    @Test
    public void dnsAnswersPreloadedIpv4Only() {
        sdk.applyInit(9, 0);
        sdk.checkPermission();
        assertFalse(AliyunDNS.PreLoad(null));
        // "localhost,::1" is split at the comma; "::1" resolves only to IPv6, so DNSResolver keeps
        // an empty entry and the lookup gives null, as it does for a name never preloaded.
        assertTrue(AliyunDNS.PreLoad("localhost,::1"));
        assertTrue(AliyunDNS.DnsIp("localhost", "").contains("127.0.0.1"));
        assertNull(AliyunDNS.DnsIp("::1", ""));
        assertNull(AliyunDNS.DnsIp("never.loaded.test", ""));
    }

    @Test
    public void rsaKeysDecodeToAWorkingPair() throws Exception {
        Map<String, Object> pair = MyRSAUtils.genKeyPair();
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        // The public key decodes as Base64 X.509 and the private key as Base64 PKCS#8; encrypting
        // and decrypting "pass" proves they form one pair.
        PublicKey publicKey = rsa.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(MyRSAUtils.getPublicKey(pair))));
        PrivateKey privateKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(MyRSAUtils.getPrivateKey(pair))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] sealed = cipher.doFinal("pass".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        assertEquals("pass", new String(cipher.doFinal(sealed)));

        // getInfo writes the public key, then the private key, as the last two lines under
        // "sdkmanager".
        MyRSAUtils.getInfo();
        List<String> shown = logs("sdkmanager");
        assertTrue(shown.get(shown.size() - 2).length() > "公钥:".length() + 200);
        assertTrue(shown.get(shown.size() - 1).startsWith("私钥:MII"));
    }

    @Test
    public void jsonRoundTrips() {
        Ball ball = new Ball();
        ball.name = "ball";
        ball.size = 7;
        String json = FastJsonUtils.objectToJson(ball);
        assertEquals(7, FastJsonUtils.jsonToObject(json, Ball.class).size);
        assertEquals("ball", FastJsonUtils.jsonToObject(json).getString("name"));
        assertEquals("ball", FastJsonUtils.jsonToArray("[" + json + "]", Ball.class).get(0).name);
        assertEquals(2, FastJsonUtils.jsonToList("[1,2]").size());
        // Numbers come back from the map as Integer, so size reads as 7.
        assertEquals(7, FastJsonUtils.jsonToMap(json).get("size"));
    }

    @Test
    public void jsonBlankOrBadTextGivesNull() {
        // A null object gives the empty string, and every parser gives null for null, empty or
        // malformed text.
        assertEquals("", FastJsonUtils.objectToJson(null));
        for (String bad : new String[]{null, "", "{oops"}) {
            assertNull(FastJsonUtils.jsonToObject(bad, Ball.class));
            assertNull(FastJsonUtils.jsonToObject(bad));
            assertNull(FastJsonUtils.jsonToArray(bad, Ball.class));
            assertNull(FastJsonUtils.jsonToList(bad));
            assertNull(FastJsonUtils.jsonToMap(bad));
        }
    }

    @Test
    public void uuidEscapeAndToasts() {
        assertEquals(36, sdk.getUUID().length());
        // A space becomes %20, '/' becomes lowercase %2f, and a character outside ASCII becomes %u
        // plus four hex digits (U+4E2D gives %u4e2d).
        assertEquals("a%20b%2f%u4e2d", sdkManager.escape("a b/中"));
        // Toast only writes to the log; showToast shows a real toast.
        sdk.Toast("log only");
        assertTrue(logs("sdkmanager").contains("log only"));
        assertEquals(0, ShadowToast.shownToastCount());
        sdk.showToast("shown");
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wxpayRecordsPriceAndItem() {
        // wxpay keeps the price of 600 and the item id in reportPrice and reportId.
        sdk.wxpay("app", "partner", "prepay", "nonce", "time", "", "item9", 600);
        assertEquals(600, sdk.reportPrice);
        assertEquals("item9", sdk.reportId);
    }
}
