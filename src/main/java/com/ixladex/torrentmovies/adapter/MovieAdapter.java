/*
 * Turns a list of movies into RecyclerView rows. Each row shows the title and year, loads the
 * medium cover with Picasso while a spinner shows, and opens DetailActivity with that movie when
 * tapped. The list is kept by reference and read on every bind and count. New content therefore
 * needs either a change to that list plus a notify, or, as the category fragments do it, a new
 * adapter over a new list.
 */
package com.ixladex.torrentmovies.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixladex.torrentmovies.R;
import com.ixladex.torrentmovies.activity.DetailActivity;
import com.ixladex.torrentmovies.model.Movie;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {
    private Context mContext;
    /**
     * Must not be null, because getItemCount reads its size on the first layout pass.
     */
    private List<Movie> mMovie;

    public MovieAdapter(Context mContext, List<Movie> mMovie) {
        this.mContext = mContext;
        this.mMovie = mMovie;
    }

    /**
     * The form the Volley screens call; the flag changes nothing in this version.
     */
    public MovieAdapter(Context mContext, List<Movie> mMovie, boolean isGrid) {
        this(mContext, mMovie);
    }

    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.movie_item,parent,false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MovieViewHolder holder, int position) {
        // Final so the click listener below opens the movie bound at this moment; a later rebind
        // of the holder replaces the listener with one for the new movie.
        final Movie movie = mMovie.get(position);
        // A reused row shows its spinner again until the new poster loads.
        holder.posterProgress.setVisibility(View.VISIBLE);

        // Both callbacks hide the spinner, so a failed load leaves the row without a poster but
        // not stuck on loading.
        Picasso.with(mContext)
                .load(movie.getMediumCoverImage())
                .into(holder.moviePoster, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.posterProgress.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError() {
                        holder.posterProgress.setVisibility(View.INVISIBLE);
                    }
                });
        holder.movieName.setText(movie.getTitle());
        holder.movieYear.setText(String.valueOf(movie.getYear()));
        holder.currentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDetailActivity(movie);
            }
        });
    }

    /**
     * Puts the whole Movie in the intent under DetailActivity.MOVIE_KEY and starts the activity
     * with the context given to the constructor.
     */
    private void startDetailActivity(Movie movie) {
        Intent intent = new Intent(mContext,DetailActivity.class);
        intent.putExtra(DetailActivity.MOVIE_KEY,movie);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        if(mMovie.size() == 0)
        {
            return 0;
        }
        return mMovie.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so each later bind only sets
     * values. currentItem is the whole row and receives the taps.
     */
    class MovieViewHolder extends RecyclerView.ViewHolder{
        private View currentItem;
        private ImageView moviePoster;
        private TextView movieYear,movieName;
        private ProgressBar posterProgress;
        MovieViewHolder(View itemView) {
            super(itemView);
            posterProgress = itemView.findViewById(R.id.poster_image_loading);
            moviePoster = itemView.findViewById(R.id.movie_poster);
            movieName = itemView.findViewById(R.id.movie_name);
            movieYear = itemView.findViewById(R.id.movie_year);
            currentItem = itemView;

        }
    }
}
