package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {

	b(a owner) {
		super();
		a_4 = owner;
	}

	final a a_4;

	@Override
	public void onFailed(HttpClient.HttpStateError error) {
		if (error == HttpClient.HttpStateError.NETWORK_ERROR) {
			a_4.a(-3);
		} else {
			a_4.a(1);
		}
	}

	@Override
	public void onSuccess(String response) {
		a_4.h = response;
		// Replies are always handled on the main thread, posted there if needed.
		if (a_4.a()) {
			a_4.f(response);
		} else {
			a_4.g.post(new Runnable() {
				public void run() {
					a_4.f(response);
				}
			});
		}
	}

}
