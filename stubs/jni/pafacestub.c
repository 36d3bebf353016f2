/*
 * Stand-in for the face SDK's native library (the engine cannot be had): the `native` methods of
 * com.pingan.ai.ConfigChecker, NativeConfigurer, NativeFaceTracker and DetectionCounter.
 * The checks answer "off" (no tracking mode, no extended detection, no log storage), and the
 * reconfigure calls have no engine state to change. Built as libpafacestub by the Maven build;
 * loaded by face.detect.core.ContextHolder.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_pingan_ai_ConfigChecker_v(JNIEnv *env, jclass cls, jobject config) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_pingan_ai_ConfigChecker_A(JNIEnv *env, jclass cls, jobject config) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_pingan_ai_ConfigChecker_B(JNIEnv *env, jclass cls, jobject config) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_pingan_ai_NativeConfigurer_a(JNIEnv *env, jobject self, jobject config) {
}

JNIEXPORT void JNICALL Java_com_pingan_ai_NativeFaceTracker_a(JNIEnv *env, jobject self, jobject config) {
}

JNIEXPORT void JNICALL Java_com_pingan_ai_DetectionCounter_a(JNIEnv *env, jobject self, jobject config) {
}
