/*
 * Assigns StatusActivity's title and mTvMsg fields from the inflated layout, failing if either id
 * is missing, and clears both again in unbind. No click handlers are wired here.
 */
package com.cn.telsatro.openmydoor.Apply;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class StatusActivity$$ViewBinder<T extends StatusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'mTvMsg'");
    target.mTvMsg = finder.castView(view, R.id.tv_msg, "field 'mTvMsg'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.mTvMsg = null;
  }
}
