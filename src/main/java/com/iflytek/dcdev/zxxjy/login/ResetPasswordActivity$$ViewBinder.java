/*
 * Connects the password reset screen's views to its fields and click handling at bind time, then
 * clears those fields at unbind. bind looks up each view by id in the given source and casts it
 * into the matching field of the target. Every clickable view, including those with no field, gets
 * a listener that forwards to the target's buttonClick. That method then dispatches on the view
 * id. unbind nulls only the five field references and leaves the listeners attached to the views.
 */
package com.iflytek.dcdev.zxxjy.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class ResetPasswordActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.login.ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string only describes the binding for the library's error message, which is raised when
    // a required view id is missing from the source.
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'edit_code'");
    target.edit_code = finder.castView(view, R.id.edit_code, "field 'edit_code'");
    view = finder.findRequiredView(source, R.id.edit_passcode, "field 'edit_passcode'");
    target.edit_passcode = finder.castView(view, R.id.edit_passcode, "field 'edit_passcode'");
    view = finder.findRequiredView(source, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma' and method 'buttonClick'");
    target.tv_get_yanzhengma = finder.castView(view, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap calls
    // buttonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_reset, "field 'bt_reset' and method 'buttonClick'");
    target.bt_reset = finder.castView(view, R.id.bt_reset, "field 'bt_reset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // These ids are bound for clicks only, so no field on the target is assigned for them.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_twotwo, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_one, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_three, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Clearing the fields lets the views be released once the activity no longer needs them.
   */
  @Override public void unbind(T target) {
    target.edit_phone = null;
    target.edit_code = null;
    target.edit_passcode = null;
    target.tv_get_yanzhengma = null;
    target.bt_reset = null;
  }
}
