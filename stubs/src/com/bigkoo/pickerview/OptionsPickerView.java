// Stand-in for pickerview (com.bigkoo.pickerview): a dialog listing the options; a tap on one (the list has
// id android.R.id.list) hands its position to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class OptionsPickerView<T> extends Dialog {

    private final ListView mListView;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        super(context);
        mListView = new ListView(context);
        mListView.setId(android.R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a row both selects and closes, where the library's picker hands the
                // choice over only when its confirm button is pressed.
                if (mListener != null) {
                    mListener.onOptionsSelect(position, 0, 0);
                }
                dismiss();
            }
        });
        setContentView(mListView);
    }

    public void setPicker(ArrayList<T> optionsItems) {
        mListView.setAdapter(new ArrayAdapter<T>(getContext(), android.R.layout.simple_list_item_1, optionsItems));
    }

    public void setCyclic(boolean cyclic) {
        // a list does not wrap round
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        mListener = optionsSelectListener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
