/*
 * Posted to the UI thread to show or hide an ad banner by applying the stored View visibility
 * value.
 */
package com.lantetec.fastracingcraft;

import com.google.android.gms.ads.AdView;

class UpdateBannerRunnable implements Runnable {
	public AdView mAdView;
    public int visibility;
    
    public UpdateBannerRunnable(AdView view,int theVisibility) {
    	mAdView = view;
        visibility = theVisibility;
    }

    @Override
    public void run() { 
    	mAdView.setVisibility(visibility);
    }
}
