package com.ixladex.torrentmovies.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.ixladex.torrentmovies.model.Movie;
import com.ixladex.torrentmovies.model.Torrent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Network {

    // Movie genres
    public static final String GENRE_ACTION = "action";
    public static final String GENRE_ANIMATION = "animation";
    public static final String GENRE_COMEDY = "comedy";
    public static final String GENRE_FAMILY = "family";
    public static final String GENRE_HORROR = "horror";
    public static final String GENRE_SCI_FI = "sci-fi";

    public static final String TAG = Network.class.getSimpleName() + "Utils";

    /**
     * Movie API
     */

    // Base address of the movie API; the system property yts.api.url points it elsewhere
    public static final String API_BASE_URL = System.getProperty("yts.api.url", "https://yts.am/api/v2/");

    // YTS Movie api url from which movie json object will be returned
    private static final String YTS_API_URL = API_BASE_URL + "list_movies.json?sort=date_added&limit=30";

    // value which will be appended at the end if genre is selected
    private static final String GENRE_VALUE = "&genre=";

    /**
     * Static helpers only; not meant to be instantiated.
     */
    private Network() {
    }

    /**
     * @param context The context to use to obtain the Connectivity Service
     * @return {@code true} to notify that internet connection is available, {@code false} otherwise.
     */
    public static boolean isConnected(Context context) {
        // A null ConnectivityManager is treated as no connection rather than an error.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // Connecting counts as connected, so a true result does not guarantee a request will
            // succeed yet.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param httpResponse response json of movies
     * @return fetched {@code ArrayList<Movie>}, or {@code null} if the response is {@code null}
     */
    public static ArrayList<Movie> fetchMoviesFromHttpResponse(String httpResponse) {

        ArrayList<Movie> movieArrayList = new ArrayList<>();

        // Null is reserved for a missing response; an unparsable one still returns a list, so
        // callers must treat null and empty differently.
        if (httpResponse == null) {
            return null;
        }

        // A JSONException anywhere stops parsing; movies already added are kept and returned, so a
        // malformed response yields a partial or empty list rather than null.
        try {

            JSONObject rootObject = new JSONObject(httpResponse);
            JSONObject dataObject = rootObject.getJSONObject("data");

            JSONArray moviesArray = dataObject.getJSONArray("movies");

            for (int i = 0; i < moviesArray.length(); i++) {

                JSONObject movieObject = moviesArray.getJSONObject(i);

                String movie_url = movieObject.getString("url");
                String movie_imdb_code = movieObject.getString("imdb_code");
                String movie_title = movieObject.getString("title");
                int movie_release_year = movieObject.getInt("year");
                double movie_rating = movieObject.getDouble("rating");
                int movie_duration = movieObject.getInt("runtime");
                // Every field read with getString, getInt or getJSONArray is required; one missing
                // key in any movie abandons that movie and all later ones.
                ArrayList<String> movie_genre_list = addGenres(movieObject.getJSONArray("genres"));
                String movie_summary = movieObject.getString("summary");
                String movie_yt_trailer_code = movieObject.getString("yt_trailer_code");
                String movie_language = movieObject.getString("language");

                String movie_large_cover_image = movieObject.getString("large_cover_image");
                // The medium cover is the value passed as the covers URL; the large cover is
                // passed separately.
                String movie_all_covers_url = movieObject.getString("medium_cover_image");

                String movie_upload_date = movieObject.getString("date_uploaded");

                // A movie must carry a "torrents" array; an empty array gives an empty torrent
                // list, not an error.
                JSONArray jsonArrayTorrents = movieObject.getJSONArray("torrents");
                List<Torrent> movieTorrentList = new ArrayList<>();

                for (int j = 0; j < jsonArrayTorrents.length(); j++) {

                    JSONObject torrentObject = jsonArrayTorrents.getJSONObject(j);

                    String torrent_url = torrentObject.getString("url");
                    String torrent_hash = torrentObject.getString("hash");
                    String torrent_quality = torrentObject.getString("quality");
                    String torrent_type = torrentObject.getString("type");
                    int torrent_seeds_count = torrentObject.getInt("seeds");
                    int torrent_peers_count = torrentObject.getInt("peers");
                    String torrent_size = torrentObject.getString("size");

                    // The trailing 0, null and 0 fill Torrent fields this response does not
                    // provide.
                    movieTorrentList.add(new Torrent(torrent_url, torrent_hash, torrent_quality,
                            torrent_type, torrent_seeds_count, torrent_peers_count, torrent_size, 0, null, 0));

                }

                // Fields absent from this response are passed as null or 0; code reading a
                // Movie built here must tolerate those.
                movieArrayList.add(new Movie(0, movie_url, movie_imdb_code, movie_title, null, null, null, movie_release_year, movie_rating,
                        movie_duration, movie_genre_list, movie_summary, null, null, movie_yt_trailer_code, movie_language, null, null, null, null
                        , movie_all_covers_url, movie_large_cover_image, null, movieTorrentList, movie_upload_date, 0));

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "fetchMoviesFromHttpResponse: " + e.getMessage());
        }


        return movieArrayList;
    }

    /**
     * @param movie_genre the genre to filter movies by, or {@code null} for all genres
     * @return {@code String} the url from which movie json can be returned
     */
    public static String getMovieUrl(String movie_genre) {

        Uri uri;

        // Null means no genre filter: only the base query with sort=date_added and limit=30 is
        // sent, so at most 30 movies come back.
        if (movie_genre != null) {
            // The genre is appended unencoded, so it must already be URL-safe; the GENRE_
            // constants such as "sci-fi" are.
            uri = Uri.parse(YTS_API_URL + GENRE_VALUE + movie_genre);
        } else {
            uri = Uri.parse(YTS_API_URL);
        }

        return uri.toString();
    }

    /**
     * @param jsonArrayGenres the JSONArray of genres
     * @return fetched genres {@code ArrayList<String>} which is fetched from jsonArrayGenres
     */
    private static ArrayList<String> addGenres(JSONArray jsonArrayGenres) throws JSONException {

        ArrayList<String> genre_list = new ArrayList<>();

        for (int i = 0; i < jsonArrayGenres.length(); i++) {
            genre_list.add(jsonArrayGenres.getString(i));
        }

        return genre_list;
    }

}
