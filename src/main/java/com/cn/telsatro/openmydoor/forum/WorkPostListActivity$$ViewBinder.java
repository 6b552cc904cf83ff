/*
 * Binds the work-post list screen's title, list, pull-to-refresh container and search field to
 * layout views. A tap on the search field calls the screen's onClick, which opens the search
 * screen.
 */
package com.cn.telsatro.openmydoor.forum;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.R;

public class WorkPostListActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.forum.WorkPostListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.listview_work, "field 'listviewWork'");
    target.listviewWork = finder.castView(view, R.id.listview_work, "field 'listviewWork'");
    view = finder.findRequiredView(source, R.id.xrefreshview_work, "field 'xrefreshviewWork'");
    target.xrefreshviewWork = finder.castView(view, R.id.xrefreshview_work, "field 'xrefreshviewWork'");
    // The search field is the only clickable view here; its listener calls the no-argument
    // onClick, so the tapped view is not passed on.
    view = finder.findRequiredView(source, R.id.search_et_input, "field 'searchEtInput' and method 'onClick'");
    target.searchEtInput = finder.castView(view, R.id.search_et_input, "field 'searchEtInput'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Clears the four bound fields; the search field's click listener is left on the view.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.listviewWork = null;
    target.xrefreshviewWork = null;
    target.searchEtInput = null;
  }
}
