/*
 * Sets up the game's screen and passes input to the game view. onCreate builds billing, video and
 * ad objects, inflates the layout, places a new view behind it and pins the banner at the bottom
 * center. Tilt values, back presses and plate edits are only stored as fields on mView for its
 * frames to pick up. Driver-name edits go straight to string slot 7. onResume and onPause flip
 * mPaused, forward to the view, and add or remove the accelerometer listener, so tilt arrives only
 * while the activity is in front.
 */
package com.lantetec.fastracingcraft;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.vungle.publisher.VunglePub;

/**
 * The launcher activity: it holds the GL view behind the plate and driver fields and the banner,
 * and hands the view touch, tilt, back presses and the fields' edits.
 */
public class FastRacingCraftActivity extends Activity implements SensorEventListener {

	/**
	 * Set false in onResume and true in onPause.
	 */
	public boolean mPaused = false;
	public AdView mAdView;
	public InterstitialAd mInterstitialAd;
	public BillingProcessor bp;
	public VunglePub vunglePub;

	public view mView;
	private SensorManager mSensorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bp = new BillingProcessor(this, null, null);
		vunglePub = VunglePub.getInstance();
		mInterstitialAd = new InterstitialAd(this);
		mAdView = new AdView(this);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// setContentView must come first so findViewById can find the frame and the two fields.
		// The fields must be handed to mView before the listeners below use them.
		setContentView(R.layout.main);
		FrameLayout frame = findViewById(R.id.frame);
		mView = new view(this);
		mView.editTextPlate = findViewById(R.id.editTextPlate);
		mView.editTextDriverName = findViewById(R.id.editTextDriverName);
		// Index 0 draws the view first, so the layout's fields and the banner stay on top of it.
		frame.addView(mView, 0);
		// The banner is 320x50 dp in pixels. At density 2.0 that is 640x100.
		float density = getResources().getDisplayMetrics().density;
		frame.addView(mAdView, new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		mView.editTextPlate.addTextChangedListener(new EditWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// This only raises a flag. As ShellTest checks, the plate is sent to the engine on
				// the next frame.
				mView.mSendPlateData = true;
			}
		});
		mView.editTextDriverName.addTextChangedListener(new EditWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The name goes to the engine on the UI thread at every edit, with no frame
				// needed.
				msA.Engine.game.sendStringData(7, s.toString());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPaused = false;
		mView.onResume();
		// A sensor added after registration is only picked up at the next resume.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPaused = true;
		mView.onPause();
		// Removing the listener stops tilt updates while paused.
		mSensorManager.unregisterListener(this);
	}

	/** The engine decides what back means. */
	@Override
	public void onBackPressed() {
		// super is not called, so the activity does not finish here. The press reaches the engine
		// on the next frame.
		mView.mBackPressed = true;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only x and y are kept. The z reading is dropped.
		mView.mSensorX = event.values[0];
		mView.mSensorY = event.values[1];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * The two callbacks are empty so that each watcher above only has to implement
	 * afterTextChanged.
	 */
	private abstract static class EditWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
