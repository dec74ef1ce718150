/*
 * Cycles the fire mode kept in the "fire_mode" preference through auto, single and lock, and shows
 * a background and tip for the current value. ShootingView reads the same preference on resume, so
 * closing this screen with back applies the new mode there. The BannerManager shows a banner and
 * is given this screen's pause, resume and destroy events.
 */
package ru.bellato.ak;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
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

import java.util.HashMap;

public class SwitchFireModeView extends Activity implements OnClickListener {
	public static final int SOUND_CLICK = 0;
	
	private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    
    /**
     * Created in onCreate, given each lifecycle event, and set to null once destroyed.
     */
    private BannerManager bannerManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(
	        WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.switch_mode);  	    

	    bannerManager = new BannerManager(this);
	    // The banner goes into the layout's adContainer1 view.
	    bannerManager.showBanner(R.id.adContainer1);
	    
	    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/courbd.ttf");
		Button back = (Button)findViewById(R.id.back_to_shooting);
		back.setTypeface(font);
		back.setOnClickListener(this); 		
		Button switchFireMode = (Button)findViewById(R.id.switch_fire_mode);
		switchFireMode.setOnClickListener(this); 	
		
		initSounds();
		// Needs the layout set above, because it looks up its views.
		updateBackground();
	}
	
	@Override
    protected void onDestroy() {
        if( bannerManager != null ){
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
	
	public void initSounds(){
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();       
        soundPoolMap.put(SOUND_CLICK, soundPool.load(this, R.raw.click, 1));
	}
	
	public void playSound(int sound) {
        soundPool.play(soundPoolMap.get(sound), 1f, 1f, 1, 0, 1f);
	}
	
	public void updateBackground(){
		int fireMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("fire_mode", 0);
		
		// Stays 0 for a stored mode outside 0 to 2.
		int textID = 0;
		ImageView back = (ImageView)findViewById(R.id.back_mode);

		switch (fireMode) {
		case 0:
			back.setBackgroundResource(R.drawable.fire_mode_auto);
			textID = R.string.tip_fire_auto;
			break;
		case 1:
			back.setBackgroundResource(R.drawable.fire_mode_single);
			textID = R.string.tip_fire_single;
			break;
		case 2:
			back.setBackgroundResource(R.drawable.fire_mode_lock);
			textID = R.string.tip_fire_lock;
			break;
		}		
		
		TextView title = (TextView)findViewById(R.id.mode_title);
		title.setText(textID);
	}
	
	@Override
	public void onClick(final View v) { 
	    switch (v.getId()) {
	    	case R.id.back_to_shooting:
	    		finish();
	    		break; 
	    	case R.id.switch_fire_mode:
	    		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
	    		int fireMode = pref.getInt("fire_mode", 0);
	    		
	    		// cycle auto -> single -> lock -> auto
	    		if (fireMode < 2){
	    			// For example, 1 becomes 2, while 2 or any larger value wraps to 0.
	    			fireMode++;
	    		}
	    		else{
	    			fireMode = 0;
	    		}
	    		
	    		Editor editor = pref.edit();
	    		editor.putInt("fire_mode", fireMode);
	    		// commit writes synchronously, so updateBackground reads back the new value.
	    		editor.commit();	
	    		
	    		updateBackground();	    		    		

	    		// The click sound confirms each change.
	    		playSound(SOUND_CLICK);
	    		break;
	    }
	}
}
