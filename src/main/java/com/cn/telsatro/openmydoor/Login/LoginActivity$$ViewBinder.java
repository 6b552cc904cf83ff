/*
 * Binds the login screen's views into the target activity's fields and sends clicks on five of
 * them to the target's single onClick method. bind looks up each view by id in source and throws
 * if the id is missing or the view cannot be cast to the field's type, so it must run after the
 * layout is set. unbind clears the same eight fields that bind fills.
 */
package com.cn.telsatro.openmydoor.Login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides where the lookup runs, so source can be an activity or a view. The description
   * string passed with each id is only used in the error message when the view is missing or of
   * the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_phone, "field 'etLoginPhone'");
    target.etLoginPhone = finder.castView(view, R.id.et_login_phone, "field 'etLoginPhone'");
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'etLoginPwd'");
    target.etLoginPwd = finder.castView(view, R.id.et_login_pwd, "field 'etLoginPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so a double tap cannot start two logins. Every listener here forwards to the same
    // target.onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reg, "field 'btnReg' and method 'onClick'");
    target.btnReg = finder.castView(view, R.id.btn_reg, "field 'btnReg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ForgetPwd, "field 'btnForgetPwd' and method 'onClick'");
    target.btnForgetPwd = finder.castView(view, R.id.btn_ForgetPwd, "field 'btnForgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_review, "field 'btnReview' and method 'onClick'");
    target.btnReview = finder.castView(view, R.id.btn_review, "field 'btnReview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvReview gets no listener; only the layout `btnReview` that contains it reacts to taps.
    view = finder.findRequiredView(source, R.id.tv_review, "field 'tvReview'");
    target.tvReview = finder.castView(view, R.id.tv_review, "field 'tvReview'");
    view = finder.findRequiredView(source, R.id.btn_visitors, "field 'mBtnVisitors' and method 'onClick'");
    target.mBtnVisitors = finder.castView(view, R.id.btn_visitors, "field 'mBtnVisitors'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.etLoginPhone = null;
    target.etLoginPwd = null;
    target.btnLogin = null;
    target.btnReg = null;
    target.btnForgetPwd = null;
    target.btnReview = null;
    target.tvReview = null;
    target.mBtnVisitors = null;
  }
}
