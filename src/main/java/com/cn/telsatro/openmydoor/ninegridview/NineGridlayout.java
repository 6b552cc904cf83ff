/*
 * A ViewGroup that places up to nine children in a grid of square cells, three per row, with a
 * fixed gap between them. setAdapter builds the children once from a NineAdapter and wires each
 * one's click to the listener with its position. onMeasure and onLayout both derive the cell size
 * from the width through cellSize, so the cells they produce line up.
 */
package com.cn.telsatro.openmydoor.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 九宫格布局：最多 9 张图片，每行 3 格，格子为正方形
 */
public class NineGridlayout extends ViewGroup {
    private static final int COLUMNS = 3;
    private int gap;
    private OnItemClickListerner onItemClickListerner;

    public interface OnItemClickListerner {
        void onItemClick(View view, int position);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp gap converted to pixels, for example 12 px at density 3.0.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListerner(OnItemClickListerner onItemClickListerner) {
        this.onItemClickListerner = onItemClickListerner;
    }

    public void setAdapter(NineAdapter adapter) {
        removeAllViews();
        // Only the first nine items become children; any beyond that are dropped. Old children are
        // removed first, so calling this again replaces the grid.
        for (int i = 0; i < Math.min(adapter.getCount(), 9); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // setAdapter.
                    if (onItemClickListerner != null) {
                        onItemClickListerner.onItemClick(v, position);
                    }
                }
            });
            addView(child);
        }
    }

    private int cellSize(int width) {
        // Splits the width left after two gaps into three equal cells, rounded down. For example,
        // a width of 1000 with a gap of 12 gives (1000 - 24) / 3 = 325.
        return (width - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Rounds up to whole rows, so 4 children give (4 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Height is the rows plus the gaps between them. For example, 2 rows of 325 with a gap of
        // 12 give 662. With no children the height is 0.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the laid-out width, so the cells match the ones measured in onMeasure whenever the
        // width is unchanged.
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // The column is i % 3 and the row is i / 3. For example, with a cell of 325 and a gap
            // of 12, child 4 sits at column 1, row 1, giving left = top = 337.
            int left = (i % COLUMNS) * (cell + gap);
            int top = (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
