package com.jn.chart.renderer.scatter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jn.chart.buffer.ScatterBuffer;
import com.jn.chart.interfaces.datasets.IScatterDataSet;
import com.jn.chart.utils.ViewPortHandler;

/**
 * Interface for custom shape renderers. If you want to create your own shape-renderer, implement this
 * interface.
 * 形状渲染接口
 *
 */
public interface ShapeRenderer {

    /**
     * Renders the provided ScatterDataSet with a shape.
     *
     * @param c             Canvas object for drawing the shape
     * @param dataSet       The DataSet to be drawn
     * @param viewPortHandler Contains information about the current state of the view.
     * @param shapeBuffer A buffer that holds all points to draw the shape onto the Canvas.
     * @param renderPaint the paint used for drawing the shapes
     * @param shapeSize the size for the scatter shapes
     */
    void renderShape(Canvas c, IScatterDataSet dataSet, ViewPortHandler viewPortHandler,
            ScatterBuffer shapeBuffer, Paint renderPaint, float shapeSize);
}
