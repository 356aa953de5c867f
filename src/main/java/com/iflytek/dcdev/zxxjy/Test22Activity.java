/*
 * Plays two audio files from a folder on external storage at once and lets two seek bars set each
 * player's volume. onCreate creates the folder if needed, sets both file paths, and logs screen
 * size, density, device model and OS version. It also logs the laid-out edges of the tv_sure
 * button. Each button1 click builds and starts new players for both files. The seek bar listeners
 * act only once those players exist, and onStop stops whichever players are present.
 */
package com.iflytek.dcdev.zxxjy;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;

public class Test22Activity extends DCFragBaseActivity
{


    @Bind(R.id.seekBar1)
    SeekBar seekBar1;
    @Bind(R.id.seekBar2)
    SeekBar seekBar2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testplayer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            MyUtils.addStatusBarView(this);
        }
        // Must follow setContentView; seekBar1, seekBar2 and tv_sure are used just below.
        ButterKnife.bind(this);

        int height = ScreenUtils.getScreenHeight(this);
        int width = ScreenUtils.getScreenWidth(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        System.out.println("density--:" + density);

        System.out.println("screenHeight--:" + height);
        System.out.println("screenWidth--:" + width);
        System.out.println("equipmentModel--:" + android.os.Build.MODEL);
        System.out.println("systemVersion--:" + android.os.Build.VERSION.RELEASE);


        // Created only when missing; both files are read from this folder, and a file that is
        // absent makes player setup fail inside the try blocks of buttonClick.
        File fPunch = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx_music/");
        if (!fPunch.exists())
        {
            fPunch.mkdirs();
        }


        fileUse1 = new File(fPunch, "test.wav");
        fileUse2 = new File(fPunch, "ym.mp3");


        // A maximum of 100 makes progress divided by 100 a volume from 0 to 1.
        seekBar1.setMax(100);
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // The string round trip gives the same value as casting progress to float:
                // progress 37 becomes 37.0f and then 0.37, and 100 becomes 1.0.
                String ddd = String.valueOf(progress);
                float d1 = Float.parseFloat(ddd);
                float result = d1 / 100.0f;
                System.out.println("result-f-:" + result);

                // Before the first click the player is null, so the move is ignored and not
                // stored; new players start at volume 1 whatever the bar shows.
                if (mediaPlayer1 != null)
                {
                    mediaPlayer1.setVolume(result, result);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        seekBar2.setMax(100);
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                String ddd = String.valueOf(progress);
                float d1 = Float.parseFloat(ddd);
                float result = d1 / 100.0f;
                System.out.println("result-f2-:" + result);

                // Same mapping as seekBar1, applied to the second player.
                if (mediaPlayer2 != null)
                {
                    mediaPlayer2.setVolume(result, result);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        // Runs later on the UI thread, after layout, so the logged edges are laid-out positions
        // relative to the parent rather than zeros.
        tv_sure.post(new Runnable()
        {
            @Override
            public void run()
            {
                int left = tv_sure.getLeft();
                int top = tv_sure.getTop();
                int right = tv_sure.getRight();
                int bottom = tv_sure.getBottom();

                System.out.println("left--:" + left);
                System.out.println("top--:" + top);
                System.out.println("right--:" + right);
                System.out.println("bottom--:" + bottom);
            }
        });
    }

    File fileUse1 = null;
    File fileUse2 = null;
    MediaPlayer mediaPlayer1;
    MediaPlayer mediaPlayer2;


    @OnClick(R.id.button1)
    void buttonClick(View v)
    {
        switch (v.getId())
        {

            case R.id.button1:
                try
                {
                    // Each click releases any earlier player before creating a new one, so only
                    // the latest players keep playing.
                    if (mediaPlayer1 != null)
                    {
                        mediaPlayer1.release();
                    }
                    mediaPlayer1 = new MediaPlayer();
                    mediaPlayer1.reset();
                    mediaPlayer1.setDataSource(fileUse1.getAbsolutePath());
                    mediaPlayer1.setVolume(1, 1);
                    // prepare() is the blocking form, so start() runs only once the file is ready
                    // to play.
                    mediaPlayer1.prepare();
                    mediaPlayer1.start();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }

                // A separate try block, so a failure with the first file still lets the second one
                // play.
                try
                {
                    if (mediaPlayer2 != null)
                    {
                        mediaPlayer2.release();
                    }
                    mediaPlayer2 = new MediaPlayer();
                    mediaPlayer2.reset();
                    mediaPlayer2.setDataSource(fileUse2.getAbsolutePath());
                    mediaPlayer2.setVolume(1, 1);
                    mediaPlayer2.prepare();
                    mediaPlayer2.start();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Bind(R.id.tv_sure)
    Button tv_sure;

    @Override
    protected void onStop()
    {
        super.onStop();
        // stop() leaves the players in the stopped state without releasing them; the next click
        // releases and replaces them.
        if (mediaPlayer1 != null)
        {
            mediaPlayer1.stop();
        }

        if (mediaPlayer2 != null)
        {
            mediaPlayer2.stop();
        }
    }

}
