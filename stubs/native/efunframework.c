/*
 * Stand-in for the publisher's closed request-signing library "efunframework" (it can't be had).
 * JCC.nativeGenToken signs the request parameters: the parameters sorted by key as "k=v&...",
 * followed by the app key that CCJ.getAPPKey hands out, hashed (64-bit FNV-1a) into 16 hex digits.
 * The same parameters give the same token; other parameters or another key give another.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

static uint64_t hash(uint64_t h, const char *text) {
    for (; text && *text; text++) {
        h ^= (unsigned char) *text;
        h *= 0x100000001b3ULL;
    }
    return h;
}

static uint64_t hashString(JNIEnv *env, uint64_t h, jstring value) {
    if (value == NULL) return h;
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    h = hash(h, text);
    (*env)->ReleaseStringUTFChars(env, value, text);
    return h;
}

JNIEXPORT jstring JNICALL Java_com_talnora_platform_login_comm_jnibridge_JCC_nativeGenToken(JNIEnv *env, jclass type,
        jobject params) {
    jclass treeMap = (*env)->FindClass(env, "java/util/TreeMap");
    jobject sorted = (*env)->NewObject(env, treeMap, (*env)->GetMethodID(env, treeMap, "<init>", "(Ljava/util/Map;)V"), params);
    jobject entries = (*env)->CallObjectMethod(env, sorted, (*env)->GetMethodID(env, treeMap, "entrySet", "()Ljava/util/Set;"));
    jclass set = (*env)->FindClass(env, "java/util/Set");
    jobject it = (*env)->CallObjectMethod(env, entries, (*env)->GetMethodID(env, set, "iterator", "()Ljava/util/Iterator;"));
    jclass iterator = (*env)->FindClass(env, "java/util/Iterator");
    jmethodID hasNext = (*env)->GetMethodID(env, iterator, "hasNext", "()Z");
    jmethodID next = (*env)->GetMethodID(env, iterator, "next", "()Ljava/lang/Object;");
    jclass entry = (*env)->FindClass(env, "java/util/Map$Entry");
    jmethodID getKey = (*env)->GetMethodID(env, entry, "getKey", "()Ljava/lang/Object;");
    jmethodID getValue = (*env)->GetMethodID(env, entry, "getValue", "()Ljava/lang/Object;");

    uint64_t h = 0xcbf29ce484222325ULL;
    while ((*env)->CallBooleanMethod(env, it, hasNext)) {
        jobject e = (*env)->CallObjectMethod(env, it, next);
        h = hashString(env, h, (jstring) (*env)->CallObjectMethod(env, e, getKey));
        h = hash(h, "=");
        h = hashString(env, h, (jstring) (*env)->CallObjectMethod(env, e, getValue));
        h = hash(h, "&");
    }
    jclass ccj = (*env)->FindClass(env, "com/talnora/platform/login/comm/jnibridge/CCJ");
    if (ccj == NULL) return NULL;
    jstring appKey = (jstring) (*env)->CallStaticObjectMethod(env, ccj,
            (*env)->GetStaticMethodID(env, ccj, "getAPPKey", "()Ljava/lang/String;"));
    h = hashString(env, h, appKey);
    char token[17];
    snprintf(token, sizeof token, "%016llx", (unsigned long long) h);
    return (*env)->NewStringUTF(env, token);
}
