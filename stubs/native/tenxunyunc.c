/*
 * Stand-in for the native library "tenxunyunc" that com.zenvabex.fan.business.LiveGetTools loads
 * (System.loadLibrary("tenxunyunc")). The real library is not part of the project. This one only
 * exports the JNI symbols LiveGetTools declares: init() does nothing and every getter answers an
 * empty string. It holds no value of the original library.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_zenvabex_fan_business_LiveGetTools_init(JNIEnv *env, jclass cls, jobject context)
{
}

#define EMPTY_GETTER(name) \
    JNIEXPORT jstring JNICALL Java_com_zenvabex_fan_business_LiveGetTools_##name(JNIEnv *env, jclass cls, jstring key) \
    { \
        return (*env)->NewStringUTF(env, ""); \
    }

EMPTY_GETTER(ek)
EMPTY_GETTER(cdn1)
EMPTY_GETTER(cdn2)
EMPTY_GETTER(cp1)
EMPTY_GETTER(cp2)
EMPTY_GETTER(cd1)
EMPTY_GETTER(cd2)
EMPTY_GETTER(hk)
EMPTY_GETTER(sp)
EMPTY_GETTER(mp)
EMPTY_GETTER(li)
EMPTY_GETTER(st)
EMPTY_GETTER(cgi)
EMPTY_GETTER(sai)
EMPTY_GETTER(al)
EMPTY_GETTER(umk)
EMPTY_GETTER(ums)
EMPTY_GETTER(cak)
EMPTY_GETTER(sk)
