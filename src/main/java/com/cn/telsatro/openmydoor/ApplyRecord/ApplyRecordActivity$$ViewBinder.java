/*
 * Binds ApplyRecordActivity.title to the view R.id.title of the given source; findRequiredView
 * fails when that view is absent, and unbind clears the field again.
 */
package com.cn.telsatro.openmydoor.ApplyRecord;

import android.view.View;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class ApplyRecordActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.ApplyRecord.ApplyRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
  }
}
