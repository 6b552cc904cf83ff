/*
 * Feeds a fixed list of LazyFragment pages to a ViewPager: a position indexes the list directly
 * and the page count is the list size.
 */
package com.cn.telsatro.openmydoor.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cn.telsatro.openmydoor.Fragment.LazyFragment;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<LazyFragment> fragmentsList;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<LazyFragment> fragmentsList) {
        super(fm);
        this.fragmentsList = fragmentsList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it does not yet hold a fragment for the
        // position, so these list instances become the pages themselves.
        return fragmentsList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }
}
