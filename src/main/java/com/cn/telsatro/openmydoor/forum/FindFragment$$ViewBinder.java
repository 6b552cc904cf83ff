/*
 * Looks up each view that FindFragment binds, by resource id in the source, and casts it into the
 * matching field. It attaches click listeners to btn_posting and btn_shequguanli that forward to
 * the fragment's onClick. unbind clears the same fields again. The description string passed to
 * each lookup names the field or method the view is wanted for, so the finder can report which one
 * is missing.
 */
package com.cn.telsatro.openmydoor.forum;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.cn.telsatro.openmydoor.R;

public class FindFragment$$ViewBinder<T extends com.cn.telsatro.openmydoor.forum.FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It holds the view until the view is cast into its
    // field and, for the two clickable ids, given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.btn_posting, "field 'btnPosting' and method 'onClick'");
    target.btnPosting = finder.castView(view, R.id.btn_posting, "field 'btnPosting'");
    // ButterKnife's debouncing listener calls doClick, which hands the tapped view to the
    // fragment's single onClick. That method tells the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.listview_forum, "field 'listviewForum'");
    target.listviewForum = finder.castView(view, R.id.listview_forum, "field 'listviewForum'");
    view = finder.findRequiredView(source, R.id.view_frame, "field 'viewFrame'");
    target.viewFrame = finder.castView(view, R.id.view_frame, "field 'viewFrame'");
    view = finder.findRequiredView(source, R.id.xrefreshview_post, "field 'xrefreshviewPost'");
    target.xrefreshviewPost = finder.castView(view, R.id.xrefreshview_post, "field 'xrefreshviewPost'");
    view = finder.findRequiredView(source, R.id.luntan, "field 'luntan'");
    target.luntan = finder.castView(view, R.id.luntan, "field 'luntan'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.search_et_input, "field 'searchEtInput'");
    target.searchEtInput = finder.castView(view, R.id.search_et_input, "field 'searchEtInput'");
    view = finder.findRequiredView(source, R.id.view_back, "field 'mViewBack'");
    target.mViewBack = finder.castView(view, R.id.view_back, "field 'mViewBack'");
    // This id is looked up only to attach the listener and is not cast into a field. The fragment
    // assigns its own btnShequguanli with findViewById in onCreateView.
    view = finder.findRequiredView(source, R.id.btn_shequguanli, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls each field that bind assigned, so the fragment keeps no bound views after
    // ButterKnife.unbind runs in onDestroyView. The click listeners stay set on the views
    // themselves.
    target.btnPosting = null;
    target.tabLayout = null;
    target.listviewForum = null;
    target.viewFrame = null;
    target.xrefreshviewPost = null;
    target.luntan = null;
    target.title = null;
    target.searchEtInput = null;
    target.mViewBack = null;
  }
}
