/*
 * Binds and unbinds DeletActivity's title text view: bind looks up R.id.title as a required view
 * and casts it into the field, and unbind sets that field back to null.
 */
package com.cn.telsatro.openmydoor.FkManager;

import android.view.View;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class DeletActivity$$ViewBinder<T extends DeletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
