package com.ixladex.torrentmovies;

import com.ixladex.torrentmovies.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its users do, with MainActivity, against the movie API stub on this machine,
 * and prints what the home screen lists. Not a test: the normal run leaves it out.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Calling StubApi first runs its static setup, which points yts.api.url at the stub before
        // MainActivity starts and reads it.
        StubApi.start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        StubApi.waitForHomeRows(activity);
        System.out.println("Home screen, against " + System.getProperty("yts.api.url"));
        // Rows print in the order they show on screen.
        for (int row : StubApi.HOME_ROWS) {
            System.out.println(activity.getResources().getResourceEntryName(row) + ": "
                    + StubApi.titles(activity.findViewById(row)));
        }
    }
}
