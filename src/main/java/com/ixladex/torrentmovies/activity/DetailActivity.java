/*
 * Shows one movie passed in the launching intent under MOVIE_KEY. onCreate binds the views, reads
 * the parcelable, and then either fills the screen through showUiComponents or shows an error
 * toast and finishes. showUiComponents also starts the embedded YouTube player, whose success
 * callback cues the movie's trailer. Button clicks arrive through onViewClicked, which opens the
 * movie's IMDb page or builds a single-choice dialog of the movie's torrents, where each row opens
 * its URL. The mMovie field is set once in onCreate and is read later by the trailer and button
 * handlers.
 */
package com.ixladex.torrentmovies.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.button.MaterialButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ixladex.torrentmovies.R;
import com.ixladex.torrentmovies.model.Movie;

public class DetailActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener {

    /**
     * Extras key under which the launching intent must place the Movie parcelable; onCreate reads
     * it back with the same key.
     */
    public static final String MOVIE_KEY = "movie_key";
    /**
     * Youtube API key to embed the youtube video into an in-app player.
     */
    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    @BindView(R.id.movie_name_d)
    protected TextView movieName;
    @BindView(R.id.torrent_btn)
    protected MaterialButton torrentBtn;
    @BindView(R.id.open_tMdB)
    protected MaterialButton openTmDb;
    @BindView(R.id.movie_runtime_d)
    protected TextView movieRuntime;
    @BindView(R.id.movie_rating_d)
    protected TextView movieRating;
    @BindView(R.id.movie_year_d)
    protected TextView movieYear;
    @BindView(R.id.movie_genres_d)
    protected TextView movieGenres;
    @BindView(R.id.movie_uploaded_date_d)
    protected TextView movieUploadedDate;
    @BindView(R.id.movie_summary_d)
    protected TextView movieSummaryD;
    @BindView(R.id.detail_toolbar)
    protected Toolbar detailToolbar;
    @BindView(R.id.player)
    protected YouTubePlayerView youtubePlayerView;

    /**
     * An instance of movie class which contains all data that shows to user.
     */
    private Movie mMovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding must follow setContentView because ButterKnife looks the views up in the
        // inflated layout, and showUiComponents relies on these fields being set.
        ButterKnife.bind(this);

        Intent getMovieOptions = getIntent();

        // A null intent or a null parcelable both end in closeActivityForError, so
        // showUiComponents only ever runs with a non-null movie.
        if (getMovieOptions != null) {
            Bundle extras = getMovieOptions.getExtras();
            if (extras != null) {
                //get parcelable movie model
                mMovie = extras.getParcelable(MOVIE_KEY);
                if (mMovie != null) {
                    showUiComponents(mMovie);
                } else {
                    closeActivityForError();
                }
            }
        } else {
            closeActivityForError();
        }
    }

    /**
     * Shows an error toast and closes the activity so the user doesn't see an empty screen.
     */
    private void closeActivityForError() {
        Toast.makeText(this, getString(R.string.error_action_message), Toast.LENGTH_LONG).show();
        // The toast stays visible after finish because toasts are not drawn in this activity's
        // window.
        finish();
    }

    /**
     * This method populates UI components that defined in XML layout file.
     *
     * @param movie    parcelable contains movie data.
     */
    private void showUiComponents(Movie movie) {

        detailToolbar.setTitle(movie.getTitle());
        detailToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black);
        // The toolbar's back arrow behaves like the system back button.
        detailToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }

        });

        // Player setup is asynchronous and this activity is the listener, so the result arrives in
        // onInitializationSuccess or onInitializationFailure; mMovie is already set by then.
        youtubePlayerView.initialize(YOUTUBE_API_KEY, this);

        movieName.setText(movie.getTitle());
        // The minutes resource string is used as a format pattern, with the runtime converted to
        // text as its argument.
        movieRuntime.setText(String.format(getString(R.string.minutes), String.valueOf(movie.getRuntime())));
        movieRating.setText(String.valueOf(movie.getRating()));
        movieYear.setText(String.valueOf(movie.getYear()));

        // loop through genres of movie and display them to user.

        for (int i = 0; i < movie.getGenres().size(); i++) {
            // append adds to the view's current text, with each genre followed by a space, so
            // genres Action and Drama give "Action Drama " with a trailing space.
            movieGenres.append(String.format("%s ", movie.getGenres().get(i)));
        }

        movieUploadedDate.setText(movie.getDateUploaded());
        movieSummaryD.setText(movie.getSummary());
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        // cueVideo loads the trailer by its code without starting playback; mMovie is non-null
        // here because the player is only initialized from showUiComponents.
        youTubePlayer.cueVideo(mMovie.getYtTrailerCode());
    }
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // On failure only a toast is shown, and the rest of the details stay on screen.
        Toast.makeText(this, getString(R.string.no_video), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // Opens MainActivity whenever this listener receives a click.
        startActivity(new Intent(this, MainActivity.class));
    }
    @OnClick({R.id.movie_rating_label, R.id.open_tMdB, R.id.torrent_btn})
    public void onViewClicked(View view) {
        // The three ids in the annotation are routed here by the generated binding, and the view
        // id decides the action.
        switch (view.getId()) {
            case R.id.movie_rating_label:
                // Clicks on the rating label are accepted but do nothing.
                break;

            case R.id.open_tMdB:
                // The movie's IMDb code is appended to the fixed title-page address to form the
                // page URI.
                Uri uri = Uri.parse("https://www.imdb.com/title/" + mMovie.getImdbCode());

                Intent intent = new Intent(Intent.ACTION_VIEW,uri);

                // resolveActivity returns null when no installed app can view the URI, and
                // startActivity is then skipped, since it would throw ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;

            case R.id.torrent_btn:
                downloadTorrent();
                break;

        }
    }

    /*
     Get values of torrents and store them in an string array
    */
    private void downloadTorrent() {
        // Five parallel arrays get one slot per torrent and are filled in list order, so index i
        // in each array refers to the same torrent.
        String[] url = new String[mMovie.getTorrents().size()];
        String[] size = new String[mMovie.getTorrents().size()];
        long[] seeds = new long[mMovie.getTorrents().size()];
        String[] quality = new String[mMovie.getTorrents().size()];
        String[] type = new String[mMovie.getTorrents().size()];

        for (int i = 0; i < url.length; i++) {
            url[i] = mMovie.getTorrents().get(i).getUrl();
            size[i] = mMovie.getTorrents().get(i).getSize();
            quality[i] = mMovie.getTorrents().get(i).getQuality();
            seeds[i] = mMovie.getTorrents().get(i).getSeeds();
            type[i] = mMovie.getTorrents().get(i).getType();
        }

        //create sub-string of all data of a torrent
        String[] details = new String[url.length];
        for (int i = 0 ; i < details.length ; i++) {
            // Each row reads type, quality in parentheses and size, then the seed count on a
            // second line after a tab. For example, type web, quality 1080p, size 1.5 GB and 40
            // seeds give web(1080p)1.5 GB, a newline, then seeds: and 40.
            details[i] = type[i]+ "("+quality[i]+")"+size[i]+"\nseeds:\t" + Long.toString(seeds[i]);
        }
        //build the AlertDialog
        AlertDialog.Builder dialogBuilder;
        dialogBuilder =  new AlertDialog.Builder(this);
        // The row at index 0 starts checked. Tapping a row opens that row's torrent URL through
        // ACTION_VIEW, because url and details share indexes.
        dialogBuilder.setSingleChoiceItems(details,0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(url[which]);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        }); dialogBuilder.setNeutralButton(getString(R.string.cancel),null).show();
    }
}
