/*
 * Connects the title, text field and submit button fields of SuggestionsActivity to the views with
 * matching ids, and casts each view to its field's type. bind quotes the field name when an id is
 * missing. unbind sets all three fields back to null, so the activity stops holding those views.
 */
package com.cn.telsatro.openmydoor.workorder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class SuggestionsActivity$$ViewBinder<T extends SuggestionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mEditText = null;
    target.mBtnSubmit = null;
  }
}
