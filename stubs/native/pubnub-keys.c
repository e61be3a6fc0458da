/*
 * Stand-in for the app's missing native library "pubnub-keys.cpp" (loaded by com.cyvezo.jni.JniHelper and
 * com.cyvezo.pubnubjni.PubnubKeys). It holds no keys: every function answers from a Java system property
 * named "cyvezo.jni.<function>" (set by the test and start commands to point at this machine), or "" when unset.
 * Built by the pom with gcc against the JDK's jni.h into target/native/libpubnub-keys.cpp.so.
 */
#include <jni.h>

static jstring setting(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

#define BY_FLAVOR(name) JNIEXPORT jstring JNICALL Java_com_cyvezo_jni_JniHelper_##name(JNIEnv *env, jclass c, jstring flavor) \
    { return setting(env, "cyvezo.jni." #name); }
#define PLAIN(name) JNIEXPORT jstring JNICALL Java_com_cyvezo_jni_JniHelper_##name(JNIEnv *env, jclass c) \
    { return setting(env, "cyvezo.jni." #name); }
#define PUBNUB(name) JNIEXPORT jstring JNICALL Java_com_cyvezo_pubnubjni_PubnubKeys_##name(JNIEnv *env, jclass c, jboolean isDev) \
    { return setting(env, "cyvezo.jni." #name); }

BY_FLAVOR(apiService)
BY_FLAVOR(addressAPIKey)
PLAIN(databaseName)
BY_FLAVOR(appsFlyerKey)
BY_FLAVOR(omisePKey)
BY_FLAVOR(freeChatWebSocketUrl)
PLAIN(freeChatWebSocketTokenHeader)
BY_FLAVOR(pharmacistChatWebSocketUrl)
PLAIN(pharmacistChatWebSocketTokenHeader)
PLAIN(pharmacistChatWebSocketRetryHeader)
PUBNUB(pubnubSecretKey)
PUBNUB(pubnubSubscribeKey)
PUBNUB(pubnubPublishKey)
