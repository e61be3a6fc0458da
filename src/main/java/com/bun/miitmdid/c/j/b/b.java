/*
 * Declares a class whose static fields hold one instance of itself, a Context, an a_2, three c
 * objects, a lock-style Object, four strings and a HandlerThread with its Handler. Every method is
 * native, including a(Context), which returns a b. Java code here only lays out this shared static
 * state.
 */
package com.bun.miitmdid.c.j.b;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.bun.miitmdid.c.d.a_2;

public class b {

    private static Object h = new Object();

    private static String k;
    private static String l;
    private static String m;

    private static String n;

    private static b c;
    private static Context a;
    private static boolean b;
    private static a_2 d;

    private static c e;
    private static c f;
    private static c g;

    private static HandlerThread i;
    private static Handler j;

    /**
     * With the constructor private, only code inside b can create the instance kept in c.
     */
    private b() {

    }

    public static native b a(Context context);

    public static native String a(String property, String defaultValue);

    private static native void a(Context context, int code, String message);

    private native void b(int code, String message);

    static native a_2 access$13900();

    static native String access$16900(String value);

    static native Object access$17700();

    public static native void e();

    private static native void f();

    public native void a(int code, String message);

    public native String a();

    public native String a(String key);

    public native String b(String key);

    public native boolean b();


}
