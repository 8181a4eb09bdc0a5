/*
 * Runs the main-thread side of barcode capture as a three-state machine driven by messages from
 * the decode thread. The constructor starts the decode thread and the camera preview, then
 * restartPreviewAndDecode moves the state from SUCCESS to PREVIEW and asks for one preview frame
 * to decode plus an autofocus callback. A failed decode asks for another frame, so frames are
 * decoded one at a time. A successful decode stops the loop in SUCCESS and hands the text to the
 * activity. quitSynchronously stops the preview, tells the decode thread to quit and drops any
 * queued results.
 */
package com.mibetor.open.scan.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mibetor.open.scan.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.videogo.util.LogUtil;

import java.util.Collection;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 */
public final class CaptureActivityHandler extends Handler {
	private static final String TAG = CaptureActivityHandler.class.getSimpleName();

	private final CaptureActivity mCaptureActivity;
	private final DecodeThread decodeThread;
	/**
	 * PREVIEW while a frame is out for decoding, SUCCESS after a result and at startup, DONE once
	 * quitSynchronously has run.
	 */
	private State state;
	private final CameraManager cameraManager;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	public CaptureActivityHandler(CaptureActivity activity,
			Collection<BarcodeFormat> decodeFormats, String characterSet,
			CameraManager cameraManager) {
		this.mCaptureActivity = activity;
		decodeThread = new DecodeThread(mCaptureActivity, decodeFormats,
				characterSet, new ViewfinderResultPointCallback(
						mCaptureActivity.getViewfinderView()));
		decodeThread.start();
		// Starts in SUCCESS so that the restartPreviewAndDecode call below passes its state check
		// and begins the first decode.
		state = State.SUCCESS;

		// Start ourselves capturing previews and decoding.
		this.cameraManager = cameraManager;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {

		// Message codes are resource IDs looked up by name, so each one is fetched here before it
		// is compared.
		int id = UZResourcesIDFinder.getResIdID("auto_focus");
		if (message.what == id) {
			// Autofocus is requested again only while previewing, so the focus loop stops once a
			// barcode is found or capture is done.
			if (state == State.PREVIEW) {
				cameraManager.requestAutoFocus(this, id);
			}
		}

		id = UZResourcesIDFinder.getResIdID("restart_preview");
		if (message.what == id) {
			LogUtil.debugLog(TAG, "Got restart preview message");
			restartPreviewAndDecode();
		}

		id = UZResourcesIDFinder.getResIdID("decode_succeeded");
		if (message.what == id) {
			LogUtil.debugLog(TAG, "Got decode succeeded message");
			state = State.SUCCESS;

			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle
					.getParcelable("barcode_bitmap");

			// The result may arrive as a decoder Result or as plain text; any other object is
			// ignored.
			if (message.obj instanceof  Result)
				mCaptureActivity.handleDecode(((Result) message.obj).getText(), barcode);
			else if (message.obj instanceof  String)
				mCaptureActivity.handleDecode((String) message.obj, barcode);
		}

		id = UZResourcesIDFinder.getResIdID("decode_failed");
		if (message.what == id) {
			// We're decoding as fast as possible, so when one decode fails,
			// start another.
			state = State.PREVIEW;
			id = UZResourcesIDFinder.getResIdID("decode");
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), id);
		}

		id = UZResourcesIDFinder.getResIdID("return_scan_result");
		if (message.what == id) {
			LogUtil.debugLog(TAG, "Got return scan result message");
			mCaptureActivity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			mCaptureActivity.finish();
		}

		id = UZResourcesIDFinder.getResIdID("launch_product_query");
		if (message.what == id) {
			LogUtil.debugLog(TAG, "Got product query message");
			String url = (String) message.obj;
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			mCaptureActivity.startActivity(intent);
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		cameraManager.stopPreview();
		int id = UZResourcesIDFinder.getResIdID("quit");
		Message quit = Message.obtain(decodeThread.getHandler(),
				id);
		quit.sendToTarget();
		try {
			// Wait at most half a second; should be enough time, and onPause()
			// will timeout quickly
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}

		// Be absolutely sure we don't send any queued up messages
		id = UZResourcesIDFinder.getResIdID("decode_succeeded");
		removeMessages(id);
		id = UZResourcesIDFinder.getResIdID("decode_failed");
		removeMessages(id);
	}

	private void restartPreviewAndDecode() {
		// Does nothing in PREVIEW or DONE, so a repeated restart message cannot start a second
		// decode loop, and no loop starts after quitting.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			int id = UZResourcesIDFinder.getResIdID("decode");
			cameraManager.requestPreviewFrame(decodeThread.getHandler(),
					id);
			id = UZResourcesIDFinder.getResIdID("auto_focus");
			cameraManager.requestAutoFocus(this, id);
			mCaptureActivity.drawViewfinder();
		}
	}

}
