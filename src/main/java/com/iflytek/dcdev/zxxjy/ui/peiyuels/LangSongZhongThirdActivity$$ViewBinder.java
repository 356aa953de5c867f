/*
 * Connects the activity's layout views to its fields and routes clicks to one handler, using
 * ButterKnife's generated-binder contract. bind looks up each view by id, casts it to its field's
 * type and stores it on the target. Five views (iv_controll, tv_tiaojie_volume, activity_back,
 * tv_save and tv_chonglu) get a debounced listener that calls the target's buttonClick. unbind
 * clears the same 19 fields so the activity no longer holds those views.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hellsam.doughnutprogress.DoughnutProgress;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.MySeekBar;

/**
 * The generic bound lets the binder write the package-private fields of
 * LangSongZhongThirdActivity, or of a subclass, directly without reflection.
 */
public class LangSongZhongThirdActivity$$ViewBinder<T extends LangSongZhongThirdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched and cast in a fixed order before it is assigned, so a missing id or a
   * wrong type stops binding at that view. The description string passed with each call is the
   * text the finder puts into its error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent from source, so
    // every field assigned here is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.linear_chongdu, "field 'linear_chongdu'");
    target.linear_chongdu = (LinearLayout) finder.castView(view, R.id.linear_chongdu, "field 'linear_chongdu'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = (MySeekBar) finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.tv_showtime, "field 'tv_showtime'");
    target.tv_showtime = (TextView) finder.castView(view, R.id.tv_showtime, "field 'tv_showtime'");
    view = finder.findRequiredView(source, R.id.iv_controll, "field 'iv_controll' and method 'buttonClick'");
    target.iv_controll = (ImageView) finder.castView(view, R.id.iv_controll, "field 'iv_controll'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls buttonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_show_luyin_status, "field 'tv_show_luyin_status'");
    target.tv_show_luyin_status = (TextView) finder.castView(view, R.id.tv_show_luyin_status, "field 'tv_show_luyin_status'");
    view = finder.findRequiredView(source, R.id.rl_middle, "field 'rl_middle'");
    target.rl_middle = (RelativeLayout) finder.castView(view, R.id.rl_middle, "field 'rl_middle'");
    view = finder.findRequiredView(source, R.id.iv_image_voice, "field 'iv_image_voice'");
    target.iv_image_voice = (ImageView) finder.castView(view, R.id.iv_image_voice, "field 'iv_image_voice'");
    view = finder.findRequiredView(source, R.id.tv_show_record_duration, "field 'tv_show_record_duration'");
    target.tv_show_record_duration = (TextView) finder.castView(view, R.id.tv_show_record_duration, "field 'tv_show_record_duration'");
    view = finder.findRequiredView(source, R.id.linear_controll_left, "field 'linear_controll_left'");
    target.linear_controll_left = (LinearLayout) finder.castView(view, R.id.linear_controll_left, "field 'linear_controll_left'");
    view = finder.findRequiredView(source, R.id.tv_katong, "field 'tv_katong'");
    target.tv_katong = (ImageView) finder.castView(view, R.id.tv_katong, "field 'tv_katong'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = (TextView) finder.castView(view, R.id.tv_author, "field 'tv_author'");
    view = finder.findRequiredView(source, R.id.tv_content1, "field 'tv_content1'");
    target.tv_content1 = (TextView) finder.castView(view, R.id.tv_content1, "field 'tv_content1'");
    view = finder.findRequiredView(source, R.id.tv_music_authoer, "field 'tv_music_authoer'");
    target.tv_music_authoer = (TextView) finder.castView(view, R.id.tv_music_authoer, "field 'tv_music_authoer'");
    view = finder.findRequiredView(source, R.id.second_seekBar, "field 'second_seekBar'");
    target.second_seekBar = (SeekBar) finder.castView(view, R.id.second_seekBar, "field 'second_seekBar'");
    view = finder.findRequiredView(source, R.id.widgt_poughnutProgress, "field 'widgt_poughnutProgress'");
    target.widgt_poughnutProgress = (DoughnutProgress) finder.castView(view, R.id.widgt_poughnutProgress, "field 'widgt_poughnutProgress'");
    view = finder.findRequiredView(source, R.id.tv_nosound_count, "field 'tv_nosound_count'");
    target.tv_nosound_count = (TextView) finder.castView(view, R.id.tv_nosound_count, "field 'tv_nosound_count'");
    view = finder.findRequiredView(source, R.id.tv_tiaojie_volume, "field 'tv_tiaojie_volume' and method 'buttonClick'");
    target.tv_tiaojie_volume = (TextView) finder.castView(view, R.id.tv_tiaojie_volume, "field 'tv_tiaojie_volume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_animation, "field 'iv_animation'");
    target.iv_animation = (ImageView) finder.castView(view, R.id.iv_animation, "field 'iv_animation'");
    // These three views are looked up only to attach the click listener; the activity has no field
    // for them, so unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_chonglu, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared. Listeners stay on the views, and they still call buttonClick on the
   * target if those views are clicked after unbind.
   */
  @Override public void unbind(T target) {
    target.linear_chongdu = null;
    target.seekBar = null;
    target.tv_showtime = null;
    target.iv_controll = null;
    target.tv_show_luyin_status = null;
    target.rl_middle = null;
    target.iv_image_voice = null;
    target.tv_show_record_duration = null;
    target.linear_controll_left = null;
    target.tv_katong = null;
    target.tv_title = null;
    target.tv_author = null;
    target.tv_content1 = null;
    target.tv_music_authoer = null;
    target.second_seekBar = null;
    target.widgt_poughnutProgress = null;
    target.tv_nosound_count = null;
    target.tv_tiaojie_volume = null;
    target.iv_animation = null;
  }
}
