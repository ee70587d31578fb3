/*
 * Supplies the eight category tabs of a view pager. getItem builds the list fragment for a
 * position, and getPageTitle gives the tab label for that same position from string resources.
 * Both switches and getCount must stay in step, so adding or reordering a category means changing
 * all three together.
 */
package com.ixladex.torrentmovies.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixladex.torrentmovies.R;
import com.ixladex.torrentmovies.fragment.categories.ActionFragment;
import com.ixladex.torrentmovies.fragment.categories.AnimationFragment;
import com.ixladex.torrentmovies.fragment.categories.ComedyFragment;
import com.ixladex.torrentmovies.fragment.categories.FamilyFragment;
import com.ixladex.torrentmovies.fragment.categories.HorrorFragment;
import com.ixladex.torrentmovies.fragment.categories.LatestFragment;
import com.ixladex.torrentmovies.fragment.categories.RomanceFragment;
import com.ixladex.torrentmovies.fragment.categories.SciFiFragment;

public class CategoriesPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept only so getPageTitle can resolve string resources, so it must be set before titles are
     * asked for.
     */
    private Context context;

    public CategoriesPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }
    /**
     * FragmentPagerAdapter calls this only when it has no fragment stored for the position, so
     * each case creates a new instance. Positions 0 to 7 match getCount, and any other position
     * yields null.
     */
    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new LatestFragment();
            case 1:
                return new ActionFragment();
            case 2:
                return new AnimationFragment();
            case 3:
                return new ComedyFragment();
            case 4:
                return new FamilyFragment();
            case 5:
                return new RomanceFragment();
            case 6:
                return new SciFiFragment();
            case 7:
                return new HorrorFragment();
            default: return null;
        }
    }

    @Override
    public int getCount() {
        return 8;
    }

    /**
     * The order mirrors getItem, so position 3 puts the comedy string over the ComedyFragment tab.
     * Positions outside 0 to 7 defer to the superclass.
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.latest_added_label);
            case 1:
                return context.getString(R.string.action_label);
            case 2:
                return context.getString(R.string.animation_label);
            case 3:
                return context.getString(R.string.comedy);
            case 4:
                return context.getString(R.string.family_label);
            case 5:
                return context.getString(R.string.romance_label);
            case 6:
                return context.getString(R.string.sci_fi_label);
            case 7:
                return context.getString(R.string.horror_label);
            default:
            return super.getPageTitle(position);
        }
    }
}
