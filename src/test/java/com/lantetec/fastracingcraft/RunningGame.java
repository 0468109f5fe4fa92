package com.lantetec.fastracingcraft;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import msA.Engine.game;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the activity as the program does, on a fresh engine stand-in, and draws frames. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningGame {
	ActivityController<FastRacingCraftActivity> controller;
	FastRacingCraftActivity act;

	@Before
	public void start() {
		game.ints.clear();
		game.strings.clear();
		game.inputs.clear();
		game.steps = game.surfaces = game.backPresses = 0;
		controller = Robolectric.buildActivity(FastRacingCraftActivity.class).setup();
		act = controller.get();
	}

	/** Sets an int slot, draws one frame and runs what it posted to the UI thread. */
	void frame(int slot, int value) {
		game.sendIntData(slot, value);
		frame();
	}

	void frame() {
		act.mView.mRenderer.onDrawFrame(null);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
