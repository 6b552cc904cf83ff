/*
 * Supplies the address of the invite page as a plain string.
 */
package com.cn.telsatro.openmydoor.About.invite.model;

public interface InviteModel {
    String getInvireUrl();
}
