// Stand-in for AdMob's AdListener (an ad service, not served here): hears that an ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
