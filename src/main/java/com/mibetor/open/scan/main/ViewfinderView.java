/*
 * Draws the scan overlay around CameraManager's framing rectangle. It also collects the candidate
 * points that the decode thread adds through addPossibleResultPoint, and onDraw scales them from
 * preview-crop coordinates onto that rectangle.
 */
package com.mibetor.open.scan.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.mibetor.open.R;
import com.mibetor.open.scan.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: the mask around the framing rectangle, its frame, the laser line
 * and the points that the decoder found.
 */
public final class ViewfinderView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	private final int resultPointColor;
	/**
	 * Shared between the decode thread, which adds points, and the UI thread, which draws them;
	 * both sides hold the list's own lock.
	 */
	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	private CameraManager cameraManager;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = context.getResources().getColor(R.color.hikvision_viewfinder_mask);
		frameColor = context.getResources().getColor(R.color.hikvision_viewfinder_frame);
		laserColor = context.getResources().getColor(R.color.hikvision_viewfinder_laser);
		resultPointColor = context.getResources().getColor(R.color.hikvision_possible_result_points);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void drawViewfinder() {
		invalidate();
	}

	/**
	 * Called from the decode thread.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
		}
		// postInvalidate rather than invalidate, because the caller is not the UI thread.
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn until setCameraManager has been called.
		if (cameraManager == null) {
			return;
		}
		Rect frame = cameraManager.getFramingRect();
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(maskColor);
		// Four rectangles cover everything outside the frame: full-width bands above and below it,
		// and side strips that span only frame.top to frame.bottom, so no area is painted twice.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(frameColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		canvas.drawRect(frame, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(laserColor);
		int middle = frame.centerY();
		// A 3 px band around centerY, inset 4 px on each side to match the 4 px frame stroke.
		canvas.drawRect(frame.left + 4, middle - 1, frame.right - 4, middle + 2, paint);

		// the points come in the crop of the preview frame, scaled here onto the framing rectangle
		Rect crop = cameraManager.getFramingRectInPreview();
		paint.setColor(resultPointColor);
		synchronized (possibleResultPoints) {
			for (ResultPoint point : possibleResultPoints) {
				// Example: a crop 600 px wide and a frame 300 px wide with left at 100; a point at
				// x 200 lands at 100 + 200*300/600 = 200.
				if (crop != null) {
					canvas.drawCircle(frame.left + point.getX() * frame.width() / crop.width(),
							frame.top + point.getY() * frame.height() / crop.height(), 6, paint);
				}
			}
		}
	}
}
