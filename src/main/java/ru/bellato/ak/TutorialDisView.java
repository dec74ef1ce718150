/*
 * Shows the disassembly tutorial page. Its Next button starts DisassembleView in training mode and
 * closes the tutorial, so going back doesn't return to it.
 */
package ru.bellato.ak;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class TutorialDisView extends Activity implements OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(
	        WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.tutorial_dis);  	   
	    
	    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/courbd.ttf");
		Button next = (Button)findViewById(R.id.next_dis);
		next.setTypeface(font);
		next.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) { 	
		// Next is the only view with this listener, so any click here starts the game.
		Intent mainView = new Intent(this, DisassembleView.class);
		mainView.putExtra("mode", "training");
		startActivity(mainView);
		finish();
	}
}
