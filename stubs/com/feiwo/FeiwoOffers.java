package com.feiwo;

import android.app.Activity;
import android.app.AlertDialog;

/** Stand-in for the feiwo offer-list service: the ad service is not rebuilt here. */
public class FeiwoOffers {
	public static void show(Activity activity, Object key) {
		new AlertDialog.Builder(activity).setTitle("Offers").setMessage("feiwo offer list: " + key).show();
	}
}
