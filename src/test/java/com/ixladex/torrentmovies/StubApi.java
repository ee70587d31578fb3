package com.ixladex.torrentmovies;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubapi.MovieApiStub;

/**
 * The movie API stub, started once on loopback with yts.api.url pointing at it before the app's
 * network classes load; and the waits and reads the tests share.
 */
public final class StubApi {

    /** The stub; a test that changes its answer sets it back to 200 and "ok". */
    public static final MovieApiStub API;

    static {
        // Port 0 lets the system choose a free port, and baseUrl reports the chosen one. Any
        // failure here stops the class from loading, so every test that uses StubApi fails.
        try {
            API = new MovieApiStub(0, "stubs/movies.json");
            System.setProperty("yts.api.url", API.baseUrl());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private StubApi() {
    }

    /** The home screen's rows, in the order they show. */
    public static final int[] HOME_ROWS = {R.id.latest_rv, R.id.action_rv, R.id.animation_rv,
            R.id.comedy_rv, R.id.family_rv, R.id.romance_rv, R.id.horror_rv};

    /** Makes sure the stub runs; a no-op after the first call. */
    public static void start() {
    }

    /** Runs the main looper until the condition holds, failing after about fifteen seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // This runs at most 300 rounds of 50 ms. idleFor runs posted main-thread work, and the
        // real sleep gives network threads time to answer.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The condition is checked once more, so one that became true on the last round still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper for about a second, so that replies still on their way are handled. */
    public static void settle() {
        // The deadline uses wall-clock time, so the wait ends after about a second of real time.
        // One second is well under the 15 s limit, so this never times out.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** How many Volley network threads are running. */
    public static int volleyThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }

    /** Pulls a list down, as SwipeRefreshLayout hands the gesture to the listener set on it. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // This reads a private support-library field. If no listener was set, the value is null
        // and onRefresh throws NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The item view a list shows at a position, bound through its adapter as the list binds it. */
    @SuppressWarnings("unchecked")
    public static View item(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // View type 0 is always used, and each call makes a new holder, so no view is recycled.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Waits until every home row lists something. */
    public static void waitForHomeRows(Activity activity) {
        waitFor(() -> {
            for (int row : HOME_ROWS) {
                // A single empty row keeps the wait going.
                if (((RecyclerView) activity.findViewById(row)).getAdapter().getItemCount() == 0) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The text of the Snackbar an activity shows, or null. */
    public static String snackbarText(Activity activity) {
        // This is null when no Snackbar is in the activity's views.
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Runs the main looper, then checks that a list is laid out with item views on screen. */
    public static void assertShown(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("list has no height", list.getHeight() > 0);
        assertTrue("list shows no item", list.getChildCount() > 0);
    }

    /** The titles a list shows. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Every adapter item is bound, including items off screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) item(list, i).findViewById(R.id.movie_name)).getText().toString());
        }
        return titles;
    }
}
