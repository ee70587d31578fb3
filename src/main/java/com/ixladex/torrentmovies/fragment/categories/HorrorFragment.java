/*
 * Fetches a list of movies for the horror genre from a web service and shows them in a
 * RecyclerView with pull-to-refresh. onCreateView finds the progress bar, error text, list and
 * swipe layout, attaches an empty MovieAdapter and starts fetchMovies. fetchMovies checks
 * connectivity through the stored Context, shows the progress bar and enqueues a request passing
 * Network.GENRE_HORROR; its callback builds a new adapter from the reply or reports an unusable
 * reply with a toast. onRefresh reruns the fetch, and onDestroyView unbinds the views and cancels
 * the last stored request.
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

public class HorrorFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView and used by checkForConnection, so fetchMovies must not run before it is
     * assigned.
     */
    private Context mContext;

    /**
     * Starts over an empty list and is replaced by a new adapter each time a response carries
     * data.
     */
    private MovieAdapter mMovieAdapter;

    /*
     *  Contents the JSON data returned fron the server.
     */
    private ArrayList<Movie> movieArrayList;
    /**
     * Overwritten by every fetch, so it refers to the request enqueued last; onDestroyView cancels
     * that one.
     */
    private Call<MainPOJO> moviesCall;

    private RecyclerView mRecyclerView;

    private TextView errorConnection;

    private ProgressBar progressLoadingMovies;

    /**
     * Assigned with findViewById before binding so the refresh listener can be attached first;
     * ButterKnife.bind then assigns the same view again.
     */
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /*
     * Binding instance
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the view of the fragment.
        View rootView = inflater.inflate(R.layout.fragment_movies, container, false);
        mContext = getContext();

        // Looked up before fetchMovies, which shows or hides this bar and the error text below
        // immediately.
        progressLoadingMovies = rootView.findViewById(R.id.progress_loading_movies);

        errorConnection = rootView.findViewById(R.id.connection_error_message);

        mRecyclerView = rootView.findViewById(R.id.movie_category);
        // An adapter over an empty list lets the RecyclerView be attached before the reply
        // arrives.
        mMovieAdapter = new MovieAdapter(getContext(), new ArrayList<Movie>());
        mRecyclerView.setAdapter(mMovieAdapter);

        // Set up the swipe refresh layout
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);

        // The request is asynchronous, so the view is returned while the list is still empty.
        fetchMovies();
        // Bind the view
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Fetch movies from the network
     */
    private void fetchMovies() {

        // If there is a network connection, fetch data
        if (checkForConnection()) {

            // Hides any earlier error text and shows the progress bar while the request is
            // pending.
            hideErrorMessage();

            // The fixed arguments 30 and "date_added" are shared with the other category screens;
            // only the third argument changes per screen.
            moviesCall = WebServices.getMovies.create(WebServices.class).getHttpResponse(30, "date_added", Network.GENRE_HORROR, null);
            // Retrofit on Android runs both callbacks on the main thread, which lets them change
            // the views directly.
            moviesCall.enqueue(new Callback<MainPOJO>() {

                @Override
                public void onResponse(@NonNull Call<MainPOJO> call, @NonNull Response<MainPOJO> response) {

                    // When the HTTP status is not successful, the load is reported as
                    // failed, as for a status other than "ok".
                    if (response.isSuccessful()) {

                        // A null body or a status other than "ok" falls to the else branch, hiding
                        // the progress bar and showing a toast.
                        if (response.body() != null && response.body().status.equals("ok")) {

                            // If the data part is null, the list stays as it was and no
                            // message appears.
                            if (response.body().getData() != null) {

                                // The movie list from the reply is copied into a new ArrayList
                                // before it is handed to a new adapter.
                                movieArrayList = new ArrayList<>(response.body().getData().getMovies());
                                mMovieAdapter = new MovieAdapter(getContext(), movieArrayList);
                                mMovieAdapter.notifyDataSetChanged();
                                // Setting the new adapter is what makes the RecyclerView show the
                                // loaded movies.
                                mRecyclerView.setAdapter(mMovieAdapter);
                            }
                            // Runs even when the data part is null, so that case still ends the
                            // loading state without a message.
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
                public void onFailure(@NonNull Call<MainPOJO> call, @NonNull Throwable t) {

                    // A network failure hides the progress bar and writes a log line; the user
                    // sees no toast or error text, and the list keeps what it showed before.
                    progressLoadingMovies.setVisibility(View.INVISIBLE);
                    Log.e(Network.TAG, "onFailure: LatestMovies" + t.getMessage());
                }
            });

        } else {

            // Without a connection no request is built and moviesCall keeps whatever it held; the
            // error text appears and the progress bar is hidden.
            errorConnection.setVisibility(View.VISIBLE);
            showConnectionErrorMessage();
        }
    }

    /**
     * This method will hide the error message and
     * make the ProgressBar visible.
     */
    private void hideErrorMessage() {

        // Changes are made only from the expected state: a GONE view stays GONE, and the progress
        // bar is made visible only when it was INVISIBLE.
        if (errorConnection.getVisibility() == View.VISIBLE) {
            errorConnection.setVisibility(View.INVISIBLE);
        }

        if (progressLoadingMovies.getVisibility() == View.INVISIBLE) {
            progressLoadingMovies.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method will hide the ProgressBar
     */
    private void hideProgressBar() {
        // Only a VISIBLE bar is changed; INVISIBLE or GONE bars stay as they are.
        if (progressLoadingMovies.getVisibility() == View.VISIBLE) {
            progressLoadingMovies.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This method will make the error message visible and hide the ProgressBar
     */
    private void showConnectionErrorMessage() {
        errorConnection.setVisibility(View.VISIBLE);
        hideProgressBar();
    }

    /**
     * Check for internet connection
     */
    private boolean checkForConnection() {
        return Network.isConnected(mContext);
    }


    @Override
    public void onRefresh() {
        fetchMovies();
        // fetchMovies returns as soon as the request is enqueued, so the swipe spinner is cleared
        // at once and the progress bar marks the pending load.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Un-bind the view
        unbinder.unbind();
        // Null means no fetch ever found a connection, so there is no request to cancel.
        if (moviesCall != null) {
            moviesCall.cancel();
        }
    }
}
