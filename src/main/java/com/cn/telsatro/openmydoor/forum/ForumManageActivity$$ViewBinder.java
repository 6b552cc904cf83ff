/*
 * Connects ForumManageActivity's title text view and manage list view to the views with ids title
 * and listview_manage. bind fails if either view is absent, and unbind clears both fields.
 */
package com.cn.telsatro.openmydoor.forum;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class ForumManageActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.forum.ForumManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.listview_manage, "field 'listviewManage'");
    target.listviewManage = finder.castView(view, R.id.listview_manage, "field 'listviewManage'");
  }

  /**
   * After this runs, the activity holds neither view, and later field access sees null.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.listviewManage = null;
  }
}
