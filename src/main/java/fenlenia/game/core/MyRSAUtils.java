/*
 * Generates an RSA key pair, stores both halves in a map under fixed keys, and reads them back as
 * strings. genKeyPair must run first, because getPublicKey and getPrivateKey only look up the map
 * it builds. getInfo chains these calls to print both strings and show them as toasts through
 * sdkManager.
 */
package fenlenia.game.core;

import com.unity3d.player.sdk.sdkManager;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

/*
 * 非对称密钥算法RSA算法组件
 * */
public class MyRSAUtils {

    /**
     * 加密算法RSA
     */
    public static final String KEY_ALGORITHM = "RSA";

    /**
     * These keys are shared by genKeyPair and the getters; a map built elsewhere must use these
     * exact strings, or the lookup returns null and getEncoded throws a NullPointerException.
     */
    private static final String PUBLIC_KEY = "RSAPublicKey";
    private static final String PRIVATE_KEY = "RSAPrivateKey";

    /**
     * 生成密钥对
     */
    public static Map<String, Object> genKeyPair() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        // The pair uses a 1024-bit modulus.
        keyPairGen.initialize(1024);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        // The initial capacity of 2 matches the two entries stored below.
        Map<String, Object> keyMap = new HashMap<String, Object>(2);
        keyMap.put(PUBLIC_KEY, publicKey);
        keyMap.put(PRIVATE_KEY, privateKey);
        return keyMap;
    }

    /**
     * 取得私钥
     */
    public static String getPrivateKey(Map<String, Object> keyMap) throws Exception {
        // The cast is needed because the map holds Object values; getEncoded returns the key's
        // standard encoded bytes.
        Key key = (Key) keyMap.get(PRIVATE_KEY);
        return base64Encode(key.getEncoded());
    }

    /**
     * 取得公钥
     */
    public static String getPublicKey(Map<String, Object> keyMap) throws Exception {
        Key key = (Key) keyMap.get(PUBLIC_KEY);
        return base64Encode(key.getEncoded());
    }

    public static void getInfo() throws Exception{
        // A new pair is generated on every call, so repeated calls show different keys.
        Map<String, Object> map= MyRSAUtils.genKeyPair();
        System.out.println("公钥:"+MyRSAUtils.getPublicKey(map));
        System.out.println("私钥:"+MyRSAUtils.getPrivateKey(map));
        // The getters are called again here, but they read the same map, so the toasts match the
        // printed values.
        sdkManager.getInstance().Toast("公钥:"+MyRSAUtils.getPublicKey(map));
        sdkManager.getInstance().Toast("私钥:"+MyRSAUtils.getPrivateKey(map));
    }


    private static String base64Encode(byte[] bytes) {

        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

}
