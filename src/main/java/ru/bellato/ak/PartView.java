/*
 * Shows one part as a picture and description, both looked up by the part's name, and lets the
 * user either store this part as the current selection or apply a stored selection to it. The
 * selection lives in the default shared preferences under "selected_place" and "selected_part", so
 * it carries over between separate launches of this screen. Applying a selection uses the "linked"
 * map to find the resulting part, sets it as the activity result and redraws the screen. Reaching
 * "part25" locks every button except back, and back then opens FinishView.
 */
package ru.bellato.ak;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PartView extends Activity implements OnClickListener {
	public static final int SOUND_CLICK = 0;

	private SoundPool soundPool;
    /**
     * Maps SOUND_CLICK to the sample ID that SoundPool.load returned; playSound looks the ID up
     * here.
     */
    private HashMap<Integer, Integer> soundPoolMap;
	
	/**
	 * Slot index given by the launching screen; it is written as "selected_place" on select and
	 * sent back as "place" on use.
	 */
	public int place;
	/**
	 * Keys are the part names that can be applied to this part, and each value is the part that
	 * results.
	 */
	public HashMap<String, String> linked; 
	public Resources res;
	/**
	 * Compared against "timer" and "training"; any other value skips both the finish time and the
	 * training hints.
	 */
	public String mode;
	public String pack;
	/**
	 * Current part name, used to build resource names; it is replaced after a successful use.
	 */
	public String part;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(
	        WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.part_view);  
	    
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		Button select = (Button)findViewById(R.id.select);
		select.setOnClickListener(this); 
		Button useSelected = (Button)findViewById(R.id.use_selected);
		useSelected.setOnClickListener(this);
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		Bundle extras = getIntent().getExtras();
		place = extras.getInt("place");
		linked = (HashMap<String, String>) extras.get("linked");
		mode = extras.getString("mode");
		
		res = getResources();
		pack = getPackageName();
	    part = extras.getString("part");
	    
	    ImageView image = (ImageView)findViewById(R.id.background);
		// For example, part "part3" loads drawable "view_part3" and string "part3" from this
		// package.
		int resID = res.getIdentifier("view_"+ part, "drawable", pack);
		image.setBackgroundResource(resID);	
		TextView description = (TextView)findViewById(R.id.description);
		int textID = res.getIdentifier(part, "string", pack);
		description.setText(textID);

		initSounds();
		// checkEnd reads part, so it must run after part is read from the extras.
		checkEnd();
	}
	
	public void initSounds(){
		// One stream at a time, played on the music stream that the volume keys control here.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();       
        soundPoolMap.put(SOUND_CLICK, soundPool.load(this, R.raw.click, 1));
	}
	
	@Override
	protected void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}
	
	public void playSound(int sound) {
	    // Full left and right volume, priority 1, no loop, normal rate.
	    soundPool.play(soundPoolMap.get(sound), 1f, 1f, 1, 0, 1f);
	}
	
	// "part25" is the fully assembled state: only the back button stays active
	public void checkEnd(){
		if (part.equals("part25")){
			Button select = (Button)findViewById(R.id.select);
			// Both action buttons stop taking clicks and show the disabled background; only back
			// stays active, relabelled "ready".
			select.setClickable(false);
			select.setBackgroundResource(R.drawable.button_disabled);
			Button useSelected = (Button)findViewById(R.id.use_selected);
			useSelected.setClickable(false);
			useSelected.setBackgroundResource(R.drawable.button_disabled);
			Button back = (Button)findViewById(R.id.back);
			back.setText(res.getString(R.string.ready));
		}
	}
	
	@Override
	public void onClick(View v) { 			
		// These preferences are shared by every PartView launch, which is how a part selected on
		// one screen reaches another.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
  	  	Editor editor = pref.edit();
	    switch (v.getId()) {
	    	case R.id.select:
	    		// Select stores this slot and part, then closes without setting a result.
	    		editor.putInt("selected_place", this.place);
	    		editor.putString("selected_part", this.part);
	    		// commit writes synchronously, so the next screen to open reads the new selection.
	    		editor.commit();
	    		finish();
	    		break; 
	    	case R.id.use_selected:
	    		// An empty string means nothing is selected. A successful use clears the selection
	    		// to this empty value again.
	    		String selectedPart = pref.getString("selected_part", "");
	    		if (!selectedPart.equals("")){
	    			// Applies only if the selected part is a key of linked, e.g. linked {"part3"
	    			// -> "part7"} with "part3" selected turns this part into "part7".
	    			if (linked.containsKey(selectedPart)){
			    		String newPart = linked.get(selectedPart);
			    		Intent data = new Intent();
			    		data.putExtra("place", place);
			    		// The selected place defaults to 0. 0 is also the "cleared" value written
			    		// after a successful use.
			    		data.putExtra("old_selected", pref.getInt("selected_place", 0));
			    		data.putExtra("new_part", newPart);
			    		setResult(RESULT_OK, data);

			    		// In timer mode, reaching the assembled "part25" records the finish time
			    		// for the result screen to read.
			    		if (newPart.equals("part25") && mode.equals("timer")){
			    			editor.putLong("finish_point", System.currentTimeMillis());
			    		}
			    		// Clearing the selection stops the same part from being applied twice.
			    		editor.putInt("selected_place", 0);
			    		editor.putString("selected_part", "");
			    		editor.commit();	  
			    		
			    		ImageView image = (ImageView)findViewById(R.id.background);
			    		int resID = res.getIdentifier("view_" + newPart, "drawable", pack);
			    		image.setBackgroundResource(resID);
			    		TextView description = (TextView)findViewById(R.id.description);
			    		int textID = res.getIdentifier(newPart, "string", pack);
			    		description.setText(textID);	 

			    		// Set after the resources are reloaded and before checkEnd, which tests
			    		// the new name.
			    		part = newPart;
			    		
			    		playSound(SOUND_CLICK);
			    		checkEnd();
	    			}
	    			else if (mode.equals("training")){
	    				if (!linked.isEmpty()){
			    			Set<Map.Entry<String, String>> set = linked.entrySet();
			    			for (Map.Entry<String, String> entry : set) { 
			    				String partName = res.getString(res.getIdentifier(entry.getKey() + 
			    						"_short", "string", pack));
			    			    Toast.makeText(getApplicationContext(), res.getString(R.string.use_part) + 
			    			    		" " + partName, Toast.LENGTH_SHORT).show();
			    			}
			    		}
			    		else{		    			
			    			Toast.makeText(getApplicationContext(), R.string.empty_linked, Toast.LENGTH_SHORT).show();
			    		}
	    			}
	    		}
	    		else{
    				// In timer mode, pressing use with nothing selected does nothing at all.
    				if (mode.equals("training")){
    					Toast.makeText(getApplicationContext(), R.string.no_selected, Toast.LENGTH_SHORT).show();
	    			}    				
	    		}	
	    		break;
	    	case R.id.back:
	    		// From the finished state, back opens FinishView for the assembly game before
	    		// closing; in every case the screen closes.
	    		if (part.equals("part25")){
	    			Intent mainView = new Intent(this, FinishView.class);
	    			mainView.putExtra("mode", mode);
	    			mainView.putExtra("game", "assemble");
		    		startActivity(mainView);
	    		}
	    		finish();
	    		break; 
	    }
	}
}
