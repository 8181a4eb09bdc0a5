package com.mibetor.open.scan.main;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes the preview frames, with its own looper and DecodeHandler.
 */
final class DecodeThread extends Thread {
	private final CaptureActivity activity;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	/**
	 * One count, released in run only after the handler exists.
	 */
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
			String characterSet, ResultPointCallback resultPointCallback) {
		this.activity = activity;
		// Without formats, QR codes are what the scan screen is for.
		hints.put(DecodeHintType.POSSIBLE_FORMATS,
				decodeFormats == null || decodeFormats.isEmpty() ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// resultPointCallback may be null; an EnumMap takes null values.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	/**
	 * Waits until the thread has made its handler.
	 */
	Handler getHandler() {
		try {
			// run assigns handler before countDown, so after await the handler is set. An
			// interrupt skips the wait and can return null.
			handlerInitLatch.await();
		} catch (InterruptedException e) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		// The looper must be prepared before the handler is made on this thread. loop blocks until
		// the looper quits.
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
