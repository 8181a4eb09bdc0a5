/*
 * Runs on the decode thread and makes one decode attempt for each preview frame it receives,
 * reporting back to the capture activity's handler. A decode message carries the frame bytes, with
 * the width in arg1 and the height in arg2. The frame is rotated a quarter turn, cropped into a
 * luminance source by the camera manager, and read by a reused reader. The outcome goes back as
 * decode_succeeded, carrying the result and a greyscale bitmap, or as decode_failed.
 */
package com.mibetor.open.scan.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.videogo.util.LogUtil;

import java.util.Map;

final class DecodeHandler extends Handler {
	private static final String TAG = DecodeHandler.class.getSimpleName();

	private final CaptureActivity mCaptureActivity;
	private final MultiFormatReader multiFormatReader;
	/**
	 * Cleared by quit, so any messages still queued after that are ignored.
	 */
	private boolean running = true;

	DecodeHandler(CaptureActivity activity,
			Map<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		this.mCaptureActivity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}

		int id = UZResourcesIDFinder.getResIdID("decode");
		if (message.what == id) {
			decode((byte[]) (message.obj), message.arg1, message.arg2);
		}
		id = UZResourcesIDFinder.getResIdID("quit");
		if (message.what == id) {
			running = false;
			Looper.myLooper().quit();
		}

	}

	/**
	 * Decode the data within the viewfinder rectangle, and time how long it
	 * took. For efficiency, reuse the same reader objects from one decode to
	 * the next.
	 * 
	 * @param data
	 *            The YUV preview frame.
	 * @param width
	 *            The width of the preview frame.
	 * @param height
	 *            The height of the preview frame.
	 */
	private void decode(byte[] data, int width, int height) {
		long start = System.currentTimeMillis();
		Result rawResult = null;

		// Rotates the frame clockwise: source pixel (x, y) at index x + y*width moves to row x,
		// column height-1-y of a frame whose width is the old height. For a 4x2 frame, pixel (0,0)
		// lands at index 1. Any index past data.length is skipped.
		byte[] rotatedData = new byte[data.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++)
				if (x * height + height - y - 1 < data.length
						&& y * width + x < data.length)
					rotatedData[x * height + height - y - 1] = data[x + y
							* width];
		}
		int tmp = width; // Here we are swapping
		width = height;
		height = tmp;

		PlanarYUVLuminanceSource source = mCaptureActivity
				.getCameraManager().buildLuminanceSource(rotatedData, width,
						height);
		if (source != null) {
			try {
				BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
						source));
				rawResult = multiFormatReader.decodeWithState(bitmap);
			} catch (OutOfMemoryError om) {
				// continue
			} catch (ReaderException re) {
				// continue
			} catch (Exception e) {

			} finally {
				// Runs in finally so that every attempt, failed or not, leaves the reused reader
				// ready for the next frame.
				multiFormatReader.reset();
			}
		}

		Handler handler = mCaptureActivity.getHandler();
		if (rawResult != null) {
			// Don't log the barcode contents for security.
			long end = System.currentTimeMillis();
			LogUtil.debugLog(TAG, "Found barcode in " + (end - start) + " ms");
			// With no handler the result is dropped, and this code requests no further frame.
			if (handler != null) {
				int id = UZResourcesIDFinder.getResIdID("decode_succeeded");
				Message message = Message.obtain(handler,
						id, rawResult);
				Bundle bundle = new Bundle();
				bundle.putParcelable("barcode_bitmap",
						source.renderCroppedGreyscaleBitmap());
				message.setData(bundle);
				message.sendToTarget();
			}
		} else {
			if (handler != null) {
				int id = UZResourcesIDFinder.getResIdID("decode_failed");
				Message message = Message.obtain(handler,
						id);
				message.sendToTarget();
			}
		}
	}

}
