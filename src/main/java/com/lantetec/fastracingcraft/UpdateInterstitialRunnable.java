/*
 * Posted to the UI thread to act on an interstitial ad. Type 1 shows it only if it is loaded, type
 * 2 starts a load only if none is loaded, and any other type does nothing.
 */
package com.lantetec.fastracingcraft;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class UpdateInterstitialRunnable implements Runnable {
	public InterstitialAd mInterstitialAd;
    public int reqType;
    
    public UpdateInterstitialRunnable(InterstitialAd interstitial, int type) {
    	mInterstitialAd = interstitial;
        reqType = type;
    }

    @Override
    public void run() { 
    	
    	if(reqType==1 && mInterstitialAd.isLoaded())
			mInterstitialAd.show();
		
	    
		if(reqType==2 && !mInterstitialAd.isLoaded()){
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
