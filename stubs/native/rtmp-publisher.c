/*
 * Stand-in for the live-stream publishing library "rtmp-publisher-lib" (it can't be had). It hands
 * the work on to Debian's librtmp: Start connects and publishes on a worker thread, PushBuffer
 * queues audio (8) and video (9) packets that the worker sends, Stop closes the stream. Progress
 * reaches com.naver.vapp.broadcast.publisher.RTMPListener (onInfo, onError, onStart, onStop), and
 * the bandwidth estimate comes from the bytes sent.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>
#include <librtmp/rtmp.h>

enum { INFO_CONNECTING = 0, INFO_CONNECTED = 1, ERROR_FAILED_CONNECT = 0, ERROR_FAILED_SEND = 1, MAX_PUBLISHERS = 64 };

typedef struct Packet {
    int type;
    long long timestamp;
    int size;
    struct Packet *next;
    char data[];
} Packet;

typedef struct {
    int id;
    jobject owner;
    char url[2048];
    int timeoutSec;
    pthread_t thread;
    pthread_mutex_t lock;
    pthread_cond_t wake;
    Packet *head, *tail;
    int stopping;
    long long sent, startedMs;
} Publisher;

static JavaVM *vm;
static jclass listener;
static jmethodID onInfo, onError, onStart, onStop;
static Publisher *publishers[MAX_PUBLISHERS];
static pthread_mutex_t table = PTHREAD_MUTEX_INITIALIZER;

static long long nowMs(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return tv.tv_sec * 1000LL + tv.tv_usec / 1000;
}

static Publisher *find(JNIEnv *env, jobject self) {
    Publisher *found = NULL;
    pthread_mutex_lock(&table);
    for (int i = 0; i < MAX_PUBLISHERS && !found; i++) {
        if (publishers[i] && publishers[i]->owner && (*env)->IsSameObject(env, publishers[i]->owner, self)) found = publishers[i];
    }
    pthread_mutex_unlock(&table);
    return found;
}

static void callback(JNIEnv *env, jmethodID method, int id, int a, int b, int args) {
    if (args == 0) (*env)->CallStaticVoidMethod(env, listener, method, id);
    else if (args == 1) (*env)->CallStaticVoidMethod(env, listener, method, id, a);
    else (*env)->CallStaticVoidMethod(env, listener, method, id, a, b);
}

static int sendPacket(RTMP *rtmp, int type, long long timestamp, const char *data, int size) {
    RTMPPacket packet;
    if (!RTMPPacket_Alloc(&packet, size)) return 0;
    RTMPPacket_Reset(&packet);
    packet.m_packetType = type;
    packet.m_nChannel = type == 8 ? 0x04 : 0x06;
    packet.m_headerType = RTMP_PACKET_SIZE_LARGE;
    packet.m_nTimeStamp = (uint32_t) timestamp;
    packet.m_nInfoField2 = rtmp->m_stream_id;
    packet.m_nBodySize = size;
    memcpy(packet.m_body, data, size);
    int ok = RTMP_SendPacket(rtmp, &packet, 0);
    RTMPPacket_Free(&packet);
    return ok;
}

static void *run(void *arg) {
    Publisher *p = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    callback(env, onInfo, p->id, INFO_CONNECTING, 0, 2);
    RTMP *rtmp = RTMP_Alloc();
    RTMP_Init(rtmp);
    rtmp->Link.timeout = p->timeoutSec;
    if (!RTMP_SetupURL(rtmp, p->url) || (RTMP_EnableWrite(rtmp), !RTMP_Connect(rtmp, NULL)) || !RTMP_ConnectStream(rtmp, 0)) {
        callback(env, onError, p->id, ERROR_FAILED_CONNECT, 0, 1);
    } else {
        callback(env, onInfo, p->id, INFO_CONNECTED, 0, 2);
        callback(env, onStart, p->id, 0, 0, 0);
        for (;;) {
            pthread_mutex_lock(&p->lock);
            while (!p->head && !p->stopping) pthread_cond_wait(&p->wake, &p->lock);
            Packet *next = p->head;
            if (next) {
                p->head = next->next;
                if (!p->head) p->tail = NULL;
            }
            int stopping = p->stopping;
            pthread_mutex_unlock(&p->lock);
            if (!next) break;
            if (sendPacket(rtmp, next->type, next->timestamp, next->data, next->size)) {
                p->sent += next->size;
            } else {
                callback(env, onError, p->id, ERROR_FAILED_SEND, 0, 1);
            }
            free(next);
            if (stopping && !p->head) break;
        }
    }
    RTMP_Close(rtmp);
    RTMP_Free(rtmp);
    callback(env, onStop, p->id, 0, 0, 0);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void enqueue(Publisher *p, int type, long long timestamp, const void *data, int size) {
    Packet *packet = malloc(sizeof(Packet) + size);
    packet->type = type;
    packet->timestamp = timestamp;
    packet->size = size;
    packet->next = NULL;
    memcpy(packet->data, data, size);
    pthread_mutex_lock(&p->lock);
    if (p->tail) p->tail->next = packet; else p->head = packet;
    p->tail = packet;
    pthread_cond_signal(&p->wake);
    pthread_mutex_unlock(&p->lock);
}

static void enqueueArray(JNIEnv *env, Publisher *p, int type, jbyteArray bytes) {
    if (!bytes) return;
    jsize size = (*env)->GetArrayLength(env, bytes);
    jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
    enqueue(p, type, 0, data, size);
    (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
}

#define PUBLISHER(name) Java_com_naver_vapp_broadcast_publisher_RTMPPublisher_##name

JNIEXPORT void JNICALL PUBLISHER(Start)(JNIEnv *env, jobject self, jobject options, jstring url, jstring streamName,
        jstring token, jbyteArray avc, jbyteArray aac) {
    if (!listener) {
        (*env)->GetJavaVM(env, &vm);
        listener = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/naver/vapp/broadcast/publisher/RTMPListener"));
        onInfo = (*env)->GetStaticMethodID(env, listener, "onInfo", "(III)V");
        onError = (*env)->GetStaticMethodID(env, listener, "onError", "(II)V");
        onStart = (*env)->GetStaticMethodID(env, listener, "onStart", "(I)V");
        onStop = (*env)->GetStaticMethodID(env, listener, "onStop", "(I)V");
    }
    Publisher *p = calloc(1, sizeof(Publisher));
    pthread_mutex_lock(&table);
    for (p->id = 0; p->id < MAX_PUBLISHERS && publishers[p->id]; p->id++) {
    }
    if (p->id == MAX_PUBLISHERS) {
        pthread_mutex_unlock(&table);
        free(p);
        return;
    }
    publishers[p->id] = p;
    p->owner = (*env)->NewGlobalRef(env, self);
    pthread_mutex_unlock(&table);
    const char *base = (*env)->GetStringUTFChars(env, url, NULL);
    const char *stream = streamName ? (*env)->GetStringUTFChars(env, streamName, NULL) : "";
    const char *auth = token ? (*env)->GetStringUTFChars(env, token, NULL) : "";
    snprintf(p->url, sizeof p->url, "%s/%s%s%s", base, stream, *auth ? "?token=" : "", auth);
    (*env)->ReleaseStringUTFChars(env, url, base);
    if (streamName) (*env)->ReleaseStringUTFChars(env, streamName, stream);
    if (token) (*env)->ReleaseStringUTFChars(env, token, auth);
    jclass type = (*env)->GetObjectClass(env, options);
    int timeoutMs = (*env)->GetIntField(env, options, (*env)->GetFieldID(env, type, "p_sendTimeoutMS", "I"));
    p->timeoutSec = timeoutMs > 999 ? timeoutMs / 1000 : 1;
    pthread_mutex_init(&p->lock, NULL);
    pthread_cond_init(&p->wake, NULL);
    p->startedMs = nowMs();
    enqueueArray(env, p, 9, avc);
    enqueueArray(env, p, 8, aac);
    pthread_create(&p->thread, NULL, run, p);
}

JNIEXPORT void JNICALL PUBLISHER(PushBuffer)(JNIEnv *env, jobject self, jint bufferType, jobject buffer, jint size,
        jlong timestampMs, jboolean keyFrame) {
    Publisher *p = find(env, self);
    void *data = (*env)->GetDirectBufferAddress(env, buffer);
    if (p && data && size > 0) enqueue(p, bufferType, timestampMs, data, size);
}

JNIEXPORT void JNICALL PUBLISHER(EmptyBuffer)(JNIEnv *env, jobject self) {
    Publisher *p = find(env, self);
    if (!p) return;
    pthread_mutex_lock(&p->lock);
    while (p->head) {
        Packet *next = p->head->next;
        free(p->head);
        p->head = next;
    }
    p->tail = NULL;
    pthread_mutex_unlock(&p->lock);
}

JNIEXPORT jint JNICALL PUBLISHER(GetEstimatedBandwidthKbps)(JNIEnv *env, jobject self) {
    Publisher *p = find(env, self);
    long long elapsed = p ? nowMs() - p->startedMs : 0;
    return p && elapsed > 0 ? (jint) (p->sent * 8 / elapsed) : 0;
}

/** Sends what is queued, closes the stream and waits for the worker; onStop follows. */
JNIEXPORT void JNICALL PUBLISHER(Stop)(JNIEnv *env, jobject self) {
    Publisher *p = find(env, self);
    if (!p) return;
    pthread_mutex_lock(&p->lock);
    p->stopping = 1;
    pthread_cond_signal(&p->wake);
    pthread_mutex_unlock(&p->lock);
    pthread_join(p->thread, NULL);
    pthread_mutex_lock(&table);
    (*env)->DeleteGlobalRef(env, p->owner);
    p->owner = NULL;
    pthread_mutex_unlock(&table);
}

JNIEXPORT void JNICALL Java_com_naver_vapp_broadcast_publisher_RTMPListener_Destroy(JNIEnv *env, jclass type, jint id) {
    if (id < 0 || id >= MAX_PUBLISHERS) return;
    pthread_mutex_lock(&table);
    Publisher *p = publishers[id];
    publishers[id] = NULL;
    pthread_mutex_unlock(&table);
    if (!p) return;
    if (p->owner) {
        pthread_join(p->thread, NULL);
        (*env)->DeleteGlobalRef(env, p->owner);
    }
    while (p->head) {
        Packet *next = p->head->next;
        free(p->head);
        p->head = next;
    }
    free(p);
}
