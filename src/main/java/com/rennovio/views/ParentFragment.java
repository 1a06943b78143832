package com.rennovio.views;

import android.support.v4.app.Fragment;

import com.rennovio.controllers.MainActivity;

/**
 * Base of every screen shown in MainActivity's container. Each time a screen comes into view,
 * MainActivity calls setDrawerStatus() and then doWork().
 */
public abstract class ParentFragment extends Fragment {

    /**
     * Loads or refreshes what the screen shows. Screens override it; this base has nothing to load.
     */
    public void doWork() {
    }

    /**
     * Locks the side menu closed. Screens that offer the side menu override it to enable it.
     */
    public void setDrawerStatus() {
        ((MainActivity) getActivity()).disableDrawer();
    }
}
