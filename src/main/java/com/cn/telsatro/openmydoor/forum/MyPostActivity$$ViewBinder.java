/*
 * Finds the list, edit button and refresh container that MyPostActivity expects, stores them in
 * its fields and routes edit-button taps to onClick. unbind sets the same three fields to null, so
 * the activity no longer holds those views.
 */
package com.cn.telsatro.openmydoor.forum;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.R;

public class MyPostActivity$$ViewBinder<T extends MyPostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the bound
    // layout.
    view = finder.findRequiredView(source, R.id.listView_post, "field 'listViewPost'");
    target.listViewPost = finder.castView(view, R.id.listView_post, "field 'listViewPost'");
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onClick'");
    target.btnEdit = finder.castView(view, R.id.btn_edit, "field 'btnEdit'");
    // The debouncing listener ignores taps that arrive before the main thread's next loop pass, so
    // a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.xrefreshview_mypost, "field 'xrefreshviewMypost'");
    target.xrefreshviewMypost = finder.castView(view, R.id.xrefreshview_mypost, "field 'xrefreshviewMypost'");
  }

  @Override public void unbind(T target) {
    target.listViewPost = null;
    target.btnEdit = null;
    target.xrefreshviewMypost = null;
  }
}
