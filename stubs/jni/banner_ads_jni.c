/*
 * Stand-in for the app's native (C++) side of com.common.android.ads.jni.BannerAdsJni, which is
 * not part of this project; see README. Each call is reported through android.util.Log under
 * the tag "BannerAdsJni".
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *call, jstring detail)
{
    char text[128];
    const char *extra = detail ? (*env)->GetStringUTFChars(env, detail, NULL) : NULL;
    snprintf(text, sizeof text, extra ? "%s %s" : "%s", call, extra);
    if (extra)
        (*env)->ReleaseStringUTFChars(env, detail, extra);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "BannerAdsJni"),
                                (*env)->NewStringUTF(env, text));
}

#define CALL(name) \
    JNIEXPORT void JNICALL Java_com_common_android_ads_jni_BannerAdsJni_##name(JNIEnv *env, jobject self) \
    { report(env, #name, NULL); }

CALL(nativeInit)
CALL(nativeOnBannerLoaded)
CALL(nativeOnBannerClicked)
CALL(nativeOnBannerCollapsed)
CALL(nativeOnBannerExpanded)

JNIEXPORT void JNICALL Java_com_common_android_ads_jni_BannerAdsJni_nativeOnBannerFailed(JNIEnv *env, jobject self,
                                                                                       jstring errorCode)
{
    report(env, "nativeOnBannerFailed", errorCode);
}
