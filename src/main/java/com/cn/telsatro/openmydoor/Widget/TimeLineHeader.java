/*
 * Draws one node of a vertical timeline: a 2-pixel line above, a status icon, and a 2-pixel line
 * below, stacked and centered in a LinearLayout. Each constructor builds the three ImageViews
 * before init lays them out. setState or setStateWithOnlyOnePoint then colors the lines and picks
 * the icon for the node's place in the list.
 */
package com.cn.telsatro.openmydoor.Widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.telsatro.openmydoor.R;

public class TimeLineHeader extends LinearLayout {

    private ImageView mTopImag, mMidImag, mBottomImag;

    /**
     * setState takes the ordinal of these values as an int: start is 0, pass is 1, end is 2.
     */
    public static enum Position {
        // 开始，经过，结束
        start, pass, end
    }

    public TimeLineHeader(Context context) {
        super(context);
        mTopImag = new ImageView(context);
        mMidImag = new ImageView(context);
        mBottomImag = new ImageView(context);
        init();
    }

    public TimeLineHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTopImag = new ImageView(context, attrs, defStyleAttr);
        mMidImag = new ImageView(context, attrs, defStyleAttr);
        mBottomImag = new ImageView(context, attrs, defStyleAttr);
        init();
    }

    public TimeLineHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTopImag = new ImageView(context, attrs);
        mMidImag = new ImageView(context, attrs);
        mBottomImag = new ImageView(context, attrs);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        // Width 2 and weight 1 on both lines make them split the height left over after the icon
        // equally, so the icon stays centered.
        LayoutParams mTopImagParm = new LayoutParams(2, LayoutParams.MATCH_PARENT, 1);
        LayoutParams mMidImagParm = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mMidImagParm.setMargins(0, 2, 0, 2);
        LayoutParams mBottomImagParm = new LayoutParams(2, LayoutParams.MATCH_PARENT, 1);
        this.addView(mTopImag, mTopImagParm);
        this.addView(mMidImag, mMidImagParm);
        this.addView(mBottomImag, mBottomImagParm);
    }


    public void setState(int position) {
        Resources res = getResources();
        // Any position other than 0, 1 or 2 matches no branch and leaves the current backgrounds
        // unchanged.
        if (position == Position.start.ordinal()) {
            mTopImag.setBackgroundColor(res.getColor(R.color.cb1b8c1));
            mMidImag.setBackgroundResource(R.drawable.zhuangtai_hui);
            mBottomImag.setBackgroundColor(res.getColor(R.color.white));
        } else if (position == Position.pass.ordinal()) {
            mTopImag.setBackgroundColor(res.getColor(R.color.cb1b8c1));
            mMidImag.setBackgroundResource(R.drawable.zhuangtai_hui);
            mBottomImag.setBackgroundColor(res.getColor(R.color.cb1b8c1));
        } else if (position == Position.end.ordinal()) {
            mTopImag.setBackgroundColor(res.getColor(R.color.white));
            mMidImag.setBackgroundResource(R.drawable.zhuangtai_green);
            mBottomImag.setBackgroundColor(res.getColor(R.color.cb1b8c1));
        }
    }

    /**
     * For a single-node list both lines are white, hiding the connector on either side.
     */
    public void setStateWithOnlyOnePoint() {
        Resources res = getResources();
        mTopImag.setBackgroundColor(res.getColor(R.color.white));
        mMidImag.setBackgroundResource(R.drawable.zhuangtai_green);
        mBottomImag.setBackgroundColor(res.getColor(R.color.white));
    }

}
