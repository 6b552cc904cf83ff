/*
 * Defines the calls between the invite screen and its presenter: the presenter fetches the
 * address, and the view loads it or shows an error.
 */
package com.cn.telsatro.openmydoor.About.invite.view;

import com.cn.telsatro.openmydoor.base.BasePresenter;
import com.cn.telsatro.openmydoor.base.BaseView;

public interface InviteContract {
    interface View extends BaseView<Presenter> {
        void initView();

        void showSucc(String inviteUrl);

        void showError();
    }

    interface Presenter extends BasePresenter {
        void getinviteUrl();
    }
}
