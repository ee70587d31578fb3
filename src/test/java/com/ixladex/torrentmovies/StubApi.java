package com.ixladex.torrentmovies;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubapi.MovieApiStub;

/**
 * The movie API stub, started once on loopback with yts.api.url pointing at it before the app's
 * network classes load; and the waits and reads the tests share.
 */
public final class StubApi {

    static {
        try {
            System.setProperty("yts.api.url", new MovieApiStub(0, "stubs/movies.json").baseUrl());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private StubApi() {
    }

    /** Makes sure the stub runs; a no-op after the first call. */
    public static void start() {
    }

    /** Runs the main looper until the condition holds, failing after about fifteen seconds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The titles a list shows, each bound through its adapter as the list binds it. */
    @SuppressWarnings("unchecked")
    public static List<String> titles(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.movie_name)).getText().toString());
        }
        return titles;
    }
}
