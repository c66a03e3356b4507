/* Stand-in for the game's native library (not had): it implements the one native that Java calls,
 * AppActivity.addCrystal, which records the tag it got as the system property "aoe.addCrystal"
 * and reports it on stderr (stdout would break surefire's channel). */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_alveren_aoe_AppActivity_addCrystal(JNIEnv *env, jobject activity, jint nIndex)
{
    char value[16];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID setProperty = (*env)->GetStaticMethodID(env, system, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    snprintf(value, sizeof value, "%d", (int) nIndex);
    (*env)->CallStaticObjectMethod(env, system, setProperty,
            (*env)->NewStringUTF(env, "aoe.addCrystal"), (*env)->NewStringUTF(env, value));
    fprintf(stderr, "addCrystal(%d)\n", (int) nIndex);
}
