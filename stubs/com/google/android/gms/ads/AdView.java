package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for the Google Mobile Ads banner: once loaded it shows its ad unit id. */
public class AdView extends TextView {
	String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Shows the unit id as text, where the library fetches an ad.
	 */
	public void loadAd(AdRequest request) {
		setText(adUnitId);
	}
}
