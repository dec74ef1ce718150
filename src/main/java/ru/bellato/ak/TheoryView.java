/*
 * Shows the theory layout full screen; as with the about screen, the title bar is dropped before
 * setContentView, since window features must be requested first.
 */
package ru.bellato.ak;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class TheoryView extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(
	        WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.theory);
	}
}
