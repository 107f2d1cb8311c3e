/*
 * Wraps android.util.Log behind one public debug switch: each public method maps to a numeric
 * level, and the private log method drops everything while isDebug is false, then routes the text
 * to the matching Log call.
 */
package link.enjoy.global.base.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    // SDK的开关,用于日志输出
    public static boolean isDebug;

    public static void v(String tag, Object msg) { // 优先级最低
        log(tag, msg, 1);
    }

    public static void d(String tag, Object msg) {// 优先级低
        log(tag, msg, 2);
    }

    public static void i(String tag, Object msg) {// 信息的
        log(tag, msg, 3);
    }

    public static void w(String tag, Object msg) {// 警告
        log(tag, msg, 4);
    }

    public static void e(String tag, Object msg) {// 优先级高
        log(tag, msg, 5);
    }
    public static void net(String tag, Object msg) {// 优先级高
        log(tag, msg, 6);
    }

    private static void log(String TAG, Object msg, int loglevel) {

        if (!isDebug) { // 调试模式
            return;
        }
        // A null message is logged as the text "null" instead of failing on toString.
        if(msg == null) msg = "null";
        switch (loglevel) {
            case 1:
                Log.v(TAG, msg.toString());
                break;
            case 2:
                Log.d(TAG, msg.toString());
                break;
            case 3:
                Log.i(TAG, msg.toString());
                break;
            case 4:
                Log.w(TAG, msg.toString());
                break;
            case 5:
                String logStr = msg.toString();
                // Level 5 splits long text into pieces of 2001 minus the tag length; with tag
                // "Http" the limit is 1997, so a 4000-character message is written as 1997, 1997
                // and 6 characters.
                int maxLength = 2001 - TAG.length();
                while(logStr.length() > maxLength) {
                    Log.e(TAG, logStr.substring(0, maxLength));
                    logStr = logStr.substring(maxLength);

                }
                Log.e(TAG, logStr);
                break;
            // The net level writes at error priority but, unlike level 5, in one unsplit call.
            case 6:
                Log.e(TAG, msg.toString());
                break;

            default:
                break;
        }
    }

}
