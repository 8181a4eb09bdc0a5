/*
 * Stand-in for the chart library's marker view (stubs/): a layout shown at the selected value.
 */
package com.jn.chart.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.jn.chart.data.Entry;
import com.jn.chart.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    /** Width in px of the highlight line drawn with the marker. */
    protected int heightLineWidth = 1;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public int getHeightLineWidth() {
        return heightLineWidth;
    }

    /** Fills the views for the entry. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Shift in px from the value's x position to the marker's left edge. */
    public abstract int getXOffset(float xpos);

    /** Shift in px from the value's y position to the marker's top edge. */
    public abstract int getYOffset(float ypos);

    /** Measures the content again and draws it with its offsets from the value at posx, posy. */
    public void draw(Canvas canvas, float posx, float posy) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        int save = canvas.save();
        canvas.translate(posx + getXOffset(posx), posy + getYOffset(posy));
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
