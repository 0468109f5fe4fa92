/*
 * Posted to the UI thread to set an EditText's text, because Android widgets must be changed on
 * that thread.
 */
package com.lantetec.fastracingcraft;

import android.widget.EditText;

class SetEditTextRunnable implements Runnable {
	public EditText mEditText;
    public String mStr;
    
    public SetEditTextRunnable(EditText editText,String str) {
    	mEditText = editText;
        mStr = str;
    }

    @Override
    public void run() { 
    	mEditText.setText( mStr);

    }
}
