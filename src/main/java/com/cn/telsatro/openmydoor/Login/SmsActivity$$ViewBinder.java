/*
 * Connects SmsActivity's four annotated fields to their views and sends clicks on both buttons to
 * the activity's onClick. bind looks up each required view in source through the Finder and casts
 * it into its field. It gives each button a DebouncingOnClickListener, and unbind clears the same
 * four fields.
 */
package com.cn.telsatro.openmydoor.Login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class SmsActivity$$ViewBinder<T extends SmsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id,
    // so a renamed id breaks bind instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.et_sms_phone, "field 'etSmsPhone'");
    target.etSmsPhone = finder.castView(view, R.id.et_sms_phone, "field 'etSmsPhone'");
    view = finder.findRequiredView(source, R.id.et_sms_yzm, "field 'etSmsYzm'");
    target.etSmsYzm = finder.castView(view, R.id.et_sms_yzm, "field 'etSmsYzm'");
    view = finder.findRequiredView(source, R.id.btn_sms_getYzm, "field 'btnSmsGetYzm' and method 'onClick'");
    target.btnSmsGetYzm = finder.castView(view, R.id.btn_sms_getYzm, "field 'btnSmsGetYzm'");
    // Both buttons share the activity's onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sms_do, "field 'btnSmsDo' and method 'onClick'");
    target.btnSmsDo = finder.castView(view, R.id.btn_sms_do, "field 'btnSmsDo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etSmsPhone = null;
    target.etSmsYzm = null;
    target.btnSmsGetYzm = null;
    target.btnSmsDo = null;
  }
}
