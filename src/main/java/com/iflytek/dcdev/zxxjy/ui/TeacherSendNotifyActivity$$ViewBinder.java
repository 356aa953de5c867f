/*
 * Connects the notice screen's layout to its activity. bind finds four required views by id, casts
 * them into the target's view fields, and gives the back and publish views debouncing click
 * listeners. unbind clears the four view fields and leaves the listeners in place, so the target's
 * fields are usable only between bind and unbind.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class TeacherSendNotifyActivity$$ViewBinder<T extends TeacherSendNotifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_adviceleft, "field 'tv_adviceleft'");
    target.tv_adviceleft = finder.castView(view, R.id.tv_adviceleft, "field 'tv_adviceleft'");
    // Both listeners forward to the same buttonClick method, which tells the two views apart by
    // view id; a new clickable view needs its own case there.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_fabu, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_content = null;
    target.et_content = null;
    target.tv_adviceleft = null;
  }
}
