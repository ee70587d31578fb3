/*
 * Robolectric tests of SearchActivity on its own. Every test calls StubApi.start and launches the
 * activity first; the screen lists all movies, and a search by title, from the button or the
 * keyboard action, narrows the list to the case-insensitive matches. The second test checks the
 * three failures a search can report: an empty field, no match and no network.
 */
package com.ixladex.torrentmovies;

import static com.ixladex.torrentmovies.StubApi.assertShown;
import static com.ixladex.torrentmovies.StubApi.snackbarText;
import static com.ixladex.torrentmovies.StubApi.titles;
import static com.ixladex.torrentmovies.StubApi.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixladex.torrentmovies.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;
    private EditText field;

    @Before
    public void launch() {
        StubApi.start();
        activity = Robolectric.setupActivity(SearchActivity.class);
        field = activity.findViewById(R.id.movie_name_et);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.movie_rv);
    }

    @Test
    public void listsAllThenSearchesByTitleWithTheButtonOrTheKeyboard() {
        // The adapter can still be null before the first load, so it is checked before its count.
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 10);
        assertEquals("Backyard Expedition", titles(list()).get(0));

        // Threads counted before the search; a search must not start any beyond these.
        int threads = StubApi.volleyThreads();
        field.setText("paper");
        activity.findViewById(R.id.fab_search).performClick();
        waitFor(() -> titles(list()).equals(asList("The Paper Comet")));
        assertShown(list());
        assertTrue("a search starts no more threads", StubApi.volleyThreads() <= threads);

        // Upper case still matches "Whisker Street", so matching ignores case.
        field.setText("WHISKER");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> titles(list()).equals(asList("Whisker Street")));
    }

    @Test
    public void emptyFieldNoMatchAndOfflineEachSaySo() {
        // With the field empty, pressing search shows the search_empty_text snackbar.
        activity.findViewById(R.id.fab_search).performClick();
        waitFor(() -> activity.getString(R.string.search_empty_text).equals(snackbarText(activity)));

        field.setText("no such film");
        activity.findViewById(R.id.fab_search).performClick();
        // A term no title contains gives a "movie not found" toast.
        waitFor(() -> "movie not found".equals(ShadowToast.getTextOfLatestToast()));

        // Dropping the active network makes the next search show the network_error snackbar with
        // the retry_connect action.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        activity.findViewById(R.id.fab_search).performClick();
        waitFor(() -> activity.getString(R.string.network_error).equals(snackbarText(activity)));
        assertEquals(activity.getString(R.string.retry_connect),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_action)).getText().toString());
    }
}
