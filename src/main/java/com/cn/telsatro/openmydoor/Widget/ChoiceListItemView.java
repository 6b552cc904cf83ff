/*
 * A row for a single-choice ListView: a horizontal layout holding a text label that fills the
 * width and a CheckBox on the right. Its Checkable methods pass straight to the CheckBox, so the
 * list's checked position shows as the tick.
 */
package com.cn.telsatro.openmydoor.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 单选列表的一项：文字加选中标记。实现Checkable，由ListView的单选模式设定选中状态。
 */
public class ChoiceListItemView extends LinearLayout implements Checkable {
    private TextView nameTxt;
    private CheckBox selectBtn;

    public ChoiceListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12dp to pixels; for example, at density 2.0 the padding is 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        nameTxt = new TextView(context);
        // A width of 0 with weight 1 gives the text all the leftover space, which pushes the
        // CheckBox to the right edge.
        addView(nameTxt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        selectBtn = new CheckBox(context);
        // Making the CheckBox neither clickable nor focusable lets taps reach the row and the
        // list's choice handling; otherwise the box would take the touch and its tick could
        // disagree with the list's checked position.
        selectBtn.setClickable(false);
        selectBtn.setFocusable(false);
        addView(selectBtn);
    }

    public void setName(String text) {
        nameTxt.setText(text);
    }

    @Override
    public void setChecked(boolean checked) {
        // The checked state lives only in the CheckBox; there is no separate field.
        selectBtn.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return selectBtn.isChecked();
    }

    @Override
    public void toggle() {
        selectBtn.toggle();
    }
}
