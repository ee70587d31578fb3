/*
 * Unit tests for Network's URL building and JSON parsing and for Movie's Parcelable round trip.
 * ONE_MOVIE is a one-movie response with a single torrent that leaves many keys out, so parsing
 * has to cope with missing fields. The parcel test writes a parsed movie, rewinds the parcel and
 * reads it back through CREATOR, checking the values the detail screen uses and the nested
 * torrent.
 */
package com.ixladex.torrentmovies;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.ixladex.torrentmovies.model.Movie;
import com.ixladex.torrentmovies.model.Torrent;
import com.ixladex.torrentmovies.utils.Network;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Keys such as id, slug and the background images are absent, so those fields keep Java
     * defaults, and the parcel test shows such null strings survive the round trip.
     */
    private static final String ONE_MOVIE = "{\"status\":\"ok\",\"data\":{\"movies\":[{"
            + "\"url\":\"https://m.invalid/1\",\"imdb_code\":\"tt1\",\"title\":\"Quiet Pier\","
            + "\"year\":2012,\"rating\":6.5,\"runtime\":99,\"genres\":[\"Drama\",\"Romance\"],"
            + "\"summary\":\"Two keepers.\",\"yt_trailer_code\":\"yt1\",\"language\":\"en\","
            + "\"large_cover_image\":\"https://m.invalid/l.jpg\",\"medium_cover_image\":\"https://m.invalid/m.jpg\","
            + "\"date_uploaded\":\"2015-05-05 05:05:05\",\"torrents\":[{\"url\":\"https://m.invalid/t\","
            + "\"hash\":\"H\",\"quality\":\"720p\",\"type\":\"web\",\"seeds\":7,\"peers\":3,\"size\":\"1 GB\"}]}]}}";

    @Test
    public void movieUrlAddsTheGenreOnlyWhenGiven() {
        // The expected prefix is the base from the yts.api.url system property or the fixed
        // default, followed by the list path with date sorting and a limit of 30.
        String base = System.getProperty("yts.api.url", "https://yts.am/api/v2/")
                + "list_movies.json?sort=date_added&limit=30";
        // A null genre adds no genre parameter; GENRE_SCI_FI appends "&genre=sci-fi".
        assertEquals(base, Network.getMovieUrl(null));
        assertEquals(base + "&genre=sci-fi", Network.getMovieUrl(Network.GENRE_SCI_FI));
    }

    @Test
    public void fetchMoviesReadsGoodJsonAndSaysNullOrEmptyOtherwise() {
        // A null response gives null, while unparseable text or a reply without movies gives an
        // empty list, so callers can tell no response from no result.
        assertNull(Network.fetchMoviesFromHttpResponse(null));
        assertTrue(Network.fetchMoviesFromHttpResponse("<html>").isEmpty());
        // The API leaves "movies" out when nothing matches.
        assertTrue(Network.fetchMoviesFromHttpResponse("{\"status\":\"ok\",\"data\":{\"movie_count\":0}}").isEmpty());

        List<Movie> movies = Network.fetchMoviesFromHttpResponse(ONE_MOVIE);
        assertEquals(1, movies.size());
        Movie movie = movies.get(0);
        assertEquals("Quiet Pier", movie.getTitle());
        assertEquals("tt1", movie.getImdbCode());
        assertEquals(2012, movie.getYear());
        // A delta of 0 is enough because 6.5 is exactly representable as a double.
        assertEquals(6.5, movie.getRating(), 0);
        assertEquals(99, movie.getRuntime());
        assertEquals(asList("Drama", "Romance"), movie.getGenres());
        assertEquals("yt1", movie.getYtTrailerCode());
        assertEquals("https://m.invalid/m.jpg", movie.getMediumCoverImage());
        Torrent torrent = movie.getTorrents().get(0);
        assertEquals("https://m.invalid/t", torrent.getUrl());
        assertEquals("720p", torrent.getQuality());
        assertEquals(7, torrent.getSeeds());
    }

    @Test
    public void movieParcelKeepsWhatTheDetailScreenShows() {
        Movie movie = Network.fetchMoviesFromHttpResponse(ONE_MOVIE).get(0);
        // After writing, the position sits at the end of the data; setDataPosition(0) rewinds it,
        // or the read would start past everything written.
        Parcel parcel = Parcel.obtain();
        movie.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading through CREATOR rebuilds the movie the same way an intent extra would be
        // unparcelled.
        Movie copy = Movie.CREATOR.createFromParcel(parcel);

        assertEquals(movie.getTitle(), copy.getTitle());
        assertEquals(movie.getImdbCode(), copy.getImdbCode());
        assertEquals(movie.getYear(), copy.getYear());
        assertEquals(movie.getRating(), copy.getRating(), 0);
        assertEquals(movie.getRuntime(), copy.getRuntime());
        assertEquals(movie.getGenres(), copy.getGenres());
        assertEquals(movie.getSummary(), copy.getSummary());
        assertEquals(movie.getYtTrailerCode(), copy.getYtTrailerCode());
        assertEquals(movie.getDateUploaded(), copy.getDateUploaded());
        // Checking torrent fields on the copy also checks that Torrent's own write and read orders
        // match.
        Torrent torrent = copy.getTorrents().get(0);
        assertEquals("https://m.invalid/t", torrent.getUrl());
        assertEquals("web", torrent.getType());
        assertEquals("720p", torrent.getQuality());
        assertEquals("1 GB", torrent.getSize());
        assertEquals(7, torrent.getSeeds());
    }
}
