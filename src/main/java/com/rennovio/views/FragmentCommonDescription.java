/*
 * Shows HTML text from the fragment's arguments as styled text in a single TextView, with
 * MyTagHandler given the tags that Html does not handle itself. onResume and doWork make the
 * activity's options bar, search icon and toolbar visible.
 */
package com.rennovio.views;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.utils.ui.MyTagHandler;
import com.rennovio.controllers.MainActivity;

public class FragmentCommonDescription extends NonCartFragment {

    private MainActivity mainActivity;
    private View fragmentView = null;
    Bundle arguments;
    TextView titleTextView;
    String htmlText = "";
    public static final String FRAGMENT_ID = "34";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();

        arguments = getArguments();
        if (arguments != null) {

            // The key is the app-name string resource, so a caller must store the HTML under that
            // same string. Without arguments htmlText stays empty; with arguments but no such key,
            // Bundle.getString gives null.
            htmlText = arguments.getString(getString(R.string.app_name));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_text_description, container, false);
        titleTextView = (TextView) fragmentView.findViewById(R.id.fragment_text_description_textview_title);

        // The image getter is null, so img tags in the HTML are not loaded as images.
        titleTextView.setText(Html.fromHtml(htmlText, null, new MyTagHandler()));

        return fragmentView;
    }


    /**
     * No arguments are set here, so a fragment made this way shows the empty default text.
     */
    public static FragmentCommonDescription newInstance() {
        FragmentCommonDescription frag = new FragmentCommonDescription();
        return frag;
    }


    @Override
    public void doWork() {
        super.doWork();
        onResumeData();
    }

    public void onResumeData() {
        if (mainActivity.mRelativeLayoutOptions != null)
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        if (mainActivity.mImageViewSearch != null)
            mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        if (mainActivity.toolbar != null)
            mainActivity.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
