/*
 * Fills IntegralActivity's view fields from the layout, attaches its click handler, and clears
 * those fields again on unbind. ButterKnife.bind in the activity calls bind. findRequiredView
 * throws when an id is absent from the layout, and the quoted description names the field in the
 * error. castView then casts the found view to the field's type.
 */
package com.cn.telsatro.openmydoor.integralManage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class IntegralActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.integralManage.IntegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
    target.mTvIntegral = finder.castView(view, R.id.tv_integral, "field 'mTvIntegral'");
    view = finder.findRequiredView(source, R.id.linearLayout_jilu, "field 'mLinearLayoutJilu'");
    target.mLinearLayoutJilu = finder.castView(view, R.id.linearLayout_jilu, "field 'mLinearLayoutJilu'");
    view = finder.findRequiredView(source, R.id.linearLayout_jifen, "field 'mLinearLayoutJifen' and method 'onClick'");
    target.mLinearLayoutJifen = finder.castView(view, R.id.linearLayout_jifen, "field 'mLinearLayoutJifen'");
    // Both clickable rows forward to the activity's single onClick, which tells them apart by view
    // id. The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout_jifen_rule, "field 'mLinearLayoutJifenRule' and method 'onClick'");
    target.mLinearLayoutJifenRule = finder.castView(view, R.id.linearLayout_jifen_rule, "field 'mLinearLayoutJifenRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.mTvIntegral = null;
    target.mLinearLayoutJilu = null;
    target.mLinearLayoutJifen = null;
    target.mLinearLayoutJifenRule = null;
  }
}
