package com.cn.telsatro.openmydoor.guiehelper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cn.telsatro.openmydoor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导: pages shown one after another over a dimmed screen. Each page lights up its views (a
 * copy drawn at their place) and shows a tip image beside them; a tap moves to the next page and
 * the last one closes the guide.
 */
public class GuideHelper {

    private final Activity activity;
    private final List<TipData[]> pages = new ArrayList<>();
    private Dialog dialog;
    private int page;

    public GuideHelper(Activity activity) {
        this.activity = activity;
    }

    public GuideHelper addPage(TipData... tipDatas) {
        pages.add(tipDatas);
        return this;
    }

    /** Shows the first page once its views are laid out and in place. */
    public void show() {
        dialog = new Dialog(activity, R.style.com_githang_Dialog_Translucent_NoTitle);
        page = 0;
        whenInPlace(pages.get(0)[0].views[0], new Runnable() {
            @Override
            public void run() {
                showPage();
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
    }

    /** Runs once the view is laid out, shown in the window and where it stood 100 ms before (a pager may still be moving it). */
    private void whenInPlace(final View view, final Runnable then) {
        final int[] last = {-1, -1};
        view.post(new Runnable() {
            @Override
            public void run() {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                if (activity.isFinishing()) {
                    return;
                } else if (view.getGlobalVisibleRect(new Rect()) && at[0] == last[0] && at[1] == last[1]) {
                    then.run();
                } else {
                    last[0] = at[0];
                    last[1] = at[1];
                    view.postDelayed(this, 100);
                }
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void next() {
        if (++page < pages.size()) {
            showPage();
        } else {
            dismiss();
        }
    }

    private void showPage() {
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(0xb0000000);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        for (final TipData tip : pages.get(page)) {
            Rect bounds = new Rect();
            for (View view : tip.views) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                Bitmap copy = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(copy));
                ImageView image = new ImageView(activity);
                image.setImageBitmap(copy);
                layout.addView(image, at(at[0], at[1], view.getWidth(), view.getHeight()));
                bounds.union(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            }
            ImageView tipView = new ImageView(activity);
            tipView.setImageResource(tip.imageId);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tip.listener != null) {
                        tip.listener.onClick(v);
                    }
                    next();
                }
            });
            int w = tipView.getDrawable().getIntrinsicWidth();
            int h = tipView.getDrawable().getIntrinsicHeight();
            int x = place(tip.gravity & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL, bounds.left, bounds.right, w);
            int y = place(tip.gravity & Gravity.VERTICAL_GRAVITY_MASK, Gravity.TOP, Gravity.BOTTOM, Gravity.CENTER_VERTICAL, bounds.top, bounds.bottom, h);
            // the tip stays whole within the screen
            View screen = activity.getWindow().getDecorView();
            x = Math.max(0, Math.min(x + tip.offsetX, screen.getWidth() - w));
            y = Math.max(0, Math.min(y + tip.offsetY, screen.getHeight() - h));
            layout.addView(tipView, at(x, y, w, h));
        }
        dialog.setContentView(layout);
    }

    /** Where the tip starts on one axis: before, after or centred on the views; no gravity = their start. */
    private static int place(int gravity, int before, int after, int center, int start, int end, int size) {
        return gravity == before ? start - size : gravity == after ? end : gravity == center ? (start + end - size) / 2 : start;
    }

    private static FrameLayout.LayoutParams at(int x, int y, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }

    /**
     * One tip: its image, the views it points at, where it stands (a Gravity around the views plus
     * an offset in pixels) and what a tap on it does before the guide moves on.
     */
    public static class TipData {
        final int imageId;
        final View[] views;
        int gravity;
        int offsetX;
        int offsetY;
        View.OnClickListener listener;

        public TipData(int imageId, View... views) {
            this.imageId = imageId;
            this.views = views;
        }

        public void setLocation(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }
    }
}
