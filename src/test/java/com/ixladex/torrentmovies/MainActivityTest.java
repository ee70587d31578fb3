/*
 * Robolectric tests that drive MainActivity through the home rows, the drawer screens, back
 * navigation, server failures, left screens and lost connectivity. Each test calls StubApi.start
 * first, and answerOk restores the 200 "ok" answer afterwards, because some tests switch it to
 * failures. Results arrive asynchronously, so checks poll with waitFor and finish with settle;
 * pick opens the drawer, triggers a menu item and waits for the drawer to close. The controller is
 * kept so a test can recreate the activity and reread it.
 */
package com.ixladex.torrentmovies;

import static com.ixladex.torrentmovies.StubApi.assertShown;
import static com.ixladex.torrentmovies.StubApi.settle;
import static com.ixladex.torrentmovies.StubApi.snackbarText;
import static com.ixladex.torrentmovies.StubApi.titles;
import static com.ixladex.torrentmovies.StubApi.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixladex.torrentmovies.activity.MainActivity;
import com.ixladex.torrentmovies.fragment.MainFragment;
import com.ixladex.torrentmovies.fragment.navigation.AboutFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The titles expected both in the home Horror row and for category spinner position 7.
     */
    private static final List<String> HORROR = asList("The Hollow Choir", "Midnight Pantry");

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startStub() {
        StubApi.start();
    }

    @After
    public void answerOk() {
        StubApi.API.answer(200, "ok");
    }

    private void launch() {
        // setup takes the activity through create, start and resume; the controller is kept for
        // recreate.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Opens the drawer without animation and fires the item as a tap would, which reaches
     * onNavigationItemSelected and starts the drawer closing.
     */
    private void pick(int drawerItem) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(drawerItem, 0);
        // No frame is drawn here, so the drawer settles only as computeScroll is driven.
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void homeRowsFillEachWithItsGenre() throws ReflectiveOperationException {
        launch();
        StubApi.waitForHomeRows(activity);
        // The latest row holds ten movies in list order, while each genre row holds only that
        // genre's titles, for example Granite Run in both Action and Romance.
        assertEquals(10, titles(list(R.id.latest_rv)).size());
        assertEquals("Backyard Expedition", titles(list(R.id.latest_rv)).get(0));
        assertEquals(asList("Granite Run", "Harbor of Sparks"), titles(list(R.id.action_rv)));
        assertEquals(asList("The Paper Comet", "Whisker Street"), titles(list(R.id.animation_rv)));
        assertEquals(asList("Backyard Expedition", "The Paper Comet", "Two Tickets to Tuesday"),
                titles(list(R.id.comedy_rv)));
        assertEquals(asList("Backyard Expedition", "The Paper Comet", "Whisker Street"),
                titles(list(R.id.family_rv)));
        assertEquals(asList("Orbit of Lanterns", "Granite Run"), titles(list(R.id.romance_rv)));
        assertEquals(HORROR, titles(list(R.id.horror_rv)));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_circular).getVisibility());

        // Counts threads before a pull to refresh; a refresh must reuse what is running rather
        // than start more.
        int threads = StubApi.volleyThreads();
        StubApi.pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.swipe_to_refresh));
        settle();
        assertTrue("a refresh starts no more threads", StubApi.volleyThreads() <= threads);
    }

    @Test
    public void categoryChosenListsOnlyThatGenreAndSurvivesRecreation() {
        launch();
        pick(R.id.nav_categories);
        // Before any category is chosen the screen lists ten movies.
        waitFor(() -> list(R.id.movie_category).getAdapter().getItemCount() == 10);

        Spinner spinner = activity.findViewById(R.id.category_spinner);
        // Position 7 of the spinner is the category whose list equals HORROR.
        spinner.setSelection(7);
        waitFor(() -> titles(list(R.id.movie_category)).equals(HORROR));
        assertShown(list(R.id.movie_category));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_loading_movies).getVisibility());

        // Recreation discards the old instance, so the field is reread; the spinner must come back
        // at 7 and the Horror list must load again.
        controller.recreate();
        activity = controller.get();
        assertEquals(7, ((Spinner) activity.findViewById(R.id.category_spinner)).getSelectedItemPosition());
        waitFor(() -> titles(list(R.id.movie_category)).equals(HORROR));

        pick(R.id.nav_about);
        // After the drawer swap only About is left in the fragment manager; the restored
        // categories screen must not stay beside it.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void categoryFailureSaysSoAndACategoryLeftDropsItsReply() {
        launch();
        pick(R.id.nav_categories);
        waitFor(() -> list(R.id.movie_category).getAdapter().getItemCount() == 10);
        String failed = activity.getString(R.string.unsuccessful_connection_message);

        // A 500 reply must toast the connection failure and hide the loading spinner.
        StubApi.API.answer(500, "error");
        choose(1);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_loading_movies).getVisibility());

        // Animation is left for Comedy before its "error" reply is handled.
        StubApi.API.answer(200, "error");
        choose(2);
        choose(3);
        settle();
        // One toast from the 500 failure and one from Comedy's reply; Animation's reply comes
        // after it was left and adds none.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** Picks a category as the spinner hands it to its listener, and carries it out at once. */
    private void choose(int position) {
        Spinner spinner = activity.findViewById(R.id.category_spinner);
        // Calls the listener directly with a null view and the position as id, skipping the
        // Spinner's own posted selection.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        // Flushes the shown fragment's child transactions so whatever the choice committed is in
        // place before the next step.
        fragmentShown().getChildFragmentManager().executePendingTransactions();
    }

    @Test
    public void searchListsAllThenMatchesAndSaysWhenNone() {
        launch();
        pick(R.id.nav_search);
        waitFor(() -> list(R.id.movie_rv).getAdapter().getItemCount() == 10);

        EditText field = activity.findViewById(R.id.movie_name_et);
        field.setText("hollow");
        activity.findViewById(R.id.fab_search).performClick();
        // The match ignores case: "hollow" finds "The Hollow Choir".
        waitFor(() -> titles(list(R.id.movie_rv)).equals(asList("The Hollow Choir")));

        field.setText("no such film");
        // The keyboard search action runs the same search as the button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "movie not found".equals(ShadowToast.getTextOfLatestToast()));

        // The search is left for About before its reply is handled.
        activity.findViewById(R.id.fab_search).performClick();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_about, 0);
        // Runs the drawer swap at once so the search screen is gone before its reply is handled.
        activity.getSupportFragmentManager().executePendingTransactions();
        settle();
        // Only the earlier "movie not found" toast counts; the dropped search reply shows nothing.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aboutShowsItsTextAndBackReturnsHome() {
        launch();
        pick(R.id.nav_about);
        assertTrue(fragmentShown() instanceof AboutFragment);
        assertEquals(activity.getString(R.string.about_text),
                ((TextView) fragmentShown().getView()).getText().toString());

        // From About, back returns home; from home, back finishes the activity.
        activity.onBackPressed();
        waitFor(() -> fragmentShown() instanceof MainFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private Fragment fragmentShown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void offlineEachScreenSaysSoAndRetryLoads() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored later; setting null makes the app see no active
        // network.
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        connectivity.setActiveNetworkInfo(null);
        launch();
        // With no network the home screen shows a snackbar whose action is the retry button.
        waitFor(() -> activity.getString(R.string.network_error).equals(snackbarText(activity)));
        TextView retry = activity.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(activity.getString(R.string.retry_connect), retry.getText().toString());
        connectivity.setActiveNetworkInfo(online);
        retry.performClick();
        // Retry after restoring the network loads the home rows, shown here by two Horror titles.
        waitFor(() -> list(R.id.horror_rv).getAdapter().getItemCount() == 2);

        connectivity.setActiveNetworkInfo(null);
        pick(R.id.nav_categories);
        // The error view exists only once the categories fragment has inflated its layout, hence
        // the wait for a non-null view.
        waitFor(() -> activity.findViewById(R.id.connection_error_message) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connection_error_message).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_loading_movies).getVisibility());

        pick(R.id.nav_search);
        // The search screen shows its own error text at once, and pressing search while offline
        // gives the network snackbar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connection_error_message_tv).getVisibility());
        activity.findViewById(R.id.fab_search).performClick();
        waitFor(() -> activity.getString(R.string.network_error).equals(snackbarText(activity)));
    }
}
