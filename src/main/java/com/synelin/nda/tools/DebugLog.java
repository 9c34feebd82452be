/*
 * Static logging facade: e, w, d, i and v each forward the tag and message, with or without a
 * Throwable, to a private Log overload along with that level's constant. Every public method goes
 * through one of the two Log overloads, so those overloads decide the output for every level.
 */
package com.synelin.nda.tools;

public class DebugLog {
    /**
     * Level constants ordered from error at 0 to verbose at 4.
     */
    private static final int E = 0;
    private static final int W = 1;
    private static final int D = 2;
    private static final int I = 3;
    private static final int V = 4;

    private static void Log(int flag, String tag, String msg)
    {
    }

    private static void Log(int flag, String tag, String msg, Throwable throwbale)
    {
    }

    public static void e(String tag, String msg) {
        Log(E,tag, msg);
    }

    public static void e(String tag,String msg,Throwable throwable) {
        Log(E,tag,msg,throwable);
    }

    public static void w(String tag, String msg) {
        Log(W,tag, msg);
    }

    public static void w(String tag,String msg,Throwable throwable) {
        Log(W,tag,msg,throwable);
    }

    public static void d(String tag, String msg) {
        Log(D,tag, msg);
    }

    public static void d(String tag,String msg,Throwable throwbale) {
        Log(D,tag,msg,throwbale);
    }

    public static void i(String tag, String msg) {
        Log(I,tag, msg);
    }

    public static void i(String tag,String msg,Throwable throwable) {
        Log(I,tag,msg,throwable);
    }

    public static void v(String tag, String msg) {
        Log(V,tag, msg);
    }

    public static void v(String tag,String msg,Throwable throwbale) {
        Log(V,tag,msg,throwbale);
    }
}
