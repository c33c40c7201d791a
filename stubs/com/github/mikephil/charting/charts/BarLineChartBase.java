/*
 * Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting; not on Maven Central), a chart
 * renderer. Plain stand-in: the chart keeps the data, axes, highlights, visible range and
 * listeners that the app sets and reads, turns a tap into a selection at that x index and a drag
 * into a move of the visible range, and draws the visible entries plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, only the data is drawn here, with no axes, grid, legend, description or
 * value labels, and the pinch, scale, autoscale and grid background settings change nothing.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    private static final float TAP_SLOP = 10f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener selectionListener;
    private String description = "";
    private boolean highlightPerTap = true;
    private boolean highlightPerDrag = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private boolean autoScaleMinMax;
    private Highlight[] highlighted;
    private T data;
    private float visibleMax = Float.MAX_VALUE;
    private float visibleMin = 1f;
    private int lowestVisible;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        clampView();
        invalidate();
    }

    private int xCount() {
        return data == null ? 0 : data.getXValCount();
    }

    private int visibleCount() {
        int count = (int) Math.max(visibleMin, Math.min(visibleMax, xCount()));
        return Math.max(1, Math.min(count, Math.max(1, xCount())));
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleMax = maxXRange;
        clampView();
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        visibleMin = minXRange;
        clampView();
    }

    private void clampView() {
        lowestVisible = Math.max(0, Math.min(lowestVisible, xCount() - visibleCount()));
    }

    public int getLowestVisibleXIndex() {
        return lowestVisible;
    }

    public int getHighestVisibleXIndex() {
        return Math.max(0, Math.min(xCount() - 1, lowestVisible + visibleCount() - 1));
    }

    /** Moves the left edge of the view to this x index. */
    public void moveViewToX(float xIndex) {
        lowestVisible = (int) xIndex;
        clampView();
        invalidate();
    }

    /** The entries at this x index, one per data set that has one. */
    public List getEntriesAtIndex(int xIndex) {
        List<Entry> entries = new ArrayList<>();
        if (data != null) {
            for (DataSet<?> set : data.getDataSets()) {
                Entry entry = set.getEntryForXIndex(xIndex);
                if (entry != null) {
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    /** The data changed. */
    public void notifyDataSetChanged() {
        clampView();
    }

    /** The x index under a horizontal position of the view. */
    public int xIndexAt(float x) {
        int width = Math.max(1, getWidth());
        return getLowestVisibleXIndex() + (int) (Math.max(0f, Math.min(width - 1, x)) * visibleCount() / width);
    }

    /**
     * Long press, double tap, fling and scale callbacks never fire here, unlike the library.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > TAP_SLOP || Math.abs(event.getY() - downY) > TAP_SLOP) {
                    dragging = true;
                }
                // Drags move the view by whole x indices even when fully zoomed out, where the
                // library translates nothing and, with highlight per drag on, highlights values
                // instead.
                if (dragging) {
                    int width = Math.max(1, getWidth());
                    int shift = (int) ((lastX - event.getX()) * visibleCount() / width);
                    if (shift != 0) {
                        lastX = event.getX();
                        moveViewToX((float) (lowestVisible + shift));
                    }
                    if (gestureListener != null) {
                        gestureListener.onChartTranslate(event, event.getX() - downX, event.getY() - downY);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (gestureListener != null) {
                        gestureListener.onChartSingleTapped(event);
                    }
                    if (highlightPerTap) {
                        selectAt(xIndexAt(event.getX()));
                    }
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, dragging ? ChartTouchListener.ChartGesture.DRAG
                            : ChartTouchListener.ChartGesture.SINGLE_TAP);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void selectAt(int xIndex) {
        if (data == null) {
            return;
        }
        List<? extends DataSet<?>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            // Takes the first visible set with an entry at this index, whereas the library picks
            // the set closest to the tap's height, and there a tap on the highlighted value clears
            // it.
            Entry entry = sets.get(i).isVisible() ? sets.get(i).getEntryForXIndex(xIndex) : null;
            if (entry != null) {
                Highlight highlight = new Highlight(xIndex, i);
                highlightValues(new Highlight[]{highlight});
                if (selectionListener != null) {
                    selectionListener.onValueSelected(entry, i, highlight);
                }
                return;
            }
        }
        highlightValues(null);
        if (selectionListener != null) {
            selectionListener.onNothingSelected();
        }
    }

    boolean isHighlighted(int xIndex, int dataSetIndex) {
        if (highlighted != null) {
            for (Highlight highlight : highlighted) {
                if (highlight.getXIndex() == xIndex && highlight.getDataSetIndex() == dataSetIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || xCount() == 0) {
            return;
        }
        // Heights scale from zero to the largest value of every entry, so negatives are not drawn
        // and nothing is drawn when no value is above zero, whereas the library fits its y axis to
        // the data.
        float max = 0f;
        for (DataSet<?> set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                max = Math.max(max, entry.getVal());
            }
        }
        if (max <= 0f) {
            return;
        }
        drawData(canvas, getLowestVisibleXIndex(), getHighestVisibleXIndex(),
                (float) getWidth() / visibleCount(), getHeight() / max);
    }

    /** Draws the data sets between the visible x indices. */
    protected abstract void drawData(Canvas canvas, int from, int to, float slotWidth, float yScale);
}
