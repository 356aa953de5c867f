/*
 * Records microphone audio at 16 kHz, mono, 16-bit on a background thread while a "start" take
 * runs. Each frame is written both as raw PCM to the named file on external storage and as a live
 * Speex frame. The Speex frame gets a one-byte SpeexRtmpHead prefix and is sent through the first
 * MyMicPhone from MicPhoneStack via sendVoice. "stop" clears the mTake token and stops the
 * recorder, and the recording thread then closes the file and releases the recorder. "stopPlay"
 * stops and releases mAudioTrack if it is set.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;

import com.example.speex.Speex;
import com.iflytek.dcdev.zxxjy.utils.ShortAndByte;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class RecorderService extends Service {
    AudioTrack mAudioTrack;
    AudioRecord mAudioRecord;
    /**
     * Volatile because the service thread replaces or clears it while the recording thread reads
     * it on each loop pass.
     */
    volatile Object mTake;
    Speex speex;
    public static final int AUDIO_SAMPLE_RATE = 16000;
    File mAudioFile;
    boolean isFirstTest = false;

    private String fileName;

    /**
     * A single byte placed before every encoded frame handed to sendVoice.
     */
    private static byte[] SpeexRtmpHead = {(byte) 0xb2};

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        speex = new Speex();
        speex.init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        speex.getFrameSize();

        if (intent != null) {
            String command = intent.getStringExtra("command");
            // Rewritten by every intent, so a missing extra leaves it null.
            fileName = intent.getStringExtra("fileName");
            if ("start".equals(command)) {
                startRecord(fileName);
            } else if ("stop".equals(command)) {
                stopRecord();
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
                int bufferSize11 = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                System.out.println("bufferSize11--:" + bufferSize11);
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
                    System.out.println("bufferSize-:" + bufferSize);
                    // Sized by the minimum buffer size in bytes but counted in shorts. Each read
                    // asks for only mPlayNum samples, which must fit in this array.
                    short[] mAudioRecordBuffer = new short[bufferSize];
                    byte[] mAudioSpeexEncodedBuffer;
                    int mAudioSpeexEncodedBufferSize = 0;
                    int mPlayNum = speex.getFrameSize();
                    System.out.println("sizeInBytes-:" + mPlayNum);
                    // The microphone is looked up once per take, before recording starts, and
                    // reused for every frame.
                    MyMicPhone micPhone = (MyMicPhone) new MicPhoneStack().getStack().getFirst();
                    try {
                        // If the recorder fails to start, the thread returns before entering the
                        // loop.
                        record.startRecording();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                    // Its own reference: stopRecord() clears the field while this loop runs.
                    while (mTake == take && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        int readSize = record.read(mAudioRecordBuffer, 0,
                                mPlayNum);
                        // Zero or a negative error code from read skips the frame, and the loop
                        // checks its exit conditions again.
                        if (readSize > 0) {

                            try {
                                // raw PCM goes to the file, the Speex frame goes to the stream
                                byte[] byteUse = ShortAndByte.shortArray2ByteArray(mAudioRecordBuffer);
                                // Only the readSize samples just read are written, 2 bytes each
                                // as 16-bit PCM.
                                dos.write(byteUse, 0, readSize * 2);

                                // A new buffer of mPlayNum bytes is made for each frame; only the
                                // length that encode returns is kept.
                                mAudioSpeexEncodedBuffer = new byte[mPlayNum];
                                mAudioSpeexEncodedBufferSize = speex.encode(mAudioRecordBuffer, 0, mAudioSpeexEncodedBuffer, readSize);
                                // The header byte plus the frame: a 70-byte encoded frame becomes
                                // 71 bytes, with the header at index 0 and the frame at indexes 1
                                // to 70.
                                byte[] mLastBuffers = new byte[1 + mAudioSpeexEncodedBufferSize];
                                System.arraycopy(SpeexRtmpHead, 0, mLastBuffers, 0, 1);
                                System.arraycopy(mAudioSpeexEncodedBuffer, 0, mLastBuffers, 1, mAudioSpeexEncodedBufferSize);
                                // Sent on the recording thread. An exception here or in the file
                                // write is caught for this frame alone, and the loop continues.
                                micPhone.sendVoice(mLastBuffers);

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


}
