package com.cn.telsatro.openmydoor.About.invite.model;

public class InviteModelImpl implements InviteModel {
    @Override
    public String getInvireUrl() {
        // Always returns the same non-empty URL, so the presenter always takes the showSucc
        // branch.
        return "https://doorportal.example/portalws/invitefriends.html";
    }
}
