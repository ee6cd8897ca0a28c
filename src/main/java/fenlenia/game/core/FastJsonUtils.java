/*
 * Converts between Java objects and JSON text through static FastJSON calls that share no state.
 * The parse methods return null instead of throwing when the text cannot be parsed. All of them
 * except jsonToArray also return null for null or empty input without calling the parser.
 * objectToJson returns an empty string for both a null object and a failed serialization.
 */
package fenlenia.game.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Json解析方法
 * FastJSON
 */
public class FastJsonUtils {


    /**
     * object转json
     */
    public static String objectToJson(Object $obj) {
        // A null object and a serialization failure give the same result, so callers cannot tell
        // them apart.
        if ($obj == null) {
            return "";
        } else {
            try {
                return JSON.toJSONString($obj);
            } catch (Exception e) {
            }
            return "";
        }
    }

    /**
     * json转object
     */
    public static <T> T jsonToObject(String $json, Class<T> $cls) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the parser.
        if (TextUtils.isEmpty($json)) {
            return null;
        }
        T model = null;
        // model stays null if parsing throws, so null means either blank input or unparseable
        // text.
        try {
            model = JSON.parseObject($json, $cls);
        } catch (Exception e) {
        }
        return model;
    }

    public static JSONObject jsonToObject(String $json) {
        if (TextUtils.isEmpty($json)) {
            return null;
        }
        JSONObject model = null;
        try {
            model = JSON.parseObject($json);
        } catch (Exception e) {
        }
        return model;
    }

    /**
     * 将json解析为List，再对里面的具体对象进行具体处理
     */
    public static <T> List<T> jsonToArray(String $json, Class<T> $cls) {
        List<T> list = null;
        try {
            // No blank check here: null or empty input goes straight to parseArray, and any
            // exception is printed before null is returned.
            list = JSON.parseArray($json, $cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List jsonToList(String $json) {
        if (TextUtils.isEmpty($json)) {
            return null;
        }
        List list = null;
        try {
            // The empty anonymous subclass lets FastJSON read ArrayList as the target type from
            // its generic signature.
            list = JSON.parseObject($json, new TypeReference<ArrayList>() {
            });
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 将json解析成MAP
     */
    public static Map jsonToMap(String $json) {
        if (TextUtils.isEmpty($json)) {
            return null;
        }
        Map map = null;
        try {
            // Same anonymous TypeReference technique with Map as the target; unlike jsonToList,
            // failures are printed here.
            map = JSON.parseObject($json, new TypeReference<Map>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

}
