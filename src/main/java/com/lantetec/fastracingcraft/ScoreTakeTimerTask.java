/*
 * Runs once: it asks the view's online connector to check the opponent score with the stored
 * score, then cancels itself.
 */
package com.lantetec.fastracingcraft;

import java.util.TimerTask;

class ScoreTakeTimerTask extends TimerTask {

	view mView;
	int myscore = 0;

	  ScoreTakeTimerTask(view.renderer renderer,view v,int score) {
		super();
		mView = v;  
		myscore = score;
	}
	    @Override
	    public void run() {
	    	mView.mOnlineModeConnector.checkOponentScore(myscore);
	    	cancel();
	    	
	    }
}
