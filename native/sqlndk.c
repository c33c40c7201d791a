/* Stand-in for libsqlndk, the app's own native library, so that ToonApplication's static block loads.
   The hidden password is not reproduced: invokeNativeFunction returns null, and the code's own
   fallback (the catch in generateEncryptionKey) runs. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_nl_seldavan_toon_android_ToonApplication_invokeNativeFunction(JNIEnv *env, jclass cls) {
    return NULL;
}
