/*
 * Binds ImageViewPagerActivity's pager, size label and save button to the views with ids pager,
 * tv_size and btn_save. It also routes save-button clicks to the activity's onClick. unbind clears
 * the three fields but does not remove the click listener.
 */
package com.cn.telsatro.openmydoor.forum;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class ImageViewPagerActivity$$ViewBinder<T extends ImageViewPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
    target.tvSize = finder.castView(view, R.id.tv_size, "field 'tvSize'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    // ButterKnife's debouncing listener ignores further clicks until its re-enable runs on the
    // main thread. A fast double tap therefore calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.tvSize = null;
    target.btnSave = null;
  }
}
