/* Stand-in for the app's native `keys` library (System.loadLibrary("keys") in Splash_Screen_Activity).
 * The real library hides the ad-config server's address; this one holds none. Each getter returns
 * its setting: the environment variable if set and not empty, else the Java system property, else "".
 *   getAdsBaseUrl(): $ADS_BASE_URL or -Dads.baseUrl   (e.g. http://127.0.0.1:PORT, AdConfigServer.getBaseUrl())
 *   getPostUrl():    $ADS_POST_URL or -Dads.postUrl   (the path after "<base>/", AdConfigServer.POST_PATH) */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *envName, const char *property)
{
    const char *v = getenv(envName);
    if (v != NULL && v[0] != '\0')
        return (*env)->NewStringUTF(env, v);

    jclass sys = (*env)->FindClass(env, "java/lang/System");
    if (sys == NULL) return NULL;
    jmethodID getProperty = (*env)->GetStaticMethodID(env, sys, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) return NULL;
    jstring key = (*env)->NewStringUTF(env, property);
    jstring def = (*env)->NewStringUTF(env, "");
    return (jstring) (*env)->CallStaticObjectMethod(env, sys, getProperty, key, def);
}

/* public native String getAdsBaseUrl();  in com.telvinix.gallery_video.allfile.Activity.Splash_Screen_Activity */
JNIEXPORT jstring JNICALL
Java_com_telvinix_gallery_1video_allfile_Activity_Splash_1Screen_1Activity_getAdsBaseUrl(JNIEnv *env, jobject thiz)
{
    (void) thiz;
    return setting(env, "ADS_BASE_URL", "ads.baseUrl");
}

/* public native String getPostUrl();  in the same class */
JNIEXPORT jstring JNICALL
Java_com_telvinix_gallery_1video_allfile_Activity_Splash_1Screen_1Activity_getPostUrl(JNIEnv *env, jobject thiz)
{
    (void) thiz;
    return setting(env, "ADS_POST_URL", "ads.postUrl");
}
