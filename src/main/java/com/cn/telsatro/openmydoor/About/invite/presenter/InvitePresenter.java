/*
 * Connects the invite view to InviteModelImpl: construction registers itself with the view, and
 * getinviteUrl asks the model for the address and tells the view which outcome to show.
 */
package com.cn.telsatro.openmydoor.About.invite.presenter;

import com.cn.telsatro.openmydoor.About.invite.model.InviteModel;
import com.cn.telsatro.openmydoor.About.invite.model.InviteModelImpl;
import com.cn.telsatro.openmydoor.About.invite.view.InviteContract;

public class InvitePresenter implements InviteContract.Presenter {
    InviteContract.View mView;
    InviteModel mInviteModel;

    public InvitePresenter(InviteContract.View view) {
        mView = view;
        mInviteModel = new InviteModelImpl();
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getinviteUrl() {
        //url 为空时显示错误，否则加载
        if (mInviteModel.getInvireUrl().equals("")) {
            mView.showError();
        } else {
            mView.showSucc(mInviteModel.getInvireUrl());
        }
    }
}
