/*
 * Shows a saved image with buttons to share it, open it full size, or leave. onCreate takes the
 * image path from the launching intent, or from default preferences when the intent has none, and
 * loads it with Glide. It wires every button to onClick and starts a thread that refreshes the
 * shared CommonUtils.shareApps list and sets four installed flags. onClick tells buttons apart by
 * reference and throttles them with one 500 ms timestamp, also used by the prime view. Share
 * buttons send an ACTION_SEND image intent; leaving buttons finish the screen and post local
 * broadcasts.
 */
package com.ralrilin.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralrilin.common.imageanim.S20PicViewActivity;
import com.ralrilin.common.toast.ToastUtil;
import com.ralrilin.common.util.AppPackageUtils;
import com.ralrilin.common.util.CommonUtils;
import com.ralrilin.common.util.StartCounter;
import com.ss.galaxy.s10.camera.s10camera.mainfactory.S20Controller;
import com.ss.galaxy.s10.camera.s10camera.moreapp.MoreApp;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.util.Iterator;
import java.util.Random;

public class S20ShareActivity extends AppCompatActivity implements View.OnClickListener {

	private ImageView backUpButton;
	private ImageView backButton;
	private ImageView profileImage;
	private LinearLayout instagramLayout;
	private LinearLayout twitterLayout;
	private LinearLayout whatsappLayout;
	private LinearLayout facebookLayout;
	private LinearLayout moreShareLayout;
	private String imagePath;

	private LinearLayout adLayout;

	private FrameLayout primeView;

	FrameLayout frameAdLayout;

	private LinearLayout removeAdLayout;
	private LinearLayout makeAgainLayout;

	/**
	 * Defaults to true when the intent carries no flag; it only picks the back button icon.
	 */
	private boolean fromCamera;

	private Random random = new Random();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		MoreApp.showMoreAppLate(this,1,2,0);
		S20Controller.showFullAds(this,"FULL_SHARE");
		S20Controller.showNative(this,"NATIVE_SHARE","ad_layout");
		// May be null; the preference fallback below then supplies the path.
		imagePath = getIntent().getStringExtra("extra_output");
		fromCamera = getIntent().getBooleanExtra("enter_from_camera",true);
		backUpButton = findViewById(R.id.back_up);
		backButton = findViewById(R.id.back_to_home);

		// Icon of the back button depends on the app
		if(getPackageName().equals("com.camera.s9.camera")
				||getPackageName().equals("com.camera.mix.camera")
				||getPackageName().equals("com.ss.galaxy.s10.camera.s10camera")
				||getPackageName().equals("com.camera.one.hw.camera")
				||getPackageName().equals("cool.mi.camera")){
			if (fromCamera){
				backButton.setImageResource(R.drawable.selector_share_back_to_camera);
			} else {
				backButton.setImageResource(R.drawable.selector_share_close);
			}
		} else if(getPackageName().equals("com.camera.x")) {
			if(!CommonUtils.showHomeTab){
				backButton.setImageResource(R.drawable.selector_share_back_to_camera);
			} else {
				backButton.setImageResource(R.drawable.selector_tab_home);
			}
		}

		profileImage = findViewById(R.id.profile_image);
		instagramLayout = findViewById(R.id.instagram);
		twitterLayout = findViewById(R.id.twitter);
		whatsappLayout = findViewById(R.id.whatsapp);
		facebookLayout = findViewById(R.id.facebook);
		moreShareLayout = findViewById(R.id.more_share);
		frameAdLayout = findViewById(R.id.frame_ad_layout);
		adLayout = findViewById(R.id.ad_layout);
		// prime
		if (!AppPackageUtils.isNoPrimeApp(getPackageName()) && !AppPackageUtils.isPrimeFreeApp(getPackageName()) && !AppPackageUtils.isPrimeExemptApp(getPackageName())) {
			// The prime entry appears only for packages in none of the three exempt groups, so
			// primeView stays null elsewhere, which is why onResume checks it for null.
			primeView = findViewById(R.id.prime);
			primeView.setVisibility(View.VISIBLE);
			primeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Uses the same lastClickTime as onClick, so a tap here also blocks every
					// other button for 500 ms, and the reverse.
					if (System.currentTimeMillis() - lastClickTime > 500) {
						LocalBroadcastManager.getInstance(S20ShareActivity.this).sendBroadcast(new Intent("show_prime_view"));
						lastClickTime = System.currentTimeMillis();
					}
				}
			});
		}
		removeAdLayout = findViewById(R.id.remove_ad);
		makeAgainLayout = findViewById(R.id.make_again);

		// Disk caching is off, so Glide neither writes this file to nor reads it from its disk
		// cache; fitCenter scales the image to fit the view.
		if (imagePath != null) {
			Glide.with(S20ShareActivity.this).load(imagePath).dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().into(profileImage);
		}else{
			// If this preference is also missing, imagePath stays null and no image loads; the
			// targeted share buttons then do nothing and the general share button shows an error.
			imagePath = PreferenceManager.getDefaultSharedPreferences(S20ShareActivity.this).getString("edit_extra_output",null);
			if(imagePath!=null){
				Glide.with(S20ShareActivity.this).load(imagePath).dontAnimate()
						.diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().into(profileImage);
			}
		}
		// onClick matches views by reference against these fields, so a new button needs a
		// listener here and a branch there.
		backUpButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		profileImage.setOnClickListener(this);
		instagramLayout.setOnClickListener(this);
		twitterLayout.setOnClickListener(this);
		whatsappLayout.setOnClickListener(this);
		facebookLayout.setOnClickListener(this);
		moreShareLayout.setOnClickListener(this);
		removeAdLayout.setOnClickListener(this);
		makeAgainLayout.setOnClickListener(this);

		if (AppPackageUtils.isShareAdApp(this.getPackageName())||AppPackageUtils.isShareBannerApp(this.getPackageName())){
			// Posts ShareAdTask to the UI thread two seconds after creation, only for packages in
			// the share-ad or share-banner groups.
			getWindow().getDecorView().postDelayed(new ShareAdTask(this),2000);
		}
		// Look up which share targets are installed
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any failure, such as a null list from loadShareApps, is swallowed and leaves
				// every flag as it was.
				try{
					// Locks on the class, so two instances of this screen do not clear or replace
					// the shared list while the other reads it.
					synchronized (S20ShareActivity.class) {
						if(CommonUtils.shareApps != null && CommonUtils.shareApps.size() > 0){
							CommonUtils.shareApps.clear();
						}
						CommonUtils.shareApps = CommonUtils.loadShareApps(S20ShareActivity.this
								.getApplicationContext());
						// Flags only ever become true in this loop; a tap before the scan ends
						// still sees false and gets the not-installed toast.
						if(CommonUtils.shareApps.size() > 0){
							Iterator<AppInfo> iterator = CommonUtils.shareApps.iterator();
							while(iterator.hasNext()){
								AppInfo appBean = iterator.next();
								// Uses contains rather than equals, so a package name that merely
								// includes this text also counts as installed.
								if(appBean.packageName.contains("com.facebook.katana")){
									facebookInstalled = true;
								}
								if(appBean.packageName.contains("com.instagram.android")){
									instagramInstalled = true;
								}
								if(appBean.packageName.contains("com.twitter.android")){
									twitterInstalled = true;
								}
								if(appBean.packageName.contains("com.whatsapp")){
									whatsappInstalled = true;
								}
							}
						}
					}
				}catch (Exception e){

				}
			}
		}).start();
		// Drops the window's background drawable, so the window no longer draws one behind the
		// layout.
		getWindow().setBackgroundDrawable(null);
	}

	/**
	 * Time of the last accepted tap in ms. It starts at 0, so the first tap always passes the 500
	 * ms check.
	 */
	long lastClickTime;
	/**
	 * Each branch runs only if more than 500 ms passed since the last accepted tap. For example,
	 * taps at 1000 and 1300 ms: the second is dropped because 300 is not above 500. The remove-ad
	 * branch checks purchase status first, so its thank-you toast skips the throttle.
	 */
	@Override
	public void onClick(View view) {
		if (view == backUpButton) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
				this.finish();
				this.overridePendingTransition(0,R.anim.activity_out);
				lastClickTime = System.currentTimeMillis();
			}
		} else if (view == backButton) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
				// receiver_finish is sent before finishing; start_main_activity follows only when
				// the notification preference is true.
				LocalBroadcastManager.getInstance(S20ShareActivity.this).sendBroadcast(new Intent("receiver_finish"));
				this.finish();
				this.overridePendingTransition(0,R.anim.activity_out);
				boolean notification = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification",false);
				if(notification){
					LocalBroadcastManager.getInstance(S20ShareActivity.this).sendBroadcast(new Intent("start_main_activity"));
				}
				lastClickTime = System.currentTimeMillis();
			}
		} else if (view == profileImage) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
				// Hands the viewer the image path, this view's visible screen bounds and its scale
				// type; overridePendingTransition(0,0) turns off the window animation.
				Intent intent = new Intent(this,S20PicViewActivity.class);
				intent.putExtra("image_file",imagePath);
				Rect bounds = new Rect();
				profileImage.getGlobalVisibleRect(bounds);
				intent.putExtra("rect",bounds);
				intent.putExtra("scaleType",profileImage.getScaleType());
				startActivity(intent);
				this.overridePendingTransition(0,0);
				lastClickTime = System.currentTimeMillis();
			}
		} else if (view == instagramLayout) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
				// The flag comes from the background scan in onCreate; the other three fixed
				// packages follow the same pattern.
				if(instagramInstalled){
					shareToPackage("com.instagram.android");
				} else {
					try {
						// Toast errors are ignored, and lastClickTime is still updated, so the tap
						// counts for the throttle.
						ToastUtil.makeText(this, "You have not installed this app").show();
					} catch (Exception e) {

					}
				}
				lastClickTime = System.currentTimeMillis();
			}
		} else if (view == twitterLayout) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
				if(twitterInstalled){
					shareToPackage("com.twitter.android");
				} else {
					try {
						ToastUtil.makeText(this, "You have not installed this app").show();
					} catch (Exception e) {

					}
				}
				lastClickTime = System.currentTimeMillis();
			}
		} else if (view == whatsappLayout) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
				if(whatsappInstalled){
					shareToPackage("com.whatsapp");
				} else {
					try {
						ToastUtil.makeText(this, "You have not installed this app").show();
					} catch (Exception e) {

					}
				}
				lastClickTime = System.currentTimeMillis();
			}
		} else if (view == facebookLayout) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
				if(facebookInstalled){
					shareToPackage("com.facebook.katana");
				} else {
					try {
						ToastUtil.makeText(this, "You have not installed this app").show();
					} catch (Exception e) {

					}
				}
				lastClickTime = System.currentTimeMillis();
			}
		} else if (view == moreShareLayout) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				// Unlike shareToPackage, a null path or a missing or non-regular file shows Error!
				// here instead of sending an intent with no stream.
				File file = imagePath != null ? new File(imagePath) : null;
				if (file != null && file.exists() && file.isFile()) {
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Android 7.0 and later: share a content URI
							intent.setType("image/*");
							Uri uri = toSharableUri(file);
							intent.putExtra(Intent.EXTRA_STREAM, uri);
						} else {
							intent.setType("image/*");
							intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						}
						intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
						intent.putExtra(Intent.EXTRA_TEXT, "");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.startActivity(Intent.createChooser(intent, "Share"));
					} catch (Exception e) {
						try {
							ToastUtil.makeText(this, "Error!").show();
						} catch (Exception ex) {
						}
					}
				} else {
					try {
						ToastUtil.makeText(this, "Error!").show();
					} catch (Exception e2) {
					}
				}
				lastClickTime = System.currentTimeMillis();
			}
		} else if (view == removeAdLayout) {
			// Users with either purchase preference set get the thank-you toast on every tap;
			// others send show_prime_view at most once per 500 ms.
			if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad",false)||PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month",false)){
				ToastUtil.makeText(this,"You are prime user, thanks").show();
			}else{
				if (System.currentTimeMillis() - lastClickTime > 500) {
					LocalBroadcastManager.getInstance(S20ShareActivity.this).sendBroadcast(new Intent("show_prime_view"));
					lastClickTime = System.currentTimeMillis();
				}
			}
		} else if (view == makeAgainLayout) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
				// Same steps as the back button.
				LocalBroadcastManager.getInstance(S20ShareActivity.this).sendBroadcast(new Intent("receiver_finish"));
				this.finish();
				this.overridePendingTransition(0,R.anim.activity_out);
				boolean notification = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification",false);
				if(notification){
					LocalBroadcastManager.getInstance(S20ShareActivity.this).sendBroadcast(new Intent("start_main_activity"));
				}
				lastClickTime = System.currentTimeMillis();
			}
		}
	}
	// Finds the image in the MediaStore, or inserts it, and returns its content URI
	private Uri toSharableUri(File file) {
		try {
			String src = file.getAbsolutePath();

			ContentResolver contentResolver = getContentResolver();
			String[] projection = new String[] {MediaStore.Images.ImageColumns._ID };
			Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, MediaStore.Images.ImageColumns.DATA+"=? ",
					new String[] {src}, null);

			if (cursor != null && cursor.moveToFirst()) {
				// MediaColumns._ID names the same column as the projected ImageColumns._ID.
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				Uri baseUri = Uri.parse("content://media/external/images/media");
				cursor.close();
				return Uri.withAppendedPath(baseUri, id + "");
			}
			if (cursor != null) {
				cursor.close();
			}
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, src);
				return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Sends the image to one package through a chooser that setPackage limits to that package. It
	 * does nothing when imagePath is null; when the file is missing, the intent still goes out
	 * with no EXTRA_STREAM. Every exception is dropped silently.
	 */
	private void shareToPackage(String pkg) {
		try {
			if(imagePath != null){
				Intent intent = new Intent(Intent.ACTION_SEND);
				File file = new File(imagePath);
				if (file.exists() && file.isFile()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Android 7.0 and later: share a content URI
						intent.setType("image/*");
						Uri uri = toSharableUri(file);
						intent.putExtra(Intent.EXTRA_STREAM, uri);
					} else {
						intent.setType("image/*");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					}
				}
				intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
				intent.putExtra(Intent.EXTRA_TEXT, "");
				intent.setPackage(pkg);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(Intent.createChooser(intent, "Share"));
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Set only by the scan thread in onCreate, cleared in onDestroy, and read by the four share
	 * buttons.
	 */
	boolean facebookInstalled;
	boolean instagramInstalled;
	boolean twitterInstalled;
	boolean whatsappInstalled;
	/**
	 * The back key finishes with the same exit animation as the up button, but sends no broadcast
	 * and skips the throttle. Returning true consumes the key, so the default back handling does
	 * not also run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(0,R.anim.activity_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * For two package names only, counts starts through the static StartCounter. At exactly 20, if
	 * it is neither disabled nor pending, trigger runs and the count resets to 0. If either is set
	 * at 20, nothing here resets the count, so it climbs past 20 and the equality check is not met
	 * again.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			String pck = this.getPackageName();
			if ("com.nice.photo.editor".equals(pck)
					|| "com.photo.collage.photo.grid".equals(pck)) {
				StartCounter.count++;
				if (StartCounter.count == 20) {
					if (!StartCounter.disabled) {
						if(!StartCounter.pending){
							StartCounter.trigger(this);
							StartCounter.count = 0;
						}
					}
				}
			}
		}catch (Exception e){

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so a purchase recorded while this screen was in the background
		// hides the prime view on return.
		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad",false)||PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month",false)){
			if(primeView != null){
				primeView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Resets the four flags and detaches the image drawable's callback, so the drawable stops
	 * referring back to this view.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		facebookInstalled = false;
		instagramInstalled = false;
		twitterInstalled = false;
		whatsappInstalled = false;
		if(profileImage != null){
			Drawable drawable = profileImage.getDrawable();
			if(drawable != null){
				drawable.setCallback(null);
			}
			profileImage.setBackground(null);
			profileImage = null;
		}
	}
}
