/*
 * Runs the online connector's opponent check once, then cancels itself so the repeating schedule
 * stops.
 */
package com.lantetec.fastracingcraft;

import java.util.TimerTask;

class SearchTimerTask extends TimerTask {

	view mView;

	  SearchTimerTask(view.renderer renderer,view v) {
		super();
		mView = v;    
	}
	    @Override
	    public void run() {
	    	mView.mOnlineModeConnector.checkOponent();
	    	cancel();
	    	
	    }

	  
}
