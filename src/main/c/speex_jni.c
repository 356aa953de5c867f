/* JNI glue for com.example.speex.Speex over libspeex: wideband (16 kHz) encoder and decoder. */
#include <jni.h>
#include <string.h>
#include <speex/speex.h>

static int opened = 0;
static SpeexBits enc_bits, dec_bits;
static void *enc_state, *dec_state;
static int enc_frame_size, dec_frame_size;

JNIEXPORT jint JNICALL Java_com_example_speex_Speex_open(JNIEnv *env, jobject obj, jint compression)
{
    int quality = compression;
    if (opened++) {
        /* A recorder or decoder that opens again starts from a fresh codec state. */
        speex_encoder_ctl(enc_state, SPEEX_RESET_STATE, NULL);
        speex_decoder_ctl(dec_state, SPEEX_RESET_STATE, NULL);
        speex_encoder_ctl(enc_state, SPEEX_SET_QUALITY, &quality);
        return 0;
    }
    speex_bits_init(&enc_bits);
    speex_bits_init(&dec_bits);
    enc_state = speex_encoder_init(&speex_wb_mode);
    dec_state = speex_decoder_init(&speex_wb_mode);
    speex_encoder_ctl(enc_state, SPEEX_SET_QUALITY, &quality);
    speex_encoder_ctl(enc_state, SPEEX_GET_FRAME_SIZE, &enc_frame_size);
    speex_decoder_ctl(dec_state, SPEEX_GET_FRAME_SIZE, &dec_frame_size);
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
    jshort frame[enc_frame_size > 0 ? enc_frame_size : 1];
    int max = (*env)->GetArrayLength(env, encoded);
    char out[max > 0 ? max : 1];
    int total = (*env)->GetArrayLength(env, lin) - offset;
    int i, bytes;
    if (!opened) return 0;
    if (size < total) total = size;
    speex_bits_reset(&enc_bits);
    for (i = 0; i < total; i += enc_frame_size) {
        int n = total - i < enc_frame_size ? total - i : enc_frame_size;
        memset(frame, 0, sizeof frame);
        (*env)->GetShortArrayRegion(env, lin, offset + i, n, frame);
        speex_encode_int(enc_state, frame, &enc_bits);
    }
    bytes = speex_bits_write(&enc_bits, out, max);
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
    if (!opened || size <= 0) return 0;
    (*env)->GetByteArrayRegion(env, encoded, 0, size, in);
    speex_bits_read_from(&dec_bits, (char *) in, size);
    if (speex_decode_int(dec_state, &dec_bits, out) != 0) return 0;
    if (room > dec_frame_size) room = dec_frame_size;
    (*env)->SetShortArrayRegion(env, lin, 0, room, out);
    return room;
}

JNIEXPORT void JNICALL Java_com_example_speex_Speex_close(JNIEnv *env, jobject obj)
{
    if (!opened || --opened) return;
    speex_bits_destroy(&enc_bits);
    speex_bits_destroy(&dec_bits);
    speex_encoder_destroy(enc_state);
    speex_decoder_destroy(dec_state);
}
