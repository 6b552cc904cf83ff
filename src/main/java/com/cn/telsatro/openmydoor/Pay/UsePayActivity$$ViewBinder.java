/*
 * Binds UsePayActivity's QR-code image and title views by id, failing if either is missing, and
 * unbind clears both fields.
 */
package com.cn.telsatro.openmydoor.Pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class UsePayActivity$$ViewBinder<T extends UsePayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_QRCode, "field 'imgQRCode'");
    target.imgQRCode = finder.castView(view, R.id.img_QRCode, "field 'imgQRCode'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Drops both view references so the activity does not keep views after unbinding.
   */
  @Override public void unbind(T target) {
    target.imgQRCode = null;
    target.title = null;
  }
}
