/* Stand-in for libgame.so, the cocos2d-x engine and the game's own C++ code: it takes the channel's
 * session for the game's login and writes what it got to standard error (System.err). */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_syranix_pxzg_android_chs_uc_JniHandle_loginForPlatForm(JNIEnv *env, jobject handle,
		jstring sid, jint type)
{
	char line[256];
	const char *chars = (*env)->GetStringUTFChars(env, sid, NULL);
	snprintf(line, sizeof line, "libgame: loginForPlatForm sid=%s type=%d", chars, (int) type);
	(*env)->ReleaseStringUTFChars(env, sid, chars);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject err = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}
