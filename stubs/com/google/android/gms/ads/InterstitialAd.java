package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google's interstitial ad, which is not served here: loadAd loads one, show uses it up. */
public class InterstitialAd {
	private boolean mLoaded;
	public int shows;

	public InterstitialAd(Context context) {}

	public boolean isLoaded() { return mLoaded; }
	public void loadAd(AdRequest request) { mLoaded = true; }

	public void show() {
		mLoaded = false;
		shows++;
	}
}
