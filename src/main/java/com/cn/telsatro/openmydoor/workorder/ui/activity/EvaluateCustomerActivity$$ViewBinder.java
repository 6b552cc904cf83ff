/*
 * Connects EvaluateCustomerActivity's bound fields to views found by id in the given source, and
 * wires the commit button's click to submitEvaluate. bind must run before the activity touches
 * those fields, and unbind sets every one of them back to null.
 */
package com.cn.telsatro.openmydoor.workorder.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.XRatingBar;

public class EvaluateCustomerActivity$$ViewBinder<T extends EvaluateCustomerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and its message names the
    // field that needed it.
    view = finder.findRequiredView(source, R.id.view_rating_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.view_rating_bar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.et_evaluate_content, "field 'etEvaluateContent'");
    target.etEvaluateContent = finder.castView(view, R.id.et_evaluate_content, "field 'etEvaluateContent'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'submitEvaluate'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    // The debouncing listener ignores clicks that arrive right after an accepted one, which limits
    // duplicate rating submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitEvaluate();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.ratingBar = null;
    target.etEvaluateContent = null;
    target.btnCommit = null;
    target.mTitle = null;
  }
}
