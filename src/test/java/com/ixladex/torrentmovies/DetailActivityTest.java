/*
 * Robolectric tests of the movie detail screen. The first follows a real path: it loads the home
 * screen, taps the first Action movie, takes the intent that tap recorded and builds
 * DetailActivity from it, then checks the shown details, the cued trailer, the IMDb link and the
 * torrent chooser. The second starts DetailActivity without a movie and expects an error toast and
 * a finishing activity.
 */
package com.ixladex.torrentmovies;

import static com.ixladex.torrentmovies.StubApi.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.ixladex.torrentmovies.activity.DetailActivity;
import com.ixladex.torrentmovies.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Casts the found view to TextView, so an id of another view type fails with
     * ClassCastException.
     */
    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedMovieShowsItsDetailsTrailerImdbPageAndTorrents() {
        // Called before MainActivity is set up, since the home screen starts loading as soon as it
        // is created.
        StubApi.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView action = main.findViewById(R.id.action_rv);
        // Rows fill asynchronously, so the test polls until the Action row has an item before
        // tapping its first one.
        waitFor(() -> action.getAdapter().getItemCount() > 0);
        StubApi.item(action, 0).performClick();
        // Robolectric records the started intent without launching anything, so the detail screen
        // is built from that intent by hand below.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
        assertEquals("Granite Run", ((Toolbar) detail.findViewById(R.id.detail_toolbar)).getTitle());
        assertEquals("Granite Run", text(detail, R.id.movie_name_d));
        // The expected strings show the formatting: runtime gets " min", rating prints as a double
        // ("7.0"), and each genre is followed by a space, leaving a trailing one.
        assertEquals("118 min", text(detail, R.id.movie_runtime_d));
        assertEquals("7.0", text(detail, R.id.movie_rating_d));
        assertEquals("2019", text(detail, R.id.movie_year_d));
        assertEquals("Action Sci-Fi ", text(detail, R.id.movie_genres_d));
        assertEquals("2020-01-25 18:20:00", text(detail, R.id.movie_uploaded_date_d));
        assertEquals("A made-up movie of the stub catalogue: Granite Run (2019).",
                text(detail, R.id.movie_summary_d));
        assertEquals("trlGranite6", ((YouTubePlayerView) detail.findViewById(R.id.player)).getCuedVideoId());

        Uri imdb = Uri.parse("https://www.imdb.com/title/tt9000006");
        // Registers a default browser for a VIEW intent on this page, so that intent resolves to
        // an activity when the button is tapped.
        ResolveInfo browser = new ResolveInfo();
        browser.isDefault = true;
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, imdb), browser);
        detail.findViewById(R.id.open_tMdB).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(imdb, view.getData());

        // ButterKnife's listener takes the next tap only once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.torrent_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        List<String> lines = new ArrayList<>();
        // Each item reads type, quality in parentheses, size, then seeds on its own line; the two
        // entries come in the movie's own torrent order.
        for (CharSequence item : shadowOf(dialog).getItems()) {
            lines.add(item.toString());
        }
        assertEquals(asList("bluray(720p)1.30 GB\nseeds:\t60", "web(1080p)2.00 GB\nseeds:\t30"), lines);
        // Item 1 is the web 1080p torrent, and picking it must start a VIEW intent on that
        // torrent's address.
        shadowOf(dialog).clickOnItem(1);
        assertEquals(Uri.parse("https://movies.invalid/torrent/download/06B"),
                shadowOf(detail).getNextStartedActivity().getData());
    }

    @Test
    public void withoutAMovieItSaysSoAndCloses() {
        // The extra sits under a key the screen does not read, so DetailActivity sees no movie and
        // must toast the error and finish instead of showing empty fields.
        Intent noMovie = new Intent(Intent.ACTION_VIEW).putExtra("other_key", 1);
        noMovie.setClassName("com.ixladex.torrentmovies", DetailActivity.class.getName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, noMovie).setup().get();
        assertEquals(detail.getString(R.string.error_action_message), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
