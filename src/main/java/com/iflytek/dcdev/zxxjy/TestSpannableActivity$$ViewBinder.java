/*
 * Wires a TestSpannableActivity to its layout: bind finds the required tv_text view and four
 * WarpLinearLayout views by id in the source and stores each one, cast to its field's type, in the
 * matching target field. unbind nulls the same five fields so the target stops referencing those
 * views. The activity must call bind before it touches any of these fields, or they are still
 * null.
 */
package com.iflytek.dcdev.zxxjy;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.widget.WarpLinearLayout;

public class TestSpannableActivity$$ViewBinder <T extends TestSpannableActivity> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;

        // Each view goes through the same two steps: findRequiredView fails if the id is absent,
        // and castView fails if the view is not of the field's type.
        view = (View) finder.findRequiredView(source, R.id.tv_text, "field 'tv_text'");
        target.tv_text = (TextView) finder.castView(view, R.id.tv_text, "field 'tv_text'");


        // The four layout fields differ only in id, and each id must match the field name so the
        // description in any error message points to the right field.
        view = (View) finder.findRequiredView(source, R.id.warpLinearLayout,
                "field 'warpLinearLayout'");
        target.warpLinearLayout = (WarpLinearLayout) finder.castView(view,
                R.id.warpLinearLayout, "field 'warpLinearLayout'");

        view = (View) finder.findRequiredView(source, R.id.warpLinearLayout2,
                "field 'warpLinearLayout2'");
        target.warpLinearLayout2 = (WarpLinearLayout) finder.castView(view,
                R.id.warpLinearLayout2, "field 'warpLinearLayout2'");


        view = (View) finder.findRequiredView(source, R.id.warpLinearLayout3,
                "field 'warpLinearLayout3'");
        target.warpLinearLayout3 = (WarpLinearLayout) finder.castView(view,
                R.id.warpLinearLayout3, "field 'warpLinearLayout3'");

        view = (View) finder.findRequiredView(source, R.id.warpLinearLayout4,
                "field 'warpLinearLayout4'");
        target.warpLinearLayout4 = (WarpLinearLayout) finder.castView(view,
                R.id.warpLinearLayout4, "field 'warpLinearLayout4'");

    }

    /**
     * Every field that bind assigns is cleared here, and any field added to bind must also be
     * added here.
     */
    public void unbind(T target) {

        target.tv_text = null;
        target.warpLinearLayout = null;
        target.warpLinearLayout2 = null;
        target.warpLinearLayout3 = null;
        target.warpLinearLayout4 = null;

    }
}
