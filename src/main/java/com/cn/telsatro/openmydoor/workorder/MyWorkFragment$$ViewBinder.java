/*
 * Connects the three view fields of MyWorkFragment to the views with matching ids in a layout, and
 * clears them again. bind looks up each id and casts the view to the field's type, quoting the
 * field name if the view cannot be found. unbind sets all three fields back to null, so the
 * fragment stops holding those views once its view is gone.
 */
package com.cn.telsatro.openmydoor.workorder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.R;

public class MyWorkFragment$$ViewBinder<T extends MyWorkFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.xrefreshview_post, "field 'mXrefreshviewPost'");
    target.mXrefreshviewPost = finder.castView(view, R.id.xrefreshview_post, "field 'mXrefreshviewPost'");
    view = finder.findRequiredView(source, R.id.btn_baoxiu, "field 'mBtnBaoxiu'");
    target.mBtnBaoxiu = finder.castView(view, R.id.btn_baoxiu, "field 'mBtnBaoxiu'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mXrefreshviewPost = null;
    target.mBtnBaoxiu = null;
  }
}
