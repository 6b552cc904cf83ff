/*
 * Binds five view fields of WorkPostDetailActivity from a layout source and routes clicks on
 * btn_tousu and btn_send to the activity's onClick through DebouncingOnClickListener. bind has to
 * run before the activity reads these fields, and unbind sets them back to null.
 */
package com.cn.telsatro.openmydoor.forum;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class WorkPostDetailActivity$$ViewBinder<T extends WorkPostDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at the first id missing from the source, and its description string
    // names the field or method that needed it.
    view = finder.findRequiredView(source, R.id.listview_pinglun, "field 'listviewPinglun'");
    target.listviewPinglun = finder.castView(view, R.id.listview_pinglun, "field 'listviewPinglun'");
    view = finder.findRequiredView(source, R.id.et_pinlun, "field 'etPinlun'");
    target.etPinlun = finder.castView(view, R.id.et_pinlun, "field 'etPinlun'");
    view = finder.findRequiredView(source, R.id.btn_tousu, "field 'btnTousu' and method 'onClick'");
    target.btnTousu = finder.castView(view, R.id.btn_tousu, "field 'btnTousu'");
    // Each listener captures the final target, so a click always reaches the activity instance
    // that was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.xrefreshview_post_detail, "field 'xrefreshviewPostdetail'");
    target.xrefreshviewPostdetail = finder.castView(view, R.id.xrefreshview_post_detail, "field 'xrefreshviewPostdetail'");
  }

  /**
   * Only the field references are cleared; listeners already attached to the views still hold
   * target.
   */
  @Override public void unbind(T target) {
    target.listviewPinglun = null;
    target.etPinlun = null;
    target.btnTousu = null;
    target.btnSend = null;
    target.xrefreshviewPostdetail = null;
  }
}
