package com.rennovio.views;

/**
 * The home page of app theme "1". It shows the same sections as FragmentHomeNewTheme.
 */
public class FragmentHome extends FragmentHomeNewTheme {
}
