/*
 * Picker screen that lists the twelve disassembly steps as buttons action1 to action12.
 * DisassembleView starts it for a result and passes the number of the last completed step. Steps
 * up to that number are greyed out and made unclickable. Tapping a later step returns its number
 * as current_action and closes the screen, and a banner ad follows the activity lifecycle.
 */
package ru.bellato.ak;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ActionListView extends Activity 
								implements OnClickListener {
		
	public Resources res;
	public String pack;	
    private BannerManager bannerManager;
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	    
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	    setContentView(R.layout.action_list);

        bannerManager = new BannerManager(this);
        bannerManager.showBanner(R.id.adContainer1);

	    res = getResources();
	    pack = getPackageName();
	    
	    Bundle extras = getIntent().getExtras(); 
	    // getExtras() is dereferenced directly, so the launching intent must carry extras. A value
	    // of 0 leaves all twelve buttons active.
	    int LastAction = extras.getInt("last_action", 0);

	    for (int i=1; i<=12; i++){
	    	// Views and drawables are looked up by name, so the layout must define ids action1 to
	    	// action12 and text_action1 to text_action12, plus drawables named actionN_disabled.
	    	int resid = res.getIdentifier("action" + String.valueOf(i) , "id", pack);
	    	Button action = (Button)findViewById(resid);	    	    	
	    	// For example, with LastAction 4, steps 1 to 4 get disabled drawables and grey labels,
	    	// and only steps 5 to 12 receive the click listener.
	    	if (i<=LastAction){
	    		action.setClickable(false);
	    		
	    		resid = res.getIdentifier("action" + String.valueOf(i) + "_disabled", "drawable", pack);
	    		action.setBackgroundResource(resid);
	    		resid = res.getIdentifier("text_action" + String.valueOf(i), "id", pack);
		    	TextView textAction = (TextView)findViewById(resid);
		    	textAction.setTextColor(Color.GRAY);
	    		
	    	}else{
	    		action.setOnClickListener(this);
	    	}
	    }	    
	  }


	
	@Override
	protected void onDestroy() {
		if (bannerManager != null) {
			bannerManager.onDestroy();
			bannerManager = null;
		}
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		bannerManager.onPause();
		super.onPause();

	}

	@Override
	protected void onResume() {
		bannerManager.onResume();
		super.onResume();

	}
	
	public void onClick(View v){
		// The step number comes from the view's resource entry name: "action7" becomes "7" and
		// then 7. Every button given this listener must therefore be named "action" followed by a
		// number.
		int action = Integer.parseInt(res.getResourceEntryName(v.getId()).replace("action", ""));		
		Intent data = new Intent();
		data.putExtra("current_action", action);
        // The caller reads current_action from this result in its onActivityResult.
        setResult(RESULT_OK, data);
        finish();		
	}
	
}
