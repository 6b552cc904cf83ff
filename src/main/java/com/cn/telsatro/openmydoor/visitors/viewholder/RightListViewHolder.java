/*
 * Holds the two text views of one right-list row, tv_xiaoquname and tv_type, as public fields.
 */
package com.cn.telsatro.openmydoor.visitors.viewholder;

import android.widget.TextView;

import me.zhouzhuo.zzsecondarylinkage.viewholder.BaseListViewHolder;

public class RightListViewHolder extends BaseListViewHolder {
    public TextView tv_xiaoquname;
    public TextView tv_type;
}
