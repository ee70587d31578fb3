/*
 * Shows seven movie rows, latest plus six genres, each filled by its own request to the movie API.
 * onCreateView binds the views, makes a Volley queue and gives every row an empty adapter.
 * onViewCreated and each swipe-to-refresh call fetchMovies. When online, fetchMovies loads an ad
 * and queues all seven requests at once; when offline, it offers a retry Snackbar. Each row's
 * reply is parsed by Network.fetchMoviesFromHttpResponse and, if it holds movies, swapped in as a
 * new adapter; replies arrive in any order. onDestroyView unbinds, cancels every pending request
 * and stops the queue.
 */
package com.ixladex.torrentmovies.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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

public class MainFragment extends Fragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, once per view.
     */
    Unbinder unbinder;
    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.adViewMain)
    AdView adViewMain;

    /**
     * Each row has a matching RecyclerView, adapter and list; that row's adapter and list fields
     * are replaced on each reply with movies.
     */
    private RecyclerView latestRecycler, actionRecycler, animationRecycler, comedyRecycler,
            familyRecycler, sciFiRecycler, horrorRecycler;
    private ProgressBar progressBar;
    private MovieAdapter latestAdapter, actionAdapter, animationAdapter, comedyAdapter,
            familyAdapter, sciFiAdapter, horrorAdapter;
    private ArrayList<Movie> latestList, actionList,
            animationList, comedyList, familyList, sciFiList, horrorList;
    /**
     * Taken in onCreateView; the queue, the adapters, the connectivity check and the ad setup all
     * use it.
     */
    private Context mContext;
    /**
     * A new queue for each view: created in onCreateView and stopped in onDestroyView.
     */
    private RequestQueue queue;

    /**
     * Inflates the layout, binds it, creates the queue and readies the rows; the first fetch waits
     * for onViewCreated.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        mContext = getContext();
        queue = Volley.newRequestQueue(mContext);

        // initUI needs the inflated view and mContext, so it runs after both are set.
        initUI(view);

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMovies();
                // The refresh indicator is turned off at once because fetchMovies only queues
                // requests and returns; the rows change later as replies come in.
                swipeToRefresh.setRefreshing(false);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow initUI, since the callbacks write to the RecyclerViews and progress bar it
        // looks up; and the view must be in its container, where the offline Snackbar finds a
        // parent.
        fetchMovies();
    }

    /**
     * Initialize all views.
     *
     * @param view Root view.
     */
    private void initUI(View view) {
        latestRecycler = view.findViewById(R.id.latest_rv);
        // Each row starts with an empty adapter, so it has one before its reply arrives; a row
        // whose reply is empty or fails keeps whatever adapter it had.
        latestRecycler.setAdapter(new MovieAdapter(mContext, new ArrayList<Movie>(), false));

        actionRecycler = view.findViewById(R.id.action_rv);
        actionRecycler.setAdapter(new MovieAdapter(mContext, new ArrayList<Movie>(), false));

        animationRecycler = view.findViewById(R.id.animation_rv);
        animationRecycler.setAdapter(new MovieAdapter(mContext, new ArrayList<Movie>(), false));

        comedyRecycler = view.findViewById(R.id.comedy_rv);
        comedyRecycler.setAdapter(new MovieAdapter(mContext, new ArrayList<Movie>(), false));

        familyRecycler = view.findViewById(R.id.family_rv);
        familyRecycler.setAdapter(new MovieAdapter(mContext, new ArrayList<Movie>(), false));

        // The sci-fi row is the view with id romance_rv, and getSciFiMovies fills it.
        sciFiRecycler = view.findViewById(R.id.romance_rv);
        sciFiRecycler.setAdapter(new MovieAdapter(mContext, new ArrayList<Movie>(), false));

        horrorRecycler = view.findViewById(R.id.horror_rv);
        horrorRecycler.setAdapter(new MovieAdapter(mContext, new ArrayList<Movie>(), false));

        // Only the horror callbacks hide this spinner.
        progressBar = view.findViewById(R.id.progress_circular);
    }

    /**
     * This method create AdMob banner ad.
     */
    private void showAdBanner() {
        // Runs on every online call to fetchMovies, so each refresh initializes MobileAds again
        // and loads a new ad into the banner.
        MobileAds.initialize(mContext, getString(R.string.app_ads_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewMain.loadAd(adRequest);
    }

    /**
     * Send HTTP request to show results.
     */
    private void fetchMovies() {
        // When offline, no ad or request is sent; the Snackbar anchored on swipeToRefresh offers a
        // retry that reruns this whole method, checking the connection again.
        if (Network.isConnected(mContext)) {
            /* Load an ad into the AdMob banner view. */
            showAdBanner();

            // Each get*Movies call only builds a request; nothing is sent until it is added to the
            // queue, and the seven are then handled independently, so rows fill in whatever order
            // their replies return.
            StringRequest latest = getLatestMovies();
            StringRequest action = getActionMovies();
            StringRequest animation = getAnimationMovies();
            StringRequest comedy = getComedyMovies();
            StringRequest family = getFamilyMovies();
            StringRequest scifi = getSciFiMovies();
            StringRequest horror = getHorrorMovies();

            // One queue serves the view's life, so a refresh adds requests alongside any still in
            // flight from an earlier call.
            queue.add(latest);
            queue.add(action);
            queue.add(animation);
            queue.add(comedy);
            queue.add(family);
            queue.add(scifi);
            queue.add(horror);
            // Emptying the cache after queuing drops stored replies, so a later refresh asks the
            // network again.
            queue.getCache().clear();
        } else {
            Snackbar.make(swipeToRefresh, getString(R.string.network_error), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.retry_connect), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fetchMovies();
                        }
                    }).show();
        }
    }

    /**
     * Passes null to Network.getMovieUrl instead of a GENRE_ constant; the six genre rows differ
     * from this one only in that argument and their fields.
     */
    @NonNull
    private StringRequest getLatestMovies() {
        return new StringRequest(Request.Method.GET, Network.getMovieUrl(null),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The parsed list replaces the field; if it has movies, a new adapter is
                        // made and set, otherwise only an error is logged and the row shows what
                        // it had before.
                        latestList = Network.fetchMoviesFromHttpResponse(response);
                        if (latestList.size() != 0) {
                            latestAdapter = new MovieAdapter(mContext, latestList, false);
                            latestAdapter.notifyDataSetChanged();
                            latestRecycler.setAdapter(latestAdapter);
                        } else {
                            Log.e(Network.TAG, "onResponse: Latest");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; getMessage() may be null, which logs "onErrorResponse:
                // null".
                Log.e(Network.TAG, "onErrorResponse: " + error.getMessage());
            }
        });
    }

    @NonNull
    private StringRequest getActionMovies() {
        return new StringRequest(Request.Method.GET, Network.getMovieUrl(Network.GENRE_ACTION),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        actionList = Network.fetchMoviesFromHttpResponse(response);
                        if (actionList.size() != 0) {
                            actionAdapter = new MovieAdapter(mContext, actionList, false);
                            actionAdapter.notifyDataSetChanged();
                            actionRecycler.setAdapter(actionAdapter);
                        } else {
                            Log.e(Network.TAG, "onResponse: Action");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(Network.TAG, "onErrorResponse: " + error.getMessage());
            }
        });
    }

    @NonNull
    private StringRequest getAnimationMovies() {
        return new StringRequest(Request.Method.GET, Network.getMovieUrl(Network.GENRE_ANIMATION),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        animationList = Network.fetchMoviesFromHttpResponse(response);
                        if (animationList.size() != 0) {
                            animationAdapter = new MovieAdapter(mContext, animationList, false);
                            animationAdapter.notifyDataSetChanged();
                            animationRecycler.setAdapter(animationAdapter);
                        } else {
                            Log.e(Network.TAG, "onResponse: Animation");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(Network.TAG, "onErrorResponse: " + error.getMessage());
            }
        });
    }

    @NonNull
    private StringRequest getComedyMovies() {
        // The two-argument StringRequest constructor defaults to GET, so this request matches the
        // other six.
        return new StringRequest(Network.getMovieUrl(Network.GENRE_COMEDY),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        comedyList = Network.fetchMoviesFromHttpResponse(response);
                        if (comedyList.size() != 0) {
                            comedyAdapter = new MovieAdapter(mContext, comedyList, false);
                            comedyAdapter.notifyDataSetChanged();
                            comedyRecycler.setAdapter(comedyAdapter);
                        } else {
                            Log.e(Network.TAG, "onResponse: Comedy");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(Network.TAG, "onErrorResponse: " + error.getMessage());
            }
        });
    }

    @NonNull
    private StringRequest getFamilyMovies() {
        return new StringRequest(Request.Method.GET, Network.getMovieUrl(Network.GENRE_FAMILY),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        familyList = Network.fetchMoviesFromHttpResponse(response);
                        if (familyList.size() != 0) {
                            familyAdapter = new MovieAdapter(mContext, familyList, false);
                            familyAdapter.notifyDataSetChanged();
                            familyRecycler.setAdapter(familyAdapter);
                        } else {
                            Log.e(Network.TAG, "onResponse: Family");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(Network.TAG, "onErrorResponse: " + error.getMessage());
            }
        });
    }

    @NonNull
    private StringRequest getSciFiMovies() {
        return new StringRequest(Request.Method.GET, Network.getMovieUrl(Network.GENRE_SCI_FI),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs the whole reply body at debug level before parsing; the log text
                        // names Romance for this sci-fi row.
                        Log.d(Network.TAG, "onResponse: Romance" + response);
                        sciFiList = Network.fetchMoviesFromHttpResponse(response);
                        if (sciFiList.size() != 0) {
                            sciFiAdapter = new MovieAdapter(mContext, sciFiList, false);
                            sciFiAdapter.notifyDataSetChanged();
                            sciFiRecycler.setAdapter(sciFiAdapter);
                        } else {
                            Log.e(Network.TAG, "onResponse: Romance");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(Network.TAG, "onErrorResponse: " + error.getMessage());
            }
        });
    }

    @NonNull
    private StringRequest getHorrorMovies() {
        return new StringRequest(Request.Method.GET, Network.getMovieUrl(Network.GENRE_HORROR),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        horrorList = Network.fetchMoviesFromHttpResponse(response);
                        if (horrorList.size() != 0) {
                            horrorAdapter = new MovieAdapter(mContext, horrorList, false);
                            horrorAdapter.notifyDataSetChanged();
                            horrorRecycler.setAdapter(horrorAdapter);
                            // Hidden on success, empty reply and error alike, but only here: the
                            // spinner goes when the horror reply arrives, even if other rows are
                            // still loading.
                            progressBar.setVisibility(View.INVISIBLE);
                        } else {
                            Log.e(Network.TAG, "onResponse: Horror");
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                Log.e(Network.TAG, "onErrorResponse: " + error.getMessage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, swipeToRefresh and adViewMain are null, so the requests still in flight are
        // cancelled and the queue's threads stopped; the next view makes a new queue.
        unbinder.unbind();
        // The filter returns true for each request, so cancelAll matches them all; Volley then
        // skips the listeners of cancelled requests, and no callback touches the unbound view.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        queue.stop();
    }
}
