/*
 * Binds the payment-success screen's title, price and time texts, a button and a detail link.
 * Clicks on both the button and the link go to the activity's single onClick, which tells them
 * apart by view id.
 */
package com.cn.telsatro.openmydoor.livingexpenses;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class PaySuccActivity$$ViewBinder<T extends PaySuccActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the two click listeners below capture it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_succ, "field 'btnSucc' and method 'onClick'");
    target.btnSucc = finder.castView(view, R.id.btn_succ, "field 'btnSucc'");
    // DebouncingOnClickListener drops repeat clicks fired in quick succession, so one tap starts
    // one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.paytime, "field 'paytime'");
    target.paytime = finder.castView(view, R.id.paytime, "field 'paytime'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onClick'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the five fields are cleared; the click listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.btnSucc = null;
    target.price = null;
    target.paytime = null;
    target.tvDetail = null;
  }
}
