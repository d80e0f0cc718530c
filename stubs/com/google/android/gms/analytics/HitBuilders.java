// Stand-in for Google Analytics' HitBuilders (a server that can't be had): builds a hit's fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	public static class AppViewBuilder {
		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<>();
			hit.put("hitType", "screenview");
			return hit;
		}
	}
}
