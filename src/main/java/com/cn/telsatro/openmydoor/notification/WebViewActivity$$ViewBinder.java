/*
 * Looks up the title text, progress bar and web view of WebViewActivity by resource id, casts each
 * one to its field type and assigns it when ButterKnife.bind runs. unbind sets the same three
 * fields back to null.
 */
package com.cn.telsatro.openmydoor.notification;

import android.view.View;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class WebViewActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.notification.WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id, so all
    // three views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.pb_load, "field 'mPbLoad'");
    target.mPbLoad = finder.castView(view, R.id.pb_load, "field 'mPbLoad'");
    view = finder.findRequiredView(source, R.id.wv_common, "field 'wvCommon'");
    target.wvCommon = finder.castView(view, R.id.wv_common, "field 'wvCommon'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mPbLoad = null;
    target.wvCommon = null;
  }
}
