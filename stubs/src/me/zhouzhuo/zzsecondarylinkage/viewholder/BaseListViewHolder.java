// Stand-in for zz-secondary-linkage (me.zhouzhuo.zzsecondarylinkage.viewholder): the base of a row's view holder.
package me.zhouzhuo.zzsecondarylinkage.viewholder;

public class BaseListViewHolder {
}
