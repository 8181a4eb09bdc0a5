/*
 * Relays an HTTP reply to its owner: network errors report status -3, other failures status 1, and
 * a successful body is stored and parsed.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {

	b(a owner) {
		super();
		this.owner = owner;
	}

	final a owner;

	@Override
	public void onFailed(HttpClient.HttpStateError error) {
		if (error == HttpClient.HttpStateError.NETWORK_ERROR) {
			owner.a(-3);
		} else {
			owner.a(1);
		}
	}

	@Override
	public void onSuccess(String response) {
		owner.h = response;
		// Parses at once when already on the main looper; otherwise posts the parsing to the
		// owner's main-thread handler.
		if (owner.a()) {
			owner.f(response);
		} else {
			owner.g.post(new Runnable() {
				public void run() {
					owner.f(response);
				}
			});
		}
	}

}
