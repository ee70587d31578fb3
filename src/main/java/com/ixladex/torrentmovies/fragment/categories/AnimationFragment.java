/*
 * Shows the animation category as a refreshable list of movies fetched with Retrofit. onCreateView
 * finds the views, installs an empty MovieAdapter and calls fetchMovies. fetchMovies either shows
 * the connection error text, or shows the progress bar and enqueues a request whose callback swaps
 * in a new adapter over the returned movies. Swiping repeats the fetch, and onDestroyView cancels
 * the request kept in moviesCall.
 */
package com.ixladex.torrentmovies.fragment.categories;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixladex.torrentmovies.R;
import com.ixladex.torrentmovies.adapter.MovieAdapter;
import com.ixladex.torrentmovies.model.MainPOJO;
import com.ixladex.torrentmovies.model.Movie;
import com.ixladex.torrentmovies.utils.Network;
import com.ixladex.torrentmovies.utils.network.WebServices;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnimationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned before fetchMovies runs, because checkForConnection hands it to
     * Network.isConnected.
     */
    private Context mContext;
    private TextView errorConnection;
    private ProgressBar progressLoadingMovies;
    private RecyclerView mRecyclerView;
    private MovieAdapter mMovieAdapter;
    private ArrayList<Movie> movieArrayList;
    /**
     * Only the most recent request is kept: each fetch overwrites it, and onDestroyView cancels
     * whatever it holds then.
     */
    private Call<MainPOJO> moviesCall;
    Unbinder unbinder;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movies, container, false);
        mContext = getContext();
        errorConnection = view.findViewById(R.id.connection_error_message);
        progressLoadingMovies = view.findViewById(R.id.progress_loading_movies);
        mRecyclerView = view.findViewById(R.id.movie_category);
        mMovieAdapter = new MovieAdapter(getContext(),new ArrayList<Movie>());
        mRecyclerView.setAdapter(mMovieAdapter);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        // Must follow the view lookups above, because the visibility helpers it calls read those
        // fields.
        fetchMovies();
        unbinder = ButterKnife.bind(this,view);
        return view;
    }
    private void fetchMovies(){
        if(checkForConnection()) {
            hideErrorMessage();
            // Sends 30, "date_added", the animation genre constant and null. The result arrives
            // later on the callback, on the main thread.
            moviesCall = WebServices.getMovies.create(WebServices.class)
                    .getHttpResponse(30, "date_added",
                            Network.GENRE_ANIMATION, null);
            moviesCall
                    .enqueue(new Callback<MainPOJO>() {
                        @Override
                        public void onResponse(@NonNull Call<MainPOJO> call, @NonNull Response<MainPOJO> response) {
                            // A 2xx reply with body status "ok" fills the list. A 2xx reply with
                            // no body or another status shows the toast, and so does a non-2xx
                            // reply such as a 500.
                            if (response.isSuccessful()) {
                                if (response.body() != null && response.body().status.equals("ok")) {
                                    // With null data the list stays as it was; the progress bar is
                                    // hidden either way.
                                    if (response.body().getData() != null) {
                                        // A fresh copy of the movies goes into a fresh adapter, so
                                        // a reply of 30 titles replaces the old rows rather than
                                        // adding to them.
                                        movieArrayList = new ArrayList<>(response.body().getData().getMovies());
                                        mMovieAdapter = new MovieAdapter(getContext(), movieArrayList);
                                        mMovieAdapter.notifyDataSetChanged();
                                        mRecyclerView.setAdapter(mMovieAdapter);
                                    }
                                    hideProgressBar();
                                } else {
                                    hideProgressBar();

                                    Toast.makeText(getContext(), getString(R.string.unsuccessful_connection_message), Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                hideProgressBar();
                                Toast.makeText(getContext(), getString(R.string.unsuccessful_connection_message), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<MainPOJO> call, @NonNull Throwable throwable) {
                            // Network or parsing failures only hide the progress bar and log; the
                            // user sees no toast or error text.
                            progressLoadingMovies.setVisibility(View.INVISIBLE);
                            Log.e(Network.TAG,"onFailure: LatestMovies" + throwable.getMessage());
                        }
                    });
        }else {
            showConnectionErrorMessage();
        }
    }
    /**
     * Hides the error text and shows the progress bar, which readies the screen for a request.
     */
    private void hideErrorMessage(){
        if (errorConnection.getVisibility() == View.VISIBLE) {
            errorConnection.setVisibility(View.INVISIBLE);
        }
        if (progressLoadingMovies.getVisibility() == View.INVISIBLE) {
            progressLoadingMovies.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar(){
        if (progressLoadingMovies.getVisibility() == View.VISIBLE) {
            progressLoadingMovies.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * For the no-connection case: the error text shows and the progress bar is hidden.
     */
    private void showConnectionErrorMessage(){
        errorConnection.setVisibility(View.VISIBLE);
        hideProgressBar();
    }
    private boolean checkForConnection() {
        return Network.isConnected(mContext);
    }

    /**
     * The swipe spinner stops immediately; the progress bar is what stays up while the request is
     * pending.
     */
    @Override
    public void onRefresh() {
        fetchMovies();
        swipeRefresh.setRefreshing(false);
    }
    @Override
    public void onDestroyView() {
        // Releases the bindings and cancels any request still pending, because its views are gone.
        super.onDestroyView();
        unbinder.unbind();
        if (moviesCall != null) {
            moviesCall.cancel();
        }
    }
}
