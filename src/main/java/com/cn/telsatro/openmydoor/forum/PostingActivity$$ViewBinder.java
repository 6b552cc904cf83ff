/*
 * Wires PostingActivity's layout views to its fields and its posting button to its click handler.
 * bind looks up five views in the source by resource id, casts each to its field's type and stores
 * it on the target. unbind clears the same five fields, so bind has to run before any of them is
 * used. The button is the only view that gets a listener.
 */
package com.cn.telsatro.openmydoor.forum;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class PostingActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.forum.PostingActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    // The description string names both the field and the method, so a missing posting button is
    // reported for both bindings at once.
    view = finder.findRequiredView(source, R.id.btn_posting, "field 'btnPosting' and method 'onClick'");
    target.btnPosting = finder.castView(view, R.id.btn_posting, "field 'btnPosting'");
    // Clicks pass through ButterKnife's debouncing listener before reaching target.onClick, so
    // rapid repeat taps do not start two posts.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_feedback_size, "field 'tvFeedbackSize'");
    target.tvFeedbackSize = finder.castView(view, R.id.tv_feedback_size, "field 'tvFeedbackSize'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.et_subTitle, "field 'etSubTitle'");
    target.etSubTitle = finder.castView(view, R.id.et_subTitle, "field 'etSubTitle'");
  }

  /**
   * Nulls the fields that bind set; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.etTitle = null;
    target.btnPosting = null;
    target.tvFeedbackSize = null;
    target.title = null;
    target.etSubTitle = null;
  }
}
