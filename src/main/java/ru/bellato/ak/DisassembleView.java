/*
 * Runs the disassembly exercise in "training" or "timer" mode. The player picks a step in
 * ActionListView, which returns it through onActivityResult into CurrentAction, and then presses
 * execute. A pick counts only if it is exactly one step after LastAction; then the picture
 * advances and a sound plays. After step 12 the execute button opens FinishView. In timer mode,
 * the start and finish times written to shared preferences let FinishView compute the elapsed
 * seconds. The back key asks for confirmation before leaving.
 */
package ru.bellato.ak;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;

public class DisassembleView extends Activity
				implements OnClickListener, OnKeyListener {

	/**
	 * Number of completed steps, from 0 to 12; only the execute branch of onClick raises it, and
	 * only by one at a time.
	 */
	public int LastAction = 0;
	/**
	 * The step chosen in the picker, set back to 0 once it has been executed.
	 */
	public int CurrentAction = 0;
	public Resources res;
	public String pack;
	public String mode;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	/**
	 * These are keys into soundPoolMap, not SoundPool sample ids.
	 */
	public static final int SOUND_CLICK = 0;
	public static final int SOUND_FIRE = 1;
    private BannerManager bannerManager;
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	    
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	    setContentView(R.layout.action);

        bannerManager = new BannerManager(this);
        bannerManager.showBanner(R.id.adContainer1);

	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    Button action = (Button)findViewById(R.id.action);
	    action.setOnClickListener(this);
	    
	    Button execute = (Button)findViewById(R.id.execute);
	    execute.setOnClickListener(this);
	    
	    Bundle extras = getIntent().getExtras(); 
	    // The mode extra must be present. Any value other than "timer" or "training" gets neither
	    // timing nor hints.
	    mode = extras.getString("mode");
	    	    	    
	    if (mode.equals("timer")){
	    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    	SharedPreferences.Editor editor = prefs.edit();
			// The start moment is saved at creation, so the measured time includes everything
			// before the first step.
			editor.putLong("start_point_disassemble", System.currentTimeMillis()); 			
			editor.commit();
	    }
	    
	    res = getResources();				
		pack = getPackageName();
		
		initSounds();
	    
	  }

	
	public void checkEnd(){
		// Called after every accepted step. Only the twelfth step relabels the button and, in
		// timer mode, stores the finish time that FinishView pairs with start_point_disassemble.
		if (LastAction == 12){
			Button execute = (Button)findViewById(R.id.execute);
			execute.setText(R.string.ready);     					    	
			
			if (mode.equals("timer")){
        		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("finish_point_disassemble", System.currentTimeMillis()); 			
				editor.commit();
			}
		}			
	}
	
	public void initSounds() {
		 // Allows at most two streams at once, on the music stream that the volume keys control.
		 soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		 soundPoolMap = new HashMap<Integer, Integer>();
		 soundPoolMap.put(SOUND_CLICK, soundPool.load(this, R.raw.click, 1));
		 soundPoolMap.put(SOUND_FIRE, soundPool.load(this, R.raw.fire, 1));
	}

	public void playSound(int sound) {
		 // Plays at full volume on both channels with priority 1, no loop and normal rate.
		 // SoundPool loads samples asynchronously, so a sound requested before loading finishes
		 // may not play.
		 soundPool.play(soundPoolMap.get(sound), 1, 1, 1, 0, 1f);
	}

	  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only RESULT_OK from the picker changes the chosen step; backing out of the picker keeps
	    // the previous choice.
	    if (resultCode == RESULT_OK) {
	    	Bundle extras = data.getExtras(); 
		    CurrentAction = extras.getInt("current_action", 0);
		    Button action = (Button)findViewById(R.id.action);
    		// The action button shows the picture of the chosen step, for example drawable action5
    		// for step 5, and its label is cleared.
    		int resid = res.getIdentifier("action" + String.valueOf(CurrentAction) , "drawable", pack);
    		action.setBackgroundResource(resid);
    		action.setText("");
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
	  
	public void onClick(View v){
		Intent execute;
		switch(v.getId()){
			case R.id.action:
				execute = new Intent(this, ActionListView.class);
				execute.putExtra("last_action", LastAction);
				// Request code 0; the picked step comes back through onActivityResult.
				startActivityForResult(execute, 0);
			break;
			case R.id.execute:
				if (LastAction == 12){
					execute = new Intent(this, FinishView.class);
					execute.putExtra("mode", mode);
			    	execute.putExtra("game", "disassemble");							    	
	        		startActivity(execute);
				}else if ((CurrentAction-LastAction) == 1){					
    				LastAction = CurrentAction;
    				// Reset so that pressing execute again without a new pick does nothing.
    				CurrentAction = 0;    				
    				
    				ImageView back = (ImageView)findViewById(R.id.background);
    				int resid = res.getIdentifier("view_action" + String.valueOf(LastAction) , "drawable", pack);
    				back.setBackgroundResource(resid);
    				
    				Button action = (Button)findViewById(R.id.action);
    				// After the last step the picker button is disabled. Otherwise it returns to
    				// the neutral action0 look so the next step can be picked.
    				if (LastAction == 12){
    					resid = res.getIdentifier("action" + String.valueOf(LastAction) + "_disabled" , "drawable", pack);
    					action.setBackgroundResource(resid);
    					action.setText("");    					
    					action.setClickable(false);
    				}else{
    					action.setBackgroundResource(R.drawable.action0);
    					action.setText(R.string.action0);
    				}
    				    				
    				// Step 3 plays the fire sound; every other step plays the click.
    				if (LastAction == 3){
    					playSound(SOUND_FIRE);
    				}else{
    					playSound(SOUND_CLICK);
    				}
    				checkEnd();    				    				
    			}else if (mode.equals("training")){
    				int resid = res.getIdentifier("action" + String.valueOf(LastAction+1) , "string", pack);
    				String lable = res.getString(resid);
    				Toast toast = Toast.makeText(getApplicationContext(), 
		                    res.getString(R.string.next_action) + " " + lable, Toast.LENGTH_SHORT);  
		            toast.show();
    			}
			break;
		}	
	}
	
	public void showExitConfirm(){
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	String message = res.getString(R.string.exit_confirm);
    	String ifyes = res.getString(R.string.yes);
		String ifno =  res.getString(R.string.no);
		
    	// The dialog is not cancelable, so only its two buttons close it.
    	builder.setMessage(message)
    	       .setCancelable(false)
    	       .setPositiveButton(ifyes, new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
                       finish();
    	           }
    	       })
    	       .setNegativeButton(ifno, new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                dialog.cancel();
    	           }
    	       });
    	AlertDialog alert = builder.create();
    	alert.show();    	
    }

	@Override
	protected void onDestroy() {
		if (bannerManager != null) {
			bannerManager.onDestroy();
			bannerManager = null;
		}
		soundPool.release();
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	    
	      if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	  showExitConfirm();
	    	  // Skipping super keeps the default back handling from closing the activity; only the
	    	  // dialog's yes button calls finish.
	    	  return false;
	      }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns false, leaving any key event delivered here unconsumed.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    return false;
	}
	
}
