/*
 * Wires LoginActivity's views to the activity. bind looks up each view by its resource id in the
 * given source, stores four of them in the activity's fields, and attaches one click listener to
 * each of seven views. Every listener forwards to the same buttonClick method. unbind later clears
 * the stored fields.
 */
package com.iflytek.dcdev.zxxjy.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class LoginActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field if the id is not found in the source,
    // so a layout without this view cannot bind quietly.
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    // castView converts the found view to the field's declared type, and a view of another type
    // fails here rather than later.
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.edit_passcode, "field 'edit_passcode'");
    target.edit_passcode = finder.castView(view, R.id.edit_passcode, "field 'edit_passcode'");
    view = finder.findRequiredView(source, R.id.menu_container, "field 'menu_container'");
    target.menu_container = finder.castView(view, R.id.menu_container, "field 'menu_container'");
    // This view both fills a field and receives a click listener, so its description names both
    // uses.
    view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login' and method 'buttonClick'");
    target.bt_login = finder.castView(view, R.id.bt_login, "field 'bt_login'");
    // The debouncing listener drops further clicks while one is still being handled, so a quick
    // double tap reaches buttonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // These views keep no field. Every listener passes the clicked view to buttonClick, so the
    // activity tells them apart by that view.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forgetmima, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qitafangshi, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_one, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_two, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four stored fields are cleared, and the click listeners stay attached to their
    // views.
    target.edit_phone = null;
    target.edit_passcode = null;
    target.menu_container = null;
    target.bt_login = null;
  }
}
