/*
 * Finds the title text, work-order list, tab strip and refresh container for MyworkorderActivity
 * and stores them in its fields. unbind sets the same four fields to null.
 */
package com.cn.telsatro.openmydoor.forum;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.R;

public class MyworkorderActivity$$ViewBinder<T extends MyworkorderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if the id is absent from the bound
    // layout, so an id renamed here but not in the layout breaks binding when onCreate runs.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.listview_work, "field 'listviewWork'");
    target.listviewWork = finder.castView(view, R.id.listview_work, "field 'listviewWork'");
    view = finder.findRequiredView(source, R.id.tab_layout_mywork, "field 'tabLayoutMywork'");
    target.tabLayoutMywork = finder.castView(view, R.id.tab_layout_mywork, "field 'tabLayoutMywork'");
    view = finder.findRequiredView(source, R.id.xrefreshview_workorder, "field 'xrefreshviewWorkorder'");
    target.xrefreshviewWorkorder = finder.castView(view, R.id.xrefreshview_workorder, "field 'xrefreshviewWorkorder'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.listviewWork = null;
    target.tabLayoutMywork = null;
    target.xrefreshviewWorkorder = null;
  }
}
