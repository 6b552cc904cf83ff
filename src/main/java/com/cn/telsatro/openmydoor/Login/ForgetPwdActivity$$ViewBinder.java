/*
 * Binds ForgetPwdActivity's title for ButterKnife: bind finds R.id.title in source through
 * findRequiredView, casts it and stores it in target.title, and unbind clears that field again.
 */
package com.cn.telsatro.openmydoor.Login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class ForgetPwdActivity$$ViewBinder<T extends com.cn.telsatro.openmydoor.Login.ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
  }
}
