/*
 * A list row for picking a payment option, with a name, an amount and a unit label inflated from
 * paylistitem. It implements Checkable by passing check state through to its radio button, so a
 * list in choice mode can drive selection. setChecked also swaps the button's background between
 * selected and unselected images.
 */
package com.cn.telsatro.openmydoor.Pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;

public class PayChoiceListItemView extends LinearLayout implements Checkable {

    private TextView nameTxt;
    private RadioButton selectBtn;
    private TextView tv_yuan,id_danwei;

    /**
     * The layout is inflated with this view as the root and attached, so the four child lookups
     * below find views inside this row.
     */
    public PayChoiceListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.paylistitem, this, true);

        nameTxt = (TextView)v.findViewById(R.id.id_name);
        tv_yuan= (TextView) v.findViewById(R.id.id_yuan);
        id_danwei= (TextView) v.findViewById(R.id.id_danwei);
        selectBtn = (RadioButton)v.findViewById(R.id.id_select);
    }

    public void setName(String name){
        nameTxt.setText(name);
    }
    public void setYuan(String money){
        tv_yuan.setText(money);
    }


    /**
     * Takes no argument and always writes the yuan character into the unit label.
     */
    public void  setDanwei(){
        id_danwei.setText("元");
    }
    @Override
    public boolean isChecked() {
        return selectBtn.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        // The background is chosen here, so callers that check a row through setChecked get the
        // selected and unselected images.
        selectBtn.setChecked(checked);
        if (checked){
            selectBtn.setBackgroundResource(R.mipmap.yuan_xuanzhong);
        }else{
            selectBtn.setBackgroundResource(R.mipmap.yuan_meixuanzhong);
        }
    }

    @Override
    public void toggle() {
        // Flips only the radio button's state and leaves its background as it was.
        selectBtn.toggle();
    }
}
