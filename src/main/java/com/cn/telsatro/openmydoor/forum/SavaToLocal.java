/*
 * Joins the given name to PostingActivity.dir, so callers pass a bare file name.
 */
package com.cn.telsatro.openmydoor.forum;

import java.io.File;

/**
 * 本地草稿文件（PostingActivity.dir 下）的管理
 */
public class SavaToLocal {

    /**
     * 帖子发出后删除其草稿
     */
    public static void deleteTextFile(String fileName) {
        // A missing draft raises nothing: delete() just returns false, and the result goes unused.
        new File(PostingActivity.dir, fileName).delete();
    }
}
