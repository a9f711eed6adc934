/*
 * On each creation, passes the activity to Ad2's init and then calls its startCheck; the activity
 * does no other setup.
 */
package com.google.android.tagmanager.examples.helloworld;

import android.app.Activity;
import android.os.Bundle;

import zp.Ad2;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Ad2.init(this);
		Ad2.startCheck();
	}
}
