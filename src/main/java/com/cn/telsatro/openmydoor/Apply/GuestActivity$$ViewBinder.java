/*
 * Assigns GuestActivity's annotated fields from the inflated layout: bind looks up each required
 * id, casts it to the field's type and stores it, and wires the search button to the target's
 * no-argument onClick. unbind clears the same two fields.
 */
package com.cn.telsatro.openmydoor.Apply;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class GuestActivity$$ViewBinder<T extends GuestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id, so bind must run after
    // setContentView.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_guest_searchXQ, "field 'btnGuestSearchXQ' and method 'onClick'");
    target.btnGuestSearchXQ = finder.castView(view, R.id.btn_guest_searchXQ, "field 'btnGuestSearchXQ'");
    // The debouncing listener drops repeat taps while one is being handled, so a quick double tap
    // starts the search screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.btnGuestSearchXQ = null;
  }
}
