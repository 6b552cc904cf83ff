/*
 * Binds the activity's title text view and community-search button from the layout source into its
 * fields. Clicks on the button go through a debouncing listener to the activity's no-argument
 * onClick, and unbind clears both fields.
 */
package com.cn.telsatro.openmydoor.Apply;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.telsatro.openmydoor.R;

public class FriendApplyActivity$$ViewBinder<T extends FriendApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The description string is used only in the error ButterKnife raises when the view is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.btn_friend_searchXQ, "field 'btnFriendSearchXQ' and method 'onClick'");
    target.btnFriendSearchXQ = finder.castView(view, R.id.btn_friend_searchXQ, "field 'btnFriendSearchXQ'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // starts the community search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.btnFriendSearchXQ = null;
  }
}
