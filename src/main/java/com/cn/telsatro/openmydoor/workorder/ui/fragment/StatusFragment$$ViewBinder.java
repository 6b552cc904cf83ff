/*
 * Binds six view fields of a StatusFragment to views inside an inflated layout, and clears them
 * again. bind looks up each id under the source view and casts the result to the field's declared
 * type. unbind sets the same six fields to null, so the two methods must change together whenever
 * a bound field is added or removed.
 */
package com.cn.telsatro.openmydoor.workorder.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.JustListView;

public class StatusFragment$$ViewBinder<T extends StatusFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root view that StatusFragment.onCreateView passes to ButterKnife.bind. The
     * quoted field text is used only in the error that findRequiredView or castView raises when an
     * id is missing from the layout or the view has a different type.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_property_person, "field 'mTvPropertyPerson'");
        target.mTvPropertyPerson = finder.castView(view, R.id.tv_property_person, "field 'mTvPropertyPerson'");
        view = finder.findRequiredView(source, R.id.tv_property_phone, "field 'mTvPropertyPhone'");
        target.mTvPropertyPhone = finder.castView(view, R.id.tv_property_phone, "field 'mTvPropertyPhone'");
        view = finder.findRequiredView(source, R.id.tv_appointment_time, "field 'mTvAppointmentTime'");
        target.mTvAppointmentTime = finder.castView(view, R.id.tv_appointment_time, "field 'mTvAppointmentTime'");
        view = finder.findRequiredView(source, R.id.list_timeline, "field 'mListTimeline'");
        target.mListTimeline = finder.castView(view, R.id.list_timeline, "field 'mListTimeline'");
        view = finder.findRequiredView(source, R.id.view_isShow, "field 'mViewIsShow'");
        target.mViewIsShow = finder.castView(view, R.id.view_isShow, "field 'mViewIsShow'");
        view = finder.findRequiredView(source, R.id.img_bohao, "field 'mImgBohao'");
        target.mImgBohao = finder.castView(view, R.id.img_bohao, "field 'mImgBohao'");
    }

    /**
     * Reached through ButterKnife.unbind in StatusFragment.onDestroyView; from then on the
     * fragment's view fields stay null until the next bind.
     */
    @Override public void unbind(T target) {
        target.mTvPropertyPerson = null;
        target.mTvPropertyPhone = null;
        target.mTvAppointmentTime = null;
        target.mListTimeline = null;
        target.mViewIsShow = null;
        target.mImgBohao = null;
    }
}
