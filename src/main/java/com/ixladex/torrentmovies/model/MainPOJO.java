package com.ixladex.torrentmovies.model;

import java.util.List;

/**
 * The movie API's response envelope: a status and the data holding the movies.
 */
public class MainPOJO {

    public String status;
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Holds the response's "data" object; the whole envelope's data is null if that key is absent.
     */
    public static class Data {

        /**
         * Null when the response has no "movies" key, which is how the API says nothing matched.
         */
        private List<Movie> movies;

        public List<Movie> getMovies() {
            return movies;
        }
    }
}
