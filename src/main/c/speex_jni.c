/* JNI glue for com.example.speex.Speex over libspeex: wideband (16 kHz) encoder and decoder. */
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <speex/speex.h>

static int opened = 0;
static SpeexBits enc_bits, dec_bits;
static void *enc_state, *dec_state;
static int enc_frame_size, dec_frame_size;
/* One codec state serves every caller (recorders, players, the evaluation), each on its own thread. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jint JNICALL Java_com_example_speex_Speex_open(JNIEnv *env, jobject obj, jint compression)
{
    int quality = compression;
    pthread_mutex_lock(&lock);
    if (!opened++) {
        speex_bits_init(&enc_bits);
        speex_bits_init(&dec_bits);
        enc_state = speex_encoder_init(&speex_wb_mode);
        dec_state = speex_decoder_init(&speex_wb_mode);
        speex_encoder_ctl(enc_state, SPEEX_GET_FRAME_SIZE, &enc_frame_size);
        speex_decoder_ctl(dec_state, SPEEX_GET_FRAME_SIZE, &dec_frame_size);
    } else {
        /* A recorder or decoder that opens again starts from a fresh codec state. */
        speex_encoder_ctl(enc_state, SPEEX_RESET_STATE, NULL);
        speex_decoder_ctl(dec_state, SPEEX_RESET_STATE, NULL);
    }
    speex_encoder_ctl(enc_state, SPEEX_SET_QUALITY, &quality);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_speex_Speex_getFrameSize(JNIEnv *env, jobject obj)
{
    return opened ? enc_frame_size : 0;
}

/* Encodes size samples of lin from offset, a frame at a time, into encoded; returns its bytes. */
JNIEXPORT jint JNICALL Java_com_example_speex_Speex_encode(JNIEnv *env, jobject obj,
        jshortArray lin, jint offset, jbyteArray encoded, jint size)
{
    int frame_size = enc_frame_size > 0 ? enc_frame_size : 1;
    jshort frame[frame_size];
    int max = (*env)->GetArrayLength(env, encoded);
    char out[max > 0 ? max : 1];
    int total = (*env)->GetArrayLength(env, lin) - offset;
    int i, bytes = 0;
    if (size < total) total = size;
    pthread_mutex_lock(&lock);
    if (opened) {
        speex_bits_reset(&enc_bits);
        for (i = 0; i < total; i += frame_size) {
            int n = total - i < frame_size ? total - i : frame_size;
            memset(frame, 0, sizeof frame);
            (*env)->GetShortArrayRegion(env, lin, offset + i, n, frame);
            speex_encode_int(enc_state, frame, &enc_bits);
        }
        bytes = speex_bits_write(&enc_bits, out, max);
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
    jshort out[dec_frame_size > 0 ? dec_frame_size : 1];
    int room = (*env)->GetArrayLength(env, lin);
    int failed = 1;
    if (size <= 0) return 0;
    (*env)->GetByteArrayRegion(env, encoded, 0, size, in);
    pthread_mutex_lock(&lock);
    if (opened) {
        speex_bits_read_from(&dec_bits, (char *) in, size);
        failed = speex_decode_int(dec_state, &dec_bits, out) != 0;
    }
    pthread_mutex_unlock(&lock);
    if (failed) return 0;
    if (room > dec_frame_size) room = dec_frame_size;
    (*env)->SetShortArrayRegion(env, lin, 0, room, out);
    return room;
}

JNIEXPORT void JNICALL Java_com_example_speex_Speex_close(JNIEnv *env, jobject obj)
{
    pthread_mutex_lock(&lock);
    if (opened && !--opened) {
        speex_bits_destroy(&enc_bits);
        speex_bits_destroy(&dec_bits);
        speex_encoder_destroy(enc_state);
        speex_decoder_destroy(dec_state);
    }
    pthread_mutex_unlock(&lock);
}
