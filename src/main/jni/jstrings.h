/*
 * Conversions between Java strings (UTF-16) and standard UTF-8, shared by the sources of the
 * native library "iks". JNI's own UTF functions use modified UTF-8, which breaks characters
 * outside the BMP, so they are not used for text.
 */
#ifndef IKS_JSTRINGS_H
#define IKS_JSTRINGS_H

#include <jni.h>

/* Returns a malloc'ed UTF-8 copy of s (NULL for a null string); *len gets its byte length. */
char *jstr_to_utf8(JNIEnv *env, jstring s, size_t *len);

/* Returns a Java string made from len bytes of UTF-8 (bad bytes become U+FFFD); NULL gives null. */
jstring utf8_to_jstr_len(JNIEnv *env, const char *s, size_t len);

jstring utf8_to_jstr(JNIEnv *env, const char *s);

#endif
