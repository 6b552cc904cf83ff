/*
 * Wires VipActivity's views for ButterKnife. bind finds the title text, the list and the next
 * button in source and casts each into the matching target field. It routes clicks on the button
 * through a debouncing listener to target.onClick(). unbind nulls the same three fields so the
 * activity no longer holds them.
 */
package com.cn.telsatro.openmydoor.Pay.vip;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class VipActivity$$ViewBinder<T extends VipActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.vip_listView_xiaoqu, "field 'vipListViewXiaoqu'");
    target.vipListViewXiaoqu = finder.castView(view, R.id.vip_listView_xiaoqu, "field 'vipListViewXiaoqu'");
    // The lookup description names both the field and the click method, because both depend on
    // btn_vip's sibling btn_next being present in the layout; findRequiredView reports this text
    // if the id is missing.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.vipListViewXiaoqu = null;
    target.btnNext = null;
  }
}
