/*
 * Connects SearchActivity's four @BindView fields to views in its layout and clears them again.
 * ButterKnife.bind(this) in onCreate reaches the one-argument constructor, which uses the window's
 * decor view as the root. Each lookup throws an exception naming the field if the id is missing or
 * holds another view type.
 */
package com.ixladex.torrentmovies.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.ixladex.torrentmovies.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.searchToolbar = Utils.findRequiredViewAsType(source, R.id.searchToolbar, "field 'searchToolbar'", Toolbar.class);
    target.movieNameEt = Utils.findRequiredViewAsType(source, R.id.movie_name_et, "field 'movieNameEt'", EditText.class);
    target.movieRv = Utils.findRequiredViewAsType(source, R.id.movie_rv, "field 'movieRv'", RecyclerView.class);
    target.adViewSearch = Utils.findRequiredViewAsType(source, R.id.adViewSearch, "field 'adViewSearch'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // unbind may run only once: target is cleared before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchToolbar = null;
    target.movieNameEt = null;
    target.movieRv = null;
    target.adViewSearch = null;
  }
}
