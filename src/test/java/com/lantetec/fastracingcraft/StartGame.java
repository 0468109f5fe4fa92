package com.lantetec.fastracingcraft;

import msA.Engine.game;

import org.junit.Test;

/**
 * The start under Robolectric, the host here: mvn -B test -Dtest=StartGame. It creates the
 * activity, gives its renderer a surface and draws three seconds of frames.
 */
public class StartGame extends RunningGame {
	@Test
	public void run() {
		act.mView.mRenderer.onSurfaceCreated(null, null);
		act.mView.mRenderer.onSurfaceChanged(null, act.mView.mWidth, act.mView.mHeight);
		for (int i = 0; i < 90; i++)
			frame();
		System.out.println("Game started: engine at " + game.width + "x" + game.height + ", " + game.steps
				+ " steps, app " + game.appPath + ", data " + game.getStringData(3));
	}
}
