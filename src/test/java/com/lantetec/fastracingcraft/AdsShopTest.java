/*
 * Raises engine int slots and checks what the activity does after a frame. Slot 46 shows or hides
 * the banner and slot 47 loads or shows the interstitial. Slots 33 to 38 each buy one product,
 * slot 40 plays a video, slots 39 and 49 open pages, and slot 53 shows more apps. Handled requests
 * are reset to 0, so each one acts only once.
 */
package com.lantetec.fastracingcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.chartboost.sdk.Chartboost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import msA.Engine.game;

import org.junit.Test;

/** Ads, shop, rewarded video, links and more apps. */
public class AdsShopTest extends RunningGame {

	@Test
	public void bannerAndInterstitialFollowTheirSlots() {
		frame(46, 1);
		assertEquals(View.VISIBLE, act.mAdView.getVisibility());
		assertEquals(0, game.getIntData(46));
		frame(46, 2);
		assertEquals(View.GONE, act.mAdView.getVisibility());

		// Value 1 shows only a loaded ad, so nothing is shown yet. Value 2 loads one, and the next
		// 1 shows it and uses it up.
		frame(47, 1);
		assertEquals(0, act.mInterstitialAd.shows);
		frame(47, 2);
		assertTrue(act.mInterstitialAd.isLoaded());
		frame(47, 1);
		assertEquals(1, act.mInterstitialAd.shows);
		assertFalse(act.mInterstitialAd.isLoaded());
	}

	@Test
	public void eachShopSlotBuysItsOwnProduct() {
		assertFalse(act.bp.purchase(act, "frc_purchase_50_gem"));
		List<String> asked = new ArrayList<>();
		act.bp = new BillingProcessor(act, null, null) {
			@Override
			public boolean purchase(Activity activity, String productId) {
				asked.add(productId);
				return false;
			}
		};
		// All six slots are raised before one frame. The expected product order follows the slots
		// from 33 to 38.
		for (int slot = 33; slot <= 38; slot++)
			game.sendIntData(slot, 1);
		frame();
		assertEquals(Arrays.asList("frc_purchase_50000_gold", "frc_purchase_100000_gold", "frc_purchase_250000_gold",
				"frc_purchase_750000_gold", "frc_purchase_50_gem", "frc_purchase_100_gem"), asked);
		for (int slot = 33; slot <= 38; slot++)
			assertEquals(0, game.getIntData(slot));
	}

	@Test
	public void onlyRequestOnePlaysAVideo() {
		int plays = act.vunglePub.plays;
		// Value 2 plays nothing but is still cleared.
		frame(40, 2);
		assertEquals(plays, act.vunglePub.plays);
		assertEquals(0, game.getIntData(40));
		frame(40, 1);
		assertEquals(plays + 1, act.vunglePub.plays);
	}

	@Test
	public void linksOpenTheirPagesAndMoreAppsReachesChartboost() {
		frame(39, 1);
		Intent like = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertEquals("https://www.facebook.com/examplegamestudio", like.getDataString());
		frame(49, 1);
		assertEquals("https://play.google.com/store/apps/details?id=com.lantetec.fastracingcraft",
				shadowOf(act).getNextStartedActivity().getDataString());

		// shown is static and outlives each test, so it is emptied first.
		Chartboost.shown.clear();
		frame(53, 1);
		// showMoreApps drops the location from the cache. The second request within these frames
		// therefore adds no second entry.
		frame(53, 1);
		assertEquals(Arrays.asList("Game Screen"), Chartboost.shown);
	}
}
