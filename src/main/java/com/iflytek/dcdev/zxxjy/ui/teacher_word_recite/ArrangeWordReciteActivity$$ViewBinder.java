/*
 * Connects an ArrangeWordReciteActivity to its layout. bind looks up each view by id in source
 * through the finder, casts it to the field's widget type and stores it on the target. The back,
 * next, add-word and add-words views each get a DebouncingOnClickListener that forwards to
 * target.buttonClick, which tells them apart by view id. unbind clears the six view fields again.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_word_recite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class ArrangeWordReciteActivity$$ViewBinder<T extends ArrangeWordReciteActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, and castView fails the same way on a wrong widget type, so every id here must
        // exist with a matching view class.
        view = (View) finder.findRequiredView(source, R.id.tv_show_kewen, "field 'tv_show_kewen'");
        target.tv_show_kewen = (TextView) finder.castView(view, R.id.tv_show_kewen, "field 'tv_show_kewen'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = (View) finder.findRequiredView(source, R.id.gv_word, "field 'gv_word'");
        target.gv_word = (GridView) finder.castView(view, R.id.gv_word, "field 'gv_word'");
        view = (View) finder.findRequiredView(source, R.id.rv_words, "field 'rv_words'");
        target.rv_words = (RecyclerView) finder.castView(view, R.id.rv_words, "field 'rv_words'");
        view = (View) finder.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'buttonClick'");
        target.bt_next = (Button) finder.castView(view, R.id.bt_next, "field 'bt_next'");
        // The listener goes on the same view just stored in bt_next. Debouncing drops clicks that
        // arrive in quick succession, so a fast double tap reaches buttonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.activity_webview, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.activity_webview, "field 'webView'");
        // activity_back, tv_add_word and tv_add_words have no field; they are looked up only to
        // attach the shared click handler.
        view = (View) finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_add_word, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_add_words, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
    }

    /**
     * Only the view references are nulled here; the click listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {

        target.tv_show_kewen = null;
        target.tv_title = null;
        target.gv_word = null;
        target.rv_words = null;
        target.bt_next = null;
        target.webView = null;
    }

}
