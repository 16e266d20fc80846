/* native-lib: the server addresses the app asks for. Each is the base URL from the Java system
 * property "magic.server" (default http://localhost:8089) joined with a path of the catalogue
 * server in stubs/server/. */
#include <jni.h>
#include <stdio.h>

static jstring url(JNIEnv *env, const char *path) {
    char buf[1024];
    const char *base = "http://localhost:8089";
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, "magic.server"), (*env)->NewStringUTF(env, base));
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(buf, sizeof buf, "%s%s", chars, path);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return (*env)->NewStringUTF(env, buf);
}

#define URL(cls, name, path) \
    JNIEXPORT jstring JNICALL Java_##cls##_##name(JNIEnv *env, jclass c) { return url(env, path); }

URL(selrenix_womb_wombo_libmagi_magiAppConst, MainSORTURL, "")
URL(selrenix_womb_wombo_magiDrawerActivity, GetFFmpegUrl, "/ffmpeg")
URL(selrenix_womb_wombo_magiDrawerActivity, MVGetCategoryUrl, "/mv/category")
URL(selrenix_womb_wombo_magiDrawerActivity, MVSubGetCategoryUrl, "/mv/subcategory/")
URL(com_video_magiFaceUtils_magiVELRANORSecondFragment, GetMainUrlFaceThumb, "/face/thumb")
URL(talvano_magimagicactivity_magiMagicMoreAppActivity, GetMoreAppUrl, "/moreapp")
URL(talvano_magimagicactivity_magiMagicMainFragment, GetCategoryUrl, "/magical/category")
URL(talvano_magimagicactivity_magiMagicMainFragment, GetTrendingUrl, "/magical/trending/")
URL(talvano_magimagicactivity_magiMagicSongsListActivity, GetMusicUrl, "/music")
URL(talvano_magimagicFragment_magiMagicHomeActivity, GetMainUrlLyrical, "/lyrical/")
URL(talvano_magimagicFragment_magiMagicHomeActivity, GetCategoryUrl, "/lyrical/category")
URL(talvano_magimagicFragment_magiMagicHomeActivity, GetTrendingUrl, "/lyrical/trending/")
