package com.iflytek.dcdev.zxxjy.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.eventbean.PlayError;
import com.iflytek.dcdev.zxxjy.eventbean.StopProgressDialog;

import org.simple.eventbus.EventBus;

/**
 * Plays one audio at a time, driven by the "command" extra that MusicCommandUtils sends: "play"
 * (with "playUrl" and "style") replaces whatever is playing, "stop" ends it. Style 1 is a network
 * address, prepared in the background; style 2 is a local file path, prepared at once. The
 * screens follow playback through EventBus: StopProgressDialog when the audio starts, MusicComplete
 * when it ends by itself, PlayError when it cannot be played. Stopping posts nothing.
 */
public class PlayMusicService extends Service {

    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String command = intent.getStringExtra("command");
            if ("play".equals(command)) {
                // A missing style counts as 1, a network address.
                play(intent.getStringExtra("playUrl"), intent.getIntExtra("style", 1));
            } else if ("stop".equals(command)) {
                release();
            }
        }
        // A killed service is not restarted, so playback stays stopped.
        return START_NOT_STICKY;
    }

    private void play(String playUrl, int style) {
        // Only one player exists: a new play always releases the previous one, reporting nothing
        // for it.
        release();
        MediaPlayer player = new MediaPlayer();
        // Stored before preparing, so a stop or a new play during an async prepare releases this
        // player and its prepared callback never runs.
        mediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Released before posting, so the service already holds no player when the screens
                // hear of the end.
                release();
                EventBus.getDefault().post(new MusicComplete());
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                EventBus.getDefault().post(new PlayError());
                // Handled: no completion callback follows.
                return true;
            }
        });
        try {
            player.setDataSource(playUrl);
            // Only style 2 is prepared at once on this thread; any other style is treated as a
            // network address.
            if (style == 2) {
                player.prepare();
                player.start();
                EventBus.getDefault().post(new StopProgressDialog());
            } else {
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        EventBus.getDefault().post(new StopProgressDialog());
                    }
                });
                player.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
            release();
            EventBus.getDefault().post(new PlayError());
        }
    }

    /** Stops and frees the current player, if any; a released player reports nothing more. */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
