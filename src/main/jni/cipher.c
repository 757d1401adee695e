/*
 * Natives of com.quadebex.tools.Cipher: a keyed, reversible byte transform per salt.
 *
 * The algorithm (a protocol encoding; the server stand-in in stubs/server repeats it in Java):
 *   All arithmetic is on unsigned 32-bit integers, modulo 2^32 (Java int arithmetic gives the
 *   same bits).
 *   1. Key of a salt:  state = salt * 0x9E3779B9 + 0x7F4A7C15
 *   2. For each byte b[i], i = 0, 1, 2, ... in order:
 *        state = state * 1664525 + 1013904223
 *        out[i] = b[i] XOR (state >>> 24)          (the top 8 bits of the new state)
 *   The output has the same length as the input. Applying the transform twice with the same
 *   salt gives back the input, so encryptRaw and decryptRaw are the same function.
 *   In Java:
 *     int s = salt * 0x9E3779B9 + 0x7F4A7C15;
 *     for (int i = 0; i < in.length; i++) {
 *         s = s * 1664525 + 1013904223;
 *         out[i] = (byte) (in[i] ^ (s >>> 24));
 *     }
 *   The app uses salt 1 for request and response bodies and general strings, 2 for longs,
 *   3 and 4 for the tagged strings and longs.
 */
#include <stdint.h>
#include <stdlib.h>

#include <jni.h>

static jbyteArray transform(JNIEnv *env, jbyteArray text, jint salt)
{
    jsize n, i;
    jbyte *buf;
    jbyteArray out;
    uint32_t state = (uint32_t) salt * 0x9E3779B9u + 0x7F4A7C15u;

    if (text == NULL) return NULL;
    n = (*env)->GetArrayLength(env, text);
    buf = malloc(n > 0 ? (size_t) n : 1);
    if (buf == NULL) return NULL;
    (*env)->GetByteArrayRegion(env, text, 0, n, buf);
    for (i = 0; i < n; i++) {
        state = state * 1664525u + 1013904223u;
        buf[i] = (jbyte) ((uint8_t) buf[i] ^ (uint8_t) (state >> 24));
    }
    out = (*env)->NewByteArray(env, n);
    if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, n, buf);
    free(buf);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_quadebex_tools_Cipher_encryptRaw(JNIEnv *env, jclass cls, jbyteArray text, jint salt)
{
    return transform(env, text, salt);
}

JNIEXPORT jbyteArray JNICALL Java_com_quadebex_tools_Cipher_decryptRaw(JNIEnv *env, jclass cls, jbyteArray text, jint salt)
{
    return transform(env, text, salt);
}
