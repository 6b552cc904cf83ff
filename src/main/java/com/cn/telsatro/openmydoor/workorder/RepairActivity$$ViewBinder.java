/*
 * Binds the nine view fields of a RepairActivity to views in its layout, and later clears them,
 * for use by ButterKnife. bind looks up each id in source through the finder and then casts the
 * view to the field's type. findRequiredView fails, quoting the field description, when a view is
 * absent. unbind sets the same nine fields back to null so the activity stops holding its views.
 */
package com.cn.telsatro.openmydoor.workorder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

/**
 * The type parameter lets the same binder serve RepairActivity and any subclass of it, since the
 * fields are reached through target.
 */
public class RepairActivity$$ViewBinder<T extends RepairActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair below reuses the single view local: it finds the view, then casts it. The quoted
    // string appears only in the error raised for a missing or mistyped view.
    view = finder.findRequiredView(source, R.id.tv_xiaoquname, "field 'mTvXiaoquname'");
    target.mTvXiaoquname = finder.castView(view, R.id.tv_xiaoquname, "field 'mTvXiaoquname'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.tv_wenti, "field 'mTvWenti'");
    target.mTvWenti = finder.castView(view, R.id.tv_wenti, "field 'mTvWenti'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = finder.castView(view, R.id.et_address, "field 'mEtAddress'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.btn_repair, "field 'mBtnRepair'");
    target.mBtnRepair = finder.castView(view, R.id.btn_repair, "field 'mBtnRepair'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  /**
   * This must clear exactly the fields that bind sets. A field bound above but left out here keeps
   * its view referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.mTvXiaoquname = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mTvWenti = null;
    target.mEtAddress = null;
    target.mTvAddress = null;
    target.mBtnRepair = null;
    target.mEtContent = null;
    target.mTitle = null;
  }
}
