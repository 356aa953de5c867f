/*
 * Copies the report screen's views into the activity's fields by resource id. It also routes four
 * clickable views to the activity's single buttonClick handler, which switches on the view id, and
 * unbind later clears those fields. bind must run before the activity reads any bound field. Each
 * lookup is a required one, so a layout lacking one of these ids fails inside bind instead of
 * leaving a null field behind. The quoted descriptions only name the member in such an error.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_text_recite;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.video.VideoView;

@SuppressWarnings("unchecked")
public class StuPingCeReportTwoTextCite$$ViewBinder<T extends StuPingCeReportTwoTextCite> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup. Each result is consumed by the cast and,
   * where present, by the listener before the next lookup replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'buttonClick'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    // The debouncing listener suppresses a second click that arrives while one is still being
    // dispatched, so a quick double tap reaches buttonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_grade, "field 'iv_grade'");
    target.iv_grade = finder.castView(view, R.id.iv_grade, "field 'iv_grade'");
    view = finder.findRequiredView(source, R.id.tv_bagao, "field 'tv_bagao'");
    target.tv_bagao = finder.castView(view, R.id.tv_bagao, "field 'tv_bagao'");
    view = finder.findRequiredView(source, R.id.tv_score1, "field 'tv_score1'");
    target.tv_score1 = finder.castView(view, R.id.tv_score1, "field 'tv_score1'");
    view = finder.findRequiredView(source, R.id.tv_score2, "field 'tv_score2'");
    target.tv_score2 = finder.castView(view, R.id.tv_score2, "field 'tv_score2'");
    view = finder.findRequiredView(source, R.id.tv_score3, "field 'tv_score3'");
    target.tv_score3 = finder.castView(view, R.id.tv_score3, "field 'tv_score3'");
    view = finder.findRequiredView(source, R.id.tv_score4, "field 'tv_score4'");
    target.tv_score4 = finder.castView(view, R.id.tv_score4, "field 'tv_score4'");
    view = finder.findRequiredView(source, R.id.ll_wrong, "field 'll_wrong'");
    // ll_wrong is declared as a plain View, so it is assigned without a cast.
    target.ll_wrong = view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.iv_play_controll, "field 'iv_play_controll' and method 'buttonClick'");
    target.iv_play_controll = finder.castView(view, R.id.iv_play_controll, "field 'iv_play_controll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_video_container, "field 'rl_video_container'");
    target.rl_video_container = finder.castView(view, R.id.rl_video_container, "field 'rl_video_container'");
    // activity_back and goto_long are bound only for clicks and have no field, which is why unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_long, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.iv_play = null;
    target.iv_grade = null;
    target.tv_bagao = null;
    target.tv_score1 = null;
    target.tv_score2 = null;
    target.tv_score3 = null;
    target.tv_score4 = null;
    target.ll_wrong = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.videoView = null;
    target.iv_play_controll = null;
    target.rl_video_container = null;
  }
}
