/*
 * Wraps the platform rating listener so one listener gets each rating change and, after every
 * finger lift, the rating then held. onRatingFinished comes from onTouchEvent, not from the
 * platform listener.
 */
package com.cn.telsatro.openmydoor.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

/**
 * A star rating bar that reports each change, and the rating once the finger is lifted.
 */
public class XRatingBar extends RatingBar {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(XRatingBar ratingBar, float rating, boolean fromUser);

        void onRatingFinished(XRatingBar ratingBar, float rating);
    }

    private OnRatingBarChangeListener mListener;

    public XRatingBar(Context context) {
        super(context);
    }

    public XRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        mListener = listener;
        // This overload takes the nested interface; the inner adapter forwards each platform
        // callback, including those with fromUser false.
        super.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mListener.onRatingChanged(XRatingBar.this, rating, fromUser);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // Runs after super so getRating already includes the lift's own position; it fires on each
        // ACTION_UP even when the rating did not change.
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onRatingFinished(this, getRating());
        }
        return handled;
    }
}
