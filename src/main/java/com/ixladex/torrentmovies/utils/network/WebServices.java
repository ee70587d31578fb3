package com.ixladex.torrentmovies.utils.network;

import com.ixladex.torrentmovies.model.MainPOJO;
import com.ixladex.torrentmovies.utils.Network;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service of the movie API; getMovies is the Retrofit instance that creates it.
 */
public interface WebServices {

    /**
     * An interface field is implicitly static and final, so one Retrofit instance is shared;
     * Retrofit rejects a base URL not ending in "/".
     */
    Retrofit getMovies = new Retrofit.Builder()
            .baseUrl(Network.API_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * Null arguments are left out of the query.
     */
    @GET("list_movies.json")
    Call<MainPOJO> getHttpResponse(@Query("limit") int limit, @Query("sort_by") String sortBy,
                                   @Query("genre") String genre, @Query("query_term") String queryTerm);
}
