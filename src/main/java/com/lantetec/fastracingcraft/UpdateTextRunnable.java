/*
 * Posted to the UI thread to replace an EditText's text, for example when the engine's plate
 * string differs from the field.
 */
package com.lantetec.fastracingcraft;

import android.widget.EditText;

class UpdateTextRunnable implements Runnable {
	public EditText mEditText;
    public String mStr;
    
    public UpdateTextRunnable(EditText editText,String str) {
    	mEditText = editText;
        mStr = str;
    }

    @Override
    public void run() { 
    	mEditText.setText( mStr);

    }
}
