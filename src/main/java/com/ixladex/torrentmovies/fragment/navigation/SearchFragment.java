/*
 * Searches movies by title through the web service and lists the results, showing an interstitial
 * ad before a search when one has loaded. onCreateView loads an ad and runs an initial search with
 * an empty title, then routes both the floating button and the keyboard search action to
 * searchMovie. searchMovie checks connectivity and either holds the search until a loaded ad is
 * closed or runs showMovies at once. showMovies enqueues the request and replaces the adapter on a
 * usable response. The latest Call is kept so onDestroyView can cancel it.
 */
package com.ixladex.torrentmovies.fragment.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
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
 * A simple {@link Fragment} subclass.
 */
public class SearchFragment extends Fragment {


    private RecyclerView movieRv;
    private EditText movieNameEt;
    private MovieAdapter movieAdapter;
    private ArrayList<Movie> movieList;
    private ProgressBar progressBar;
    private TextView errorMessageTv;
    private Context mContext;
    /**
     * Replaced with a new instance by each initialAdBanner call, so it refers to the ad most
     * recently requested.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Kept in a field so the ad-closed callback can reach the title read in searchMovie.
     */
    private String movieNameRequested;
    private Call<MainPOJO> moviesCall;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        mContext = getContext();
        errorMessageTv = rootView.findViewById(R.id.connection_error_message_tv);
        progressBar = rootView.findViewById(R.id.progress_circular_search);

        //views :
        movieNameEt = rootView.findViewById(R.id.movie_name_et);
        movieRv = rootView.findViewById(R.id.movie_rv);
        //interstitial ad
        initialAdBanner();
        // An empty title makes a request before any input, so a list is requested when the screen
        // opens.
        showMovies("");


        //floating Action Button :
        FloatingActionButton fab = rootView.findViewById(R.id.fab_search);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMovie(v);
            }
        });

        //search button keyboard
        movieNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returning true consumes the search action; any other action returns false and gets
            // the default handling.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchMovie(v);
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }


    private void searchMovie(View view) {
        //hide the keyboard :
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view in the activity holds focus, because the
        // window token comes from that view.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        movieNameRequested = movieNameEt.getText().toString();
        //search movies by title :
        if (!Network.isConnected(mContext)) {
            progressBar.setVisibility(View.INVISIBLE);
            // Without a connection no request is made; the indefinite snackbar stays up until its
            // retry action calls searchMovie again, which rereads the text field.
            Snackbar.make(view, getString(R.string.network_error), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.retry_connect), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchMovie(v);
                        }
                    }).show();
        } else {
            // When an ad has loaded, the search waits until the ad is closed; otherwise it runs at
            // once. On both paths a new ad is requested for the next search.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        showMovies(movieNameRequested);
                        initialAdBanner();
                    }
                });
            } else {
                initialAdBanner();
                showMovies(movieNameRequested);
            }
        }
    }

    private void showMovies(String movieName) {
        //check connection
        if (Network.isConnected(mContext)) {
            hideErrorMessage();
            // The request passes 0, "year", a null genre and the typed title; an empty title, as
            // on first display, is passed through unchanged.
            moviesCall = WebServices.getMovies.create(WebServices.class).getHttpResponse(0,
                    "year", null, movieName);
            moviesCall.enqueue(new Callback<MainPOJO>() {
                @Override
                public void onResponse(@NonNull Call<MainPOJO> call, @NonNull Response<MainPOJO> response) {
                    // A missing body, as an HTTP error status leaves it, or a status other than
                    // "ok" is reported as a failed load.
                    if (response.body() != null && response.body().status.equals("ok")) {
                        // A null movie list under an "ok" status is taken as no match and shown as
                        // a not-found toast instead of an error.
                        if (response.body().getData().getMovies() != null) {
                            if (response.isSuccessful()) {
                                //show movie fetched
                                movieList = new ArrayList<Movie>(response.body().getData().getMovies());
                                //to clean the last results ;
                                movieAdapter = new MovieAdapter(getContext(), movieList);
                                movieAdapter.notifyDataSetChanged();
                                movieRv.setAdapter(movieAdapter);
                            } else {
                                Toast.makeText(mContext, getString(R.string.unsuccessful_connection_message)
                                        , Toast.LENGTH_SHORT).show();
                            }
                            // The progress bar is hidden on both the success path and the non-2xx
                            // path of this branch.
                            hideProgressBar();
                        } else {
                            Toast.makeText(getContext(), getString(R.string.movie_not_found), Toast.LENGTH_SHORT).show();
                            hideProgressBar();
                        }
                    } else {
                        hideProgressBar();
                        Toast.makeText(mContext, getString(R.string.unsuccessful_connection_message)
                                , Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MainPOJO> call, @NonNull Throwable t) {
                    Log.e(Network.TAG, "onFailure: Search Movie" + t.getMessage());
                    // A transport failure, including a cancelled call, only logs and hides the
                    // progress bar; no toast is shown.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            showNetworkErrorMessage();
        }
    }

    /**
     * Besides hiding the error text, it switches the progress bar from invisible to visible, so
     * each request starts with the loading indicator shown.
     */
    private void hideErrorMessage() {
        //hide error message below the progressBar
        if (errorMessageTv.getVisibility() == View.VISIBLE) {
            errorMessageTv.setVisibility(View.INVISIBLE);
        }
        if (progressBar.getVisibility() == View.INVISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Swaps the progress bar for the error text; each switch happens only from the visibility
     * state checked.
     */
    private void showNetworkErrorMessage() {
        //show error message
        if (errorMessageTv.getVisibility() == View.INVISIBLE) {
            errorMessageTv.setVisibility(View.VISIBLE);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void initialAdBanner() {
        // The ads SDK is initialized on every call, then a new interstitial is built and starts
        // loading; isLoaded stays false until that load completes.
        MobileAds.initialize(getContext(), getString(R.string.app_ads_id));
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (moviesCall != null) {
            // Only the latest search request is held, so only that one is cancelled when the view
            // goes away.
            moviesCall.cancel();
        }
    }
}
