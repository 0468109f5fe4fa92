/*
 * Checks the shell's side of the engine slots. The start fills string slots 1, 2, 3 and 50 and
 * creates the app. Touches are passed on by pointer id. A new surface inits the engine once. Each
 * frame sends tilt, back and a step unless paused. Int slots 4 and 6 show or hide the plate and
 * driver fields, and slot 8 refreshes the plate from string slot 5. An edited plate is sent as a
 * JPEG.
 */
package com.lantetec.fastracingcraft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import msA.Engine.game;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Start, touch, surface, frame, plate and driver name. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest extends RunningGame {

	@Test
	public void startFillsTheSlotsAndCreatesTheApp() {
		assertTrue(game.getStringData(1).startsWith("AND"));
		assertEquals(act.getResources().getConfiguration().locale.getCountry(), game.getStringData(2));
		assertTrue(game.getStringData(3).endsWith("/Android/data/com.lantetec.fastracingcraft"));
		assertTrue(new File(game.getStringData(3)).isDirectory());
		// Slot 50 points at a different package's data folder than slot 3.
		assertTrue(game.getStringData(50).endsWith("/Android/data/com.lantetec.ultimateracer"));
		assertNotNull(game.ints.get(9));
		assertEquals(act.getApplicationInfo().sourceDir, game.appPath);
	}

	@Test
	public void touchesReachTheEngineByPointerId() {
		// Shifting the index into the action bits makes the pointer events concern index 1, which
		// has id 8.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		act.mView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		act.mView.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 10, 20, 30, 40));
		act.mView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 12, 22, 32, 42));
		act.mView.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 12, 22, 32, 42));
		act.mView.onTouchEvent(touch(MotionEvent.ACTION_UP, 12, 22));
		// Type 0 is down, 1 is move and 2 is up. A move sends every pointer. A pointer-up sends
		// only the pointer that leaves, which here is id 8 at index 1.
		float[][] expected = { { 0, 7, 10, 20 }, { 0, 8, 30, 40 }, { 1, 7, 12, 22 }, { 1, 8, 32, 42 }, { 2, 8, 32, 42 },
				{ 2, 7, 12, 22 } };
		assertArrayEquals(expected, game.inputs.toArray());
	}

	/** Pointers get the ids 7, 8, ... so that an index sent in place of an id shows. */
	private static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = 7 + i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Each event carries all the pointers given, in index order.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void newSurfaceInitsTheEngineOnceAndFillsTheFields() {
		game.sendStringData(5, "AB 123");
		game.sendStringData(7, "Max");
		act.mView.mRenderer.onSurfaceCreated(null, null);
		act.mView.mRenderer.onSurfaceChanged(null, 800, 480);
		// Two frames still count one surface, so the engine is initialised once per new surface
		// and not on every frame.
		frame();
		frame();
		assertEquals(1, game.surfaces);
		assertEquals(800, game.width);
		assertEquals(480, game.height);
		assertEquals("AB 123", game.plateText);
		assertEquals("AB 123", act.mView.editTextPlate.getText().toString());
		assertEquals("Max", act.mView.editTextDriverName.getText().toString());
	}

	@Test
	public void frameSendsTiltBackAndStepUnlessPaused() {
		SensorManager sensors = act.getSystemService(SensorManager.class);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// Pausing and resuming registers the listener again, now with the added accelerometer.
		controller.pause().resume();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 2.8f, -1.4f, 9.8f }).build());
		act.onBackPressed();
		frame();
		// Type 3 carries tilt. 2.8 and -1.4 arrive as 2 and -1, cut toward zero, and 9.8 on z is
		// not sent.
		assertArrayEquals(new float[] { 3, 0, 2f, -1f }, game.inputs.get(0), 1e-5f);
		assertEquals(1, game.backPresses);
		assertEquals(1, game.steps);

		// A paused frame sends no step and no input.
		controller.pause();
		frame();
		assertEquals(1, game.steps);
		assertEquals(1, game.inputs.size());
		assertFalse(shadowOf(sensors).hasListener(act));
	}

	@Test
	public void plateIsShownRefreshedAndSentAsJpeg() {
		frame(4, 1);
		assertEquals(View.VISIBLE, act.mView.editTextPlate.getVisibility());
		// The request slot is reset to 0 once handled.
		assertEquals(0, game.getIntData(4));
		game.sendStringData(5, "AB 123");
		frame(8, 1);
		assertEquals("AB 123", act.mView.editTextPlate.getText().toString());

		// The watcher only flags the edit. The frame then sends the text and the JPEG.
		act.mView.editTextPlate.setText("XY 42");
		frame();
		assertEquals("XY 42", game.plateText);
		Bitmap plate = BitmapFactory.decodeByteArray(game.plateJpeg, 0, game.plateJpeg.length);
		// The plate is checked by sample pixels: white near its lower middle, a mid-gray border at
		// x=2, and at least one dark text pixel inside x 8 to 247 and y 8 to 55.
		assertEquals(256, plate.getWidth());
		assertTrue(brightness(plate.getPixel(128, 200)) > 240);
		int frameGray = brightness(plate.getPixel(2, 30));
		assertTrue(frameGray > 100 && frameGray < 160);
		boolean darkText = false;
		for (int x = 8; x < 248; x++)
			for (int y = 8; y < 56; y++)
				darkText |= brightness(plate.getPixel(x, y)) < 60;
		assertTrue(darkText);

		frame(4, 2);
		assertEquals(View.GONE, act.mView.editTextPlate.getVisibility());
	}

	/**
	 * This is the plain mean of the three channels, so (200, 100, 0) gives 100.
	 */
	private static int brightness(int color) {
		return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
	}

	@Test
	public void driverNameIsShownAndEditsReachTheEngine() {
		frame(6, 1);
		assertEquals(View.VISIBLE, act.mView.editTextDriverName.getVisibility());
		act.mView.editTextDriverName.setText("Max");
		// No frame is drawn. The watcher writes slot 7 at once.
		assertEquals("Max", game.getStringData(7));
		frame(6, 2);
		assertEquals(View.GONE, act.mView.editTextDriverName.getVisibility());
	}
}
