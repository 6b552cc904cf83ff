/*
 * Binds the notice list screen's list view and title text to views looked up by id in the given
 * source, and clears both fields on unbind.
 */
package com.cn.telsatro.openmydoor.livingexpenses;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class NoticeMsgActivity$$ViewBinder<T extends NoticeMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notice_msg_listview, "field 'noticeMsgListview'");
    target.noticeMsgListview = finder.castView(view, R.id.notice_msg_listview, "field 'noticeMsgListview'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Nulls both fields; they must not be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.noticeMsgListview = null;
    target.title = null;
  }
}
