/*
 * Process-wide static settings, read by other code whenever it uses them: the debug switch and the
 * report endpoint.
 */
package com.tencent.youtulivecheck;

public class Config {
    public static boolean DEBUG = false;
    // report() posts here; an app may point it at another auth report server.
    public static String REPORT_URL = "https://api.youtu.qq.com/auth/report";
}
