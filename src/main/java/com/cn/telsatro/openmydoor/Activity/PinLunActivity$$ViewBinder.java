/*
 * Looks up the title view in a PinLunActivity layout and assigns it to the activity's title field,
 * then clears that field again on unbind.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class PinLunActivity$$ViewBinder<T extends PinLunActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    // findRequiredView fails with an exception if the layout has no view with this id, rather than
    // leaving the field null.
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
