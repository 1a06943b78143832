/*
 * Shows the app's About screen: a version label, up to four social-link icons and a list of about
 * pages that open either a web view or a full-text description. onCreateView binds the views,
 * starts the social-URL service, reads the URLs it stores from shared preferences, wires the click
 * handlers and then calls getAllAboutData. That method runs GetAboutPage through a loader. The
 * background task leaves its result in the shared serverResponse field and flags errors on
 * postParseGet; onLoadFinished reads both on the main thread. MyBaseAdapter then renders the page
 * list and routes each row tap.
 */
package com.rennovio.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.loaders.LoaderTask;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.FetchSocialURLIntentService;
import com.rennovio.comman.services.webservice.GetAboutPageService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.ClickGuard;
import com.rennovio.comman.utils.CommonHelper;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.AboutPageVO;
import com.rennovio.vos.ServerResponseVO;

import java.util.ArrayList;

public class FragmentAboutNewPage extends NonCartFragment {

    /**
     * Fragment identifier string; FragmentAboutUs declares the same value.
     */
    public static final String FRAGMENT_ID = "29";
    private MainActivity mainActivity;
    private MyBaseAdapter mBaseAdapter;
    private View fragmentView = null;
    private CommonHelper mCommonHelper;
    private ImageView mImageViewYoutube, mImageViewFacebook, mImageViewGoogle, mImageViewTwitter;
    private TextView mTextViewVersion;
    PostParseGet postParseGet;
    /**
     * Social-link targets read from preferences in onCreateView; an empty string means the
     * matching icon is hidden.
     */
    String facebookUrl, twitterUrl, youtubeUrl, googleUrl;
    SharedPreferences socialUrlPrefs;
    GetLoginData userData;
    ArrayList<AboutPageVO> aboutPages;
    /**
     * Written by GetAboutPage on the loader's background thread and read in onLoadFinished; the
     * loader's returned object carries no data.
     */
    ServerResponseVO serverResponse;
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is assumed to be MainActivity; the cast throws if this fragment is attached to
        // any other activity.
        mainActivity = (MainActivity) getActivity();
        postParseGet = new PostParseGet(mainActivity);
        userData = new GetLoginData();
        mCommonHelper = new CommonHelper();
        aboutPages = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_about_page, container, false);

        mTextViewVersion = (TextView) fragmentView.findViewById(R.id.fragment_about_page_textview_app_version);
        mImageViewYoutube = (ImageView) fragmentView.findViewById(R.id.fragment_about_page_imageview_youtube);
        mImageViewFacebook = (ImageView) fragmentView.findViewById(R.id.fragment_about_page_imageview_facebook);
        mImageViewGoogle = (ImageView) fragmentView.findViewById(R.id.fragment_about_page_imageview_google);
        mImageViewTwitter = (ImageView) fragmentView.findViewById(R.id.fragment_about_page_imageview_twitter);

        listView = (ListView) fragmentView.findViewById(R.id.fragment_about_page_listview);

        mTextViewVersion.setText(getString(R.string.version) + " " + getString(R.string.app_version));

        // Replaces the empty GetLoginData made in onCreate with the one postParseGet builds.
        userData = postParseGet.getUserDataObj(mainActivity);

        Intent socialUrlIntent = new Intent(mainActivity, FetchSocialURLIntentService.class);
        // startService returns before the service does its work, so the preference reads below see
        // whatever was stored earlier, not this run's result.
        mainActivity.startService(socialUrlIntent);

        // get the url fetched from service
        socialUrlPrefs = mainActivity.getSharedPreferences("SHARED_PREFRENCE_SOCIAL_URL_DATA", 0);

        // A key that has never been stored reads as "", which hides its icon below.
        facebookUrl = socialUrlPrefs.getString(Tags.FACEBOOK_URL, "");
        googleUrl = socialUrlPrefs.getString(Tags.GOOGLE_URL, "");
        twitterUrl = socialUrlPrefs.getString(Tags.TWITTER_URL, "");
        youtubeUrl = socialUrlPrefs.getString(Tags.YOUTUBE_URL, "");

        Utility.debugger("jvs pass fb...." + facebookUrl);
        Utility.debugger("jvs pass tw...." + twitterUrl);
        Utility.debugger("jvs pass go...." + googleUrl);
        Utility.debugger("jvs pass yo...." + youtubeUrl);

        // Hide each icon whose URL is empty so a tap can never open a blank page; for example,
        // facebookUrl "" gives GONE, while any non-empty value gives VISIBLE.
        if (facebookUrl.equalsIgnoreCase("")) {
            mImageViewFacebook.setVisibility(View.GONE);
        } else {
            mImageViewFacebook.setVisibility(View.VISIBLE);
        }
        if (youtubeUrl.equalsIgnoreCase("")) {
            mImageViewYoutube.setVisibility(View.GONE);
        } else {
            mImageViewYoutube.setVisibility(View.VISIBLE);
        }

        if (twitterUrl.equalsIgnoreCase("")) {
            mImageViewTwitter.setVisibility(View.GONE);
        } else {
            mImageViewTwitter.setVisibility(View.VISIBLE);

        }
        if (googleUrl.equalsIgnoreCase("")) {
            mImageViewGoogle.setVisibility(View.GONE);
        } else {
            mImageViewGoogle.setVisibility(View.VISIBLE);
        }

        mImageViewYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With no connection, only a snackbar is shown and no fragment is pushed.
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    FragmentYoutubeWebview fragmentYoutubeWebview = new FragmentYoutubeWebview();
                    Bundle mBundle = new Bundle();
                    // All four icons and the list rows pass the URL under the same key, the
                    // app_name string, which is where FragmentYoutubeWebview is given it.
                    mBundle.putString(getString(R.string.app_name), youtubeUrl);
                    fragmentYoutubeWebview.setArguments(mBundle);
                    mainActivity.addFragment(fragmentYoutubeWebview, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentYoutubeWebview.getClass().getName());
                }
            }
        });
        mImageViewGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    FragmentYoutubeWebview fragmentYoutubeWebview = new FragmentYoutubeWebview();
                    Bundle mBundle = new Bundle();
                    mBundle.putString(getString(R.string.app_name), googleUrl);
                    fragmentYoutubeWebview.setArguments(mBundle);
                    mainActivity.addFragment(fragmentYoutubeWebview, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentYoutubeWebview.getClass().getName());
                }
            }
        });

        mImageViewFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    FragmentYoutubeWebview fragmentYoutubeWebview = new FragmentYoutubeWebview();
                    Bundle mBundle = new Bundle();
                    mBundle.putString(getString(R.string.app_name), facebookUrl);
                    fragmentYoutubeWebview.setArguments(mBundle);
                    mainActivity.addFragment(fragmentYoutubeWebview, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentYoutubeWebview.getClass().getName());
                }
            }
        });


        mImageViewTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    FragmentYoutubeWebview fragmentYoutubeWebview = new FragmentYoutubeWebview();
                    Bundle mBundle = new Bundle();
                    mBundle.putString(getString(R.string.app_name), twitterUrl);
                    fragmentYoutubeWebview.setArguments(mBundle);
                    mainActivity.addFragment(fragmentYoutubeWebview, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentYoutubeWebview.getClass().getName());
                }
            }
        });

        // Starts the page-list load once the views exist, because onLoadFinished writes straight
        // into listView.
        getAllAboutData();

        // The guards are applied after the listeners are set, covering the click handlers just
        // installed.
        ClickGuard.guard(mImageViewFacebook);
        ClickGuard.guard(mImageViewGoogle);
        ClickGuard.guard(mImageViewTwitter);
        ClickGuard.guard(mImageViewYoutube);


        return fragmentView;
    }

    /**
     * Uses restartLoader with id 0 rather than initLoader, so each call discards any earlier
     * loader 0 and fetches afresh instead of reusing a cached result.
     */
    public void getAllAboutData() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public void onLoaderReset(Loader<TaskExecutor> arg0) {
            }

            @Override
            public Loader<TaskExecutor> onCreateLoader(int arg0, Bundle arg1) {
                TaskExecutor executor = new GetAboutPage(mainActivity, null);
                return new LoaderTask<>(mainActivity, executor);
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> arg0, TaskExecutor executor) {
                // Skips all UI work if the fragment was detached while loading, since getString
                // and the views need an attached fragment.
                if (isAdded()) {
                    // Destroys loader 0 so that a later configuration change or restart does not
                    // deliver this finished result to the callbacks again.
                    getLoaderManager().destroyLoader(0);
                    // Checked in order: a network error wins over a response error, and the list
                    // is filled only if neither flag is set, status is "1" and data is non-null;
                    // any other status leaves the list unchanged and shows nothing.
                    if (postParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (postParseGet.isOtherError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else if (serverResponse != null && serverResponse.getStatus() != null && serverResponse.getStatus().equalsIgnoreCase("1") && serverResponse.getData() != null) {
                        // The cast assumes getData holds an ArrayList of AboutPageVO for this
                        // service; a new adapter replaces any previous one.
                        aboutPages = (ArrayList<AboutPageVO>) serverResponse.getData();
                        mBaseAdapter = new MyBaseAdapter(mainActivity, R.layout.row_page, aboutPages);
                        listView.setAdapter(mBaseAdapter);
                    }
                }
            }
        });
    }

    public class GetAboutPage extends TaskExecutor {
        protected GetAboutPage(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {
            GetAboutPageService service = new GetAboutPageService();
            try {
                // Endpoint is the base URL joined with the pages path.
                String url = AllURL.NEW_CRM1_URL + Tags.GetPagesWebservice;
                // Cleared before each call so that a failure from an earlier load does not block a
                // successful one.
                postParseGet.isOtherError = false;
                serverResponse = service.getAboutPageData(mainActivity, url);
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the response is nulled and isOtherError set, so onLoadFinished
                // shows the response-error snackbar.
                serverResponse = null;
                postParseGet.isOtherError = true;
            }
            return null;
        }
    }

    @Override
    public void setDrawerStatus() {
        mainActivity.enableDrawer();
    }


    @Override
    public void doWork() {
        super.doWork();
        onResumeData();
    }

    /**
     * Makes sure the host's options bar, search icon and toolbar are visible whenever this screen
     * becomes current; it runs from both onResume and doWork, and each view is null-checked.
     */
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

    /**
     * Caches the row's TextView in the view tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView nameView;
    }

    public class MyBaseAdapter extends ArrayAdapter<AboutPageVO> {
        ArrayList<AboutPageVO> pages;

        public MyBaseAdapter(Context context, int resource, ArrayList<AboutPageVO> objects) {
            super(context, resource, objects);
            pages = objects;
        }

        /**
         * Reuses convertView when the ListView supplies one, inflating row_page only for new rows,
         * and rebinds text and the click handler for the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mainActivity.getLayoutInflater().inflate(R.layout.row_page, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.row_page_textview_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null or empty name sets "" explicitly, so a recycled row never keeps the previous
            // page's title.
            if (pages.get(position).getPage_name() != null && !pages.get(position).getPage_name().equalsIgnoreCase("")) {
                holder.nameView.setText(pages.get(position).getPage_name());
            } else {
                holder.nameView.setText("");
            }
            // The listener is replaced on every bind so that a recycled row acts on its current
            // position, not the one it was first inflated for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!mCommonHelper.check_Internet(getActivity())) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else {
                        // An external URL takes priority and opens in the web view; only if it is
                        // empty is page_content shown in the full-description fragment with
                        // "fromabout" set. If both are empty the tap does nothing. For example,
                        // external_url "" with page_content "<p>Terms</p>" opens the description
                        // view.
                        if (!pages.get(position).getExternal_url().equalsIgnoreCase("")) {
                            FragmentYoutubeWebview fragmentYoutubeWebview = new FragmentYoutubeWebview();
                            Bundle mBundle = new Bundle();
                            mBundle.putString(getString(R.string.app_name), pages.get(position).getExternal_url());
                            fragmentYoutubeWebview.setArguments(mBundle);
                            mainActivity.addFragment(fragmentYoutubeWebview, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragmentYoutubeWebview.getClass().getName());
                        } else if (!pages.get(position).getPage_content().equalsIgnoreCase("")) {
                            FragmentProductDetailFullDescription descriptionView = new FragmentProductDetailFullDescription();
                            Bundle mBundle = new Bundle();
                            mBundle.putString(getString(R.string.app_name), pages.get(position).getPage_content());
                            mBundle.putBoolean("fromabout", true);
                            descriptionView.setArguments(mBundle);
                            mainActivity.addFragment(descriptionView, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, descriptionView.getClass().getName());
                        }
                    }
                }
            });
            ClickGuard.guard(convertView);
            return convertView;
        }
    }


}
