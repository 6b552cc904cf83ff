/*
 * Assigns the title TextView, the points ListView and the XRefreshView of PointsdetailsActivity
 * from the layout. It uses findRequiredView, so an absent id raises an error naming the field, and
 * castView converts each view to its field type. No click handlers are set here, and unbind only
 * resets the three fields to null.
 */
package com.cn.telsatro.openmydoor.integralManage;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.R;

public class PointsdetailsActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.integralManage.PointsdetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.listview_point, "field 'listviewPoint'");
    target.listviewPoint = finder.castView(view, R.id.listview_point, "field 'listviewPoint'");
    view = finder.findRequiredView(source, R.id.xrefreshview_points, "field 'mXrefreshviewPoints'");
    target.mXrefreshviewPoints = finder.castView(view, R.id.xrefreshview_points, "field 'mXrefreshviewPoints'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.listviewPoint = null;
    target.mXrefreshviewPoints = null;
  }
}
