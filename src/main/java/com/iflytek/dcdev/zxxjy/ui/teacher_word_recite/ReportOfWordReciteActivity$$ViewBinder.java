/*
 * Attaches the report screen's views to its activity. bind looks up each view id in the given
 * source, casts it to the type of the matching field and stores it, and wires four ids to the
 * activity's buttonClick through debounced click listeners. unbind clears the same seventeen
 * fields again. bind needs the layout to be set already so that every id can be found, and the
 * fields read null once unbind has run.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_word_recite;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.MyGridView;
import com.iflytek.dcdev.zxxjy.widget.MyListView;

/**
 * The type parameter lets the same binder fill any subclass of the report activity, since it only
 * touches fields and the buttonClick method declared there.
 */
public class ReportOfWordReciteActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.teacher_word_recite.ReportOfWordReciteActivity>
        implements ButterKnife.ViewBinder<T> {


    /**
     * Each lookup goes through findRequiredView, so a layout lacking any of these ids makes
     * binding fail with the quoted description naming the field or method. A view whose class does
     * not match its field fails the same way in castView.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup; each field or listener takes its view from it
        // before the next lookup overwrites it.
        View view;
        view = (View) finder.findRequiredView(source,
                R.id.tv_show_kewen, "field 'tv_show_kewen'");
        target.tv_show_kewen = (TextView) finder.castView(view, R.id.tv_show_kewen,
                "field 'tv_show_kewen'");
        view = (View) finder.findRequiredView(source,
                R.id.my_grid, "field 'firstGrid'");
        target.firstGrid = (MyGridView) finder.castView(view, R.id.my_grid, "field 'firstGrid'");
        view = (View) finder.findRequiredView(source,
                R.id.tv_score1, "field 'tv_score1'");
        target.tv_score1 = (TextView) finder.castView(view, R.id.tv_score1, "field 'tv_score1'");
        view = (View) finder.findRequiredView(source,
                R.id.tv_score2, "field 'tv_score2'");
        target.tv_score2 = (TextView) finder.castView(view, R.id.tv_score2, "field 'tv_score2'");
        view = (View) finder.findRequiredView(source,
                R.id.grid_gaopin, "field 'grid_gaopin'");
        target.grid_gaopin = (MyGridView) finder.castView(view, R.id.grid_gaopin, "field 'grid_gaopin'");
        view = (View) finder.findRequiredView(source,
                R.id.mListView_Stu, "field 'mListView_Stu'");
        target.mListView_Stu = (MyListView) finder.castView(view, R.id.mListView_Stu,
                "field 'mListView_Stu'");
        view = (View) finder.findRequiredView(source,
                R.id.mListView_Stu_two, "field 'mListView_Stu_two'");
        target.mListView_Stu_two = (MyListView) finder.castView(view, R.id.mListView_Stu_two,
                "field 'mListView_Stu_two'");
        view = (View) finder.findRequiredView(source,
                R.id.grid_gaopin_two, "field 'grid_gaopin_two'");
        target.grid_gaopin_two = (MyGridView) finder.castView(view, R.id.grid_gaopin_two,
                "field 'grid_gaopin_two'");
        view = (View) finder.findRequiredView(source,
                R.id.ll_cuo_ci, "field 'll_cuo_ci'");
        target.ll_cuo_ci = (LinearLayout) finder.castView(view, R.id.ll_cuo_ci, "field 'll_cuo_ci'");
        view = (View) finder.findRequiredView(source,
                R.id.ll_cuo_zi, "field 'll_cuo_zi'");
        target.ll_cuo_zi = (LinearLayout) finder.castView(view, R.id.ll_cuo_zi, "field 'll_cuo_zi'");
        view = (View) finder.findRequiredView(source,
                R.id.tv_one_word, "field 'tv_one_word'");
        target.tv_one_word = (TextView) finder.castView(view, R.id.tv_one_word, "field 'tv_one_word'");
        view = (View) finder.findRequiredView(source,
                R.id.iv_one_word_checked,
                "field 'iv_one_word_checked'");
        target.iv_one_word_checked = (ImageView) finder.castView(view, R.id.iv_one_word_checked,
                "field 'iv_one_word_checked'");
        view = (View) finder.findRequiredView(source,
                R.id.tv_words, "field 'tv_words'");
        target.tv_words = (TextView) finder.castView(view, R.id.tv_words, "field 'tv_words'");
        view = (View) finder.findRequiredView(source,
                R.id.iv_words_checked,
                "field 'iv_words_checked'");
        target.iv_words_checked = (ImageView) finder.castView(view, R.id.iv_words_checked,
                "field 'iv_words_checked'");
        view = (View) finder.findRequiredView(source,
                R.id.view_line, "field 'view_line'");
        // view_line is declared as a plain View, so the found view is stored without a cast.
        target.view_line = view;
        // rl_one_word is both a field and a click target, so the one found view gets the
        // assignment and the listener. The description names both uses so that a failure message
        // reports them.
        view = (View) finder.findRequiredView(source,
                R.id.rl_one_word,
                "field 'rl_one_word' and method 'buttonClick'");
        target.rl_one_word = (RelativeLayout) finder.castView(view, R.id.rl_one_word, "field 'rl_one_word'");
        // The debouncing listener drops a click that follows another too closely, then forwards
        // the clicked view to buttonClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source,
                R.id.rl_words, "field 'rl_words' and method 'buttonClick'");
        target.rl_words = (RelativeLayout) finder.castView(view, R.id.rl_words, "field 'rl_words'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        // The back button and the unfinished-students row only need clicks, so no field keeps
        // them; buttonClick reaches them only through the listener's argument.
        view = (View) finder.findRequiredView(source,
                R.id.activity_back, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source,
                R.id.rl_not_finish_stu, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
    }


    /**
     * Only the stored fields are cleared; the click listeners set in bind stay on their views.
     */
    @Override
    public void unbind(final T target) {

        target.tv_show_kewen = null;
        target.firstGrid = null;
        target.tv_score1 = null;
        target.tv_score2 = null;
        target.grid_gaopin = null;
        target.mListView_Stu = null;
        target.mListView_Stu_two = null;
        target.grid_gaopin_two = null;
        target.ll_cuo_ci = null;
        target.ll_cuo_zi = null;
        target.tv_one_word = null;
        target.iv_one_word_checked = null;
        target.tv_words = null;
        target.iv_words_checked = null;
        target.view_line = null;
        target.rl_one_word = null;
        target.rl_words = null;
    }
}
