/*
 * Shows one screen at a time in the fragment container and switches between them from the
 * navigation drawer. onCreate places the home screen on first launch only; after recreation the
 * fragment manager brings back whatever was shown. Drawer picks replace the current screen without
 * a back stack, so onBackPressed does the stepping back itself: it closes an open drawer first,
 * then returns any other screen to home, and only from home lets the activity finish. Every
 * @BindView field is filled by ButterKnife.bind in onCreate.
 */
package com.ixladex.torrentmovies.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixladex.torrentmovies.R;
import com.ixladex.torrentmovies.fragment.MainFragment;
import com.ixladex.torrentmovies.fragment.navigation.AboutFragment;
import com.ixladex.torrentmovies.fragment.navigation.CategoriesFragment;
import com.ixladex.torrentmovies.fragment.navigation.SearchFragment;

/**
 * The launcher: a toolbar, the navigation drawer and the container that shows the home screen or
 * the screen picked in the drawer.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Null until ButterKnife.bind runs in onCreate; like the other bound fields it must not be
     * touched before then.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.root_layout)
    CoordinatorLayout rootLayout;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because binding looks these ids up in the inflated layout;
        // called earlier, every bound field stays null.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState after registering it
        // makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // On recreation the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) {
            showFragment(new MainFragment());
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // An id not handled here changes no screen, but the drawer still closes and returning true
        // still marks the item as selected.
        switch (item.getItemId()) {
            case R.id.nav_categories:
                showFragment(new CategoriesFragment());
                break;
            case R.id.nav_search:
                showFragment(new SearchFragment());
                break;
            case R.id.nav_about:
                showFragment(new AboutFragment());
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Because showFragment keeps no back stack, the middle branch is what turns back from
        // Categories, Search or About into a fresh home screen instead of leaving the app.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment)) {
            showFragment(new MainFragment());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * replace removes whatever is in the container, so it holds only the new fragment; commit is
     * asynchronous, so the swap happens once the main looper runs it.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
