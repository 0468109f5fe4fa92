/*
 * Posted to the UI thread to show or hide an EditText with a View visibility constant such as
 * VISIBLE or GONE.
 */
package com.lantetec.fastracingcraft;

import android.widget.EditText;

class UpdateVisibilityRunnable implements Runnable {
	public EditText mEditText;
    public int visibility;
    
    public UpdateVisibilityRunnable(EditText editText,int theVisibility) {
    	mEditText = editText;
        visibility = theVisibility;
    }

    @Override
    public void run() { 
    	mEditText.setVisibility(visibility);

    }
}
