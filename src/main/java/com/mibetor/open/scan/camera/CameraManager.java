package com.mibetor.open.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.mibetor.open.scan.main.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The camera for the scan screen: preview in portrait, one frame or one focus at a time on
 * request, and the luminance of the framing rectangle of a frame.
 */
public final class CameraManager {
	private final Context context;
	/**
	 * Two separate callbacks, so a frame request and a focus request never replace each other.
	 */
	private final OneShotCallback previewCallback = new OneShotCallback();
	private final OneShotCallback autoFocusCallback = new OneShotCallback();
	private Camera camera;
	/**
	 * The preview size as the camera gives it, in landscape: x is the width and y the height.
	 */
	private Point cameraResolution;
	private boolean previewing;

	public CameraManager(Context context) {
		this.context = context;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		// An already open camera is kept; only the holder and the orientation are set again.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
		}
		camera.setPreviewDisplay(holder);
		// The preview is shown turned a quarter, for the portrait screen.
		camera.setDisplayOrientation(90);
		Camera.Size size = camera.getParameters().getPreviewSize();
		cameraResolution = new Point(size.width, size.height);
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			// Both handlers are cleared, so a frame or focus result arriving after the stop is not
			// delivered.
			previewCallback.set(null, 0);
			autoFocusCallback.set(null, 0);
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to the handler as message what, with the frame's width and height
	 * in arg1 and arg2 and its data in obj.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			// A new request before the frame arrives replaces the handler. Only one frame is
			// delivered per request.
			previewCallback.set(handler, what);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * The end of the next focus goes to the handler as message what, a little later.
	 */
	public void requestAutoFocus(Handler handler, int what) {
		if (camera != null && previewing) {
			autoFocusCallback.set(handler, what);
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException e) {
				// focusing is not essential
			}
		}
	}

	/**
	 * The centred square on the screen where the code is to be held.
	 */
	public Rect getFramingRect() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// On a 1080x1920 screen: side 675, left 202, top 622, so the square is (202, 622, 877,
		// 1297).
		int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
		int left = (metrics.widthPixels - side) / 2;
		int top = (metrics.heightPixels - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/**
	 * The framing rectangle in the portrait (rotated) preview frame, or null before the camera is
	 * open.
	 */
	public Rect getFramingRectInPreview() {
		if (cameraResolution == null) {
			return null;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Rect rect = getFramingRect();
		// portrait: the frame's width is the camera's height
		float scaleX = cameraResolution.y / (float) metrics.widthPixels;
		float scaleY = cameraResolution.x / (float) metrics.heightPixels;
		// With a 1280x720 preview on a 1080x1920 screen, both scales are about 0.667, so (202,
		// 622, 877, 1297) becomes (134, 414, 584, 864).
		return new Rect((int) (rect.left * scaleX), (int) (rect.top * scaleY),
				(int) (rect.right * scaleX), (int) (rect.bottom * scaleY));
	}

	/**
	 * The luminance of the framing rectangle of a portrait frame of that size, or null before the
	 * camera is open.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null) {
			return null;
		}
		// Clipped to the frame, since rounding or a different frame size can reach past its edge.
		rect.intersect(0, 0, width, height);
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
	}

	/**
	 * Hands one frame, or one focus result, to the handler that asked for it.
	 */
	private final class OneShotCallback implements Camera.PreviewCallback, Camera.AutoFocusCallback {
		private Handler handler;
		private int what;

		void set(Handler handler, int what) {
			this.handler = handler;
			this.what = what;
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (handler != null) {
				// arg1 and arg2 are the camera's landscape width and height, not the portrait
				// frame's.
				handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
				// Cleared, so only the first frame after a request is sent.
				handler = null;
			}
		}

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (handler != null) {
				// The focus result travels as the message's obj, as a Boolean.
				handler.sendMessageDelayed(handler.obtainMessage(what, success), 1500L);
				handler = null;
			}
		}
	}
}
