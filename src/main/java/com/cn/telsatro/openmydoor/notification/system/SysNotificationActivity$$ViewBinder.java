/*
 * Copies the view with id title from the bound source into the activity's title field, and clears
 * that field again on unbind.
 */
package com.cn.telsatro.openmydoor.notification.system;

import android.view.View;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;

public class SysNotificationActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.notification.system.SysNotificationActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout has no such view, so title is never left null after
    // a successful bind.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
