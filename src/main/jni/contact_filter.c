/*
 * Natives of com.quadebex.tools.ContactFilter: sorting contacts by name, the index ruler and
 * search filtering.
 *
 * The ruler is "ABCDEFGHIJKLMNOPQRSTUVWXYZ#". A name's ruler position comes from its first
 * character that is not a space: a Latin letter (ASCII, full-width or Latin-1 with accents) gives
 * its letter, anything else '#'. The sort key of a contact is Contact.getName(); in Japanese
 * (ContactFilter.getLanguage() is "ja") it is Contact.getSpell() when that is not empty, as the
 * card lists read it. Sorting (type 1, by name) orders by ruler position, then by the key without
 * case, and keeps the given order of equal keys, so every ruler letter is one block of the list.
 *
 * Filtering returns MatchResult objects in the order of the list. The text matches without case,
 * at the start of a word of the name (partial = false) or anywhere in it (partial = true); in CJK
 * text every character starts a word. With nameFormat the spell (pinyin, parts joined by ':') is
 * matched the same way. A text of digits (and + - ( ) spaces) also matches the digits of a phone
 * number, from its start or, with partial, anywhere. type > 0 caps the number of results.
 */
#include <stdlib.h>
#include <string.h>

#include <jni.h>

static const char RULER[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
#define RULER_OTHER 26

/* Letters of U+00C0..U+00FF, '#' where there is none. */
static const char LATIN1[] = "AAAAAAACEEEEIIIIDNOOOOO#OUUUUYTSAAAAAAACEEEEIIIIDNOOOOO#OUUUUYTY";

typedef struct {
    jchar *s;
    jsize n;
} Text;

static int letter_of(jchar c)
{
    if (c >= 'a' && c <= 'z') return c - 'a';
    if (c >= 'A' && c <= 'Z') return c - 'A';
    if (c >= 0xFF21 && c <= 0xFF3A) return c - 0xFF21;
    if (c >= 0xFF41 && c <= 0xFF5A) return c - 0xFF41;
    if (c >= 0xC0 && c <= 0xFF && LATIN1[c - 0xC0] != '#') return LATIN1[c - 0xC0] - 'A';
    return -1;
}

static int is_space(jchar c)
{
    return c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == 0xA0 || c == 0x3000;
}

static int ruler_pos(const Text *t)
{
    jsize i = 0;
    int l;
    while (i < t->n && is_space(t->s[i])) i++;
    if (i == t->n) return RULER_OTHER;
    l = letter_of(t->s[i]);
    return l < 0 ? RULER_OTHER : l;
}

/* Case folding for comparing and matching: letters fold to 'a'..'z'. */
static jchar fold(jchar c)
{
    int l = letter_of(c);
    return l < 0 ? c : (jchar) ('a' + l);
}

static Text text_of(JNIEnv *env, jstring s)
{
    Text t = { NULL, 0 };
    if (s == NULL) return t;
    t.n = (*env)->GetStringLength(env, s);
    t.s = malloc(((size_t) t.n + 1) * sizeof(jchar));
    if (t.s == NULL) {
        t.n = 0;
        return t;
    }
    (*env)->GetStringRegion(env, s, 0, t.n, t.s);
    return t;
}

typedef struct {
    jclass contact;
    jmethodID get_name;
    jmethodID get_spell;
    jmethodID get_phones;
    jclass string;
    jmethodID list_size;
    jmethodID list_get;
    jmethodID list_set;
    jmethodID list_add;
    int japanese;
} Calls;

static int init_calls(JNIEnv *env, jclass filter_class, Calls *c)
{
    jclass list = (*env)->FindClass(env, "java/util/List");
    jmethodID get_language;
    jstring lang;
    if (list == NULL) return 0;
    c->list_size = (*env)->GetMethodID(env, list, "size", "()I");
    c->list_get = (*env)->GetMethodID(env, list, "get", "(I)Ljava/lang/Object;");
    c->list_set = (*env)->GetMethodID(env, list, "set", "(ILjava/lang/Object;)Ljava/lang/Object;");
    c->list_add = (*env)->GetMethodID(env, list, "add", "(Ljava/lang/Object;)Z");
    c->string = (*env)->FindClass(env, "java/lang/String");
    c->contact = (*env)->FindClass(env, "com/quadebex/data/Contact");
    if (c->contact == NULL || c->string == NULL) return 0;
    c->get_name = (*env)->GetMethodID(env, c->contact, "getName", "()Ljava/lang/String;");
    c->get_spell = (*env)->GetMethodID(env, c->contact, "getSpell", "()Ljava/lang/String;");
    c->get_phones = (*env)->GetMethodID(env, c->contact, "getAllPhoneNumbers", "()Ljava/util/ArrayList;");
    get_language = (*env)->GetStaticMethodID(env, filter_class, "getLanguage", "()Ljava/lang/String;");
    if ((*env)->ExceptionCheck(env)) return 0;
    lang = (*env)->CallStaticObjectMethod(env, filter_class, get_language);
    if ((*env)->ExceptionCheck(env)) return 0;
    c->japanese = 0;
    if (lang != NULL) {
        const char *l = (*env)->GetStringUTFChars(env, lang, NULL);
        c->japanese = l != NULL && strcmp(l, "ja") == 0;
        if (l != NULL) (*env)->ReleaseStringUTFChars(env, lang, l);
        (*env)->DeleteLocalRef(env, lang);
    }
    return 1;
}

static Text call_text(JNIEnv *env, jobject obj, jmethodID m)
{
    jstring s = (*env)->CallObjectMethod(env, obj, m);
    Text t = { NULL, 0 };
    if ((*env)->ExceptionCheck(env)) return t;
    t = text_of(env, s);
    if (s != NULL) (*env)->DeleteLocalRef(env, s);
    return t;
}

/* The sort key of a list element: a String itself, or the name (spell in Japanese) of a Contact. */
static Text key_of(JNIEnv *env, const Calls *c, jobject obj)
{
    Text t = { NULL, 0 };
    if (obj == NULL) return t;
    if ((*env)->IsInstanceOf(env, obj, c->string)) return text_of(env, (jstring) obj);
    if (!(*env)->IsInstanceOf(env, obj, c->contact)) return t;
    if (c->japanese) {
        t = call_text(env, obj, c->get_spell);
        if (t.n > 0) return t;
        free(t.s);
    }
    return call_text(env, obj, c->get_name);
}

typedef struct {
    Text key;
    int pos;
    int index;
} Entry;

static int compare(const Entry *a, const Entry *b)
{
    jsize i, n = a->key.n < b->key.n ? a->key.n : b->key.n;
    if (a->pos != b->pos) return a->pos - b->pos;
    for (i = 0; i < n; i++) {
        jchar x = fold(a->key.s[i]), y = fold(b->key.s[i]);
        if (x != y) return x < y ? -1 : 1;
    }
    if (a->key.n != b->key.n) return a->key.n < b->key.n ? -1 : 1;
    for (i = 0; i < n; i++) {
        if (a->key.s[i] != b->key.s[i]) return a->key.s[i] < b->key.s[i] ? -1 : 1;
    }
    return a->index - b->index;
}

static void merge_sort(Entry **e, Entry **tmp, int n)
{
    int mid = n / 2, i = 0, j = mid, k = 0;
    if (n < 2) return;
    merge_sort(e, tmp, mid);
    merge_sort(e + mid, tmp, n - mid);
    while (i < mid && j < n) tmp[k++] = compare(e[i], e[j]) <= 0 ? e[i++] : e[j++];
    while (i < mid) tmp[k++] = e[i++];
    while (j < n) tmp[k++] = e[j++];
    memcpy(e, tmp, (size_t) n * sizeof(Entry *));
}

JNIEXPORT void JNICALL Java_com_quadebex_tools_ContactFilter_doSortContacts(JNIEnv *env, jclass cls, jobject data, jint type)
{
    Calls c;
    int n, i;
    Entry *entries;
    Entry **order, **tmp;
    jobjectArray copy;

    if (data == NULL || type != 1 || !init_calls(env, cls, &c)) return;
    n = (*env)->CallIntMethod(env, data, c.list_size);
    if ((*env)->ExceptionCheck(env)) return;
    copy = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/Object"), NULL);
    entries = calloc((size_t) n + 1, sizeof(Entry));
    order = malloc(((size_t) n + 1) * sizeof(Entry *));
    tmp = malloc(((size_t) n + 1) * sizeof(Entry *));
    if (copy == NULL || entries == NULL || order == NULL || tmp == NULL) goto done;
    for (i = 0; i < n; i++) {
        jobject obj = (*env)->CallObjectMethod(env, data, c.list_get, i);
        if ((*env)->ExceptionCheck(env)) goto done;
        (*env)->SetObjectArrayElement(env, copy, i, obj);
        entries[i].key = key_of(env, &c, obj);
        if ((*env)->ExceptionCheck(env)) goto done;
        entries[i].pos = ruler_pos(&entries[i].key);
        entries[i].index = i;
        order[i] = &entries[i];
        if (obj != NULL) (*env)->DeleteLocalRef(env, obj);
    }
    merge_sort(order, tmp, n);
    for (i = 0; i < n; i++) {
        jobject obj = (*env)->GetObjectArrayElement(env, copy, order[i]->index);
        jobject old = (*env)->CallObjectMethod(env, data, c.list_set, i, obj);
        if ((*env)->ExceptionCheck(env)) goto done;
        if (old != NULL) (*env)->DeleteLocalRef(env, old);
        if (obj != NULL) (*env)->DeleteLocalRef(env, obj);
    }
done:
    if (entries != NULL) {
        for (i = 0; i < n; i++) free(entries[i].key.s);
    }
    free(entries);
    free(order);
    free(tmp);
}

JNIEXPORT jstring JNICALL Java_com_quadebex_tools_ContactFilter_doGetRuler(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, RULER);
}

JNIEXPORT jint JNICALL Java_com_quadebex_tools_ContactFilter_doGetRulerPos(JNIEnv *env, jclass cls, jstring name)
{
    Text t = text_of(env, name);
    int pos = ruler_pos(&t);
    free(t.s);
    return pos;
}

/* The ruler letter of a name, as a one-letter string. */
JNIEXPORT jstring JNICALL Java_com_quadebex_tools_ContactFilter_doGetHeader(JNIEnv *env, jclass cls, jstring name)
{
    Text t = text_of(env, name);
    char header[2] = { RULER[ruler_pos(&t)], '\0' };
    free(t.s);
    return (*env)->NewStringUTF(env, header);
}

/* For each ruler letter, the index of the first element of the (sorted) list under it, or -1. */
JNIEXPORT jintArray JNICALL Java_com_quadebex_tools_ContactFilter_doGetRulerMap(JNIEnv *env, jclass cls, jobject names)
{
    jint map[sizeof(RULER) - 1];
    jintArray ret;
    Calls c;
    int i, n;

    for (i = 0; i < (int) (sizeof(RULER) - 1); i++) map[i] = -1;
    if (names != NULL && init_calls(env, cls, &c)) {
        n = (*env)->CallIntMethod(env, names, c.list_size);
        if ((*env)->ExceptionCheck(env)) return NULL;
        for (i = 0; i < n && !(*env)->ExceptionCheck(env); i++) {
            jobject obj = (*env)->CallObjectMethod(env, names, c.list_get, i);
            Text t;
            int pos;
            if ((*env)->ExceptionCheck(env)) break;
            t = key_of(env, &c, obj);
            pos = ruler_pos(&t);
            if (map[pos] == -1) map[pos] = i;
            free(t.s);
            if (obj != NULL) (*env)->DeleteLocalRef(env, obj);
        }
    }
    if ((*env)->ExceptionCheck(env)) return NULL;
    ret = (*env)->NewIntArray(env, (jsize) (sizeof(RULER) - 1));
    if (ret != NULL) (*env)->SetIntArrayRegion(env, ret, 0, (jsize) (sizeof(RULER) - 1), map);
    return ret;
}

static int is_word_break(jchar c)
{
    return is_space(c) || c == '.' || c == ',' || c == '-' || c == '_' || c == ':' || c == '/'
        || c == '(' || c == ')' || c == '\'' || c == '"' || c == 0xB7 || c == 0x30FB;
}

static int is_cjk(jchar c)
{
    return c >= 0x2E80 && c <= 0x9FFF;
}

/* Where f matches in t (see the top of the file), or -1. */
static jsize match_at(const Text *t, const Text *f, int partial)
{
    jsize start, i;
    if (f->n == 0) return 0;
    for (start = 0; start + f->n <= t->n; start++) {
        if (!partial && start > 0 && !is_word_break(t->s[start - 1]) && !is_cjk(t->s[start])
                && !is_cjk(t->s[start - 1])) {
            continue;
        }
        for (i = 0; i < f->n && fold(t->s[start + i]) == fold(f->s[i]); i++) {
        }
        if (i == f->n) return start;
    }
    return -1;
}

/* The digits of t; returns 0 when t holds a character that a phone number search does not take. */
static int phone_digits(const Text *t, Text *digits, int strict)
{
    jsize i;
    digits->n = 0;
    digits->s = malloc(((size_t) t->n + 1) * sizeof(jchar));
    if (digits->s == NULL) return 0;
    for (i = 0; i < t->n; i++) {
        jchar c = t->s[i];
        if (c >= '0' && c <= '9') {
            digits->s[digits->n++] = c;
        } else if (strict && c != '+' && c != '-' && c != '(' && c != ')' && c != ' ') {
            return 0;
        }
    }
    return !strict || digits->n > 0;
}

static jobject new_result(JNIEnv *env, jobject contact, int phone, jint phone_pos, const Text *t, jsize at, jsize len)
{
    jclass cls = (*env)->FindClass(env, "com/quadebex/data/MatchResult");
    jobject r;
    jstring content;
    if (cls == NULL) return NULL;
    r = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    if (r == NULL) return NULL;
    content = (*env)->NewString(env, t->s + at, len);
    (*env)->SetObjectField(env, r, (*env)->GetFieldID(env, cls, "mContact", "Lcom/quadebex/data/Contact;"), contact);
    (*env)->SetObjectField(env, r, (*env)->GetFieldID(env, cls, "mMatchContent", "Ljava/lang/String;"), content);
    (*env)->SetBooleanField(env, r, (*env)->GetFieldID(env, cls, "mMatchPhone", "Z"), phone ? JNI_TRUE : JNI_FALSE);
    if (phone) (*env)->SetIntField(env, r, (*env)->GetFieldID(env, cls, "mPhonePos", "I"), phone_pos);
    (*env)->DeleteLocalRef(env, content);
    (*env)->DeleteLocalRef(env, cls);
    return r;
}

/* A MatchResult when contact matches f, else NULL. */
static jobject match_contact(JNIEnv *env, const Calls *c, jobject contact, const Text *f,
        const Text *f_digits, int partial, int name_format)
{
    Text t = call_text(env, contact, c->get_name);
    jsize at = match_at(&t, f, partial);
    jobject r = NULL;
    if (at < 0 && name_format && !(*env)->ExceptionCheck(env)) {
        free(t.s);
        t = call_text(env, contact, c->get_spell);
        at = match_at(&t, f, partial);
    }
    if ((*env)->ExceptionCheck(env)) {
        free(t.s);
        return NULL;
    }
    if (at >= 0) r = new_result(env, contact, 0, 0, &t, at, f->n);
    free(t.s);
    if (r == NULL && f_digits != NULL && !(*env)->ExceptionCheck(env)) {
        jobject phones = (*env)->CallObjectMethod(env, contact, c->get_phones);
        jint i, n = 0;
        if (phones != NULL && !(*env)->ExceptionCheck(env)) n = (*env)->CallIntMethod(env, phones, c->list_size);
        for (i = 0; i < n && r == NULL && !(*env)->ExceptionCheck(env); i++) {
            jstring p = (*env)->CallObjectMethod(env, phones, c->list_get, i);
            Text pt, digits;
            if ((*env)->ExceptionCheck(env)) break;
            pt = text_of(env, p);
            if (phone_digits(&pt, &digits, 0) && (partial ? match_at(&digits, f_digits, 1) >= 0
                    : match_at(&digits, f_digits, 0) == 0)) {
                r = new_result(env, contact, 1, i, &pt, 0, pt.n);
            }
            free(pt.s);
            free(digits.s);
            if (p != NULL) (*env)->DeleteLocalRef(env, p);
        }
        if (phones != NULL) (*env)->DeleteLocalRef(env, phones);
    }
    return r;
}

JNIEXPORT jobject JNICALL Java_com_quadebex_tools_ContactFilter_doFilter(JNIEnv *env, jclass cls, jobject data,
        jstring filter, jboolean partial, jboolean name_format, jint type)
{
    jclass list_class = (*env)->FindClass(env, "java/util/ArrayList");
    jobject result;
    Calls c;
    Text f, digits;
    int have_digits, i, n;

    if (list_class == NULL) return NULL;
    result = (*env)->NewObject(env, list_class, (*env)->GetMethodID(env, list_class, "<init>", "()V"));
    if (result == NULL || data == NULL || !init_calls(env, cls, &c)) return result;
    f = text_of(env, filter);
    have_digits = phone_digits(&f, &digits, 1);
    n = (*env)->CallIntMethod(env, data, c.list_size);
    for (i = 0; i < n && !(*env)->ExceptionCheck(env); i++) {
        jobject obj = (*env)->CallObjectMethod(env, data, c.list_get, i);
        jobject r = NULL;
        if ((*env)->ExceptionCheck(env)) break;
        if (obj != NULL && (*env)->IsInstanceOf(env, obj, c.contact)) {
            r = match_contact(env, &c, obj, &f, have_digits ? &digits : NULL, partial, name_format);
        }
        if (obj != NULL) (*env)->DeleteLocalRef(env, obj);
        if (r != NULL) {
            (*env)->CallBooleanMethod(env, result, c.list_add, r);
            (*env)->DeleteLocalRef(env, r);
            if ((*env)->ExceptionCheck(env)) break;
            if (type > 0 && (*env)->CallIntMethod(env, result, c.list_size) >= type) break;
        }
    }
    free(f.s);
    free(digits.s);
    return result;
}
