/*
 * Loads sci-fi movies from the web service into a RecyclerView list and reloads them on a
 * pull-to-refresh gesture. onCreateView wires the views and starts the first fetchMovies call.
 * Each fetch checks connectivity, swaps the error text for the progress bar, and enqueues an
 * asynchronous request whose callback either installs a new adapter or shows a toast. The current
 * Call is kept in a field so onDestroyView can cancel it along with the ButterKnife binding.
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

/**
 * Sci-Fi (Science Fiction) Movies ;
 * A simple {@link Fragment} subclass.
 */
public class SciFiFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ArrayList<Movie> movieArrayList;
    /**
     * Only the most recently enqueued request is kept here, so that is the one onDestroyView
     * cancels.
     */
    private Call<MainPOJO> moviesCall;
    private MovieAdapter mMovieAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Captured in onCreateView before the first fetch, which reads it through checkForConnection.
     */
    private Context mContext;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressLoadingMovies;
    private TextView errorConnection;
    Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_movies, container, false);
        mContext = getContext();
        errorConnection = rootView.findViewById(R.id.connection_error_message);
        progressLoadingMovies = rootView.findViewById(R.id.progress_loading_movies);

        //recycler view setup
        mRecyclerView = rootView.findViewById(R.id.movie_category);
        // The adapter starts on an empty list so the RecyclerView has an adapter until the first
        // response arrives.
        mMovieAdapter = new MovieAdapter(getContext(), new ArrayList<Movie>());
        mRecyclerView.setAdapter(mMovieAdapter);

        //swipeRefresh
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);

        //fetch movies
        fetchMovies();

        //unbinder instance :
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    private void fetchMovies() {
        if (checkForConnection()) {
            hideErrorMessage();
            // The request passes 30, "date_added", the sci-fi genre constant and a null fourth
            // argument; enqueue runs it asynchronously, and Retrofit reports back in one of the
            // two callbacks below.
            moviesCall = WebServices.getMovies.create(WebServices.class).getHttpResponse(30, "date_added",
                    Network.GENRE_SCI_FI, null);
            moviesCall.enqueue(new Callback<MainPOJO>() {
                @Override
                public void onResponse(@NonNull Call<MainPOJO> call, @NonNull Response<MainPOJO> response) {
                    // A non-2xx response is reported as a failed load, as for a status
                    // other than "ok".
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().status.equals
                                ("ok")) {
                            // When data is null while status is "ok", the list stays as it
                            // was.
                            if (response.body().getData() != null) {
                                // A fresh list copy and a new adapter replace the old ones, so
                                // earlier results are dropped rather than merged with the new
                                // ones.
                                movieArrayList = new ArrayList<>(response.body().getData().getMovies());
                                mMovieAdapter = new MovieAdapter(getContext(), movieArrayList);
                                mMovieAdapter.notifyDataSetChanged();
                                mRecyclerView.setAdapter(mMovieAdapter);
                            }
                            // The progress bar is hidden on every "ok" response, including one
                            // whose data is null.
                            hideProgressBar();
                        } else {
                            hideProgressBar();
                            Toast.makeText(getContext(), getString(R.string.unsuccessful_connection_message)
                                    , Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        hideProgressBar();
                        Toast.makeText(getContext(), getString(R.string.unsuccessful_connection_message), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MainPOJO> call, @NonNull Throwable t) {
                    // A transport failure only hides the progress bar and logs the message; unlike
                    // the error branches above, it shows no toast.
                    progressLoadingMovies.setVisibility(View.INVISIBLE);
                    Log.e(Network.TAG, "onFailure: LatestMovies" + t.getMessage());
                }
            });
        } else {
            // With no connection no request is made, and the error text takes the place of the
            // progress bar.
            showConnectionErrorMessage();
        }
    }

    /**
     * Besides hiding the error text, it switches the progress bar from invisible to visible, so
     * each fetch starts with the loading indicator shown.
     */
    private void hideErrorMessage() {
        //hide error message below the progressBar
        if (errorConnection.getVisibility() == View.VISIBLE) {
            errorConnection.setVisibility(View.INVISIBLE);
        }
        if (progressLoadingMovies.getVisibility() == View.INVISIBLE) {
            progressLoadingMovies.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (progressLoadingMovies.getVisibility() == View.VISIBLE) {
            progressLoadingMovies.setVisibility(View.INVISIBLE);
        }
    }

    private void showConnectionErrorMessage() {
        //show error message
        errorConnection.setVisibility(View.VISIBLE);
        hideProgressBar();
    }

    /**
     * Check if there an internet connection .
     */
    private boolean checkForConnection() {
        return Network.isConnected(mContext);
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is cleared right after the request is queued, not when it finishes;
        // the progress bar is what tracks the load.
        fetchMovies();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (moviesCall != null) {
            // A cancelled call reports to onFailure rather than onResponse, so no new adapter is
            // set on the discarded RecyclerView.
            moviesCall.cancel();
        }
    }
}
