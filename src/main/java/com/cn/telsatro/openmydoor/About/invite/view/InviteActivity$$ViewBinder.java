/*
 * Binds the invite screen's four views into InviteActivity's fields and routes clicks on the share
 * button and back area to its onClick, which switches on the view id; unbind clears the fields
 * again.
 */
package com.cn.telsatro.openmydoor.About.invite.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class InviteActivity$$ViewBinder<T extends InviteActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the field when the id is absent from the
        // bound layout, so each of these views must exist in activity_invite.
        view = finder.findRequiredView(source, R.id.wv_common, "field 'mWvCommon'");
        target.mWvCommon = finder.castView(view, R.id.wv_common, "field 'mWvCommon'");
        view = finder.findRequiredView(source, R.id.pb_load, "field 'mPbLoad'");
        target.mPbLoad = finder.castView(view, R.id.pb_load, "field 'mPbLoad'");
        view = finder.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onClick'");
        target.mBtnShare = finder.castView(view, R.id.btn_share, "field 'mBtnShare'");
        // The debouncing listener drops repeat clicks that arrive before the previous one is
        // handled, so a double tap opens one share dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_back, "field 'mViewBack' and method 'onClick'");
        target.mViewBack = finder.castView(view, R.id.view_back, "field 'mViewBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clearing the references keeps the activity from holding views after unbinding.
     */
    @Override public void unbind(T target) {
        target.mWvCommon = null;
        target.mPbLoad = null;
        target.mBtnShare = null;
        target.mViewBack = null;
    }
}
