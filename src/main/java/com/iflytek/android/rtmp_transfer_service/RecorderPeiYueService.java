/*
 * Records microphone audio into a Speex-encoded file and plays such files back, driven by the
 * "start", "stop", "play" and "stopPlay" command extras. A recording thread reads frames of
 * speex.getFrameSize() samples at 16 kHz, mono, 16-bit. It encodes each frame and appends the
 * encoded bytes, with no header or length, to the named file in the recording directory on
 * external storage. Playback reads that directory's named file in 106-byte pieces, decodes each
 * piece and writes the samples to a streaming AudioTrack, then posts EventAutoFinish. The mTake
 * token ties each recording thread to the start that launched it, so a later "stop" or "start"
 * ends the earlier loop.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;

import com.example.speex.Speex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.simple.eventbus.EventBus;

public class RecorderPeiYueService extends Service {
    /**
     * Holds the current playback track. stopPlay releases it, and the playback thread clears it at
     * the end only if it still holds that thread's track.
     */
    AudioTrack mAudioTrack;
    AudioRecord mAudioRecord;
    /**
     * Volatile because the service thread replaces or clears it while the recording thread reads
     * it on each loop pass.
     */
    volatile Object mTake;
    Speex speex;
    /**
     * Used for both recording and playback, so a file plays back at the rate it was captured.
     */
    public static final int AUDIO_SAMPLE_RATE = 16000;
    File mAudioFile;

    private String fileName;
    private String playName;

    private static byte[] SpeexRtmpHead = {(byte) 0xb2};

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The codec is created once per service instance and shared by recording and playback.
        speex = new Speex();
        speex.init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        speex.getFrameSize();

        if (intent != null) {
            String command = intent.getStringExtra("command");
            // Both names are rewritten by every intent, so a missing extra leaves them null.
            fileName = intent.getStringExtra("fileName");
            playName = intent.getStringExtra("playName");
            if ("start".equals(command)) {
                startRecord(fileName);
            } else if ("stop".equals(command)) {
                stopRecord();
            } else if ("play".equals(command)) {
                playSouceFile(playName);
            } else if ("stopPlay".equals(command)) {
                stopPlay();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    //录音,存储
    private void startRecord(final String fileName) {
        // Each take is published as a stream of its own, which the evaluation decodes from its
        // start: the take is encoded from a fresh codec state.
        speex.init();
        final Object take = mTake = new Object();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                // The minimum buffer size in bytes for this format, used as the recorder's
                // internal buffer size.
                int bufferSize11 = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                final AudioRecord record = mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize11);

                File mAudioFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                if (!mAudioFileDir.exists()) {
                    mAudioFileDir.mkdirs();
                }

                // An existing file with the same name is deleted, so each take starts from an
                // empty file.
                mAudioFile = new File(mAudioFileDir, fileName);
                if (mAudioFile.exists()) {
                    mAudioFile.delete();
                }

                try {
                    DataOutputStream dos = new DataOutputStream(
                            new BufferedOutputStream(new FileOutputStream(mAudioFile)));
                    int bufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    // Sized by the minimum buffer size in bytes but counted in shorts. Each read
                    // asks for only mPlayNum samples, which must fit in this array.
                    short[] mAudioRecordBuffer = new short[bufferSize];
                    byte[] mAudioSpeexEncodedBuffer;
                    int mAudioSpeexEncodedBufferSize = 0;
                    int mPlayNum = speex.getFrameSize();
                    try {
                        // If the recorder fails to start, the thread returns before entering the
                        // loop.
                        record.startRecording();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                    // The loop ends when stopRecord() clears mTake or stops the recorder from the
                    // service thread.
                    // Its own reference: stopRecord() clears the field while this loop runs.
                    while (mTake == take && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        int readSize = record.read(mAudioRecordBuffer, 0,
                                mPlayNum);
                        // Zero or a negative error code from read skips the frame, and the loop
                        // checks its exit conditions again.
                        if (readSize > 0) {

                            try {
                                // A new buffer of mPlayNum bytes is made for each frame. Only the
                                // count that encode returns is written, and frames are stored back
                                // to back with no length.
                                mAudioSpeexEncodedBuffer = new byte[mPlayNum];
                                mAudioSpeexEncodedBufferSize = speex.encode(mAudioRecordBuffer, 0, mAudioSpeexEncodedBuffer, readSize);
                                dos.write(mAudioSpeexEncodedBuffer, 0, mAudioSpeexEncodedBufferSize);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached only when the loop ends normally; an exception goes to the outer
                    // catch with the stream still open.
                    dos.flush();
                    dos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The recorder is released on this thread after the loop, since stopRecord only
                // stops it.
                record.release();
            }
        }, "Service Recorder Thread").start();
    }

    //停止
    private void stopRecord() {
        // Clearing the token ends the loop at its next check, even if the stop below fails.
        mTake = null;
        // Stopped only while recording; the field is set to null only after a successful stop.
        if ((mAudioRecord != null) && (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
            try {
                mAudioRecord.stop();
                mAudioRecord = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //停止播放
    private void stopPlay() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    //播放
    private void playSouceFile(String playName) {
        int recordBufferSize = AudioTrack.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // In MODE_STREAM each write blocks until its samples are queued to the track.
        final AudioTrack track = mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, recordBufferSize, AudioTrack.MODE_STREAM);
        // Sets the left channel gain to the minimum and the right to the maximum.
        mAudioTrack.setStereoVolume(AudioTrack.getMinVolume(), AudioTrack.getMaxVolume());

        File mAudioFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
        if (!mAudioFileDir.exists()) {
            mAudioFileDir.mkdirs();
        }
        final File playFile = new File(mAudioFileDir, playName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(playFile)));
                    // The bytes available on the fresh stream are taken as the file length.
                    int avail = dis.available();
                    int fenlieLen = 106;
                    int fenlie;
                    // The piece count is the length divided by 106, rounded up. A 1000-byte file
                    // gives 9 remainder 46, so 10 pieces; a 1060-byte file gives exactly 10.
                    if (avail % fenlieLen == 0) {
                        fenlie = avail / fenlieLen;
                    } else {
                        fenlie = avail / fenlieLen + 1;
                    }
                    // Runs fenlie - 1 times, so a 1060-byte file reads 9 pieces of 106 bytes.
                    for (int i = 0; i < fenlie - 1; i++) {
                        byte[] tempbuffer = new byte[fenlieLen];
                        int readCount = dis.read(tempbuffer
                                , 0,
                                fenlieLen);
                        if (readCount == -1) {
                            //播放完了
                        } else {
                            short[] buffer1 = new short[speex.getFrameSize()];
                            // Decodes the whole 106-byte buffer even when read returned fewer
                            // bytes. The output holds one frame of getFrameSize() samples.
                            int rawCount = speex.decode(tempbuffer, buffer1, tempbuffer.length);

                            if (rawCount > 0) {
                                track.write(buffer1, 0, rawCount);
                                // play is called after the first samples are queued; calling it
                                // again on a track that is already playing leaves it playing.
                                track.play();
                            }
                        }
                    }
                    //播放结束了
                    EventBus.getDefault().post(new EventAutoFinish());
                    dis.close();
                    track.stop();
                    track.release();
                    // The field is cleared only if no newer playback has replaced this track.
                    if (mAudioTrack == track) {
                        mAudioTrack = null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }
}
