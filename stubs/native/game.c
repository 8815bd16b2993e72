/*
 * Stand-in for the game's native library (the cocos2d-x engine and game code, a host not rebuilt
 * here). Cocos2dxActivity loads it through the game activity's "android.app.lib_name" meta-data.
 * Each callback the Java side makes into the engine is printed, one line each (a new line in an
 * argument shows as \n), on the JVM's standard output; the Speex codec does the real work through libspeex.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <speex/speex.h>

static void say(JNIEnv *env, const char *format, ...) {
    char line[4096];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jclass printStream = (*env)->GetObjectClass(env, out);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V"),
            (*env)->NewStringUTF(env, line));
}

/* Prints a call whose arguments are (int, strings...) or (strings...), quoting the strings. */
static void sayCall(JNIEnv *env, const char *name, const char *intArg, int count, jstring *texts) {
    char line[3500] = "";
    size_t used = 0;
    if (intArg) used += snprintf(line, sizeof line, "%s", intArg);
    for (int i = 0; i < count && used < sizeof line; i++) {
        const char *text = texts[i] ? (*env)->GetStringUTFChars(env, texts[i], NULL) : NULL;
        used += snprintf(line + used, sizeof line - used, "%s%s", used ? ", " : "", text ? "\"" : "null");
        for (const char *c = text; c && *c && used + 3 < sizeof line; c++) {
            if (*c == '\n') {
                line[used++] = '\\';
                line[used++] = 'n';
            } else {
                line[used++] = *c;
            }
        }
        used += snprintf(line + used, sizeof line - used, "%s", text ? "\"" : "");
        if (text) (*env)->ReleaseStringUTFChars(env, texts[i], text);
    }
    say(env, "game: %s(%s)", name, line);
}

static const char *num(char *buffer, int value) {
    sprintf(buffer, "%d", value);
    return buffer;
}

#define OBSERVER(name) Java_com_privolin_game_utils_sdk_QSDKObserver_##name

JNIEXPORT void JNICALL OBSERVER(onLoginNotify)(JNIEnv *env, jobject self, jint status, jstring openid) {
    char n[16];
    sayCall(env, "QSDKObserver.onLoginNotify", num(n, status), 1, &openid);
}

JNIEXPORT void JNICALL OBSERVER(onLogoutNotify)(JNIEnv *env, jobject self, jint status) {
    char n[16];
    sayCall(env, "QSDKObserver.onLogoutNotify", num(n, status), 0, NULL);
}

JNIEXPORT void JNICALL OBSERVER(onBindUserNotify)(JNIEnv *env, jobject self, jint status) {
    char n[16];
    sayCall(env, "QSDKObserver.onBindUserNotify", num(n, status), 0, NULL);
}

JNIEXPORT void JNICALL OBSERVER(onPayNotify)(JNIEnv *env, jobject self, jint status, jstring openid) {
    char n[16];
    sayCall(env, "QSDKObserver.onPayNotify", num(n, status), 1, &openid);
}

JNIEXPORT void JNICALL OBSERVER(onGoogleNotify)(JNIEnv *env, jobject self, jint status, jstring response, jstring orderId) {
    char n[16];
    jstring texts[] = {response, orderId};
    sayCall(env, "QSDKObserver.onGoogleNotify", num(n, status), 2, texts);
}

JNIEXPORT void JNICALL OBSERVER(onLoginBackNotify)(JNIEnv *env, jobject self) {
    sayCall(env, "QSDKObserver.onLoginBackNotify", NULL, 0, NULL);
}

JNIEXPORT void JNICALL OBSERVER(onExitGame)(JNIEnv *env, jobject self, jint status) {
    char n[16];
    sayCall(env, "QSDKObserver.onExitGame", num(n, status), 0, NULL);
}

JNIEXPORT void JNICALL OBSERVER(returnProductPrice)(JNIEnv *env, jobject self, jint status, jstring productId,
        jstring priceText, jstring currencyCode) {
    char n[16];
    jstring texts[] = {productId, priceText, currencyCode};
    sayCall(env, "QSDKObserver.returnProductPrice", num(n, status), 3, texts);
}

JNIEXPORT void JNICALL Java_com_privolin_game_utils_shareSDK_QShareSDK_callbackShare(JNIEnv *env, jobject self,
        jint code, jstring desc) {
    char n[16];
    sayCall(env, "QShareSDK.callbackShare", num(n, code), 1, &desc);
}

JNIEXPORT void JNICALL Java_com_privolin_game_utils_video_VideoActivity_nativeOnCompletion(JNIEnv *env, jobject self) {
    sayCall(env, "VideoActivity.nativeOnCompletion", NULL, 0, NULL);
}

JNIEXPORT void JNICALL Java_com_privolin_voice_QTZVoice_nativeResult(JNIEnv *env, jclass type, jstring result) {
    sayCall(env, "QTZVoice.nativeResult", NULL, 1, &result);
}

JNIEXPORT void JNICALL Java_com_privolin_voice_QTZVoice_nativeError(JNIEnv *env, jclass type, jint errorCode) {
    char n[16];
    sayCall(env, "QTZVoice.nativeError", num(n, errorCode), 0, NULL);
}

JNIEXPORT void JNICALL Java_com_privolin_voice_QTZVoice_nativeData(JNIEnv *env, jclass type, jstring data) {
    sayCall(env, "QTZVoice.nativeData", NULL, 1, &data);
}

/*
 * Speex narrowband (8 kHz, 16-bit mono PCM). Encoded layout: the PCM byte count (4 bytes, big
 * endian), then each 20 ms frame as its byte count (1 byte) and its bits. Encoding stops where the
 * output is full; both calls return the number of bytes written.
 */
JNIEXPORT jint JNICALL Java_com_privolin_speex_encode_Speex_encode(JNIEnv *env, jclass type, jbyteArray input,
        jbyteArray output, jint length, jint level) {
    jsize capacity = (*env)->GetArrayLength(env, output);
    if (capacity < 4 || length < 0) return 0;
    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);
    void *state = speex_encoder_init(&speex_nb_mode);
    int frameSize;
    speex_encoder_ctl(state, SPEEX_SET_QUALITY, &level);
    speex_encoder_ctl(state, SPEEX_GET_FRAME_SIZE, &frameSize);
    SpeexBits bits;
    speex_bits_init(&bits);
    for (int i = 0; i < 4; i++) out[i] = (jbyte) (length >> (24 - 8 * i));
    int written = 4;
    for (int at = 0; at < length; at += frameSize * 2) {
        spx_int16_t frame[frameSize];
        memset(frame, 0, sizeof frame);
        memcpy(frame, in + at, length - at < frameSize * 2 ? length - at : frameSize * 2);
        speex_bits_reset(&bits);
        speex_encode_int(state, frame, &bits);
        int size = speex_bits_nbytes(&bits);
        if (written + 1 + size > capacity) break;
        out[written++] = (jbyte) size;
        written += speex_bits_write(&bits, (char *) out + written, size);
    }
    speex_bits_destroy(&bits);
    speex_encoder_destroy(state);
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, output, out, 0);
    return written;
}

JNIEXPORT jint JNICALL Java_com_privolin_speex_encode_Speex_decode(JNIEnv *env, jclass type, jbyteArray input,
        jbyteArray output, jint length, jshortArray rate) {
    if (length < 4) return 0;
    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);
    jsize capacity = (*env)->GetArrayLength(env, output);
    int total = 0;
    for (int i = 0; i < 4; i++) total = (total << 8) | (in[i] & 0xFF);
    if (total > capacity) total = capacity;
    void *state = speex_decoder_init(&speex_nb_mode);
    int frameSize, samplingRate;
    speex_decoder_ctl(state, SPEEX_GET_FRAME_SIZE, &frameSize);
    speex_decoder_ctl(state, SPEEX_GET_SAMPLING_RATE, &samplingRate);
    SpeexBits bits;
    speex_bits_init(&bits);
    int produced = 0;
    for (int at = 4; at < length && produced < total;) {
        int size = in[at++] & 0xFF;
        if (at + size > length) break;
        speex_bits_read_from(&bits, (char *) in + at, size);
        at += size;
        spx_int16_t frame[frameSize];
        speex_decode_int(state, &bits, frame);
        int take = total - produced < frameSize * 2 ? total - produced : frameSize * 2;
        memcpy(out + produced, frame, take);
        produced += take;
    }
    speex_bits_destroy(&bits);
    speex_decoder_destroy(state);
    jshort sampleRate = (jshort) samplingRate;
    (*env)->SetShortArrayRegion(env, rate, 0, 1, &sampleRate);
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, output, out, 0);
    return produced;
}
