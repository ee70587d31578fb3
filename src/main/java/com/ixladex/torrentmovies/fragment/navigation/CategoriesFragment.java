/*
 * Lets the user pick a movie category from a spinner and shows the matching list fragment in a
 * child container, below an ad banner. Each selection goes through replaceFragment, which maps the
 * spinner position to a new fragment, and then through changeSelectedFragment, which commits the
 * swap and records the position. That position is saved in the instance state and given back to
 * the spinner when the view is recreated.
 */
package com.ixladex.torrentmovies.fragment.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ixladex.torrentmovies.R;
import com.ixladex.torrentmovies.fragment.categories.ActionFragment;
import com.ixladex.torrentmovies.fragment.categories.AnimationFragment;
import com.ixladex.torrentmovies.fragment.categories.ComedyFragment;
import com.ixladex.torrentmovies.fragment.categories.FamilyFragment;
import com.ixladex.torrentmovies.fragment.categories.HorrorFragment;
import com.ixladex.torrentmovies.fragment.categories.LatestFragment;
import com.ixladex.torrentmovies.fragment.categories.RomanceFragment;
import com.ixladex.torrentmovies.fragment.categories.SciFiFragment;

public class CategoriesFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private AdView adView;
    /**
     * Bundle key under which the selected spinner position survives recreation.
     */
    private final String CATEGORY_SELECTED = "category_selected_key";
    /**
     * Updated only after a transaction is committed; it starts at 0, the first category.
     */
    private int mPosition;
    private Context mContext;


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        //ads
        adView = rootView.findViewById(R.id.adViewMain);
        Spinner categoriesSpinner = rootView.findViewById(R.id.category_spinner);
        // The saved position is applied before the listener is set; onCreateView adds no child
        // fragment itself, so the spinner's selection event is what fills the container.
        if (savedInstanceState != null && savedInstanceState.containsKey(CATEGORY_SELECTED)) {
            categoriesSpinner.setSelection(savedInstanceState.getInt(CATEGORY_SELECTED));
        }
        categoriesSpinner.setOnItemSelectedListener(this);
        // Must be set before showAdBanner, which initializes the ads SDK with it.
        mContext = getContext();

        //ads
        showAdBanner();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void showAdBanner() {
        // Runs on every onCreateView, so the SDK is initialized again and a new banner request is
        // made each time the view is rebuilt.
        MobileAds.initialize(mContext, getString(R.string.app_ads_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        replaceFragment(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Each call builds a new fragment instance; positions 0 to 6 map to the listed categories, and
     * any other value, such as 7 or -1, falls through to HorrorFragment.
     */
    private void replaceFragment(final int position) {
        switch (position) {
            case 0:
                changeSelectedFragment(position, new LatestFragment());
                break;
            case 1:
                changeSelectedFragment(position, new ActionFragment());
                break;
            case 2:
                changeSelectedFragment(position, new AnimationFragment());
                break;
            case 3:
                changeSelectedFragment(position, new ComedyFragment());
                break;
            case 4:
                changeSelectedFragment(position, new FamilyFragment());
                break;
            case 5:
                changeSelectedFragment(position, new RomanceFragment());
                break;
            case 6:
                changeSelectedFragment(position, new SciFiFragment());
                break;
            default:
                changeSelectedFragment(position, new HorrorFragment());
        }
    }

    private void changeSelectedFragment(int position, Fragment fragment) {
        //replace Fragment :
        if (getFragmentManager() != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.category_container, fragment)
                    .commit();
            mPosition = position;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CATEGORY_SELECTED, mPosition);
    }
}
