/*
 * Binds DetailActivity's annotated view fields and its click handler to views found in a layout,
 * and later undoes that binding. The constructor looks up each required view by id and casts it to
 * the field's type. It gives the three clickable views a debouncing listener that forwards to
 * onViewClicked. Those three views are kept in this object's own fields so unbind can remove their
 * listeners after clearing the activity's fields. unbind may be called only once.
 */
package com.ixladex.torrentmovies.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.button.MaterialButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.youtube.player.YouTubePlayerView;
import com.ixladex.torrentmovies.R;

public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so it doubles as the flag that the binding is still active.
   */
  private DetailActivity target;

  private View torrentBtnView;

  private View openTmDbView;

  /**
   * Kept only so unbind can clear its listener; the activity has no field for the rating label.
   */
  private View movieRatingLabelView;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // This form searches the whole window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and its
    // message names the field.
    target.movieName = Utils.findRequiredViewAsType(source, R.id.movie_name_d, "field 'movieName'", TextView.class);
    // Views that are both fields and click targets are found once and then cast separately, so the
    // same View also receives the listener.
    view = Utils.findRequiredView(source, R.id.torrent_btn, "field 'torrentBtn' and method 'onViewClicked'");
    target.torrentBtn = Utils.castView(view, R.id.torrent_btn, "field 'torrentBtn'", MaterialButton.class);
    torrentBtnView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the first one is handled,
    // so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_tMdB, "field 'openTmDb' and method 'onViewClicked'");
    target.openTmDb = Utils.castView(view, R.id.open_tMdB, "field 'openTmDb'", MaterialButton.class);
    openTmDbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.movieRuntime = Utils.findRequiredViewAsType(source, R.id.movie_runtime_d, "field 'movieRuntime'", TextView.class);
    target.movieRating = Utils.findRequiredViewAsType(source, R.id.movie_rating_d, "field 'movieRating'", TextView.class);
    target.movieYear = Utils.findRequiredViewAsType(source, R.id.movie_year_d, "field 'movieYear'", TextView.class);
    target.movieGenres = Utils.findRequiredViewAsType(source, R.id.movie_genres_d, "field 'movieGenres'", TextView.class);
    target.movieUploadedDate = Utils.findRequiredViewAsType(source, R.id.movie_uploaded_date_d, "field 'movieUploadedDate'", TextView.class);
    target.movieSummaryD = Utils.findRequiredViewAsType(source, R.id.movie_summary_d, "field 'movieSummaryD'", TextView.class);
    target.detailToolbar = Utils.findRequiredViewAsType(source, R.id.detail_toolbar, "field 'detailToolbar'", Toolbar.class);
    target.youtubePlayerView = Utils.findRequiredViewAsType(source, R.id.player, "field 'youtubePlayerView'", YouTubePlayerView.class);
    // The rating label is bound only for clicks, so no cast is made and no activity field is set.
    view = Utils.findRequiredView(source, R.id.movie_rating_label, "method 'onViewClicked'");
    movieRatingLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.movieName = null;
    target.torrentBtn = null;
    target.openTmDb = null;
    target.movieRuntime = null;
    target.movieRating = null;
    target.movieYear = null;
    target.movieGenres = null;
    target.movieUploadedDate = null;
    target.movieSummaryD = null;
    target.detailToolbar = null;
    target.youtubePlayerView = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    torrentBtnView.setOnClickListener(null);
    torrentBtnView = null;
    openTmDbView.setOnClickListener(null);
    openTmDbView = null;
    movieRatingLabelView.setOnClickListener(null);
    movieRatingLabelView = null;
  }
}
