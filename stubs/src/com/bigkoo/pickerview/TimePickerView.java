// Stand-in for pickerview (com.bigkoo.pickerview): a dialog with a date picker (and, for Type.ALL, a time
// picker) and a 确定 button (id android.R.id.button1) that hands the chosen Date to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends Dialog {

    /**
     * Only two types exist here, where the library's Type also has others, such as hours and
     * minutes only.
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    private final DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mDatePicker = new DatePicker(context);
        layout.addView(mDatePicker);
        if (type == Type.ALL) {
            mTimePicker = new TimePicker(context);
            mTimePicker.setIs24HourView(true);
            layout.addView(mTimePicker);
        }
        Button submit = new Button(context);
        submit.setId(android.R.id.button1);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTimeSelect(getTime());
                }
                dismiss();
            }
        });
        layout.addView(submit);
        setContentView(layout);
    }

    /** Shows date in the pickers. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (mTimePicker != null) {
            mTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setMinute(calendar.get(Calendar.MINUTE));
        }
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        if (mTimePicker != null) {
            calendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
            calendar.set(Calendar.MINUTE, mTimePicker.getMinute());
        }
        return calendar.getTime();
    }

    public void setCyclic(boolean cyclic) {
        // the platform pickers stop at the ends of their ranges
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        mListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
