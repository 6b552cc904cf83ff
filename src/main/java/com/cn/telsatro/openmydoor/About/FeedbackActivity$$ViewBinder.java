/*
 * Binds the feedback screen's text fields, counter, submit button and title onto a
 * FeedbackActivity. Of these, only the submit button gets a click listener, which calls the
 * activity's no-argument onClick. unbind nulls the same five fields.
 */
package com.cn.telsatro.openmydoor.About;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'etFeedback'");
    target.etFeedback = finder.castView(view, R.id.et_feedback, "field 'etFeedback'");
    view = finder.findRequiredView(source, R.id.tv_feedback_size, "field 'tvFeedbackSize'");
    target.tvFeedbackSize = finder.castView(view, R.id.tv_feedback_size, "field 'tvFeedbackSize'");
    view = finder.findRequiredView(source, R.id.et_feedback_email, "field 'etFeedbackEmail'");
    target.etFeedbackEmail = finder.castView(view, R.id.et_feedback_email, "field 'etFeedbackEmail'");
    // The button's description mentions both the field and the method, so a missing view is
    // reported against both bindings.
    view = finder.findRequiredView(source, R.id.btn_feedback_submit, "field 'btnFeedbackSubmit' and method 'onClick'");
    target.btnFeedbackSubmit = finder.castView(view, R.id.btn_feedback_submit, "field 'btnFeedbackSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is ignored because the target handler takes no parameter.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Clearing these fields drops the activity's references to the views; the button's listener is
   * left in place.
   */
  @Override public void unbind(T target) {
    target.etFeedback = null;
    target.tvFeedbackSize = null;
    target.etFeedbackEmail = null;
    target.btnFeedbackSubmit = null;
    target.title = null;
  }
}
