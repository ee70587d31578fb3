/*
 * Shows a static about screen: onCreateView only inflates its layout without attaching it, and the
 * fragment keeps no state and has no other logic.
 */
package com.ixladex.torrentmovies.fragment.navigation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixladex.torrentmovies.R;

public class AboutFragment extends Fragment {


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_about, container, false);
    }


}
