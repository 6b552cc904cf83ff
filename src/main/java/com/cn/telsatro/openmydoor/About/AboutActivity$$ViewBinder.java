/*
 * Binds the about screen's views onto an AboutActivity and wires its clickable rows to the
 * activity's onClick. bind looks up each view by id in the given source, assigns it to the
 * matching field, and attaches a click listener to the four menu rows only. unbind clears the same
 * six fields.
 */
package com.cn.telsatro.openmydoor.About;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears in the error ButterKnife raises when a required view is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.about_features, "field 'aboutFeatures' and method 'onClick'");
    target.aboutFeatures = finder.castView(view, R.id.about_features, "field 'aboutFeatures'");
    // The four rows share one listener target, so AboutActivity.onClick must tell them apart by
    // view id; the debouncing listener ignores a second click that arrives before the first has
    // been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_problem, "field 'aboutProblem' and method 'onClick'");
    target.aboutProblem = finder.castView(view, R.id.about_problem, "field 'aboutProblem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_feedback, "field 'aboutFeedback' and method 'onClick'");
    target.aboutFeedback = finder.castView(view, R.id.about_feedback, "field 'aboutFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_contact, "field 'aboutContact' and method 'onClick'");
    target.aboutContact = finder.castView(view, R.id.about_contact, "field 'aboutContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title and version views are only assigned and get no click handling.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.app_version, "field 'appVersion'");
    target.appVersion = finder.castView(view, R.id.app_version, "field 'appVersion'");
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.aboutFeatures = null;
    target.aboutProblem = null;
    target.aboutFeedback = null;
    target.aboutContact = null;
    target.title = null;
    target.appVersion = null;
  }
}
