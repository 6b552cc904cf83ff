// Stand-in for zz-secondary-linkage (me.zhouzhuo.zzsecondarylinkage): two lists side by side, menus on the
// left and the chosen menu's items on the right, in a pull-to-refresh layout (R.layout.zz_secondary_linkage).
package me.zhouzhuo.zzsecondarylinkage;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import me.zhouzhuo.zzsecondarylinkage.adapter.LeftMenuBaseListAdapter;
import me.zhouzhuo.zzsecondarylinkage.adapter.RightMenuBaseListAdapter;
import me.zhouzhuo.zzsecondarylinkage.model.ILinkage;

/**
 * Inflates R.layout.zz_secondary_linkage and wires its lists: a left click marks that entry chosen
 * in the left adapter, which must be set first, then tells the listener; a right click only tells
 * it. The no-data view is set only when setLeftMenuAdapter runs, from that adapter's count at that
 * moment.
 */
public class ZzSecondaryLinkage extends FrameLayout {

    private final ListView mLeftList;
    private final ListView mRightList;
    private final SwipeRefreshLayout mRefreshLayout;
    private final View mNoDataView;
    private LeftMenuBaseListAdapter mLeftAdapter;
    private ILinkage.OnItemClickListener mListener;

    public ZzSecondaryLinkage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.zz_secondary_linkage, this, true);
        mLeftList = (ListView) findViewById(R.id.left_lv);
        mRightList = (ListView) findViewById(R.id.right_lv);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mNoDataView = findViewById(R.id.custom_no_data_view);
        mLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLeftAdapter.setSelection(position);
                if (mListener != null) {
                    mListener.onLeftClick(view, position);
                }
            }
        });
        mRightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onRightClick(view, position);
                }
            }
        });
    }

    public void setLeftMenuAdapter(LeftMenuBaseListAdapter adapter) {
        mLeftAdapter = adapter;
        mLeftList.setAdapter(adapter);
        mNoDataView.setVisibility(adapter.getCount() == 0 ? VISIBLE : GONE);
    }

    public void setRightContentAdapter(RightMenuBaseListAdapter adapter) {
        mRightList.setAdapter(adapter);
    }

    public void setOnItemClickListener(ILinkage.OnItemClickListener listener) {
        mListener = listener;
    }

    public void setOnRefreshListener(final ILinkage.OnRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void stopRefresh() {
        mRefreshLayout.setRefreshing(false);
    }

    public void stopLoadMore() {
        // the right list loads no further pages here (the app sets no load-more listener): nothing is loading
    }
}
