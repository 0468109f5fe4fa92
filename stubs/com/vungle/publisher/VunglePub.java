package com.vungle.publisher;

/** Stand-in for the rewarded-video SDK, which is not served here: it counts the videos played. */
public class VunglePub {
	private static final VunglePub INSTANCE = new VunglePub();
	public int plays;

	public static VunglePub getInstance() { return INSTANCE; }
	public void playAd() { plays++; }
}
