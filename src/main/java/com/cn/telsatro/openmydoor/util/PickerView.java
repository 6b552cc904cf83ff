/*
 * Shows a single-level option picker from the bigkoo pickerview library through a lazily created
 * singleton; each call builds a new picker bound to the given context, list and selection
 * listener.
 */
package com.cn.telsatro.openmydoor.util;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

/**
 * 选项数据选择器
 *
 */

public class PickerView<T> {

    private static PickerView instance = null;
    OptionsPickerView mOptionsPickerView;

    public static synchronized PickerView getInstance() {
        if (instance == null) {
            instance = new PickerView();
        }
        return instance;
    }

    public void showOptionsPickerView(Context context,ArrayList stringList , OptionsPickerView.OnOptionsSelectListener
            onOptionsSelectListener) {
        // Replaces any earlier picker held in the field; with setCyclic(false) the wheel does not
        // wrap from last item to first.
        mOptionsPickerView = new OptionsPickerView(context);
        mOptionsPickerView.setOnoptionsSelectListener(onOptionsSelectListener);
        mOptionsPickerView.setPicker(stringList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.show();
    }
}
