package com.rennovio.comman.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range between a lowest and a highest value. Dragging a thumb
 * tells the listener the selected range.
 *
 * @param <T> the number type of the values (Double, Integer, ...)
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;

    private Number mAbsoluteMin = 0d;
    private Number mAbsoluteMax = 100d;
    private double mSelectedMin = 0d;
    private double mSelectedMax = 1d;
    private int mPressedThumb = THUMB_NONE;
    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(3 * density);
        mRangePaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
        mRangePaint.setStrokeWidth(3 * density);
        mThumbPaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    /**
     * Sets the lowest and highest values and selects the whole range.
     */
    public void setRangeValues(T min, T max) {
        mAbsoluteMin = min;
        mAbsoluteMax = max;
        mSelectedMin = 0d;
        mSelectedMax = 1d;
        invalidate();
    }

    public void setSelectedMinValue(T value) {
        mSelectedMin = Math.min(toFraction(value), mSelectedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        mSelectedMax = Math.max(toFraction(value), mSelectedMin);
        invalidate();
    }

    private double toFraction(T value) {
        double span = mAbsoluteMax.doubleValue() - mAbsoluteMin.doubleValue();
        if (span <= 0) {
            return 0d;
        }
        double fraction = (value.doubleValue() - mAbsoluteMin.doubleValue()) / span;
        return Math.max(0d, Math.min(1d, fraction));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double fraction) {
        double value = mAbsoluteMin.doubleValue()
                + fraction * (mAbsoluteMax.doubleValue() - mAbsoluteMin.doubleValue());
        Number number;
        if (mAbsoluteMin instanceof Integer) {
            number = (int) Math.round(value);
        } else if (mAbsoluteMin instanceof Long) {
            number = Math.round(value);
        } else if (mAbsoluteMin instanceof Float) {
            number = (float) value;
        } else if (mAbsoluteMin instanceof Short) {
            number = (short) Math.round(value);
        } else if (mAbsoluteMin instanceof Byte) {
            number = (byte) Math.round(value);
        } else {
            number = value;
        }
        return (T) number;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (200 * mThumbRadius / 10) : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (mThumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    private float left() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float usableWidth() {
        return Math.max(0f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius);
    }

    private float toX(double fraction) {
        return (float) (left() + fraction * usableWidth());
    }

    private double toFraction(float x) {
        float width = usableWidth();
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - left()) / width));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(toX(0d), y, toX(1d), y, mLinePaint);
        canvas.drawLine(toX(mSelectedMin), y, toX(mSelectedMax), y, mRangePaint);
        canvas.drawCircle(toX(mSelectedMin), y, mThumbRadius, mThumbPaint);
        canvas.drawCircle(toX(mSelectedMax), y, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - toX(mSelectedMin));
                float toMax = Math.abs(x - toX(mSelectedMax));
                if (toMin > mThumbRadius * 2 && toMax > mThumbRadius * 2) {
                    mPressedThumb = THUMB_NONE;
                    return false;
                }
                mPressedThumb = toMin < toMax || (toMin == toMax && x < toX(mSelectedMin))
                        ? THUMB_MIN : THUMB_MAX;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb != THUMB_NONE) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPressedThumb != THUMB_NONE) {
                    moveThumb(x);
                    performClick();
                }
                mPressedThumb = THUMB_NONE;
                setPressed(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPressedThumb = THUMB_NONE;
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        double fraction = toFraction(x);
        if (mPressedThumb == THUMB_MIN) {
            mSelectedMin = Math.min(fraction, mSelectedMax);
        } else {
            mSelectedMax = Math.max(fraction, mSelectedMin);
        }
        invalidate();
        if (mListener != null) {
            mListener.onRangeSeekBarValuesChanged(this, toValue(mSelectedMin), toValue(mSelectedMax));
        }
    }
}
