package com.cn.telsatro.openmydoor.forum.bean;

/**
 * A post kept on the device while it cannot be sent (PostingActivity's draft, as Gson JSON):
 * title, body and the pictures as Base64 JPEG strings.
 */
public class localPost {

    private String postTitle;
    private String postSubTitle;
    private String[] strings;

    public localPost() {
    }

    public localPost(String postTitle, String postSubTitle, String[] strings) {
        this.postTitle = postTitle;
        this.postSubTitle = postSubTitle;
        this.strings = strings;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostSubTitle() {
        return postSubTitle;
    }

    public String[] getStrings() {
        return strings;
    }
}
