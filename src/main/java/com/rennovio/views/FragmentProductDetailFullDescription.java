/*
 * Renders an HTML string from the fragment arguments as a scrolling screen built entirely in code,
 * with no layout file. onCreate copies the arguments into fields with empty defaults. onCreateView
 * reads those fields to build a ScrollView around a vertical LinearLayout holding a title TextView
 * and a description TextView. Both onResume and doWork call onResumeData, which shows the host
 * activity's options bar, search icon and toolbar when those views exist.
 */
package com.rennovio.views;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.ui.MyTagHandler;
import com.rennovio.controllers.MainActivity;

/**
 * Shows an HTML text in full: a product's description under the product's name (args: the HTML
 * under the app_name key, the name under Tags.TITLE_INTENT, "fromabout" false), or the content of
 * an about page ("fromabout" true, no title).
 */
public class FragmentProductDetailFullDescription extends NonCartFragment {

    private MainActivity mainActivity;
    private String mStringHtml = "";
    private String mStringTitle = "";
    private boolean fromAbout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is MainActivity; the field is then the Context for every view
        // built below and the owner of the bars shown in onResumeData.
        mainActivity = (MainActivity) getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key is the text of the app_name string resource, not a literal, so the sender
            // must put the HTML under that same resource text.
            mStringHtml = arguments.getString(getString(R.string.app_name), "");
            mStringTitle = arguments.getString(Tags.TITLE_INTENT, "");
            fromAbout = arguments.getBoolean("fromabout", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Three times the padding_5 dimension, used on all four sides and under the title; if
        // padding_5 resolves to 10 px, every edge gets 30 px.
        int padding = getResources().getDimensionPixelOffset(R.dimen.padding_5) * 3;
        LinearLayout content = new LinearLayout(mainActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView textViewTitle = new TextView(mainActivity);
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textViewTitle.setTextColor(getResources().getColor(R.color.black));
        textViewTitle.setPadding(0, 0, 0, padding);
        // The title is shown only for a product description with a non-empty name. Otherwise it is
        // GONE, so it takes no space, its bottom padding included.
        if (!fromAbout && mStringTitle != null && !mStringTitle.isEmpty()) {
            textViewTitle.setText(mStringTitle);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }
        content.addView(textViewTitle);

        TextView textViewDescription = new TextView(mainActivity);
        textViewDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textViewDescription.setTextColor(getResources().getColor(R.color.black));
        String html = mStringHtml == null ? "" : mStringHtml;
        // No image getter is given. MyTagHandler receives the tags that Html.fromHtml does not
        // handle itself.
        textViewDescription.setText(Html.fromHtml(html, null, new MyTagHandler()));
        // Needed for links in the rendered HTML to react to taps.
        textViewDescription.setMovementMethod(LinkMovementMethod.getInstance());
        content.addView(textViewDescription);

        ScrollView scrollView = new ScrollView(mainActivity);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content);
        return scrollView;
    }

    @Override
    public void doWork() {
        super.doWork();
        onResumeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    /**
     * Each bar is null-checked because the activity's fields may not be set. The bars are only
     * ever made visible here, never hidden.
     */
    private void onResumeData() {
        if (mainActivity.mRelativeLayoutOptions != null)
            mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        if (mainActivity.mImageViewSearch != null)
            mainActivity.mImageViewSearch.setVisibility(View.VISIBLE);
        if (mainActivity.toolbar != null)
            mainActivity.toolbar.setVisibility(View.VISIBLE);
    }
}
