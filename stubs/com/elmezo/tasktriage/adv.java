package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// builds the API client (adu).

import android.content.Context;

public class adv {

	private final adu client;

	public adv(Context context) {
		client = new adu(context);
	}

	/**
	 * Adds an API or scope (aiy.f, aiy.c). The client serves its drive folder whatever is added.
	 */
	public adv a(String api) {
		return this;
	}

	public adv a(adw callback) {
		client.a(callback);
		return this;
	}

	public adv a(adx listener) {
		client.a(listener);
		return this;
	}

	public adu b() {
		return client;
	}
}
