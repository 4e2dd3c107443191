/*
 * Stand-in for the app's missing native library "host" (libhost.so), which holds the addresses
 * of the app's server. It is not the real library: each method answers <base><path>, where <base>
 * is the Java system property "elephant.server" (default http://127.0.0.1:8765), so that the
 * app talks to the server stand-in in stubs/server on this machine.
 */
#include <jni.h>
#include <stdio.h>

static jstring server_url(JNIEnv *env, const char *path) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring base = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "elephant.server"),
            (*env)->NewStringUTF(env, "http://127.0.0.1:8765"));
    const char *chars = (*env)->GetStringUTFChars(env, base, NULL);
    char url[1024];
    snprintf(url, sizeof url, "%s%s", chars, path);
    (*env)->ReleaseStringUTFChars(env, base, chars);
    return (*env)->NewStringUTF(env, url);
}

JNIEXPORT jstring JNICALL Java_com_gardato_elephant_net_Server_getVersionURL(JNIEnv *env, jobject self) {
    return server_url(env, "/version");
}

JNIEXPORT jstring JNICALL Java_com_gardato_elephant_net_Server_getApkURL(JNIEnv *env, jobject self) {
    return server_url(env, "/apk");
}

JNIEXPORT jstring JNICALL Java_com_gardato_elephant_net_Server_getFeedbackURL(JNIEnv *env, jobject self) {
    return server_url(env, "/feedback");
}

JNIEXPORT jstring JNICALL Java_com_gardato_elephant_net_Server_getContactURL(JNIEnv *env, jobject self) {
    return server_url(env, "/contact");
}

JNIEXPORT jstring JNICALL Java_com_gardato_elephant_net_Server_getPostExceptionURL(JNIEnv *env, jobject self) {
    return server_url(env, "/exception");
}
