/*
 * Simulates shooting over a live camera preview, with the fire button's behavior set by the
 * "fire_mode" preference: 0 auto, 1 single, 2 lock. Auto loops a MediaPlayer sound, vibration and
 * HUD animation while the button is held. Single runs the OneShoot task, which blocks the button
 * for one shot and steps through three HUD animations. Lock only plays an empty click. The mode
 * button opens SwitchFireModeView, which changes the preference, and onResume reads it again on
 * return. The camera is opened, previewed and released through the surface callbacks, and the
 * MediaPlayer lives from onResume to onPause.
 */
package ru.bellato.ak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

public class ShootingView extends Activity implements SurfaceHolder.Callback, OnTouchListener {
	/**
	 * Keys into soundPoolMap for the single-shot and locked-trigger sounds.
	 */
	public static final int SOUND_SINGLE = 1;
	public static final int SOUND_LOCK = 2;

	/**
	 * Null when opening failed, after a failed preview start, or once the surface is gone.
	 */
	public Camera camera;
	/**
	 * Looping auto-fire sound; it exists only between onResume and onPause, and is null if
	 * creation failed.
	 */
	public MediaPlayer mp;
	/**
	 * Null in lock mode; startFire, stopFire and OneShoot all check it before use.
	 */
	public AnimationDrawable hudAnimation;
	public int fireMode;
	/**
	 * Which of the three single-shot HUD animations (1 to 3) is current; OneShoot advances it.
	 */
	public int singleAnim;
	
	public SoundPool soundPool;
    public HashMap<Integer, Integer> soundPoolMap;
    /**
     * Stream ID from the last SoundPool.play, where 0 means playback did not start.
     */
    public int autoStream;
    
	public Vibrator vibrator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(
	        WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.shooting);
	    
	    Button fire = (Button)findViewById(R.id.fire);
		fire.setOnTouchListener(this);
		Button switchFire = (Button)findViewById(R.id.fire_mode);
		switchFire.setOnTouchListener(this);
		
		SurfaceView cameraPreview = (SurfaceView)findViewById(R.id.CameraPreview);
		SurfaceHolder holder = cameraPreview.getHolder();
		holder.addCallback(this);
		// Push buffers are needed for a camera preview surface on older Android versions.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE); 

		initSounds();
	}
	
	public void updateFireMode(){
		// Defaults to 0, auto, when the preference has never been written.
		fireMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("fire_mode", 0);
		
		Button switchMode = (Button)findViewById(R.id.fire_mode);
		ImageView hud = (ImageView)findViewById(R.id.hud);
		
		switch (fireMode) {
		case 0:
			switchMode.setBackgroundResource(R.drawable.mode_auto);
			hud.setBackgroundResource(R.anim.hud_auto);
			// The animation resource makes the background an AnimationDrawable, so the cast holds.
			hudAnimation = (AnimationDrawable) hud.getBackground();
			break;
		case 1:
			switchMode.setBackgroundResource(R.drawable.mode_single);
			hud.setBackgroundResource(R.anim.hud_single1);
			hudAnimation = (AnimationDrawable) hud.getBackground();
			// Every reload of single mode, such as returning from the switch screen, restarts the
			// cycle at the first animation.
			singleAnim = 1;
			break;
		case 2:
			switchMode.setBackgroundResource(R.drawable.mode_lock);
			// The HUD background is left unchanged in lock mode.
			hudAnimation = null;
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// A new player on each resume, because onPause releases the previous one.
		mp = MediaPlayer.create(this, R.raw.auto);
		if (mp != null){
			mp.setLooping(true);
		}
		updateFireMode();
		super.onResume();
	}

	public void initSounds(){
		// Up to two streams, so a locked click and a shot sound can overlap.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();   	
        soundPoolMap.put(SOUND_SINGLE, soundPool.load(this, R.raw.one_round, 1));
        soundPoolMap.put(SOUND_LOCK, soundPool.load(this, R.raw.empty, 1));
	}
	
	public void playSound(int sound, int loop, float rate) {
        autoStream = soundPool.play(soundPoolMap.get(sound), 1f, 1f, 1, loop, rate);
	}
	 
	public void startFire(){
		// Waits 50 ms, vibrates 100 ms, and repeats from index 0 until stopFire cancels it.
		long[] pattern = {50, 100};
		vibrator.vibrate(pattern, 0);	
		if (mp != null){
			mp.start();
		}
		if (hudAnimation != null){
			hudAnimation.start();
		}
	}
	
	public void stopFire(){
		if (mp != null){
			mp.pause();
		}
		if (hudAnimation != null){
			if (hudAnimation.isRunning()){
				hudAnimation.stop();
				// Rewinds to the first frame so the HUD shows its resting image.
				hudAnimation.selectDrawable(0);
			}
		}
		vibrator.cancel();
	}
	
	@Override
	protected void onPause() {
		// A held fire button gets no ACTION_UP once the screen is left, so firing stops here.
		stopFire();
		if (mp != null){
			mp.release();
			mp = null;
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) { 
		switch (v.getId()) {
		case R.id.fire:
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					// Single mode starts a timed shot that disables the button itself, and lock
					// mode plays the empty click once.
					if (fireMode == 1){
						new OneShoot().execute();
					}
					else if (fireMode == 2){
						playSound(SOUND_LOCK, 0, 1.0f);
					}
					else{
						startFire();
					}
					break;
				case MotionEvent.ACTION_UP:
					// Only auto mode reacts to release; a single shot ends on OneShoot's timer.
					if(fireMode == 0){
						stopFire();
					}
					break;
			}
			break;
		case R.id.fire_mode:
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				// Opens on press, not on release; this screen then pauses, which stops any firing.
				Intent switchMode = new Intent(this, SwitchFireModeView.class);
				startActivity(switchMode);
			}
			
			break;
		}
		// Returning false leaves the event unconsumed, so the Button still handles it and shows
		// its pressed state.
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera != null){
			try {
				// May run more than once per surface; each call reattaches the holder and restarts
				// the preview.
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch(RuntimeException e) { 
			    Toast toast = Toast.makeText(this, "startPreview failed", Toast.LENGTH_SHORT);
			    toast.show(); 
			    // After a failed preview start the camera is released and dropped, so the other
			    // callbacks skip it.
			    camera.release();
			    camera = null; 
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "setPreviewDisplay failed", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try{
			// Opens the first back-facing camera; a RuntimeException means it is busy or
			// unavailable.
			camera = Camera.open();
		} catch(RuntimeException e) { 
		    Toast toast = Toast.makeText(this, "Fail to connect to camera service", Toast.LENGTH_SHORT);
		    toast.show(); 
		    camera = null; 
		} 	
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
            camera.stopPreview();
            camera.release();
        }		
		camera = null;
	}
	
	// Single shot: the fire button stays disabled until the shot has played out
	public class OneShoot extends AsyncTask<Void, Void, Void> { 
        /**
         * Runs on the UI thread before the wait: blocks the button, vibrates 150 ms and plays one
         * round once.
         */
        @Override  
        protected void onPreExecute() {  
        	Button fire = (Button)findViewById(R.id.fire);
        	fire.setEnabled(false);
        	vibrator.vibrate(150);
        	playSound(SOUND_SINGLE, 0, 1.0f);
        	if (hudAnimation != null){
    			hudAnimation.start();
    		}
            super.onPreExecute();  
        }        
        @Override  
        protected Void doInBackground(Void... params) {
        	try {
				// The 650 ms wait runs off the UI thread, so the screen stays responsive while the
				// shot plays out.
				Thread.sleep(650);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
        }
        @Override  
        protected void onPostExecute(Void result) {
        	if (hudAnimation != null){
    			hudAnimation.stop();
    			
    			ImageView hud = (ImageView)findViewById(R.id.hud);
    			
    			// Cycles 1 -> 2 -> 3 -> 1; for example, after the first shot the HUD switches to
    			// hud_single2 for the next one.
    			if (singleAnim == 1){
    				hud.setBackgroundResource(R.anim.hud_single2);
    				singleAnim = 2;
    			}
    			else if (singleAnim == 2){
    				hud.setBackgroundResource(R.anim.hud_single3);
    				singleAnim = 3;
    			}
    			else{
    				hud.setBackgroundResource(R.anim.hud_single1);
    				singleAnim = 1;
    			}
    			// The next shot starts this new drawable.
    			hudAnimation = (AnimationDrawable) hud.getBackground();
    		}
        	// Stops the last sound started from the pool, normally this shot, if it was given a
        	// stream.
        	if (autoStream != 0){
        		soundPool.stop(autoStream);
        	}
            Button fire = (Button)findViewById(R.id.fire);
        	fire.setEnabled(true);
            super.onPostExecute(result);  
        } 
    }  
}
