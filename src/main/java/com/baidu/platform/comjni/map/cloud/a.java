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
 * listener. requestType holds only the latest request kind, so a reply is interpreted by whichever
 * call came last.
 */
public class a implements ICloudCenter {
	// Kind of the pending request: 10001 search, 10002 detail search, 10003 reverse geocoding
	private int requestType;
	private CloudListener listener;
	String h;
	/**
	 * Guards the listener, so replacing it never races with a callback in progress.
	 */
	protected final Lock a = new ReentrantLock();
	// Whether the auth token is appended to the request url
	private boolean appendToken = true;
	// Whether the request url is signed
	private boolean signUrl = true;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	Handler g = new Handler(Looper.getMainLooper());

	@Override
	public void a(CloudListener cloudListener) {
		a.lock();
		listener = cloudListener;
		a.unlock();
	}

	@Override
	public boolean a(String params) {
		requestType = 10001;
		// Search requests go without the token; only reverse geocoding appends it.
		appendToken = false;
		return sendRequest(buildUrl(params));
	}

	@Override
	public boolean b(String params) {
		requestType = 10002;
		appendToken = false;
		return sendRequest(buildUrl(params));
	}

	@Override
	public boolean c(String params) {
		requestType = 10003;
		appendToken = true;
		return sendRequest(buildUrl(params));
	}

	private boolean sendRequest(String url) {
		if (url == null){
			return false;
		}
		httpClient.get(url, new b(this));
		return true;
	}

	/**
	 * Returns null for null or empty params, so no request is sent. Without an auth token it also
	 * reports status -4 to the listener right away.
	 */
	private String buildUrl(String params) {
		String url = null;
		if (params != null && !params.equals("")) {
			String auth_token = HttpClient.getAuthToken();
			if(auth_token == null){
				a(-4);
				return url;
			}
			url = params;
			if (this.appendToken) {
				url = params + "&token="
						+ AppMD5.encodeUrlParamsValue(auth_token);
			}
			// Phone info is appended before signing, so the signature covers it together with the
			// token.
			url += HttpClient.getPhoneInfo();
			if (this.signUrl) {
				// The signature covers the encoded query built so far. The sign parameter is
				// appended after it, so it is not part of the signed text.
				String key = Uri.parse(url).buildUpon().build().getEncodedQuery();
				String sign = AppMD5.getSignMD5String(key);
				url = url + "&sign=" + sign;
			}
		}
		return url;
	}

	// Reports an empty result with the given status to the listener
	void a(int nStatus) {
		switch (requestType) {
		case 10001:
			a.lock();
			try {
				listener.onGetSearchResult(new CloudSearchResult(), nStatus);
			} finally {
				a.unlock();
			}
			break;
		case 10002:
			a.lock();
			try {
				listener.onGetDetailSearchResult(new DetailSearchResult(), nStatus);
			} finally {
				a.unlock();
			}
			break;
		case 10003:
			a.lock();
			try {
				listener.onGetCloudRgcResult(new CloudRgcResult(), nStatus);
			} finally {
				a.unlock();
			}
			break;

		default:
			break;
		}
	}

	final void f(String response) {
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
		switch (requestType) {
		case 10001:
			CloudSearchResult searchResult = new CloudSearchResult();
			try {
				// On a parse error the listener still gets the partly filled result with whatever
				// status it holds.
				searchResult.parseFromJSON(rootObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			a.lock();
			try {
				listener.onGetSearchResult(searchResult, searchResult.status);
			} finally {
				a.unlock();
			}
			break;
		case 10002:
			DetailSearchResult detailResult = new DetailSearchResult();
			try {
				detailResult.parseFromJSON(rootObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			a.lock();
			try {
				listener.onGetDetailSearchResult(detailResult, detailResult.status);
			} finally {
				a.unlock();
			}
			break;
		case 10003:
			CloudRgcResult rgcResult = new CloudRgcResult();
			try {
				rgcResult.parseFromJSON(rootObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			a.lock();
			try {
				listener.onGetCloudRgcResult(rgcResult, rgcResult.status);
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
