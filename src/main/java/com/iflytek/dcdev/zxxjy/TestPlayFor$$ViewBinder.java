/*
 * Binds the required view with id seekBar to the target's seekBar field, cast to SeekBar, and
 * unbind sets that field back to null.
 */
package com.iflytek.dcdev.zxxjy;

import android.view.View;
import android.widget.SeekBar;

import butterknife.ButterKnife;

public class TestPlayFor$$ViewBinder <T extends TestPlayFor> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used in the error ButterKnife raises when the id is missing
        // from the source.
        view = (View) finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
        target.seekBar = (SeekBar) finder.castView(view, R.id.seekBar,
                "field 'seekBar'");
    }

    public void unbind(T target) {
        target.seekBar = null;
    }

}
