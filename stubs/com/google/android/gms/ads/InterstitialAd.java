package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

/** Stand-in for the Google Mobile Ads interstitial: an empty ad unit id fails to load. */
public class InterstitialAd {
	Context context;
	String adUnitId;
	boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// Loaded at once here; the library loads asynchronously over the network.
		loaded = adUnitId != null && adUnitId.length() > 0;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		new AlertDialog.Builder(context).setTitle("Ad").setMessage(adUnitId).show();
	}
}
