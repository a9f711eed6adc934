/*
 * Reads ad settings from the app's manifest meta-data and uses the Google Mobile Ads classes to
 * add a banner, interstitial ads or both to the Activity passed to init, then can prompt the user
 * with a dialog that opens an offer list. init fills the shared static fields (context, keys, dir,
 * name) that every other method reads, so it must run first, and context must be an Activity.
 * startCheck drives a repeating timer that raises nums and calls popWindow, which shows the dialog
 * only when nums hits one exact value.
 */
package zp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.feiwo.FeiwoOffers;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class Ad2 {
	static Context context;
	static AlertDialog dialog;
	/**
	 * Counter raised by startCheck; popWindow fires only when it equals 123000, which takes 30
	 * increments of 4000 from this start.
	 */
	static int nums = 3000;
	static boolean isStart = false;
	static String dir;
	static String bkey;
	static String skey;
	static Object name;
	static FrameLayout bannerLayout;
	static InterstitialAd interstitial;
	static int isShowFull;// 0 仅横幅广告，1 仅插屏广告，其他 两者都显示
	public static void init(Context cs) {
		context = cs;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_META_DATA | PackageManager.GET_CONFIGURATIONS);
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		name = packageInfo.applicationInfo.metaData.get("feiwo");
		bkey =  packageInfo.applicationInfo.metaData.get("adbkey").toString();
		skey =  packageInfo.applicationInfo.metaData.get("adskey").toString();
		dir = packageInfo.applicationInfo.metaData.get("dir").toString();
		// The third dash-separated part of dir picks the mode; e.g. dir "1-1-2" gives isShowFull
		// 2, so both banner and interstitial are added.
		isShowFull = Integer.parseInt(dir.split("-")[2]);
		Activity activity = (Activity)context;
		// Both add methods create views, so they are run on the UI thread.
		activity.runOnUiThread(new Runnable() {	
			public void run() {
				if (isShowFull != 1) {
					addBanner();	
				}
				if (isShowFull != 0) {
					addScreen();
				}	
			}
		});

	}

	public static void addBanner() {
		Activity activity = (Activity)context;
		bannerLayout = new FrameLayout(context);
		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// If dir has no second part, parts[1] throws and the catch resets vertical as well, so the
		// banner ends up top-left.
		String vertical = "0",horizontal="0";
		try {
			String[] parts = dir.split("-");
			vertical = parts[0];
			horizontal = parts[1];
		} catch (Exception e) {
			vertical = "0";
		}		
		// Vertical "1" means bottom, anything else top; horizontal "1" centres, "2" right-aligns,
		// other values stay left. E.g. "1-2-0" gives BOTTOM|RIGHT.
		layoutParams.gravity = Gravity.TOP;
		if (vertical.equals("1")) {
			layoutParams.gravity = Gravity.BOTTOM;
		}
		if (horizontal.equals("1")) {
			layoutParams.gravity |= Gravity.CENTER_HORIZONTAL;
		} else if (horizontal.equals("2")) {
			layoutParams.gravity |= Gravity.RIGHT;
		}
		layoutParams.topMargin = 0;
		AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
   
        adView.setAdUnitId(bkey);
		bannerLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		activity.addContentView(bannerLayout, layoutParams);
	}
	
	/**
	 * The flag is ignored; this only delegates to addScreen.
	 */
	public static void addFullScreen(boolean addScreenOver) {
		addScreen();
	}

	public static void addScreen() {
		final Activity activity = (Activity)context;
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(skey);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		// The thread only builds a main-looper Handler, so the delayed code runs on the UI thread:
		// the first ad is shown 30 s after loading starts if ready, and a second is then requested
		// and shown 120 s later if loaded. An ad not loaded at its check is never shown.
		new Thread() {
			public void run() {
				new Handler(context.getMainLooper()).postDelayed(new Runnable() {
					InterstitialAd interstitial2;
					public void run() {
						// 广告加载完成则显示
						if (interstitial.isLoaded()) {
							interstitial.show();
						}
						interstitial2 = new InterstitialAd(activity);
						interstitial2.setAdUnitId(skey);
						AdRequest adRequest = new AdRequest.Builder().build();
						interstitial2.loadAd(adRequest);
						new Thread() {
							public void run() {
								new Handler(context.getMainLooper()).postDelayed(new Runnable() {
									public void run() {
										// 广告加载完成则显示
										if (interstitial2.isLoaded()) {
											interstitial2.show();
										}
									}
								}, 120000);
							}
						}.start();
					}
				}, 30000);
			}
		}.start();
	}

	public static void startCheck() {
		final Activity activity = (Activity)context;
		final Timer mTimer = new Timer();
		mTimer.schedule(new TimerTask(){
			public void run() {
				// Ends the timer once the activity is destroyed; until then each 4 s tick posts
				// one increment.
				if (activity.isDestroyed()) {
					mTimer.cancel();
					return;
				}
				new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
					public void run() {
						// Until the activity is destroyed, nums grows by 4000 every 4 s,
						// starting after a 3 s delay.
						nums += 4000;
						popWindow();
					}
				}, 3000);
			}
		}, 0, 4000);
	}

	public static void popWindow() {
		// nums reaches 123000 on the 30th increment (3000 + 30 × 4000), about 119 s after
		// startCheck, then moves past it.
		if (nums == 123000) {
			Activity activity = (Activity)context;
			// Not cancelable, so a button must be chosen; the negative one dismisses through the
			// static dialog field.
			dialog = new AlertDialog.Builder(activity).setTitle("去除广告条")
					.setMessage("仅需安装软件就可以彻底去除广告条")
					.setNegativeButton("不了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							dialog.dismiss();
						}
					}).setPositiveButton("好", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							showList();
						}
					}).setCancelable(false).show();
		}
	}

	public static void showList() {
		Activity activity = (Activity) context;
		// name is the raw "feiwo" meta-data value read in init, passed on unconverted.
		FeiwoOffers.show(activity, name);
		}
}
