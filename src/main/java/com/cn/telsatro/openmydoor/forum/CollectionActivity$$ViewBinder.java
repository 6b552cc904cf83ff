/*
 * Wires CollectionActivity's three layout views into its fields by resource id, and routes clicks
 * on the edit button to the activity's onClick. unbind clears those same fields. bind must run on
 * a view tree that contains all three ids, since each lookup is a required one.
 */
package com.cn.telsatro.openmydoor.forum;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.R;

public class CollectionActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.forum.CollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView_collection, "field 'listViewCollection'");
    target.listViewCollection = finder.castView(view, R.id.listView_collection, "field 'listViewCollection'");
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onClick'");
    target.btnEdit = finder.castView(view, R.id.btn_edit, "field 'btnEdit'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, then forwards the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.xrefreshview_collection, "field 'xrefreshviewCollection'");
    target.xrefreshviewCollection = finder.castView(view, R.id.xrefreshview_collection, "field 'xrefreshviewCollection'");
  }

  /**
   * Nulls each bound field so the activity stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.listViewCollection = null;
    target.btnEdit = null;
    target.xrefreshviewCollection = null;
  }
}
