/* UTF-16 <-> UTF-8 conversions for the native library "iks" (see jstrings.h). */
#include <stdlib.h>
#include <string.h>

#include "jstrings.h"

char *jstr_to_utf8(JNIEnv *env, jstring s, size_t *len)
{
    jsize n, i;
    const jchar *u;
    char *out;
    size_t k = 0;

    if (len) *len = 0;
    if (s == NULL) return NULL;
    n = (*env)->GetStringLength(env, s);
    out = malloc((size_t) n * 3 + 1);
    if (out == NULL) return NULL;
    u = (*env)->GetStringCritical(env, s, NULL);
    for (i = 0; i < n; i++) {
        unsigned long c = u[i];
        if (c >= 0xD800 && c <= 0xDBFF && i + 1 < n && u[i + 1] >= 0xDC00 && u[i + 1] <= 0xDFFF) {
            c = 0x10000 + ((c - 0xD800) << 10) + (u[i + 1] - 0xDC00);
            i++;
        } else if (c >= 0xD800 && c <= 0xDFFF) {
            c = 0xFFFD;
        }
        if (c < 0x80) {
            out[k++] = (char) c;
        } else if (c < 0x800) {
            out[k++] = (char) (0xC0 | (c >> 6));
            out[k++] = (char) (0x80 | (c & 0x3F));
        } else if (c < 0x10000) {
            out[k++] = (char) (0xE0 | (c >> 12));
            out[k++] = (char) (0x80 | ((c >> 6) & 0x3F));
            out[k++] = (char) (0x80 | (c & 0x3F));
        } else {
            out[k++] = (char) (0xF0 | (c >> 18));
            out[k++] = (char) (0x80 | ((c >> 12) & 0x3F));
            out[k++] = (char) (0x80 | ((c >> 6) & 0x3F));
            out[k++] = (char) (0x80 | (c & 0x3F));
        }
    }
    (*env)->ReleaseStringCritical(env, s, u);
    out[k] = '\0';
    if (len) *len = k;
    return out;
}

jstring utf8_to_jstr_len(JNIEnv *env, const char *s, size_t len)
{
    const unsigned char *p = (const unsigned char *) s;
    jchar *u;
    jstring ret;
    size_t i = 0, k = 0;

    if (s == NULL) return NULL;
    u = malloc((len + 1) * sizeof(jchar));
    if (u == NULL) return NULL;
    while (i < len) {
        unsigned long c = p[i];
        int extra, j;
        if (c < 0x80) { u[k++] = (jchar) c; i++; continue; }
        if (c >= 0xC2 && c <= 0xDF) extra = 1;
        else if (c >= 0xE0 && c <= 0xEF) extra = 2;
        else if (c >= 0xF0 && c <= 0xF4) extra = 3;
        else { u[k++] = 0xFFFD; i++; continue; }
        if (i + extra >= len) { u[k++] = 0xFFFD; i++; continue; }
        c &= 0x3F >> extra;
        for (j = 1; j <= extra; j++) {
            if ((p[i + j] & 0xC0) != 0x80) break;
            c = (c << 6) | (p[i + j] & 0x3F);
        }
        if (j <= extra) { u[k++] = 0xFFFD; i++; continue; }
        i += extra + 1;
        if (c > 0x10FFFF) {
            u[k++] = 0xFFFD;
        } else if (c >= 0x10000) {
            c -= 0x10000;
            u[k++] = (jchar) (0xD800 + (c >> 10));
            u[k++] = (jchar) (0xDC00 + (c & 0x3FF));
        } else {
            u[k++] = (jchar) c;
        }
    }
    ret = (*env)->NewString(env, u, (jsize) k);
    free(u);
    return ret;
}

jstring utf8_to_jstr(JNIEnv *env, const char *s)
{
    return s == NULL ? NULL : utf8_to_jstr_len(env, s, strlen(s));
}
