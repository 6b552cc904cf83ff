/*
 * Looks up the title view and the refresh view in source by id, casts them, and assigns them to
 * the activity's fields. findRequiredView throws when an id is absent. unbind sets both fields
 * back to null.
 */
package com.cn.telsatro.openmydoor.notification.open;

import android.view.View;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class OpenNotificationActivity$$ViewBinder<T extends OpenNotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.open_notification_refreshView, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.open_notification_refreshView, "field 'refreshView'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.refreshView = null;
  }
}
