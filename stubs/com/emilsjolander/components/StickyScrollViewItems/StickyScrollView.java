package com.emilsjolander.components.StickyScrollViewItems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for emilsjolander's StickyScrollViewItems StickyScrollView, which is not
 * served: a ScrollView that keeps a view tagged "sticky" pinned at its top once the view has
 * scrolled past the top (the lowest such view wins), drawing it there over the content.
 */
public class StickyScrollView extends ScrollView {

    private static final String STICKY_TAG = "sticky";

    private final List<View> stickyViews = new ArrayList<>();
    private View stuckView;

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        stickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        updateStuckView();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateStuckView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stuckView != null) {
            canvas.save();
            // The stuck view is always drawn flush at the visible top. The library's
            // StickyScrollView instead slides it up and out as the next sticky view reaches it,
            // which this stub does not do.
            canvas.translate(offset(stuckView, true), getScrollY() + getPaddingTop());
            canvas.clipRect(0, 0, stuckView.getWidth(), stuckView.getHeight());
            stuckView.draw(canvas);
            canvas.restore();
        }
    }

    private void findStickyViews(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).contains(STICKY_TAG)) {
            stickyViews.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    private void updateStuckView() {
        int visibleTop = getScrollY() + getPaddingTop();
        View stuck = null;
        int stuckTop = Integer.MIN_VALUE;
        for (View view : stickyViews) {
            int top = offset(view, false);
            if (view.getVisibility() == VISIBLE && top < visibleTop && top > stuckTop) {
                stuck = view;
                stuckTop = top;
            }
        }
        if (stuck != stuckView) {
            stuckView = stuck;
            invalidate();
        }
    }

    /** The view's left (or top) edge in this scroll view's content coordinates. */
    private int offset(View view, boolean left) {
        int offset = 0;
        View current = view;
        while (current != this && current != null) {
            offset += left ? current.getLeft() : current.getTop();
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return offset;
    }
}
