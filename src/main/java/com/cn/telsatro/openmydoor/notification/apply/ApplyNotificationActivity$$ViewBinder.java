/*
 * Binds ApplyNotificationActivity's tab layout and title TextView by resource id when
 * ButterKnife.bind runs, and clears both fields on unbind.
 */
package com.cn.telsatro.openmydoor.notification.apply;

import android.view.View;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class ApplyNotificationActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.notification.apply.ApplyNotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Fails with the quoted field description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.tablayout_apply, "field 'tablayout_apply'");
    target.tablayout_apply = finder.castView(view, R.id.tablayout_apply, "field 'tablayout_apply'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.tablayout_apply = null;
    target.title = null;
  }
}
