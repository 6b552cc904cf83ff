/*
 * Returns the invite page address by passing a fixed portal URL through HttpManager.server on each
 * call.
 */
package com.cn.telsatro.openmydoor.About.invite.model;

import com.cn.telsatro.openmydoor.http.HttpManager;

public class InviteModelImpl implements InviteModel {
    @Override
    public String getInvireUrl() {
        return HttpManager.server("https://doorportal.example/portalws/invitefriends.html");
    }
}
