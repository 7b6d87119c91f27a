/* Stand-in for the game's save-reading library pwsdll7, which can't be had here.
 * It reads the plain save files that stubs/java/game/SampleGame writes: a sequence of items, each a
 * little-endian header (id, full length, stored length) and then the stored bytes. Each item is
 * handed to LordeTro_2 as full length bytes, zero-filled past the stored ones.
 * PWSopened is 1 while an item is loaded and -1 after the last item or when the file can't be opened.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static FILE *pwsFile;
static long pwsRec;

static void SetInt(JNIEnv *env, jclass cls, const char *name, jint value)
{
	(*env)->SetStaticIntField(env, cls, (*env)->GetStaticFieldID(env, cls, name, "I"), value);
}

static int ReadLE(unsigned int *value)
{
	unsigned char b[4];
	if (fread(b, 1, 4, pwsFile) != 4)
		return 0;
	*value = b[0] | (b[1] << 8) | (b[2] << 16) | ((unsigned int) b[3] << 24);
	return 1;
}

static void LoadItem(JNIEnv *env, jclass cls)
{
	unsigned int id, full, stored;
	jfieldID addr = (*env)->GetStaticFieldID(env, cls, "PWSaddress", "[B");
	if (pwsFile == NULL || !ReadLE(&id) || !ReadLE(&full) || !ReadLE(&stored) || stored > full)
	{
		SetInt(env, cls, "PWSopened", -1);
		(*env)->SetStaticObjectField(env, cls, addr, NULL);
		return;
	}
	char *buf = calloc(full > 0 ? full : 1, 1);
	if (fread(buf, 1, stored, pwsFile) != stored)
	{
		free(buf);
		SetInt(env, cls, "PWSopened", -1);
		return;
	}
	jbyteArray arr = (*env)->NewByteArray(env, full);
	(*env)->SetByteArrayRegion(env, arr, 0, full, (jbyte *) buf);
	free(buf);
	(*env)->SetStaticObjectField(env, cls, addr, arr);
	(*env)->DeleteLocalRef(env, arr);
	SetInt(env, cls, "PWSopened", 1);
	SetInt(env, cls, "PWSid", id);
	SetInt(env, cls, "PWSlen", full);
	SetInt(env, cls, "PWSrec", pwsRec);
	pwsRec = ftell(pwsFile);
}

JNIEXPORT void JNICALL Java_LordeTro_LordeTro_12_jPWSCloseFile(JNIEnv *env, jobject obj)
{
	if (pwsFile != NULL)
		fclose(pwsFile);
	pwsFile = NULL;
	SetInt(env, (*env)->GetObjectClass(env, obj), "PWSopened", -1);
}

JNIEXPORT void JNICALL Java_LordeTro_LordeTro_12_jPWSOpenFile(JNIEnv *env, jobject obj, jstring name, jboolean b)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	const char *fname = (*env)->GetStringUTFChars(env, name, NULL);
	Java_LordeTro_LordeTro_12_jPWSCloseFile(env, obj);
	pwsFile = fopen(fname, "rb");
	pwsRec = 0;
	(*env)->SetStaticObjectField(env, cls, (*env)->GetStaticFieldID(env, cls, "PWSmessage", "Ljava/lang/String;"),
		(*env)->NewStringUTF(env, pwsFile != NULL ? "File opened" : "Unable to open file"));
	(*env)->ReleaseStringUTFChars(env, name, fname);
	LoadItem(env, cls);
}

JNIEXPORT void JNICALL Java_LordeTro_LordeTro_12_jPWSGetNextItem(JNIEnv *env, jobject obj)
{
	LoadItem(env, (*env)->GetObjectClass(env, obj));
}
