/*
 * Lets the user search movies by name and lists the matches. onCreate binds the views, loads a
 * banner ad and sends one request for whatever the text field holds at start. After that, the
 * search button and the keyboard's search key both show the spinner and call searchMovie, which
 * hides the keyboard and checks for a network and a non-empty name. It then hands off to
 * showMovies, which queues a GET on the activity's single Volley queue; the reply callbacks run on
 * the main thread, hide the spinner and swap the list's adapter. The queue lives from onCreate to
 * onDestroy.
 */
package com.ixladex.torrentmovies.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ixladex.torrentmovies.R;
import com.ixladex.torrentmovies.adapter.MovieAdapter;
import com.ixladex.torrentmovies.model.Movie;
import com.ixladex.torrentmovies.utils.Network;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The name is appended after query_term=, so it must be URL-encoded first; for "star wars"
     * showMovies requests ...list_movies.json?sort_by=year&query_term=star%20wars.
     */
    private static final String SEARCH_URL = Network.API_BASE_URL + "list_movies.json?sort_by=year&query_term=";
    /**
     * SearchActivity_ViewBinding assigns these fields directly, so they cannot be private, and the
     * layout must contain each id or binding fails.
     */
    @BindView(R.id.searchToolbar)
    protected Toolbar searchToolbar;
    @BindView(R.id.movie_name_et)
    protected EditText movieNameEt;
    @BindView(R.id.movie_rv)
    RecyclerView movieRv;
    @BindView(R.id.adViewSearch)
    AdView adViewSearch;
    /**
     * Looked up with findViewById rather than bound, so it stays null until onCreate reaches that
     * line; the listeners that use it are attached after it.
     */
    private ProgressBar progressBar;
    /**
     * Holds the last parsed reply; after an empty reply it points at the empty list while the
     * adapter keeps the previous movies.
     */
    private ArrayList<Movie> movieList;
    private MovieAdapter movieAdapter;
    private String TAG = SearchActivity.class.getSimpleName();
    /**
     * Created in onCreate and stopped in onDestroy; every search request goes through it.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must run before setSupportActionBar and any other use of the bound fields, which are
        // null until here.
        ButterKnife.bind(this);

        setSupportActionBar(searchToolbar);
        searchToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black);
        searchToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /* Load an ad into the AdMob banner view. */
        showAdBanner();

        progressBar = findViewById(R.id.progress_circular_search);
        queue = Volley.newRequestQueue(this);

        // Sends a first request with the field's starting text, before any listener is attached;
        // an empty text gives a URL ending in query_term=, and the reply is handled like any other
        // search.
        showMovies(movieNameEt.getText().toString());

        FloatingActionButton fabSearch = findViewById(R.id.fab_search);
        fabSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown before searchMovie runs, and searchMovie hides it again on
                // either early return.
                progressBar.setVisibility(View.VISIBLE);
                searchMovie(view);
            }
        });

        movieNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH starts a search and shows the spinner; other actions
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    progressBar.setVisibility(View.VISIBLE);
                    searchMovie(v);
                    return true;
                }
                return false;
            }
        });

    }

    private void showAdBanner() {
        // Runs on each onCreate with the app id from resources, before the banner requests its ad.
        MobileAds.initialize(this, getString(R.string.app_ads_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewSearch.loadAd(adRequest);
    }

    /**
     * The view passed in serves only as the anchor from which Snackbar looks for a parent; it may
     * be the button, the text field or the Snackbar's own action button.
     */
    private void searchMovie(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View viewInput = getCurrentFocus();
        // Only a focused view supplies a window token to hide the keyboard from; with nothing
        // focused this step is skipped.
        if (viewInput != null)
            imm.hideSoftInputFromWindow(viewInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        String name = movieNameEt.getText().toString();
        // The network is checked before the name, so with no network an empty field still gets the
        // network message.
        if (!Network.isConnected(SearchActivity.this)) {
            // Retry calls searchMovie again with the action button as anchor, which rereads the
            // field, so text typed meanwhile is used; it does not show the spinner first.
            Snackbar.make(view, getString(R.string.network_error), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.retry_connect), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            searchMovie(view);
                        }
                    }).show();
            progressBar.setVisibility(View.INVISIBLE);
            return;
        } else if (TextUtils.isEmpty(name)) {
            progressBar.setVisibility(View.INVISIBLE);
            Snackbar.make(view, R.string.search_empty_text, Snackbar.LENGTH_LONG).show();
            return;
        }
        showMovies(name);
    }

    /**
     * Sends one GET for the encoded name; on a non-empty result it replaces the adapter, on an
     * empty one it shows a toast. Errors are only logged. The spinner is hidden when the reply
     * or error arrives.
     */
    private void showMovies(String name) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, SEARCH_URL + Uri.encode(name),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.INVISIBLE);
                        movieList = Network.fetchMoviesFromHttpResponse(response);
                        // Each non-empty reply gets a new adapter, and setAdapter replaces the
                        // whole list; an empty reply keeps the earlier adapter, so the previous
                        // results stay on screen under the toast.
                        if (movieList.size() != 0) {
                            movieAdapter = new MovieAdapter(SearchActivity.this, movieList, true);
                            movieAdapter.notifyDataSetChanged();
                            movieRv.setAdapter(movieAdapter);
                        } else {
                            Toast.makeText(SearchActivity.this, getString(R.string.movie_not_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                // The user only sees the spinner disappear, with the list unchanged.
                Log.e(TAG, "onErrorResponse: " + error);
            }
        });

        // The activity's one queue takes each search; earlier requests are not cancelled and
        // responses may arrive out of order.
        queue.add(stringRequest);
        // Emptying the queue's cache after queuing drops the replies stored so far, so a repeated
        // search goes to the network again.
        queue.getCache().clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads; the queue is not reused once the activity is gone.
        queue.stop();
    }

    @Override
    public void onClick(View v) {
        // Any view given this activity as its click listener acts as Back, like the toolbar arrow.
        onBackPressed();
    }
}
