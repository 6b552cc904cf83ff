/*
 * Looks up the four views OpenActivity declares, by resource id in the given source, casts each to
 * its field's type and stores it on the target; unbind sets the same four fields back to null.
 * bind has to run after the layout is set, which OpenActivity does right after setContentView.
 */
package com.cn.telsatro.openmydoor.OpenDoorList;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class OpenActivity$$ViewBinder<T extends OpenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no view carries this id, so the layout must contain all four
    // ids.
    view = finder.findRequiredView(source, R.id.tablayout_openlist, "field 'tablayoutOpenlist'");
    target.tablayoutOpenlist = finder.castView(view, R.id.tablayout_openlist, "field 'tablayoutOpenlist'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.open_listview, "field 'openListview'");
    target.openListview = finder.castView(view, R.id.open_listview, "field 'openListview'");
    view = finder.findRequiredView(source, R.id.open_list_refresh_layout, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.open_list_refresh_layout, "field 'refreshView'");
  }

  @Override public void unbind(T target) {
    target.tablayoutOpenlist = null;
    target.title = null;
    target.openListview = null;
    target.refreshView = null;
  }
}
