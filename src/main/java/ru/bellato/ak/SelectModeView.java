/*
 * Lets the user pick timer or training mode for the game named by the "game" extra. Only
 * "disassemble" chooses the disassembly screens; any other value goes to the assembly screens.
 * Timer starts the game screen directly with mode "timer", while training opens a tutorial that
 * later starts the game in training mode. This screen closes after either choice.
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

public class SelectModeView extends Activity implements OnClickListener {
	public String game;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(
	        WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.select_mode);  
	    
        // The same asset font is applied to both mode buttons.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/courbd.ttf");
		Button timer = (Button)findViewById(R.id.timer);
		timer.setTypeface(font);
		timer.setOnClickListener(this); 		
		Button training = (Button)findViewById(R.id.training);
		training.setTypeface(font);
		training.setOnClickListener(this);
		
		// Read once here; onClick branches on it.
		game = getIntent().getExtras().getString("game");
		
		BannerManager banner = new BannerManager(this);
		// An ad from BannerManager is shown as soon as the screen is created.
		banner.showIntImmediately();
	}
	
	@Override
	public void onClick(final View v) { 
		switch (v.getId()) {			
	    	case R.id.timer:
	    		// Defaults to the assembly part list, replaced only when game is "disassemble".
	    		Intent model = new Intent(this, PartListView.class);
	    		if (game.equals("disassemble")){
	    			model = new Intent(this, DisassembleView.class);
	    		}
	    		model.putExtra("mode", "timer");
	    		startActivity(model);
	    		break; 
	    	case R.id.training:
	    		// No mode is passed on this path, because the tutorial screens add "training"
	    		// themselves.
	    		model = new Intent(this, TutorialView.class);
	    		if (game.equals("disassemble")){
	    			model = new Intent(this, TutorialDisView.class);
	    		}
		    	startActivity(model);
	    		break; 
	    }		
	    // Runs after any click, so going back from the next screen skips this one.
	    finish();
	}
}
