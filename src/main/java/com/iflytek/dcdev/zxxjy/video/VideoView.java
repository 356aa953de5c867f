/*
 * Holds at most one MediaPlayer per opened source and tracks its state in currentState, which
 * gates every playback call. openVideo builds the player, wires the private listeners and starts
 * an asynchronous prepare. Those listeners then update the state, the cached video size and the
 * buffer level before passing each event on to whatever the screen registered. The surface
 * callbacks and openVideo each attach the display when the other side already exists, so the
 * surface and the source may arrive in either order. Size reports trigger a new layout, and
 * onMeasure fits the picture to the video's aspect ratio.
 */
package com.iflytek.dcdev.zxxjy.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * SurfaceView that plays one video through a MediaPlayer. Setting a path or URI prepares the
 * video at once but does not play it: the screens call {@link #start()} from their
 * OnPreparedListener. The player's listeners are forwarded as they are set, also when set after
 * the source. The picture keeps the video's aspect ratio inside the space the view is given.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * States are ordered so that every value from STATE_PREPARED upward means the player can
     * answer playback calls; isInPlaybackState relies on that order, so a new state must be
     * numbered with it in mind.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    /**
     * Null until a source is opened and again after release or stopPlayback; every public method
     * checks for that before touching it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only while the surface exists, so openVideo can attach it when the surface came first.
     */
    private SurfaceHolder surfaceHolder;
    private int currentState = STATE_IDLE;
    /** Position asked for by seekTo before the video was prepared, applied once it is. */
    private int seekWhenPrepared;
    /**
     * Last percent from the buffering callback, reset to 0 for each new source.
     */
    private int bufferPercentage;
    /**
     * Stays 0 until the player reports a size; until then onMeasure keeps the default size.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Screen listeners are read at event time by the private listeners below, so they may be set
     * or replaced at any moment.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        openVideo(path, null);
    }

    public void setVideoURI(Uri uri) {
        openVideo(null, uri);
    }

    /**
     * Drops any player in use and prepares a new one for the path (or, without one, the URI).
     */
    private void openVideo(String path, Uri uri) {
        // Frees any previous player so only one is ever held; this also puts currentState back to
        // idle.
        release();
        // A pending seek belonged to the previous source.
        seekWhenPrepared = 0;
        bufferPercentage = 0;
        mediaPlayer = new MediaPlayer();
        // The private listeners are set before prepareAsync, so no prepared, error or size event
        // can arrive unhandled.
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
        try {
            if (path != null) {
                mediaPlayer.setDataSource(path);
            } else {
                mediaPlayer.setDataSource(getContext(), uri);
            }
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // Returns at once; preparedListener moves the state to STATE_PREPARED when the player
            // is ready.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException e) {
            // A bad source goes through the same path as a player error, so the screen's
            // OnErrorListener sees MEDIA_ERROR_UNKNOWN and the state becomes STATE_ERROR.
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException e) {
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }
    }

    private boolean isInPlaybackState() {
        // True for prepared, playing, paused and completed; false while idle, preparing or after
        // an error.
        return mediaPlayer != null && currentState >= STATE_PREPARED;
    }

    public void start() {
        if (isInPlaybackState()) {
            // Also reached after completion, where the player starts again from the beginning.
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
    }

    public void pause() {
        // Checking isPlaying means a completed video keeps STATE_COMPLETED instead of being marked
        // paused.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            // Clearing the pending value keeps onPrepared from repeating an older seek.
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Kept until onPrepared; a request for 0 looks the same as no request, which starts at
            // the beginning anyway.
            seekWhenPrepared = msec;
        }
    }

    /**
     * Length in milliseconds, or -1 while no video is prepared.
     */
    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    /**
     * Position in milliseconds, or 0 while no video is prepared.
     */
    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * How much of a streamed video has been loaded, 0 to 100, as the player last reported.
     */
    public int getBufferPercentage() {
        // Comes from bufferingUpdateListener, not from the player, so it is whatever was last
        // reported for the current source.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    /**
     * Stops and releases the player; a new path or URI is needed to play again.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            // stop is called only once the player is prepared, so a player still preparing or in
            // error is released directly.
            if (isInPlaybackState()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The state moves first so the seekTo below and the screen's start() find a prepared
            // player and act at once, instead of storing another pending seek.
            currentState = STATE_PREPARED;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // The size is known now, so onMeasure can apply the aspect ratio.
            requestLayout();
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentState = STATE_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The error state takes the player out of isInPlaybackState, so start, seekTo,
            // getDuration and the rest no longer touch it.
            currentState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(mp, what, extra);
            }
            // Always handled here, so the player does not go on to report a completion.
            return true;
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Without a screen listener the info is reported as unhandled.
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the video size when unconstrained and the offered size otherwise;
        // width and height form the box the picture must fit.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // Without a known video size the default box is used as it is.
        if (videoWidth > 0 && videoHeight > 0) {
            // Shrinks the side that is too long for the video's aspect ratio.
            if (videoWidth * height > width * videoHeight) {
                // For a 1280x720 video in a 1080x1080 box, 1280*1080 > 1080*720, so the width
                // stays 1080 and the height becomes 1080*720/1280 = 607 after integer division.
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                // For a 720x1280 video in the same box, the height stays 1080 and the width
                // becomes 1080*720/1280 = 607.
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept for a source opened later; a player opened earlier gets the display now.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later openVideo does not attach a destroyed surface; the player is detached
        // but not released, and surfaceCreated gives it the next surface.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
