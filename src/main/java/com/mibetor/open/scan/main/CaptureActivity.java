/*
 * Runs the QR scan screen: onResume builds a fresh CameraManager and opens the camera at once if
 * the preview surface is still there, or else waits for surfaceCreated to do it. initCamera opens
 * the driver and starts a CaptureActivityHandler. Decoded text comes back through handleDecode,
 * which answers with a message to that same handler. onPause stops the handler before it closes
 * the driver.
 */
package com.mibetor.open.scan.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.mibetor.open.R;
import com.mibetor.open.scan.camera.CameraManager;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.io.IOException;
import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scan screen: camera preview, viewfinder and QR decoding. A code that holds
 * {"AppKey", "AccessToken", "Url", "apiUrl"} finishes the screen with RESULT_OK and those values
 * as extras; any other code lets scanning go on. Back finishes it with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	private CameraManager cameraManager;
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set only by surfaceCreated and cleared only by surfaceDestroyed, so it outlives a pause;
	 * onResume uses it to open the camera straight away when the surface was kept.
	 */
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		viewfinderView = findViewById(R.id.viewfinder_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new manager on each resume, because onPause closes the driver; the viewfinder needs
		// this manager before it can draw.
		cameraManager = new CameraManager(getApplication());
		viewfinderView.setCameraManager(cameraManager);
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		if (handler != null) {
			// Dropping the handler lets the next initCamera build a new one, because initCamera
			// creates it only while the field is null.
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
		if (!hasSurface) {
			((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			cameraManager.openDriver(holder);
			if (handler == null) {
				handler = new CaptureActivityHandler(this, EnumSet.of(BarcodeFormat.QR_CODE), null, cameraManager);
			}
		} catch (IOException | RuntimeException e) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * The camera player's settings end the scan; any other text restarts the preview.
	 */
	public void handleDecode(String text, Bitmap barcode) {
		try {
			JSONObject json = new JSONObject(text);
			String appKey = json.optString("AppKey");
			String accessToken = json.optString("AccessToken");
			String url = json.optString("Url");
			// AppKey, AccessToken and Url must all be non-empty, while apiUrl is optional and
			// optString gives "" when it is missing: {"AppKey":"k","AccessToken":"t","Url":"u"}
			// returns an empty domain extra. The extras use their own key strings ("AccessToekn",
			// "play_url", "global_arean_domain"), and whoever reads the result must match them
			// exactly.
			if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(url)) {
				Intent data = new Intent();
				data.putExtra("AppKey", appKey);
				data.putExtra("AccessToekn", accessToken);
				data.putExtra("play_url", url);
				data.putExtra("global_arean_domain", json.optString("apiUrl"));
				Message.obtain(handler, UZResourcesIDFinder.getResIdID("return_scan_result"), data).sendToTarget();
				return;
			}
		} catch (JSONException e) {
			// not a JSON text
		}
		// Reached both for text that is not JSON and for JSON that lacks one of the three fields,
		// so scanning carries on.
		handler.sendEmptyMessage(UZResourcesIDFinder.getResIdID("restart_preview"));
	}
}
