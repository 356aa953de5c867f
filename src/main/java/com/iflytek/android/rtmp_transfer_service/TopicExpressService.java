/*
 * Runs microphone recording and playback in one Android service, driven by intents whose "command"
 * extra is start, stop, play or stopPlay. Starting a recording spawns a recorder thread that reads
 * one codec frame at a time and Speex-encodes it. It posts the raw PCM through EventBus, appends
 * the encoded bytes to a file on external storage, and sends the frame with a one-byte header
 * through a MyMicPhone. Stopping clears a volatile flag and stops the AudioRecord, which ends the
 * loop so the thread releases the recorder. Playing reads the saved file back in 106-byte chunks,
 * decodes each chunk and streams the PCM to an AudioTrack on a background thread.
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
import com.iflytek.dcdev.zxxjy.EvaluateEventBean;

import edu.wuwang.codec.utils.ShortAndByte;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.simple.eventbus.EventBus;

//主题表达处理服务
public class TopicExpressService extends Service {
    /**
     * One codec instance is shared by recording, playback and the send helpers. It is initialised
     * in onCreate and again before each recording.
     */
    Speex speex;
    //麦克风录音流
    AudioRecord mAudioRecord;
    //播放流
    AudioTrack mAudioTrack;
    //录音时所生成的本地文件
    File mAudioFile;
    public static final int AUDIO_SAMPLE_RATE = 16000;//采样率

    private String fileName;//录音文件名
    private String playName;//播放音频时需要的音频名字
    /**
     * A single worker thread runs tasks from sendToEvaluating one after another in the order they
     * were submitted, so the two halves of one call never interleave with another call's halves.
     */
    private ExecutorService mExecutor;   // 输入线程池
    /**
     * This single byte is placed in front of every encoded frame before it is handed to sendVoice,
     * both in sengPhoneData and in the recording loop.
     */
    private static byte[] SpeexRtmpHead = new byte[]{(byte) 0xb2};
    /**
     * Taken in onCreate from the first element of MicPhoneStack's stack and used by sengPhoneData;
     * the recording loop looks up its own instance.
     */
    MyMicPhone micPhone = null;
    /**
     * Volatile because stopRecord writes it on the thread that delivers onStartCommand, while the
     * recorder thread reads it in its loop condition.
     */
    private volatile boolean mRecording;

    public TopicExpressService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        speex = new Speex();
        speex.init();
        mExecutor = Executors.newSingleThreadExecutor();
        micPhone = (MyMicPhone) new MicPhoneStack().getStack().getFirst();
    }

    //当Service被唤醒的时候开始执行的方法
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        speex.getFrameSize();
        // A null intent or an unrecognised command leaves the service unchanged.
        if (intent != null) {
            String command = intent.getStringExtra("command");
            // Each intent overwrites both names, so an intent without the extra leaves the name
            // null until a later intent supplies it.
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


    //把数据拆成前后两段各640字节并转成short，结果不再使用
    private void transferData(byte[] sampleSpeexBuffer) {
        // The input must hold at least 1280 bytes; a shorter array throws
        // ArrayIndexOutOfBoundsException in the second loop.
        int num = 640;
        byte[] data1 = new byte[num];//前640字节
        byte[] data2 = new byte[num];//后640字节

        for (int i = 0; i < num; i++) {
            data1[i] = sampleSpeexBuffer[i];
        }

        for (int i = 640; i < 1280; i++) {
            data2[i - 640] = sampleSpeexBuffer[i];
        }

        ShortAndByte.byteArray2ShortArray(data1);
        ShortAndByte.byteArray2ShortArray(data2);
    }

    //发送到实时服务器
    private void sendToEvaluating(final short[] shorts1, final short[] shorts2) {

        // The two sends run on the executor thread with a 20 ms pause between them, so the caller
        // returns at once.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sengPhoneData(shorts1);
                //休眠20ms
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sengPhoneData(shorts2);
            }
        });
    }

    private void sengPhoneData(short[] shorts1) {
        byte[] data = new byte[320];
        // The encoded length aa sets the packet size: for aa = 38 the packet is 39 bytes, with the
        // header at index 0 and the frame at indexes 1 to 38.
        int aa = speex.encode(shorts1, 0, data, 320);
        byte[] data2 = new byte[aa + 1];
        System.arraycopy(SpeexRtmpHead, 0, data2, 0, 1);
        System.arraycopy(data, 0, data2, 1, aa);
        micPhone.sendVoice(data2);
    }

    //开始录音，在录音的过程中同时编码为speex
    private void startRecord(final String fileName) {
        // Each take is published as a stream of its own, which the evaluation decodes from its
        // start: the take is encoded from a fresh codec state.
        speex.init();
        // Set before the thread starts so the loop condition is already true at its first check.
        mRecording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                final int minBufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat
                        .CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // The recorder's internal buffer is the minimum size the platform reports for 16
                // kHz mono 16-bit PCM. The instance is also stored in mAudioRecord so stopRecord
                // can reach it.
                final AudioRecord record = mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE, AudioFormat
                        .CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                // Recordings go into a fixed folder on external storage, created if missing. An
                // existing file with the same name is deleted so each take starts empty.
                File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                if (!path.exists()) {
                    path.mkdirs();
                }
                mAudioFile = new File(path, fileName);
                if (mAudioFile.exists()) {
                    mAudioFile.delete();
                }
                //把编码后的文件写入本地，播放音频时用
                DataOutputStream dos;
                try {
                    // Only encoded bytes are written, back to back with no length or header.
                    // playSouceFile later reads this file in fixed 106-byte chunks.
                    dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mAudioFile)));

                    final int bufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    // Sized from the value getMinBufferSize returns, while each read fills only
                    // the first size samples.
                    final short[] mAudioRecordBuffer = new short[bufferSize];
                    // size is the codec's sample count per frame, so each read asks for at most
                    // one frame.
                    int size = speex.getFrameSize();
                    // This local shadows the field of the same name, and the loop sends through
                    // it.
                    MyMicPhone micPhone = (MyMicPhone) new MicPhoneStack().getStack().getFirst();
                    try {
                        // If startRecording throws, the thread returns and no frames are read.
                        record.startRecording();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    while (mRecording && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        // The loop ends once stopRecord clears mRecording or stops the recorder; it reads through its
                        // own reference, since stopRecord also sets mAudioRecord to null.
                        int readSize = record.read(mAudioRecordBuffer, 0, size);
                        // A zero or negative result from read, such as an AudioRecord error code,
                        // is skipped and the loop reads again.
                        if (readSize > 0) {
                            try {
                                byte[] data = new byte[size];
                                // data holds as many bytes as the frame has samples. aa is the
                                // encoded length the codec returns, and it sets how many bytes are
                                // written to the file and sent.
                                int aa = speex.encode(mAudioRecordBuffer, 0, data, readSize);
                                // Only the readSize samples just read are converted.
                                byte[] tmpData = com.iflytek.dcdev.zxxjy.utils.ShortAndByte.shortArray2ByteArray
                                        (java.util.Arrays.copyOf(mAudioRecordBuffer, readSize));
                                // Subscribers receive the raw 16-bit PCM of this read as bytes,
                                // not the encoded frame.
                                EventBus.getDefault().post(new EvaluateEventBean(tmpData));

                                //写入本地文件
                                dos.write(data, 0, aa);

                                //发送语音数据
                                byte[] data2 = new byte[aa + 1];
                                System.arraycopy(SpeexRtmpHead, 0, data2, 0, 1);
                                System.arraycopy(data, 0, data2, 1, aa);
                                micPhone.sendVoice(data2);
                            } catch (Exception e) {
                                // A failure on one frame is printed and the loop moves on to the
                                // next read.
                                e.printStackTrace();
                            }
                        }

                    }
                    // Reached once the loop ends: the recorder is stopped and released first, then
                    // the file is flushed and closed.
                    record.stop();
                    record.release();
                    dos.flush();
                    dos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Service Recorder Thread").start();
    }

    /**
     * 停止录音和写入的线程
     */
    private void stopRecord() {
        // Cleared first, so the recorder loop ends at its next check even when the branch below
        // does not run.
        mRecording = false;
        if (mAudioRecord != null) {
            // The recorder is stopped only while it is recording; the recording thread releases
            // it once its loop has ended.
            if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                try {
                    mAudioRecord.stop();
                    mAudioRecord = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when no track exists; otherwise it stops and frees the current track and clears
     * the field.
     */
    private void stopPlay() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    //播放录制过的文件
    private void playSouceFile(String playName) {
        // The output track plays 16 kHz mono 16-bit PCM in streaming mode, using the platform's
        // minimum buffer size.
        int bufferSize = AudioTrack.getMinBufferSize(AUDIO_SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        //选择播放时放声音的方式
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AUDIO_SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize, AudioTrack.MODE_STREAM);
        // Sets the left channel to the minimum volume and the right channel to the maximum.
        mAudioTrack.setStereoVolume(AudioTrack.getMinVolume(), AudioTrack.getMaxVolume());
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
        if (!path.exists()) {
            path.mkdirs();
        }
        // Reads from the same folder that startRecord writes to.
        final File playFile = new File(path, playName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(playFile)));
                    // available() is taken as the file's length before any bytes are read.
                    int leng = dis.available();
                    int speexLength;
                    // Rounds up to whole chunks: 1060 bytes gives 10 chunks, and 1000 bytes gives
                    // 9 full chunks plus a partial one, so also 10.
                    if (leng % 106 == 0) {
                        speexLength = leng / 106;
                    } else {
                        speexLength = leng / 106 + 1;
                    }

                    // The loop runs speexLength - 1 times, so with 10 chunks it decodes the first
                    // 9, which is 954 bytes.
                    for (int i = 0; i < speexLength - 1; i++) {
                        int pos = 106;  //保存的音频是以106为单位的字节
                        byte[] encoded = new byte[pos];
                        if (dis.read(encoded, 0, encoded.length) != -1) {
                            short[] lin = new short[speex.getFrameSize()];
                            // Each chunk decodes into at most one frame of samples, and size is
                            // how many of them are written.
                            int size = speex.decode(encoded, lin, encoded.length);
                            if (size > 0) {
                                mAudioTrack.write(lin, 0, size);
                                // play follows each write, so output starts once the first decoded
                                // frame is queued.
                                mAudioTrack.play();
                            }
                        }
                    }
                    // Posted after the last chunk is written and before the track is stopped and
                    // released. An exception earlier in the thread skips it.
                    EventBus.getDefault().post(new EventAutoFinish());
                    dis.close();
                    mAudioTrack.stop();
                    mAudioTrack.release();
                    mAudioTrack = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
