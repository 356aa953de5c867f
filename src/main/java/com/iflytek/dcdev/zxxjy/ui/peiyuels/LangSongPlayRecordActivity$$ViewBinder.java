/*
 * Connects a LangSongPlayRecordActivity to its inflated layout. bind looks up each required view
 * by id in the source, casts it to the declared field type and stores it on the target. It also
 * gives five views a debounced click listener that forwards to the target's buttonClick. unbind
 * clears the same nineteen fields, so bind must run before any of them is read, and every bound
 * field is null again afterwards.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hellsam.doughnutprogress.DoughnutProgress;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.MySeekBar;

/**
 * The type parameter lets this binder fill the activity or any subclass of it, since it only
 * writes fields and calls buttonClick as declared on LangSongPlayRecordActivity.
 */
public class LangSongPlayRecordActivity$$ViewBinder<T extends LangSongPlayRecordActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Finder hides whether source is an Activity, a View or a Dialog, so the same lookup-and-cast
   * steps below work for each kind of source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted description is
    // what the error names, so a missing layout id fails binding here instead of leaving a null
    // field. castView checks the found view against the field's type in the same way.
    view = finder.findRequiredView(source, R.id.linear_chongdu, "field 'linear_chongdu'");
    target.linear_chongdu = finder.castView(view, R.id.linear_chongdu, "field 'linear_chongdu'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.tv_showtime, "field 'tv_showtime'");
    target.tv_showtime = finder.castView(view, R.id.tv_showtime, "field 'tv_showtime'");
    view = finder.findRequiredView(source, R.id.tv_time1, "field 'tv_time1'");
    target.tv_time1 = finder.castView(view, R.id.tv_time1, "field 'tv_time1'");
    view = finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time2'");
    target.tv_time2 = finder.castView(view, R.id.tv_time2, "field 'tv_time2'");
    // The description names both the field and the click method because this one view is stored on
    // the target and also gets a listener just below.
    view = finder.findRequiredView(source, R.id.iv_controll, "field 'iv_controll' and method 'buttonClick'");
    target.iv_controll = finder.castView(view, R.id.iv_controll, "field 'iv_controll'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener shares one enabled flag across all its instances and
        // re-enables it on the next main-thread post. A fast double tap, even across two of these
        // views, therefore reaches buttonClick only once.
        @Override public void doClick(View p0) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_show_luyin_status, "field 'tv_show_luyin_status'");
    target.tv_show_luyin_status = finder.castView(view, R.id.tv_show_luyin_status, "field 'tv_show_luyin_status'");
    view = finder.findRequiredView(source, R.id.rl_middle, "field 'rl_middle'");
    target.rl_middle = finder.castView(view, R.id.rl_middle, "field 'rl_middle'");
    view = finder.findRequiredView(source, R.id.iv_image_voice, "field 'iv_image_voice'");
    target.iv_image_voice = finder.castView(view, R.id.iv_image_voice, "field 'iv_image_voice'");
    view = finder.findRequiredView(source, R.id.tv_show_record_duration, "field 'tv_show_record_duration'");
    target.tv_show_record_duration = finder.castView(view, R.id.tv_show_record_duration, "field 'tv_show_record_duration'");
    view = finder.findRequiredView(source, R.id.linear_controll_left, "field 'linear_controll_left'");
    target.linear_controll_left = finder.castView(view, R.id.linear_controll_left, "field 'linear_controll_left'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = finder.castView(view, R.id.tv_author, "field 'tv_author'");
    view = finder.findRequiredView(source, R.id.tv_content1, "field 'tv_content1'");
    target.tv_content1 = finder.castView(view, R.id.tv_content1, "field 'tv_content1'");
    view = finder.findRequiredView(source, R.id.tv_music_authoer, "field 'tv_music_authoer'");
    target.tv_music_authoer = finder.castView(view, R.id.tv_music_authoer, "field 'tv_music_authoer'");
    view = finder.findRequiredView(source, R.id.widgt_poughnutProgress, "field 'widgt_poughnutProgress'");
    target.widgt_poughnutProgress = finder.castView(view, R.id.widgt_poughnutProgress, "field 'widgt_poughnutProgress'");
    view = finder.findRequiredView(source, R.id.tv_nosound_count, "field 'tv_nosound_count'");
    target.tv_nosound_count = finder.castView(view, R.id.tv_nosound_count, "field 'tv_nosound_count'");
    // tv_tiaojie_volume is, like iv_controll, both kept as a field and used as a click source for
    // buttonClick.
    view = finder.findRequiredView(source, R.id.tv_tiaojie_volume, "field 'tv_tiaojie_volume' and method 'buttonClick'");
    target.tv_tiaojie_volume = finder.castView(view, R.id.tv_tiaojie_volume, "field 'tv_tiaojie_volume'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_animation, "field 'iv_animation'");
    target.iv_animation = finder.castView(view, R.id.iv_animation, "field 'iv_animation'");
    // activity_back, tv_save and tv_chonglu are looked up only to attach listeners; no field keeps
    // them, which is why unbind has nothing to clear for these three ids.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_save, "method 'buttonClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_chonglu, "method 'buttonClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.buttonClick(p0);
        }
      });
  }

  /**
   * Only field references are cleared. The click listeners set in bind stay on their views, and
   * each still holds the target through its captured final parameter.
   */
  @Override public void unbind(T target) {
    target.linear_chongdu = null;
    target.seekBar = null;
    target.tv_showtime = null;
    target.tv_time1 = null;
    target.tv_time2 = null;
    target.iv_controll = null;
    target.tv_show_luyin_status = null;
    target.rl_middle = null;
    target.iv_image_voice = null;
    target.tv_show_record_duration = null;
    target.linear_controll_left = null;
    target.tv_title = null;
    target.tv_author = null;
    target.tv_content1 = null;
    target.tv_music_authoer = null;
    target.widgt_poughnutProgress = null;
    target.tv_nosound_count = null;
    target.tv_tiaojie_volume = null;
    target.iv_animation = null;
  }
}
