/*
 * Binds CommentActivity's view fields to the views in its inflated layout and routes clicks on the
 * edit and send buttons to the activity's onClick. bind must run before the activity touches any
 * of these fields, and unbind nulls them all again. Each view is looked up with findRequiredView,
 * so ButterKnife reports an error naming the field if an id is absent, and castView assigns the
 * view to the field's declared type.
 */
package com.cn.telsatro.openmydoor.forum;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.KeyboardLayout;

/**
 * One generic binder serves CommentActivity and any subclass T, writing straight into its
 * package-visible fields.
 */
public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tablayout_comment, "field 'tablayoutComment'");
        target.tablayoutComment = finder.castView(view, R.id.tablayout_comment, "field 'tablayoutComment'");
        view = finder.findRequiredView(source, R.id.listview_comment, "field 'listviewComment'");
        target.listviewComment = finder.castView(view, R.id.listview_comment, "field 'listviewComment'");
        // The description names both the field and onClick, because this view also gets a click
        // listener below.
        view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onClick'");
        target.btnEdit = finder.castView(view, R.id.btn_edit, "field 'btnEdit'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the first one is
        // handled, then hands the view to target.onClick. There onClick tells the buttons apart by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.xrefreshview_comment, "field 'xrefreshviewComment'");
        target.xrefreshviewComment = finder.castView(view, R.id.xrefreshview_comment, "field 'xrefreshviewComment'");
        view = finder.findRequiredView(source, R.id.et_pinlun, "field 'mEtPinlun'");
        target.mEtPinlun = finder.castView(view, R.id.et_pinlun, "field 'mEtPinlun'");
        view = finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
        target.mBtnSend = finder.castView(view, R.id.btn_send, "field 'mBtnSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_edit, "field 'mViewEdit'");
        target.mViewEdit = finder.castView(view, R.id.view_edit, "field 'mViewEdit'");
        view = finder.findRequiredView(source, R.id.keyboardLayout, "field 'mKeyboardLayout'");
        target.mKeyboardLayout = finder.castView(view, R.id.keyboardLayout, "field 'mKeyboardLayout'");
    }

    /**
     * Clears exactly the nine fields set in bind. The click listeners stay attached to the views
     * themselves.
     */
    @Override public void unbind(T target) {
        target.title = null;
        target.tablayoutComment = null;
        target.listviewComment = null;
        target.btnEdit = null;
        target.xrefreshviewComment = null;
        target.mEtPinlun = null;
        target.mBtnSend = null;
        target.mViewEdit = null;
        target.mKeyboardLayout = null;
    }
}
