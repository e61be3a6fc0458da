/*
 * Loads the same native library as JniHelper and wraps three private native key lookups in public
 * no-argument methods, each passing the fixed isDev flag.
 */
package com.cyvezo.pubnubjni;

public class PubnubKeys {
    static {
        System.loadLibrary("pubnub-keys.cpp");
    }
    private static final boolean isDev = false;


    private static native String pubnubSecretKey(boolean isDev);

    private static native String pubnubSubscribeKey(boolean isDev);

    private static native String pubnubPublishKey(boolean isDev);

    public static String pubnubPublishKey() { return pubnubPublishKey(isDev); }

    public static String pubnubSubscribeKey() { return pubnubSubscribeKey(isDev); }

    public static String pubnubSecretKey() { return pubnubSecretKey(isDev); }

}
