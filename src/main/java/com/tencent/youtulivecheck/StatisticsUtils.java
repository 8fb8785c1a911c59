/*
 * Reads the device's Settings.Secure ANDROID_ID through the given context's content resolver.
 */
package com.tencent.youtulivecheck;

import android.content.Context;
import android.provider.Settings;

public class StatisticsUtils {
    public static String getDeviceUid(Context c) {
        return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
