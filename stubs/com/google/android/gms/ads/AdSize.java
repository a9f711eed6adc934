package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads banner size: the ad service is not rebuilt here. */
public class AdSize {
	/**
	 * The library's BANNER is 320x50 dp; this one has no size.
	 */
	public static final AdSize BANNER = new AdSize();
}
