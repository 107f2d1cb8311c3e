/*
 * Stores simple values and order JSON in two private preference files chosen by the isOrder flag:
 * order_data for orders and enjoy_data for everything else. setParam and getParam pick the typed
 * editor method or getter from the runtime class name of the value or default, so the default's
 * type decides what is read. The order helpers build keys as order_ plus the order id and keep
 * each order as its JSON text.
 */
package link.enjoy.global.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 可以保存String、Boolean、Float、Long、Integer类型数据
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "enjoy_data";
    private static final String ORDER_NAME = "order_data";
    public static final String ORDER_INFO_PREFIX = "order_";

    public static void saveOrderInfo(Context context, JsonObject order){
        // The key comes from the order's tx_id field, so that field must be present; saving again
        // with the same tx_id overwrites the earlier order.
        setParam(context, ORDER_INFO_PREFIX + order.get("tx_id").getAsString(), true, order.toString());

    }

    public static JsonObject getOrderInfo(Context context, String order_id){
        String orderStr = (String) getParam(context, ORDER_INFO_PREFIX + order_id,true, "");
        // A missing or empty entry returns null rather than an empty object.
        if(TextUtils.isEmpty(orderStr)){
            return null;
        }else{
            return new Gson().fromJson(orderStr, JsonObject.class);
        }
    }

    public static void removeOrderInfo(Context context, String order_id){
        SharedPreferencesUtils.remove(context, ORDER_INFO_PREFIX + order_id,true);
    }

    /**
     * 保存在手机里面的
     */
    public static void setParam(Context context, String key, boolean isOrder, Object data) {
        SharedPreferences sp = context.getSharedPreferences(isOrder ? ORDER_NAME : FILE_NAME, Context.MODE_PRIVATE);
        // Types other than the five handled here are skipped without error, yet apply still runs,
        // so nothing is written for them; apply updates memory at once and writes to disk in the
        // background.
        String type = data.getClass().getSimpleName();
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) data);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) data);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) data);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) data);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) data);
        }
        editor.apply();
    }

    /**
     * 获取保存在手机里面的数据
     */
    public static Object getParam(Context context, String key, boolean isOrder, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(isOrder ? ORDER_NAME : FILE_NAME, Context.MODE_PRIVATE);
        // defaultObject must be non-null because its class picks the getter; an unsupported
        // default type returns null, and a default whose type differs from the stored value makes
        // SharedPreferences throw ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static void clearAll(Context context, boolean isOrder){
        context.getSharedPreferences(isOrder ? ORDER_NAME : FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void remove(Context context, String key, boolean isOrder) {
        SharedPreferences sp = context.getSharedPreferences(isOrder ? ORDER_NAME : FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

}
