/*
 * Copies the img_no view from the inflated layout into the target activity's mImgNo field on bind,
 * and sets that field back to null on unbind.
 */
package com.cn.telsatro.openmydoor.FkManager;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class FriendsActivity$$ViewBinder<T extends FriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_no, "field 'mImgNo'");
    target.mImgNo = finder.castView(view, R.id.img_no, "field 'mImgNo'");
  }

  @Override public void unbind(T target) {
    target.mImgNo = null;
  }
}
