package com.evnorix.daihuobao.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty page: it only gives a tab pager (the order tabs) a page per tab, the list being shown
 * outside the pager.
 */
public class NullFragment extends Fragment {

    /**
     * The position argument is stored in the fragment's arguments but never read in this class.
     */
    public static NullFragment newInstance(int position) {
        NullFragment fragment = new NullFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare View with no layout: the page only has to exist so the pager has one page per
        // tab.
        return new View(inflater.getContext());
    }
}
