/*
 * Binds RepairMsgActivity's title, list and refresh views by id for ButterKnife and casts each to
 * its field type. findRequiredView makes a missing view fail at bind time, naming the field.
 * unbind clears all three fields so the activity no longer holds the views.
 */
package com.cn.telsatro.openmydoor.notification;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.R;

public class RepairMsgActivity$$ViewBinder<T extends RepairMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.notice_msg_listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.notice_msg_listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.refreshview, "field 'mRefreshview'");
    target.mRefreshview = finder.castView(view, R.id.refreshview, "field 'mRefreshview'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mListview = null;
    target.mRefreshview = null;
  }
}
