/*
 * Stand-in for the native liveness engine (libyoutulivecheck.so), which can't be had here.
 * It accepts no licence: nativeInit2 gives no handle, and nothing behind the licence runs.
 */
#include <jni.h>

#define FN(name) JNICALL Java_com_tencent_youtulivecheck_YoutuLiveCheck_##name

/* The stand-in holds no native object, so the destructor bears any number of calls. */
JNIEXPORT void FN(NativeConstructor)(JNIEnv *env, jobject self) {}
JNIEXPORT void FN(NativeDestructor)(JNIEnv *env, jobject self) {}
JNIEXPORT void FN(DoDetectionInit)(JNIEnv *env, jobject self) {}

JNIEXPORT jobject FN(DoDetectionProcess)(JNIEnv *env, jobject self, jbyteArray data, jint w, jint h) {
    return NULL;
}

JNIEXPORT jobject FN(GetResultImage)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jboolean FN(nativeInit)(JNIEnv *env, jclass cls) { return JNI_TRUE; }

JNIEXPORT jlong FN(nativeInit2)(JNIEnv *env, jclass cls, jbyteArray licence, jint len,
                                jstring pkg, jstring device_id, jstring dat_file) {
    return 0;
}

JNIEXPORT jlong FN(nativeCorrect)(JNIEnv *env, jclass cls, jlong ptr, jstring body) { return 0; }
