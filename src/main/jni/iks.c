/*
 * Natives of com.quadebex.tools.Iks: an XML tree handed on to the iksemel library.
 *
 * Java sees nodes as int handles. A handle is an index into a table kept here (guarded by a
 * mutex), so 64-bit pointers are never cast to int. Handle 0 means "no node". A node always gets
 * the same handle; iksDelete frees the whole tree of a node and drops the handles of its nodes.
 *
 * Semantics (those of iksemel): find = first child tag with that name, firstTag = first child tag,
 * nextTag = next sibling tag of any name, findCdata = text of the first child tag with that name,
 * findAttrib = attribute value as stored (the parser keeps entities in attribute values),
 * findAttribUnescape = the same with XML entities resolved, value = text of the node itself.
 */
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#include <iksemel.h>
#include <jni.h>

#include "jstrings.h"

typedef struct {
    iks *node;      /* NULL for a free slot */
    ikstack *stack; /* memory of the tree the node belongs to */
    int next;       /* next slot in the same hash bucket, or next free slot */
} Slot;

static pthread_mutex_t table_lock = PTHREAD_MUTEX_INITIALIZER;
static Slot *slots;       /* slots[0] is unused: handle 0 is no node */
static int slot_count;    /* highest slot index in use so far */
static int slot_cap;
static int free_slot;     /* head of the free list, 0 when empty */
static int *buckets;
static int bucket_count;  /* a power of two */
static int live_count;

static unsigned bucket_of(const iks *x, int count)
{
    uintptr_t p = (uintptr_t) x;
    p ^= p >> 17;
    p *= (uintptr_t) 0x9E3779B97F4A7C15ULL;
    return (unsigned) (p >> 7) & (unsigned) (count - 1);
}

static int grow_buckets(void)
{
    int count = bucket_count ? bucket_count * 2 : 256;
    int *b = calloc((size_t) count, sizeof(int));
    int i;
    if (b == NULL) return 0;
    for (i = 1; i <= slot_count; i++) {
        if (slots[i].node != NULL) {
            unsigned h = bucket_of(slots[i].node, count);
            slots[i].next = b[h];
            b[h] = i;
        }
    }
    free(buckets);
    buckets = b;
    bucket_count = count;
    return 1;
}

/* Returns the handle of x, making one if it has none. */
static jint to_handle(iks *x)
{
    unsigned h;
    int i;
    if (x == NULL) return 0;
    pthread_mutex_lock(&table_lock);
    if (bucket_count == 0 && !grow_buckets()) {
        pthread_mutex_unlock(&table_lock);
        return 0;
    }
    h = bucket_of(x, bucket_count);
    for (i = buckets[h]; i != 0; i = slots[i].next) {
        if (slots[i].node == x) {
            pthread_mutex_unlock(&table_lock);
            return i;
        }
    }
    if (free_slot != 0) {
        i = free_slot;
        free_slot = slots[i].next;
    } else {
        if (slot_count + 1 >= slot_cap) {
            int cap = slot_cap ? slot_cap * 2 : 1024;
            Slot *s = realloc(slots, (size_t) cap * sizeof(Slot));
            if (s == NULL) {
                pthread_mutex_unlock(&table_lock);
                return 0;
            }
            slots = s;
            slot_cap = cap;
        }
        i = ++slot_count;
    }
    slots[i].node = x;
    slots[i].stack = iks_stack(x);
    slots[i].next = buckets[h];
    buckets[h] = i;
    live_count++;
    if (live_count > bucket_count * 2) grow_buckets();
    pthread_mutex_unlock(&table_lock);
    return i;
}

static iks *from_handle(jint handle)
{
    iks *x = NULL;
    pthread_mutex_lock(&table_lock);
    if (handle > 0 && handle <= slot_count) x = slots[handle].node;
    pthread_mutex_unlock(&table_lock);
    return x;
}

/* Frees the tree that holds the node of handle and drops the handles of all its nodes. */
static void delete_tree(jint handle)
{
    ikstack *stack;
    iks *x;
    int i;
    pthread_mutex_lock(&table_lock);
    if (handle <= 0 || handle > slot_count || slots[handle].node == NULL) {
        pthread_mutex_unlock(&table_lock);
        return;
    }
    x = slots[handle].node;
    stack = slots[handle].stack;
    for (i = 1; i <= slot_count; i++) {
        if (slots[i].node != NULL && slots[i].stack == stack) {
            int *link = &buckets[bucket_of(slots[i].node, bucket_count)];
            while (*link != i) link = &slots[*link].next;
            *link = slots[i].next;
            slots[i].node = NULL;
            slots[i].stack = NULL;
            slots[i].next = free_slot;
            free_slot = i;
            live_count--;
        }
    }
    iks_delete(x);
    pthread_mutex_unlock(&table_lock);
}

static jfieldID root_field(JNIEnv *env, jobject thiz)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    return (*env)->GetFieldID(env, cls, "mIksObj", "I");
}

static iks *root_of(JNIEnv *env, jobject thiz)
{
    return from_handle((*env)->GetIntField(env, thiz, root_field(env, thiz)));
}

static jint set_root(JNIEnv *env, jobject thiz, iks *x)
{
    jint handle = to_handle(x);
    (*env)->SetIntField(env, thiz, root_field(env, thiz), handle);
    return handle;
}

/* Parses xml into a tree; *err gets iksemel's error code (IKS_BADXML when nothing was built). */
static iks *parse(JNIEnv *env, jstring xml, int *err)
{
    size_t len;
    char *text = jstr_to_utf8(env, xml, &len);
    iks *x = NULL;
    *err = IKS_BADXML;
    if (text != NULL) {
        x = iks_tree(text, len, err);
        if (x == NULL && *err == IKS_OK) *err = IKS_BADXML;
        free(text);
    }
    return x;
}

JNIEXPORT jint JNICALL Java_com_quadebex_tools_Iks_tree(JNIEnv *env, jobject thiz, jstring xml)
{
    int err;
    iks *x = parse(env, xml, &err);
    if (x == NULL) return err;
    set_root(env, thiz, x);
    return IKS_OK;
}

/* A string that starts with '<' is parsed as XML; any other string names a new root tag. */
JNIEXPORT void JNICALL Java_com_quadebex_tools_Iks_iksNew(JNIEnv *env, jobject thiz, jstring xml)
{
    size_t len;
    char *text = jstr_to_utf8(env, xml, &len);
    const char *p = text;
    iks *x = NULL;
    int err;
    if (text == NULL) return;
    while (*p == ' ' || *p == '\t' || *p == '\r' || *p == '\n') p++;
    if (*p == '<') {
        x = iks_tree(text, len, &err);
    } else {
        x = iks_new(text);
    }
    free(text);
    set_root(env, thiz, x);
}

JNIEXPORT void JNICALL Java_com_quadebex_tools_Iks_iksDelete(JNIEnv *env, jobject thiz, jint node)
{
    jfieldID field = root_field(env, thiz);
    if (from_handle(node) == NULL) return;
    if ((*env)->GetIntField(env, thiz, field) == node) (*env)->SetIntField(env, thiz, field, 0);
    delete_tree(node);
}

JNIEXPORT jint JNICALL Java_com_quadebex_tools_Iks_copy(JNIEnv *env, jobject thiz, jint from)
{
    iks *x = from_handle(from);
    return x == NULL ? 0 : set_root(env, thiz, iks_copy(x));
}

JNIEXPORT jstring JNICALL Java_com_quadebex_tools_Iks_string(JNIEnv *env, jobject thiz)
{
    iks *root = root_of(env, thiz);
    char *s;
    jstring ret;
    if (root == NULL) return utf8_to_jstr(env, "");
    s = iks_string(NULL, root);
    ret = utf8_to_jstr(env, s);
    iks_free(s);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_quadebex_tools_Iks_xmlLength(JNIEnv *env, jobject thiz)
{
    iks *root = root_of(env, thiz);
    char *s;
    jint len;
    if (root == NULL) return 0;
    s = iks_string(NULL, root);
    len = s == NULL ? 0 : (jint) strlen(s);
    iks_free(s);
    return len;
}

JNIEXPORT jint JNICALL Java_com_quadebex_tools_Iks_find(JNIEnv *env, jobject thiz, jint node, jstring name)
{
    char *n = jstr_to_utf8(env, name, NULL);
    iks *x = from_handle(node);
    jint ret = (x != NULL && n != NULL) ? to_handle(iks_find(x, n)) : 0;
    free(n);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_quadebex_tools_Iks_insert(JNIEnv *env, jobject thiz, jint node, jstring name)
{
    char *n = jstr_to_utf8(env, name, NULL);
    iks *x = from_handle(node);
    jint ret = (x != NULL && n != NULL) ? to_handle(iks_insert(x, n)) : 0;
    free(n);
    return ret;
}

JNIEXPORT jstring JNICALL Java_com_quadebex_tools_Iks_name(JNIEnv *env, jobject thiz, jint node)
{
    iks *x = from_handle(node);
    return x == NULL ? NULL : utf8_to_jstr(env, iks_name(x));
}

/* The text of a cdata node, or of the first child of a tag. */
JNIEXPORT jstring JNICALL Java_com_quadebex_tools_Iks_value(JNIEnv *env, jobject thiz, jint node)
{
    iks *x = from_handle(node);
    if (x != NULL && iks_type(x) == IKS_TAG) x = iks_child(x);
    if (x == NULL || iks_type(x) != IKS_CDATA) return NULL;
    return utf8_to_jstr_len(env, iks_cdata(x), iks_cdata_size(x));
}

JNIEXPORT jint JNICALL Java_com_quadebex_tools_Iks_firstTag(JNIEnv *env, jobject thiz, jint node)
{
    iks *x = from_handle(node);
    return x == NULL ? 0 : to_handle(iks_first_tag(x));
}

JNIEXPORT jint JNICALL Java_com_quadebex_tools_Iks_nextTag(JNIEnv *env, jobject thiz, jint node)
{
    iks *x = from_handle(node);
    return x == NULL ? 0 : to_handle(iks_next_tag(x));
}

/* Child tags named name, or all child tags when name is null. */
JNIEXPORT jint JNICALL Java_com_quadebex_tools_Iks_numberOfTags(JNIEnv *env, jobject thiz, jint node, jstring name)
{
    char *n = jstr_to_utf8(env, name, NULL);
    iks *x = from_handle(node);
    jint count = 0;
    for (x = x == NULL ? NULL : iks_first_tag(x); x != NULL; x = iks_next_tag(x)) {
        if (n == NULL || strcmp(iks_name(x), n) == 0) count++;
    }
    free(n);
    return count;
}

JNIEXPORT jstring JNICALL Java_com_quadebex_tools_Iks_findAttrib(JNIEnv *env, jobject thiz, jint node, jstring name)
{
    char *n = jstr_to_utf8(env, name, NULL);
    iks *x = from_handle(node);
    char *value = (x != NULL && n != NULL) ? iks_find_attrib(x, n) : NULL;
    free(n);
    return utf8_to_jstr(env, value);
}

JNIEXPORT jstring JNICALL Java_com_quadebex_tools_Iks_findAttribUnescape(JNIEnv *env, jobject thiz, jint node, jstring name)
{
    char *n = jstr_to_utf8(env, name, NULL);
    iks *x = from_handle(node);
    char *value = (x != NULL && n != NULL) ? iks_find_attrib(x, n) : NULL;
    jstring ret = NULL;
    free(n);
    if (value != NULL) {
        size_t len = strlen(value);
        ikstack *tmp = iks_stack_new(64, len + 64);
        char *plain = tmp == NULL ? NULL : iks_unescape(tmp, value, len);
        ret = utf8_to_jstr(env, plain != NULL ? plain : value);
        if (tmp != NULL) iks_stack_delete(tmp);
    }
    return ret;
}

JNIEXPORT jstring JNICALL Java_com_quadebex_tools_Iks_findCdata(JNIEnv *env, jobject thiz, jint node, jstring name)
{
    char *n = jstr_to_utf8(env, name, NULL);
    iks *x = from_handle(node);
    char *value = (x != NULL && n != NULL) ? iks_find_cdata(x, n) : NULL;
    free(n);
    return utf8_to_jstr(env, value);
}

/* Returns the handle of the new attribute. */
JNIEXPORT jint JNICALL Java_com_quadebex_tools_Iks_insertAttrib(JNIEnv *env, jobject thiz, jint node, jstring name, jstring value)
{
    char *n = jstr_to_utf8(env, name, NULL);
    char *v = jstr_to_utf8(env, value, NULL);
    iks *x = from_handle(node);
    jint ret = (x != NULL && n != NULL) ? to_handle(iks_insert_attrib(x, n, v)) : 0;
    free(n);
    free(v);
    return ret;
}

/* Returns the handle of the new (or extended) text node. */
JNIEXPORT jint JNICALL Java_com_quadebex_tools_Iks_insertCdata(JNIEnv *env, jobject thiz, jint node, jstring cdata)
{
    size_t len;
    char *c = jstr_to_utf8(env, cdata, &len);
    iks *x = from_handle(node);
    jint ret = (x != NULL && c != NULL) ? to_handle(iks_insert_cdata(x, c, len)) : 0;
    free(c);
    return ret;
}
