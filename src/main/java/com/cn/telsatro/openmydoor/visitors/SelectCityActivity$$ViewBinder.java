/*
 * Wires SelectCityActivity's title TextView and ZzSecondaryLinkage widget from their layout ids
 * into the target's fields through ButterKnife's Finder, which fails when a required view is
 * absent. unbind sets both fields to null so the activity no longer holds those views.
 */
package com.cn.telsatro.openmydoor.visitors;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

import me.zhouzhuo.zzsecondarylinkage.ZzSecondaryLinkage;

public class SelectCityActivity$$ViewBinder<T extends SelectCityActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.zz_linkage, "field 'mZzLinkage'");
        target.mZzLinkage = finder.castView(view, R.id.zz_linkage, "field 'mZzLinkage'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mZzLinkage = null;
    }
}
