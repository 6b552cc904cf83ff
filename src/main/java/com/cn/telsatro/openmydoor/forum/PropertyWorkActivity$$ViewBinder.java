/*
 * Looks up the four views PropertyWorkActivity declares, by layout id, and assigns them to its
 * fields, then clears those fields again on unbind. Each lookup is required, so a missing id fails
 * at bind time with the quoted field name in the message instead of leaving a null field.
 */
package com.cn.telsatro.openmydoor.forum;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.R;

public class PropertyWorkActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.forum.PropertyWorkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tablayout_property, "field 'tablayoutProperty'");
    target.tablayoutProperty = finder.castView(view, R.id.tablayout_property, "field 'tablayoutProperty'");
    view = finder.findRequiredView(source, R.id.listview_property, "field 'listviewProperty'");
    target.listviewProperty = finder.castView(view, R.id.listview_property, "field 'listviewProperty'");
    view = finder.findRequiredView(source, R.id.xrefreshview_property, "field 'xrefreshviewProperty'");
    target.xrefreshviewProperty = finder.castView(view, R.id.xrefreshview_property, "field 'xrefreshviewProperty'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.tablayoutProperty = null;
    target.listviewProperty = null;
    target.xrefreshviewProperty = null;
  }
}
