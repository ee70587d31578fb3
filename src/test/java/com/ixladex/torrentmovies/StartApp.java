package com.ixladex.torrentmovies;

import android.support.v7.widget.RecyclerView;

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
        StubApi.start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String[] rows = {"latest_rv", "action_rv", "animation_rv", "comedy_rv", "family_rv",
                "romance_rv", "horror_rv"};
        StubApi.waitFor(() -> {
            for (String row : rows) {
                RecyclerView list = activity.findViewById(activity.getResources()
                        .getIdentifier(row, "id", activity.getPackageName()));
                if (list.getAdapter().getItemCount() == 0) {
                    return false;
                }
            }
            return true;
        });
        System.out.println("Home screen, against " + System.getProperty("yts.api.url"));
        for (String row : rows) {
            RecyclerView list = activity.findViewById(activity.getResources()
                    .getIdentifier(row, "id", activity.getPackageName()));
            System.out.println(row + ": " + StubApi.titles(list));
        }
    }
}
