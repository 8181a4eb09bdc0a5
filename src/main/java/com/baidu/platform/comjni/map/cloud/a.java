package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends cloud search, detail search and reverse geocoding requests, and reports each reply to one
 * listener. Field b holds only the latest request kind, so a reply is interpreted by whichever
 * call came last.
 */
public class a implements ICloudCenter {
	// Kind of the pending request: 10001 search, 10002 detail search, 10003 reverse geocoding
	private int b;
	private CloudListener c;
	String h;
	/**
	 * Guards the listener, so replacing it never races with a callback in progress.
	 */
	protected final Lock a = new ReentrantLock();
	// Whether the auth token is appended to the request url
	private boolean d = true;
	// Whether the request url is signed
	private boolean e = true;
	private AsyncHttpClient f = new AsyncHttpClient();
	Handler g = new Handler(Looper.getMainLooper());

	@Override
	public void a(CloudListener cloudListener) {
		a.lock();
		c = cloudListener;
		a.unlock();
	}

	@Override
	public boolean a(String params) {
		b = 10001;
		// Search requests go without the token; only reverse geocoding appends it.
		d = false;
		String url = e(params);
		return d(url);
	}

	@Override
	public boolean b(String params) {
		b = 10002;
		d = false;
		String url = e(params);
		return d(url);
	}

	@Override
	public boolean c(String params) {
		b = 10003;
		d = true;
		String url = e(params);
		return d(url);
	}

	private boolean d(String url) {
		if (url == null){
			return false;
		}
		f.get(url, new b(this));
		return true;
	}

	/**
	 * Returns null for null or empty params, so no request is sent. Without an auth token it also
	 * reports status -4 to the listener right away.
	 */
	private String e(String params) {
		String url = null;
		if (params != null && !params.equals("")) {
			String auth_token = HttpClient.getAuthToken();
			if(auth_token == null){
				a(-4);
				return url;
			}
			url = params;
			if (this.d) {
				url = params + "&token="
						+ AppMD5.encodeUrlParamsValue(auth_token);
			}
			// Phone info is appended before signing, so the signature covers it together with the
			// token.
			url += HttpClient.getPhoneInfo();
			if (this.e) {
				Uri aUri = Uri.parse(url);
				Uri.Builder builder = aUri.buildUpon();
				Uri uri = builder.build();
				// The signature covers the encoded query built so far. The sign parameter is
				// appended after it, so it is not part of the signed text.
				String key = uri.getEncodedQuery();
				String sign = AppMD5.getSignMD5String(key);
				url = url + "&sign=" + sign;
			}
		}
		return url;
	}

	// Reports an empty result with the given status to the listener
	void a(int nStatus) {
		CloudSearchResult result;
		DetailSearchResult result2;
		CloudRgcResult result3;
		switch (b) {
		case 10001:
			result = new CloudSearchResult();
			a.lock();
			try {
				c.onGetSearchResult(result, nStatus);
			} finally {
				a.unlock();
			}
			break;
		case 10002:
			result2 = new DetailSearchResult();
			a.lock();
			try {
				c.onGetDetailSearchResult(result2, nStatus);
			} finally {
				a.unlock();
			}
			break;
		case 10003:
			result3 = new CloudRgcResult();
			a.lock();
			try {
				c.onGetCloudRgcResult(result3, nStatus);
			} finally {
				a.unlock();
			}
			break;

		default:
			break;
		}
	}

	final void f(String response) {
		CloudSearchResult result;
		DetailSearchResult result2;
		CloudRgcResult result3;
		JSONObject rootObject = null;
		try {
			rootObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			// An unparsable reply is told to the listener as an empty result with status 1, as a
			// failed request is.
			a(1);
			return;
		}
		switch (b) {
		case 10001:
			result = new CloudSearchResult();
			try {
				// On a parse error the listener still gets the partly filled result with whatever
				// status it holds.
				result.parseFromJSON(rootObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			a.lock();
			try {
				c.onGetSearchResult(result, result.status);
			} finally {
				a.unlock();
			}
			break;
		case 10002:
			result2 = new DetailSearchResult();
			try {
				result2.parseFromJSON(rootObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			a.lock();
			try {
				c.onGetDetailSearchResult(result2, result2.status);
			} finally {
				a.unlock();
			}
			break;
		case 10003:
			result3 = new CloudRgcResult();
			try {
				result3.parseFromJSON(rootObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			a.lock();
			try {
				c.onGetCloudRgcResult(result3, result3.status);
			} finally {
				a.unlock();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * True on the main thread, where replies can be delivered without posting.
	 */
	final boolean a() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

}
