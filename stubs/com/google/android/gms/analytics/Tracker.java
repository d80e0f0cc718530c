// Stand-in for Google Analytics' Tracker (a server that can't be had): keeps the fields it is
// given and logs each hit, merged with them, instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final Map<String, String> fields = new HashMap<>();

	Tracker(String trackingId) {
		fields.put("trackingId", trackingId);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		fields.put("advertisingIdCollection", String.valueOf(enabled));
	}

	public void setScreenName(String screenName) {
		fields.put("screenName", screenName);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<>(fields);
		sent.putAll(hit);
		Log.i("Analytics", "Hit: " + sent);
	}
}
