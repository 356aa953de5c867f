/*
 * Connects PeiYueLangSongNewActivity's five TextView fields and seven click targets to the views
 * of the layout passed as source. bind looks up each id through the Finder, casts the five text
 * views into the target's fields, and sends clicks on all seven targets to the single
 * target.buttonClick, which tells them apart by view id. unbind clears only the five fields, and
 * the click listeners stay on their views.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class PeiYueLangSongNewActivity$$ViewBinder<T extends PeiYueLangSongNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every id listed
    // here must exist in the layout that source holds.
    view = finder.findRequiredView(source, R.id.tv_showtext, "field 'tv_showtext'");
    // castView casts the view to the field's TextView type and reports the field name if the view
    // has another type.
    target.tv_showtext = finder.castView(view, R.id.tv_showtext, "field 'tv_showtext'");
    view = finder.findRequiredView(source, R.id.tv_showaudio_text, "field 'tv_showaudio_text'");
    target.tv_showaudio_text = finder.castView(view, R.id.tv_showaudio_text, "field 'tv_showaudio_text'");
    view = finder.findRequiredView(source, R.id.tv_langsong_title, "field 'tv_langsong_title'");
    target.tv_langsong_title = finder.castView(view, R.id.tv_langsong_title, "field 'tv_langsong_title'");
    view = finder.findRequiredView(source, R.id.tv_bold_wenben, "field 'tv_bold_wenben'");
    target.tv_bold_wenben = finder.castView(view, R.id.tv_bold_wenben, "field 'tv_bold_wenben'");
    view = finder.findRequiredView(source, R.id.tv_bold_music, "field 'tv_bold_music'");
    target.tv_bold_music = finder.castView(view, R.id.tv_bold_music, "field 'tv_bold_music'");
    // Views bound only for clicks are kept in the reused local view and are not stored on the
    // target.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    // DebouncingOnClickListener ignores a tap that arrives before the previous click has been
    // handled, so a double tap does not call buttonClick twice and open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ls_clickone, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ls_clicktwo, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_lishi_langsong, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_start_langsong, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_read_wenben, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_read_music, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * After this the target's text fields are null, so any code that uses them must run before
   * unbind.
   */
  @Override public void unbind(T target) {
    target.tv_showtext = null;
    target.tv_showaudio_text = null;
    target.tv_langsong_title = null;
    target.tv_bold_wenben = null;
    target.tv_bold_music = null;
  }
}
