/*
 * Stand-in for the chart library's line chart (stubs/): a View that draws the axes, the grid and
 * each visible series, animates them in, and on a tap selects the nearest x index, tells the
 * value-selected listener and shows the marker view there.
 */
package com.jn.chart.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jn.chart.animation.Easing;
import com.jn.chart.components.MarkerView;
import com.jn.chart.components.XAxis;
import com.jn.chart.components.YAxis;
import com.jn.chart.data.Entry;
import com.jn.chart.data.LineData;
import com.jn.chart.data.LineDataSet;
import com.jn.chart.highlight.Highlight;
import com.jn.chart.interfaces.datasets.ILineDataSet;
import com.jn.chart.listener.OnChartValueSelectedListener;
import com.jn.chart.utils.Utils;

import java.util.List;

public class LineChart extends View {
    private static final int Y_LABEL_COUNT = 6;

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * The right axis's settings are kept, but nothing here draws it; the chart library draws a
     * right y axis as well while that axis is enabled.
     */
    private final YAxis mAxisRight = new YAxis();
    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mListener;
    private boolean mTouchEnabled = true;
    /**
     * This value is stored only: this chart never zooms by pinch or double tap, whereas the
     * library's charts zoom while scaling is enabled.
     */
    private boolean mScaleEnabled = true;
    private String mDescription = "";
    private Highlight mHighlight;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;
    private float mYMin;
    private float mYMax;
    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public LineData getLineData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    /** Recomputes the y range from the visible series (0 always in it) and redraws. */
    public void notifyDataSetChanged() {
        mYMin = 0f;
        mYMax = 0f;
        if (mData != null) {
            for (ILineDataSet set : mData.getDataSets()) {
                if (!set.isVisible()) {
                    continue;
                }
                for (Entry e : ((LineDataSet) set).getYVals()) {
                    mYMin = Math.min(mYMin, e.getVal());
                    mYMax = Math.max(mYMax, e.getVal());
                }
            }
        }
        if (mYMax == mYMin) {
            mYMax = mYMin + 1f;
        }
        invalidate();
    }

    /** Draws the series in from the left (x) and from the bottom (y) over the given times in ms. */
    public void animateXY(int durationX, int durationY, Easing.EasingOption easingX, Easing.EasingOption easingY) {
        animate(durationX, easingX, true);
        animate(durationY, easingY, false);
    }

    private void animate(int duration, Easing.EasingOption easing, final boolean xPhase) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(Easing.getEasingFunctionFromOption(easing));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (xPhase) {
                    mPhaseX = (Float) animation.getAnimatedValue();
                } else {
                    mPhaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    private int xCount() {
        return mData == null ? 0 : mData.getXVals().size();
    }

    private float xPos(int xIndex) {
        int n = xCount();
        return n <= 1 ? mContent.centerX() : mContent.left + xIndex * mContent.width() / (n - 1);
    }

    private float yPos(float val) {
        return mContent.bottom - (val - mYMin) / (mYMax - mYMin) * mContent.height() * mPhaseY;
    }

    private void computeContent() {
        float pad = 12 * mDensity;
        mPaint.setTextSize(mAxisLeft.getTextSize() * mDensity);
        float left = pad + (mAxisLeft.isEnabled() ? mPaint.measureText(label(mYMin) + "00") : 0);
        float bottom = pad + mXAxis.getTextSize() * mDensity;
        mContent.set(left, pad, getWidth() - pad, getHeight() - bottom);
    }

    private static String label(float value) {
        return Utils.formatNumber(value, Math.abs(value) < 10 && value != Math.round(value) ? 1 : 0, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeContent();
        mPaint.setStyle(Paint.Style.STROKE);
        // y grid and labels
        float step = (mYMax - mYMin) / (Y_LABEL_COUNT - 1);
        // The y labels split the range into five equal steps rather than the library's rounded
        // intervals, so a range of 0 to 7 gives 0, 1.4, 2.8, 4.2, 5.6 and 7.
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float y = mContent.bottom - i * mContent.height() / (Y_LABEL_COUNT - 1);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                stroke(mAxisLeft.getGridColor(), mAxisLeft.getGridLineWidth());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (mAxisLeft.isEnabled()) {
                text(mAxisLeft.getTextColor(), mAxisLeft.getTextSize(), Paint.Align.RIGHT);
                canvas.drawText(label(mYMin + i * step), mContent.left - 4 * mDensity, y + mPaint.getTextSize() / 3, mPaint);
            }
        }
        // x grid and labels, every label that fits
        List<String> xVals = mData == null ? null : mData.getXVals();
        int n = xCount();
        int labelStep = 1;
        if (n > 1) {
            text(mXAxis.getTextColor(), mXAxis.getTextSize(), Paint.Align.CENTER);
            float widest = 0;
            for (String x : xVals) {
                widest = Math.max(widest, mPaint.measureText(x));
            }
            labelStep = Math.max(1, (int) Math.ceil((widest + 4 * mDensity) / (mContent.width() / (n - 1))));
        }
        for (int i = 0; i < n; i++) {
            float x = xPos(i);
            if (mXAxis.isDrawGridLinesEnabled()) {
                stroke(mXAxis.getGridColor(), mXAxis.getGridLineWidth());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (mXAxis.isEnabled() && i % labelStep == 0) {
                text(mXAxis.getTextColor(), mXAxis.getTextSize(), Paint.Align.CENTER);
                float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                        ? mContent.bottom + mPaint.getTextSize() + 2 * mDensity : mContent.top - 2 * mDensity;
                canvas.drawText(xVals.get(i), x, y, mPaint);
            }
        }
        // axis lines
        if (mXAxis.isEnabled()) {
            stroke(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled()) {
            stroke(mAxisLeft.getAxisLineColor(), mAxisLeft.getAxisLineWidth());
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
        if (mData != null) {
            for (ILineDataSet set : mData.getDataSets()) {
                if (set.isVisible()) {
                    drawSeries(canvas, (LineDataSet) set);
                }
            }
            drawHighlight(canvas);
        }
        if (mDescription != null && !mDescription.isEmpty()) {
            text(mXAxis.getTextColor(), mXAxis.getTextSize(), Paint.Align.RIGHT);
            canvas.drawText(mDescription, mContent.right, getHeight() - 2 * mDensity, mPaint);
        }
    }

    private void stroke(int color, float widthDp) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(widthDp * mDensity);
    }

    private void text(int color, float sizeDp, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPaint.setTextSize(sizeDp * mDensity);
        mPaint.setTextAlign(align);
    }

    /** The series up to the animated x phase: its line, circles and values. */
    private void drawSeries(Canvas canvas, LineDataSet set) {
        float maxX = mPhaseX * Math.max(0, xCount() - 1);
        Path path = new Path();
        float prevX = 0;
        float prevY = 0;
        boolean first = true;
        for (Entry e : set.getYVals()) {
            if (e.getXIndex() > maxX) {
                break;
            }
            float x = xPos(e.getXIndex());
            float y = yPos(e.getVal());
            if (first) {
                path.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float mid = (prevX + x) / 2;
                path.cubicTo(mid, prevY, mid, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
            first = false;
        }
        stroke(set.getColor(), set.getLineWidth());
        canvas.drawPath(path, mPaint);
        for (Entry e : set.getYVals()) {
            if (e.getXIndex() > maxX) {
                break;
            }
            float x = xPos(e.getXIndex());
            float y = yPos(e.getVal());
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, 4 * mDensity, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(x, y, 2 * mDensity, mPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                text(set.getColor(), 9, Paint.Align.CENTER);
                canvas.drawText(label(e.getVal()), x, y - 6 * mDensity, mPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null) {
            return;
        }
        LineDataSet set = (LineDataSet) mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        Entry e = set == null ? null : set.getEntryForXIndex(mHighlight.getXIndex());
        if (e == null || !set.isVisible()) {
            return;
        }
        float x = xPos(e.getXIndex());
        float y = yPos(e.getVal());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getHighLightColor());
        mPaint.setStrokeWidth(mMarkerView != null ? mMarkerView.getHeightLineWidth() : set.getHighlightLineWidth() * mDensity);
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        if (mMarkerView != null) {
            mMarkerView.draw(canvas, x, y);
        }
    }

    /** A tap selects the nearest x index in the first visible series that has it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        // Only a lifted finger selects here, and tapping the selected value again simply selects
        // it again; the library's charts clear the highlight on a second tap of the same value and
        // can also move it by dragging.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            computeContent();
            int n = xCount();
            int xIndex = n <= 1 ? 0 : Math.round((event.getX() - mContent.left) / (mContent.width() / (n - 1)));
            xIndex = Math.max(0, Math.min(n - 1, xIndex));
            List<ILineDataSet> sets = mData.getDataSets();
            for (int i = 0; i < sets.size(); i++) {
                Entry e = sets.get(i).isVisible() ? sets.get(i).getEntryForXIndex(xIndex) : null;
                if (e != null) {
                    mHighlight = new Highlight(xIndex, i);
                    if (mMarkerView != null) {
                        mMarkerView.refreshContent(e, mHighlight);
                    }
                    if (mListener != null) {
                        mListener.onValueSelected(e, i, mHighlight);
                    }
                    invalidate();
                    return true;
                }
            }
            mHighlight = null;
            if (mListener != null) {
                mListener.onNothingSelected();
            }
            invalidate();
        }
        return true;
    }
}
