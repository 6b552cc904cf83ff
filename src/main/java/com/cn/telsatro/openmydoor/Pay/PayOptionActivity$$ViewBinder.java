/*
 * Wires PayOptionActivity's list, next button and title from the inflated views, failing if any id
 * is missing. The next button's click goes to the activity's onClick, and unbind clears all three
 * fields.
 */
package com.cn.telsatro.openmydoor.Pay;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class PayOptionActivity$$ViewBinder<T extends PayOptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_listView_xiaoqu, "field 'listView'");
    target.listView = finder.castView(view, R.id.pay_listView_xiaoqu, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // The debouncing listener drops rapid repeat taps, so one press fires a single onClick and so
    // a single paid-status request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Clears the view references so the activity no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.btnNext = null;
    target.title = null;
  }
}
