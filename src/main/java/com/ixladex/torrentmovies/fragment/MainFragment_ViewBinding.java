/*
 * Assigns MainFragment's swipeToRefresh and adViewMain from the inflated view when onCreateView
 * calls ButterKnife.bind, and nulls them when onDestroyView calls unbind. A missing id or a wrong
 * view type throws, naming the field.
 */
package com.ixladex.torrentmovies.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.ixladex.torrentmovies.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.adViewMain = Utils.findRequiredViewAsType(source, R.id.adViewMain, "field 'adViewMain'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToRefresh = null;
    target.adViewMain = null;
  }
}
