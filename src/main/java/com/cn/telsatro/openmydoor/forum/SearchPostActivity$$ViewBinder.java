/*
 * Binds SearchPostActivity's five views by layout id into its fields and routes clicks on the
 * clear icon and the cancel text to the activity's single onClick, then nulls the fields on
 * unbind. Each lookup is required, so a missing id fails at once with a message naming the field
 * and the method it serves.
 */
package com.cn.telsatro.openmydoor.forum;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class SearchPostActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.forum.SearchPostActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_et_input, "field 'searchEtInput'");
    target.searchEtInput = finder.castView(view, R.id.search_et_input, "field 'searchEtInput'");
    view = finder.findRequiredView(source, R.id.list_search_comm, "field 'listSearchComm'");
    target.listSearchComm = finder.castView(view, R.id.list_search_comm, "field 'listSearchComm'");
    view = finder.findRequiredView(source, R.id.cancel_action_comm, "field 'cancelActionComm' and method 'onClick'");
    target.cancelActionComm = finder.castView(view, R.id.cancel_action_comm, "field 'cancelActionComm'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so a double tap calls onClick only once; p0 is the clicked view, and
    // onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search_comm, "field 'tvSearchComm' and method 'onClick'");
    target.tvSearchComm = finder.castView(view, R.id.tv_search_comm, "field 'tvSearchComm'");
    // Same wiring for the cancel text: both listeners share the one onClick method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_null_comm, "field 'tvNullComm'");
    target.tvNullComm = finder.castView(view, R.id.tv_null_comm, "field 'tvNullComm'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay set on the views.
    target.searchEtInput = null;
    target.listSearchComm = null;
    target.cancelActionComm = null;
    target.tvSearchComm = null;
    target.tvNullComm = null;
  }
}
