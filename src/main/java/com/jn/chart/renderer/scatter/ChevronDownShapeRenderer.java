/*
 * Draws each scatter point in view as a downward-pointing V made of two 1dp stroked lines.
 */
package com.jn.chart.renderer.scatter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jn.chart.buffer.ScatterBuffer;
import com.jn.chart.interfaces.datasets.IScatterDataSet;
import com.jn.chart.utils.Utils;
import com.jn.chart.utils.ViewPortHandler;

/**
 * Draws each point as a downward chevron.
 *
 */
public class ChevronDownShapeRenderer implements ShapeRenderer {

    @Override
    public void renderShape(Canvas c, IScatterDataSet dataSet, ViewPortHandler viewPortHandler,
            ScatterBuffer buffer, Paint renderPaint, float shapeSize) {

        float shapeHalf = shapeSize / 2f;


        renderPaint.setStyle(Paint.Style.STROKE);
        renderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));

        // Buffer entries are x,y pairs, so i steps by two and i / 2 is the entry index used for
        // the color; the loop ends at the first x beyond the right edge.
        for (int i = 0; i < buffer.size(); i += 2) {
            if (!viewPortHandler.isInBoundsRight(buffer.buffer[i])) {
                break;
            }

            if (!viewPortHandler.isInBoundsLeft(buffer.buffer[i])
                    || !viewPortHandler.isInBoundsY(buffer.buffer[i + 1])) {
                continue;
            }

            // Both arms start at an apex one shapeSize below the point and end one shapeSize to
            // the left and right at the point's y; for shapeSize 10 at (50, 40) the lines run
            // (50,50)-(60,40) and (50,50)-(40,40).
            renderPaint.setColor(dataSet.getColor(i / 2));
            //下向箭头
            c.drawLine(buffer.buffer[i], buffer.buffer[i + 1] + 2f * shapeHalf,
                    buffer.buffer[i] + 2f * shapeHalf,
                    buffer.buffer[i + 1], renderPaint);
            c.drawLine(buffer.buffer[i], buffer.buffer[i + 1] + 2f * shapeHalf,
                    buffer.buffer[i] - 2f * shapeHalf,
                    buffer.buffer[i + 1], renderPaint);

        }
    }
}
