/*
 * Defers a page's loading until it is both shown in a pager and has a view. Either event may come
 * first, because setUserVisibleHint and onViewCreated each call onVisible. onVisible runs lazyLoad
 * only when isPrepared and the visible hint are both true.
 */
package com.cn.telsatro.openmydoor.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

/**
 * 懒加载Fragment: 页面可见(且视图已建好)时调用lazyLoad, 不可见时调用onInvisible
 */
public abstract class LazyFragment extends Fragment {
    /**
     * True from onViewCreated until onDestroyView; a recreated view sets it again, so lazyLoad can
     * run more than once.
     */
    private boolean isPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        onVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }

    protected void onVisible() {
        if (isPrepared && getUserVisibleHint()) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    public abstract void onBackPressed();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);
}
