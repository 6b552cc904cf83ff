/*
 * Binds LuntanActivity's mActivityLuntan frame layout to the view with id activity_luntan. bind
 * fails if that view is absent, and unbind clears the field again.
 */
package com.cn.telsatro.openmydoor.forum;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class LuntanActivity$$ViewBinder<T extends LuntanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_luntan, "field 'mActivityLuntan'");
    target.mActivityLuntan = finder.castView(view, R.id.activity_luntan, "field 'mActivityLuntan'");
  }

  @Override public void unbind(T target) {
    target.mActivityLuntan = null;
  }
}
