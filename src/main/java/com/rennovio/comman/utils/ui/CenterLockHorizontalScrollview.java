/*
 * Mirrors a ListAdapter into a horizontal LinearLayout inside the scroll view, creating every row
 * up front without recycling. A DataSetObserver on the current adapter triggers a full rebuild on
 * each change, and setAdapter moves that observer from the old adapter to the new one. The inner
 * container is found or created on first use and reused after that.
 */
package com.rennovio.comman.utils.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal strip that shows every row of an adapter side by side and redraws them whenever
 * the adapter reports a change.
 */
public class CenterLockHorizontalScrollview extends HorizontalScrollView {

    private LinearLayout mContainer;
    private ListAdapter mAdapter;
    /**
     * Both callbacks rebuild from the field, so a change always redraws the adapter that is
     * currently set.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews(mAdapter);
        }

        @Override
        public void onInvalidated() {
            fillViews(mAdapter);
        }
    };

    public CenterLockHorizontalScrollview(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public CenterLockHorizontalScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
    }

    public void setAdapter(Context context, ListAdapter adapter) {
        // Unregistering the previous adapter stops its later changes from redrawing this strip.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillViews(mAdapter);
    }

    /**
     * Rebuilds the strip's views from the adapter's rows.
     */
    void fillViews(ListAdapter adapter) {
        LinearLayout container = container();
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convert view makes the adapter build a fresh view for each row,
            // so a strip of N rows creates N new views on every rebuild.
            container.addView(adapter.getView(i, null, container));
        }
    }

    private LinearLayout container() {
        if (mContainer == null) {
            // A LinearLayout already present as the first child, for example one inflated from
            // XML, is adopted as the container instead of being replaced.
            if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
                mContainer = (LinearLayout) getChildAt(0);
            } else {
                // A HorizontalScrollView accepts only one child, so any other children are removed
                // before the container is added.
                removeAllViews();
                mContainer = new LinearLayout(getContext());
                mContainer.setOrientation(LinearLayout.HORIZONTAL);
                addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
            }
        }
        return mContainer;
    }
}
