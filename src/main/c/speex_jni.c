/* JNI glue for com.example.speex.Speex over libspeex: wideband (16 kHz) encoder and decoder. */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <speex/speex.h>

/* The codec state of one Speex object, made by its open and freed by its close. */
struct codec {
    jweak owner;
    SpeexBits enc_bits, dec_bits;
    void *enc_state, *dec_state;
    int enc_frame_size, dec_frame_size;
    struct codec *next;
};

/* Every open Speex object's codec (recorders, players, the evaluation, each on its own thread). */
static struct codec *codecs;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* The link that points at obj's codec, or at the list's end when obj has none. Holds the lock. */
static struct codec **find(JNIEnv *env, jobject obj)
{
    struct codec **at = &codecs;
    while (*at && !(*env)->IsSameObject(env, (*at)->owner, obj)) at = &(*at)->next;
    return at;
}

/* Frees the codec that at points to and unlinks it. Holds the lock. */
static void release(JNIEnv *env, struct codec **at)
{
    struct codec *c = *at;
    *at = c->next;
    speex_bits_destroy(&c->enc_bits);
    speex_bits_destroy(&c->dec_bits);
    speex_encoder_destroy(c->enc_state);
    speex_decoder_destroy(c->dec_state);
    (*env)->DeleteWeakGlobalRef(env, c->owner);
    free(c);
}

JNIEXPORT jint JNICALL Java_com_example_speex_Speex_open(JNIEnv *env, jobject obj, jint compression)
{
    int quality = compression;
    struct codec **at, *c = calloc(1, sizeof *c);
    if (!c) return -1;
    c->owner = (*env)->NewWeakGlobalRef(env, obj);
    speex_bits_init(&c->enc_bits);
    speex_bits_init(&c->dec_bits);
    c->enc_state = speex_encoder_init(&speex_wb_mode);
    c->dec_state = speex_decoder_init(&speex_wb_mode);
    speex_encoder_ctl(c->enc_state, SPEEX_GET_FRAME_SIZE, &c->enc_frame_size);
    speex_decoder_ctl(c->dec_state, SPEEX_GET_FRAME_SIZE, &c->dec_frame_size);
    speex_encoder_ctl(c->enc_state, SPEEX_SET_QUALITY, &quality);
    pthread_mutex_lock(&lock);
    /* An object that opens again starts afresh; objects collected unclosed give theirs back. */
    for (at = &codecs; *at;) {
        if ((*env)->IsSameObject(env, (*at)->owner, obj) || (*env)->IsSameObject(env, (*at)->owner, NULL))
            release(env, at);
        else
            at = &(*at)->next;
    }
    c->next = codecs;
    codecs = c;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_speex_Speex_getFrameSize(JNIEnv *env, jobject obj)
{
    struct codec *c;
    int size;
    pthread_mutex_lock(&lock);
    c = *find(env, obj);
    size = c ? c->enc_frame_size : 0;
    pthread_mutex_unlock(&lock);
    return size;
}

/* Encodes size samples of lin from offset, a frame at a time, into encoded; returns its bytes. */
JNIEXPORT jint JNICALL Java_com_example_speex_Speex_encode(JNIEnv *env, jobject obj,
        jshortArray lin, jint offset, jbyteArray encoded, jint size)
{
    int max = (*env)->GetArrayLength(env, encoded);
    char out[max > 0 ? max : 1];
    int total = (*env)->GetArrayLength(env, lin) - offset;
    int i, bytes = 0;
    struct codec *c;
    if (size < total) total = size;
    pthread_mutex_lock(&lock);
    c = *find(env, obj);
    if (c) {
        int frame_size = c->enc_frame_size > 0 ? c->enc_frame_size : 1;
        jshort frame[frame_size];
        speex_bits_reset(&c->enc_bits);
        for (i = 0; i < total; i += frame_size) {
            int n = total - i < frame_size ? total - i : frame_size;
            memset(frame, 0, sizeof frame);
            (*env)->GetShortArrayRegion(env, lin, offset + i, n, frame);
            speex_encode_int(c->enc_state, frame, &c->enc_bits);
        }
        bytes = speex_bits_write(&c->enc_bits, out, max);
    }
    pthread_mutex_unlock(&lock);
    (*env)->SetByteArrayRegion(env, encoded, 0, bytes, (jbyte *) out);
    return bytes;
}

/* Decodes size bytes of encoded into lin; returns the samples written. */
JNIEXPORT jint JNICALL Java_com_example_speex_Speex_decode(JNIEnv *env, jobject obj,
        jbyteArray encoded, jshortArray lin, jint size)
{
    jbyte in[size > 0 ? size : 1];
    int room = (*env)->GetArrayLength(env, lin);
    struct codec *c;
    if (size <= 0) return 0;
    (*env)->GetByteArrayRegion(env, encoded, 0, size, in);
    pthread_mutex_lock(&lock);
    c = *find(env, obj);
    if (c) {
        jshort out[c->dec_frame_size > 0 ? c->dec_frame_size : 1];
        speex_bits_read_from(&c->dec_bits, (char *) in, size);
        if (speex_decode_int(c->dec_state, &c->dec_bits, out) != 0) {
            room = 0;
        } else {
            if (room > c->dec_frame_size) room = c->dec_frame_size;
            (*env)->SetShortArrayRegion(env, lin, 0, room, out);
        }
    } else {
        room = 0;
    }
    pthread_mutex_unlock(&lock);
    return room;
}

JNIEXPORT void JNICALL Java_com_example_speex_Speex_close(JNIEnv *env, jobject obj)
{
    struct codec **at;
    pthread_mutex_lock(&lock);
    at = find(env, obj);
    if (*at) release(env, at);
    pthread_mutex_unlock(&lock);
}
