/*
 * Privacy policy fragment. Home swaps it into its main container in place of the menu, and Back
 * returns to the menu.
 */
package com.ralviria.logiceditor.luiza;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralviria.logiceditor.R;

/**
 * The privacy policy page.
 */
public class Stephanie extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy, container, false);
    }
}
