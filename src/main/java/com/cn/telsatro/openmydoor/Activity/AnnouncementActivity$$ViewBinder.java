/*
 * Binds the title text, progress bar and web view of AnnouncementActivity's layout into its
 * fields; findRequiredView raises an error naming the field if an id is missing, and unbind nulls
 * all three references.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class AnnouncementActivity$$ViewBinder<T extends AnnouncementActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        // The field name differs from the id, so the message quotes indexProgressBar to point at
        // the activity field.
        view = finder.findRequiredView(source, R.id.open_webprogressbar, "field 'indexProgressBar'");
        target.indexProgressBar = finder.castView(view, R.id.open_webprogressbar, "field 'indexProgressBar'");
        view = finder.findRequiredView(source, R.id.msg_webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.msg_webview, "field 'webView'");
    }

    @Override public void unbind(T target) {
        target.title = null;
        target.indexProgressBar = null;
        target.webView = null;
    }
}
