/*
 * Builds an expandable tree of product categories from a web service and shows it in the inflated
 * layout's container. Loading waits for the fragment's transition animation to end, or starts at
 * once for an entering fragment when no animation can be loaded. loadData then runs
 * GetGategoryList through a loader, using the supplier id read from shared preferences in
 * onCreateView. The background task writes the shared field serverResponse. onLoadFinished turns
 * its data into TreeNodes with the recursive getCategoryView and adds an AndroidTreeView to the
 * container. onResume and doWork show the activity's options bar, search icon and toolbar, and
 * setDrawerStatus enables the drawer.
 */
package com.rennovio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.rennovio.R;
import com.rennovio.comman.db.helpers.DBService;
import com.rennovio.comman.loaders.LoaderTaskWithoutProgressDialog;
import com.rennovio.comman.loaders.TaskExecutor;
import com.rennovio.comman.services.gsonvo.GetLoginData;
import com.rennovio.comman.services.webservice.GetCategoriesService;
import com.rennovio.comman.services.webservice.PostParseGet;
import com.rennovio.comman.utils.AllURL;
import com.rennovio.comman.utils.HeaderHolder;
import com.rennovio.comman.utils.IconTreeItemHolder;
import com.rennovio.comman.utils.ProfileHolder;
import com.rennovio.comman.utils.Snackbar;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;
import com.rennovio.vos.CategoryVO;
import com.rennovio.vos.ResponseVO;
import com.rennovio.vos.ServerResponseVO;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class FragmentCategoryList extends NonCartFragment implements BundleInterface {
    private MainActivity mainActivity;

    private PostParseGet mPostParseGet;

    private ViewGroup containerView;
    View rootView = null;

    /**
     * Reused across loads: it is cleared and refilled from each successful response.
     */
    ArrayList<CategoryVO> categoryList;

    private AndroidTreeView mainTreeView;

    TreeNode rootNode;
    private ProgressBar pgbCategoryList;
    private String mStringTimeStamp = "";
    private String mStringSupplierId = "";
    public static final String FRAGMENT_ID = "21";
    SharedPreferences supplierPrefs;
    SharedPreferences timeStampPrefs;
    /**
     * Written by GetGategoryList on the loader's background thread and read in onLoadFinished;
     * null means the fetch threw.
     */
    ServerResponseVO serverResponse;
    DBService dbService;
    private GetLoginData mGetLoginData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        serverResponse = new ServerResponseVO();
        dbService = new DBService();
        categoryList = new ArrayList<CategoryVO>();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int animationId) {
        Animation result = null;

        try {
            // When the animation loads, loadData runs as it ends. The listener is attached whether
            // the fragment is entering or leaving, so an exit animation that finishes also starts
            // a load.
            result = AnimationUtils.loadAnimation(mainActivity, animationId);

            result.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    loadData();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Without a transition animation (id 0) there is no end to wait for: load at once.
            if (enter) {
                loadData();
            }
        }

        // A null result means the fragment transition runs without an animation.
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the root of the layout file are not
        // applied.
        rootView = inflater.inflate(R.layout.fragment_category, null);

        containerView = (ViewGroup) rootView.findViewById(R.id.group_item_container);
        pgbCategoryList = (ProgressBar) rootView.findViewById(R.id.pgbCategoryList);

        // Mode 0 is MODE_PRIVATE. When no supplier id is stored, Tags.SUPPLIER_ID is used.
        supplierPrefs = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, 0);
        // These reads happen in onCreateView, before the enter animation ends, so
        // mStringSupplierId is set before the background task reads it.
        mStringSupplierId = supplierPrefs.getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);

        timeStampPrefs = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_TIME_STAMP, 0);
        mStringTimeStamp = timeStampPrefs.getString(Tags.TAG_DATE_STAMP, "");

        return rootView;
    }

    public void loadData() {
        // Start loader for categories
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public void onLoaderReset(Loader<TaskExecutor> arg0) {

            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> arg0, TaskExecutor result) {

                // A result arriving after the fragment is detached is ignored, because getString
                // and getLoaderManager need an attached fragment.
                if (isAdded()) {
                    // Destroy loader
                    getLoaderManager().destroyLoader(0);

                    if (mPostParseGet.isNetError) {

                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);

                    } else if (mPostParseGet.isOtherError) {

                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);

                    } else if (serverResponse == null) {

                        // A null response means getAllCategories threw in the background task.
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);

                    } else if (serverResponse != null && serverResponse.getStatus() != null) {

                        // Only status "1", compared ignoring case, builds the tree. Any other
                        // status shows the server's message in a snackbar.
                        if (serverResponse.getStatus().equalsIgnoreCase("1")) {

                            categoryList.clear();
                            // Clearing first keeps a reload from adding the same categories twice.
                            // getData is cast to a category list without a check.
                            categoryList.addAll((ArrayList<CategoryVO>) serverResponse.getData());

                            // Each successful load builds a new root, filled by getCategoryView
                            // before the tree view is created from it.
                            rootNode = TreeNode.root();
                            getCategoryView(categoryList, rootNode);

                            mainTreeView = new AndroidTreeView(getActivity(), rootNode);
                            mainTreeView.setDefaultAnimation(true);
                            mainTreeView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);
                            containerView.addView(mainTreeView.getView());
                            containerView.invalidate();

                        } else {
                            Snackbar.with(mainActivity).text(serverResponse.getMsg()).show(mainActivity);
                        }
                    }

                    // Runs for every outcome while attached, so the spinner is hidden and the
                    // container shown even after an error, when the container holds no new tree.
                    if (pgbCategoryList != null) {
                        pgbCategoryList.setVisibility(View.GONE);
                    }

                    containerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public Loader<TaskExecutor> onCreateLoader(int arg0,
                                                       Bundle arg1) {
                TaskExecutor loader = new GetGategoryList(mainActivity, null);
                return new LoaderTaskWithoutProgressDialog<TaskExecutor>(
                        mainActivity, loader);
            }
        });
    }

    /**
     * Adds one child to node for each category in arr that is kept, depth first, and returns the
     * same node. A category is kept when its active flag is null or equals "1" ignoring case. Kept
     * categories with a non-empty sub-list get a HeaderHolder and are filled by recursion; the
     * others become ProfileHolder leaves. For example, [A (flag "1", children [B (flag "0"), C
     * (flag null)]), D (flag "0")] gives root → A → C, and B and D are left out.
     */
    public TreeNode getCategoryView(ArrayList<CategoryVO> arr, TreeNode node) {

        for (int i = 0; i < arr.size(); i++) {

            if (arr.get(i).getStringIsActive() != null) {

                if (arr.get(i).getStringIsActive().equalsIgnoreCase("1")) {

                    TreeNode nodeItem1;
                    CategoryVO category = arr.get(i);
                    // Only a non-null, non-empty sub-list makes a header node; a null or empty
                    // list gives a leaf.
                    if (category.getArrayListCategory() != null && category.getArrayListCategory().size() > 0) {
                        nodeItem1 = new TreeNode(new IconTreeItemHolder.IconTreeItem(category.getStringCategoryName()))
                                .setViewHolder(new HeaderHolder(getActivity(), category.getLevel(), category));
                        // Tagging the node's view with its CategoryVO lets the category be read
                        // back from the view with getTag.
                        nodeItem1.getViewHolder().getNodeView().setTag(category);
                        getCategoryView(category.getArrayListCategory(), nodeItem1);

                    } else {
                        nodeItem1 = new TreeNode(new IconTreeItemHolder.IconTreeItem(category.getStringCategoryName()))
                                .setViewHolder(new ProfileHolder(getActivity(), category.getLevel(), category));
                        nodeItem1.getViewHolder().getNodeView().setTag(category);
                    }
                    node.addChild(nodeItem1);
                }
            } else {
                // A null active flag is treated like an active category and built the same way as
                // the branch above.
                TreeNode nodeItem1;
                CategoryVO category = arr.get(i);
                if (category.getArrayListCategory() != null && category.getArrayListCategory().size() > 0) {
                    nodeItem1 = new TreeNode(new IconTreeItemHolder.IconTreeItem(category.getStringCategoryName()))
                            .setViewHolder(new HeaderHolder(getActivity(), category.getLevel(), category));
                    nodeItem1.getViewHolder().getNodeView().setTag(category);
                    getCategoryView(category.getArrayListCategory(), nodeItem1);

                } else {
                    nodeItem1 = new TreeNode(new IconTreeItemHolder.IconTreeItem(category.getStringCategoryName()))
                            .setViewHolder(new ProfileHolder(getActivity(), category.getLevel(), category));
                    nodeItem1.getViewHolder().getNodeView().setTag(category);
                }
                node.addChild(nodeItem1);
            }
        }

        return node;
    }

    /**
     * No arguments are set here; this fragment reads its supplier id from preferences instead.
     */
    public static FragmentCategoryList newInstance() {
        FragmentCategoryList frag = new FragmentCategoryList();
        return frag;
    }

    /**
     * Inner class, so it reads mStringSupplierId and writes serverResponse of the enclosing
     * fragment from the loader's worker thread.
     */
    public class GetGategoryList extends TaskExecutor {

        protected GetGategoryList(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object runInBackground() {

            GetCategoriesService getCategoriesService = new GetCategoriesService();
            ResponseVO responseVO = new ResponseVO();
            // The request parameter is the supplier id alone. The response id joins FRAGMENT_ID
            // and the supplier id, so supplier "5" gives "215".
            responseVO.setRequestParams(mStringSupplierId);
            responseVO.setResponseId(FRAGMENT_ID + mStringSupplierId);
            responseVO.setPageId(FRAGMENT_ID);

            try {
                serverResponse = getCategoriesService.getAllCategories(mainActivity, responseVO, AllURL.NEW_CRM1_URL + Tags.GetCategoryWebservice, true);
            } catch (Exception e) {
                e.printStackTrace();
                // A null response sends onLoadFinished to the generic response error, unless an
                // error flag is already set.
                serverResponse = null;
            }

            // The result travels through serverResponse, not through the return value.
            return null;
        }
    }

    @Override
    public void setDrawerStatus() {
        // Enables the activity's drawer while this fragment is shown.
        mainActivity.enableDrawer();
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
    public Bundle getBundle(Object o) {
        return null;
    }
}
