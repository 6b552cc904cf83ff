// Stand-in for zz-secondary-linkage (me.zhouzhuo.zzsecondarylinkage.model): the callbacks of ZzSecondaryLinkage.
package me.zhouzhuo.zzsecondarylinkage.model;

import android.view.View;

public interface ILinkage {

    interface OnItemClickListener {
        void onLeftClick(View itemView, int position);

        void onRightClick(View itemView, int position);
    }

    interface OnRefreshListener {
        void onRefresh();
    }
}
