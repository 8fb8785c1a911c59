/*
 * Each call checks Config.DEBUG at that moment, so changing the flag affects later calls.
 */
package com.tencent.youtulivecheck;

/**
 * Passes messages to android.util.Log only while Config.DEBUG is on.
 */
public class Log {
    public static void d(String tag, String msg) {
        if (Config.DEBUG) android.util.Log.d(tag, msg);
    }
}
