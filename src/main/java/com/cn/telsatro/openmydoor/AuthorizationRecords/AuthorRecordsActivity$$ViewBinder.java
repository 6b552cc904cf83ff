/*
 * Binds the activity's title TextView from the layout when the activity binds, and clears that
 * field on unbind so the activity no longer holds the view.
 */
package com.cn.telsatro.openmydoor.AuthorizationRecords;

import android.view.View;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class AuthorRecordsActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.AuthorizationRecords.AuthorRecordsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails at bind time if R.id.title is missing from the layout.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
  }
}
