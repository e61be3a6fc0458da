/*
 * Loads a native library once, on first use of the class, and exposes static native methods that
 * return configuration strings, most of them taking a flavor argument.
 */
package com.cyvezo.jni;

public class JniHelper {
    static {
        // If the library cannot be loaded, the error escapes class initialization and no method of
        // this class can run.
        System.loadLibrary("pubnub-keys.cpp");
    }

    public static native String apiService(String flavor);

    public static native String addressAPIKey(String flavor);

    public static native String databaseName();

    public static native String appsFlyerKey(String flavor);

    public static native String omisePKey(String flavor);

    public static native String freeChatWebSocketUrl(String flavor);

    public static native String freeChatWebSocketTokenHeader();

    public static native String pharmacistChatWebSocketUrl(String flavor);

    public static native String pharmacistChatWebSocketTokenHeader();

    public static native String pharmacistChatWebSocketRetryHeader();
}
