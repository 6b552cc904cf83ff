/*
 * Holds the two text views of one left-list row, tvMacId and tvCityName, as public fields.
 */
package com.cn.telsatro.openmydoor.visitors.viewholder;

import android.widget.TextView;

import me.zhouzhuo.zzsecondarylinkage.viewholder.BaseListViewHolder;

public class LeftListViewHolder extends BaseListViewHolder {
    public TextView tvMacId;
    public TextView tvCityName;
}
