/*
 * Opens and closes a top panel with a 400 ms height animation each time button1 is clicked.
 * isShowTop records the state the last click asked for, and AnimUpdateListener writes each
 * animated height into rl_showtop's layout params. Opening makes the panel visible before growing
 * it from 0 to the full height; closing shrinks it and sets GONE once the animation ends.
 * showPopwindow builds a 110 dp wide pop-up anchored below ll_use.
 */
package com.iflytek.dcdev.zxxjy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.DensityUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

public class TestActivity extends DCFragBaseActivity
{


    @Bind(R.id.ll_use)
    LinearLayout ll_use;
    @Bind(R.id.rl_showtop)
    RelativeLayout rl_showtop;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);

        // The full panel height in pixels, converted once from 150 dp and used as the end of every
        // open and the start of every close.
        BottomHeight = DensityUtils.dp2px(this, 150);

    }

    @OnClick(R.id.button1)
    void buttonClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button1:


                // The flag flips when the click happens, not when the animation finishes.
                if (!isShowTop)
                {
                    isShowTop = true;
                    rl_showtop.setVisibility(View.VISIBLE);
                    ValueAnimator animator2 = ValueAnimator.ofInt(0, BottomHeight);
                    animator2.setDuration(400);
                    animator2.addUpdateListener(new AnimUpdateListener(rl_showtop));
                    animator2.start();
                } else
                {
                    isShowTop = false;
                    ValueAnimator animator2 = ValueAnimator.ofInt(BottomHeight, 0);
                    animator2.setDuration(400);
                    animator2.addUpdateListener(new AnimUpdateListener(rl_showtop));

                    animator2.addListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            // Hidden only at the end, so the panel stays visible while it shrinks
                            // to zero height.
                            rl_showtop.setVisibility(View.GONE);
                        }
                    });
                    animator2.start();
                }
                break;
        }
    }

    /**
     * Drives the panel height frame by frame for both opening and closing animators.
     */
    private class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener
    {
        RelativeLayout vp;

        public AnimUpdateListener(RelativeLayout vp)
        {
            this.vp = vp;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
            // The animator was built with ofInt, so the animated value is an Integer and the cast
            // unboxes it.
            layoutParams.height = (int) animation.getAnimatedValue();
            // Changing the params alone does not resize the view; requestLayout makes the new
            // height take effect.
            vp.requestLayout();
        }

    }

    int BottomHeight;
    boolean isShowTop = false;
    private void showPopwindow()
    {
        View view = getLayoutInflater().inflate(R.layout.login_qq_weixin, null);
        // The pop-up is 110 dp wide and as tall as its inflated content.
        window = new PopupWindow(view, DensityUtils.dp2px(getMyActivity(), 110), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(false);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(false);
        view.measure(0, 0);
        window.showAsDropDown(ll_use);
    }

    PopupWindow window = null;
}
