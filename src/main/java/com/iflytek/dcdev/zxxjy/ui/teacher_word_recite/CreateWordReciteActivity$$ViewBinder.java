/*
 * Binds the word-recite creation screen's views into its fields and routes its clicks to a single
 * handler, in the ButterKnife generated-binder style. In bind, each view is looked up by id in the
 * source, cast to its field type, and stored on the target. Seven of the views get a debouncing
 * click listener that forwards to target.buttonClick, and buttonClick then branches on the view
 * id. Four of those seven are wired for clicks only and are never stored. unbind nulls the eleven
 * stored fields and leaves the listeners alone.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_word_recite;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class CreateWordReciteActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.teacher_word_recite.CreateWordReciteActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
            Object source) {
        View view;
        // findRequiredView fails with an error that quotes the description string when the layout
        // has no view with this id, so a renamed id breaks here at bind time.
        view = (View) finder.findRequiredView(source, R.id.my_grid1, "field 'my_grid1'");
        target.my_grid1 = (GridView) finder.castView(view, R.id.my_grid1, "field 'my_grid1'");
        view = (View) finder.findRequiredView(source, R.id.my_grid2, "field 'my_grid2'");
        target.my_grid2 = (GridView) finder.castView(view, R.id.my_grid2, "field 'my_grid2'");
        view = (View) finder.findRequiredView(source, R.id.my_grid3, "field 'my_grid3'");
        target.my_grid3 = (GridView) finder.castView(view, R.id.my_grid3, "field 'my_grid3'");
        view = (View) finder.findRequiredView(source, R.id.linear_popwindow,
                "field 'linear_popwindow'");
        target.linear_popwindow = (LinearLayout) finder.castView(view,
                R.id.linear_popwindow, "field 'linear_popwindow'");
        // rl_blur is both kept in a field and wired for clicks, which is why the description names
        // the field and the method together.
        view = (View) finder.findRequiredView(source, R.id.rl_blur,
                "field 'rl_blur' and method 'buttonClick'");
        target.rl_blur = (RelativeLayout) finder.castView(view, R.id.rl_blur,
                "field 'rl_blur'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener captures the final target, so the click goes to whichever activity
                // instance was bound.
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_show_select_text,
                "field 'tv_show_select_text'");
        target.tv_show_select_text = (TextView) finder.castView(view,
                R.id.tv_show_select_text, "field 'tv_show_select_text'");
        view = (View) finder.findRequiredView(source, R.id.rl_use1,
                "field 'rl_use1' and method 'buttonClick'");
        target.rl_use1 = (RelativeLayout) finder.castView(view, R.id.rl_use1,
                "field 'rl_use1'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_use2, "field 'rl_use2'");
        target.rl_use2 = (RelativeLayout) finder.castView(view, R.id.rl_use2, "field 'rl_use2'");
        view = (View) finder.findRequiredView(source, R.id.iv_use, "field 'iv_use'");
        target.iv_use = (ImageView) finder.castView(view, R.id.iv_use, "field 'iv_use'");
        view = (View) finder.findRequiredView(source, R.id.bt_goto_next,
                "field 'bt_goto_next' and method 'buttonClick'");
        target.bt_goto_next = (Button) finder.castView(view, R.id.bt_goto_next,
                "field 'bt_goto_next'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // The back button and the next three views are looked up only to attach the shared click
        // handler. The activity keeps no reference to them.
        view = (View) finder.findRequiredView(source, R.id.activity_back,
                "method 'buttonClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bt_sure,
                "method 'buttonClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bt_changebook,
                "method 'buttonClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bt_look,
                "method 'buttonClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
    }

    /**
     * Clears only the eleven fields that bind stored. The click listeners stay on the views, and
     * the views keep a path back to the target through them.
     */
    @Override
    public void unbind(T target) {
        target.my_grid1 = null;
        target.my_grid2 = null;
        target.my_grid3 = null;
        target.linear_popwindow = null;
        target.rl_blur = null;
        target.tv_show_select_text = null;
        target.rl_use1 = null;
        target.rl_use2 = null;
        target.iv_use = null;
        target.bt_goto_next = null;
        target.tv_title = null;
    }
}
