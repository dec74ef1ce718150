/*
 * Full-screen main menu that routes each button to another screen and handles leaving the app.
 * onClick starts ShootingView, AboutView, KnifeView or TheoryView directly, and sends both
 * assembly buttons to SelectModeView with a game extra. The close button and the Back key share
 * one exit path: it reads the VOTE_OFF preference and either ends the process or shows the rating
 * dialog built by VoteOnExit. The BannerManager field is set in onCreate and receives the pause,
 * resume and destroy callbacks, so those rely on onCreate having run first.
 */
package ru.bellato.ak;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

public class MenuView extends Activity implements OnClickListener, OnKeyListener{
	private BannerManager bannerManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//Отключаем заголовок
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Устанавливаем полноэкранный режим
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.menu);
		
		bannerManager = new BannerManager(this);
		// The banner goes into the adContainer1 view of the menu layout, so setContentView must
		// come first.
		bannerManager.showBanner(R.id.adContainer1);
		
		Typeface arcade = Typeface.createFromAsset(getAssets(), "fonts/courbd.ttf");
		
		//Включаем обработку аппаратных клавиш громкости 
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		Button shooting = (Button) this.findViewById(R.id.shooting);
		shooting.setOnClickListener(this);
		shooting.setTypeface(arcade);
		
		Button disassemble = (Button) this.findViewById(R.id.disassemble);
		disassemble.setOnClickListener(this);
		disassemble.setTypeface(arcade);
		
		Button assemble = (Button) this.findViewById(R.id.assemble);
		assemble.setOnClickListener(this);
		assemble.setTypeface(arcade);
		
		Button theory = (Button) this.findViewById(R.id.theory);
		theory.setOnClickListener(this);
		theory.setTypeface(arcade);
		
		Button knife = (Button) this.findViewById(R.id.knife);
		knife.setOnClickListener(this);
		knife.setTypeface(arcade);
		
		Button close = (Button) this.findViewById(R.id.close);
		close.setOnClickListener(this);
		
		Button about = (Button) this.findViewById(R.id.about);
		about.setOnClickListener(this);
		
		//Делаем окончательные назначения обработчиков событий
		findViewById(R.id.more).setOnClickListener(this);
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
    
    public void notSupported() {
    	CharSequence text = "Feature not supported!";
    	Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
    	toast.show();
    }
    
	@Override
	public void onClick(View v) {
		// This intent is built on every click but started only by the disassemble and assemble
		// cases. For example, the assemble button sends it with the extra game set to "assemble".
		Intent selectMode = new Intent(this, SelectModeView.class);
		
		switch (v.getId()) {
			case R.id.shooting:
				Intent shooting = new Intent(this, ShootingView.class);
				startActivity(shooting);
				break;
			case R.id.about:
				Intent about = new Intent(this, AboutView.class);
				startActivity(about);
				break;
			case R.id.knife:
				Intent knife = new Intent(this, KnifeView.class);
				startActivity(knife);
				break;
			case R.id.theory:
				Intent theory = new Intent(this, TheoryView.class);
				startActivity(theory);
				break;
			case R.id.disassemble:
				selectMode.putExtra("game", "disassemble");
				startActivity(selectMode);
		        break;
			case R.id.assemble:
				selectMode.putExtra("game", "assemble");
				startActivity(selectMode);
		        break;
			case R.id.close:
				Context context = getApplicationContext();
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			    // VOTE_OFF defaults to false, so closing shows the dialog instead of exiting until
			    // the dialog's OK button has stored true.
			    boolean vote_off = preferences.getBoolean("VOTE_OFF", false);
	    		if (vote_off) { System.exit(0); } else { //Запрос оценки и только потом выходим
	    			VoteOnExit();
	    		}
				break;
			case R.id.more:
				try {
					// Opens a store search through the market: scheme. When no installed app
					// handles that scheme, startActivity throws ActivityNotFoundException, which
					// is caught below to show a short toast instead.
					Uri market = Uri.parse("market://search?q=pub:Sample Studio");
					Intent intent = new Intent(Intent.ACTION_VIEW, market);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					CharSequence text = "Play Store required";
			    	Toast toastError = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
			    	toastError.show();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Builds the rating dialog shown on exit. It is cancelable, so Back or a tap outside just
	 * dismisses it and leaves the menu open.
	 */
	private void VoteOnExit() {
	    final Dialog dialog = new Dialog(this);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.vote);
	    dialog.setCancelable(true);
	    
	    Button buttonOk = (Button) dialog.findViewById(R.id.voteOk);
	    buttonOk.setOnClickListener(new Button.OnClickListener(){
	    	@Override
	    	public void onClick(View v) {
	    		Context context = getApplicationContext();
	    		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    		SharedPreferences.Editor editor = preferences.edit();
	    		editor.putBoolean("VOTE_OFF", true);
	    		// commit writes synchronously before the store is opened, so the flag is saved and
	    		// later exits through close or Back skip this dialog.
	    		editor.commit();
	    		
	    		try {
					// Points the store at this app's own page, using the package name.
					Uri market = Uri.parse("market://details?id=" + getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, market);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					CharSequence text = "Play Store required";
			    	Toast toastError = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			    	toastError.show();
				}
	    		
	    		// Runs whether or not the store opened, and closes the menu rather than ending the
	    		// process.
	    		finish();
	    	}
	    });
	    Button buttonCancel = (Button) dialog.findViewById(R.id.voteCancel);
	    buttonCancel.setOnClickListener(new Button.OnClickListener(){
	    	@Override
	    	public void onClick(View v) {
	    		// Declining ends the whole process at once without setting VOTE_OFF, so the dialog
	    		// comes back on the next exit.
	    		System.exit(0);
	    	}
	    });
	    dialog.show();
	  }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
  	  boolean handled = false;
  	  if (keyCode == KeyEvent.KEYCODE_BACK) {
  		  Context context = getApplicationContext();
    	  SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    	  boolean vote_off = preferences.getBoolean("VOTE_OFF", false);
    	  if (vote_off) { System.exit(0); } else { //Запрос оценки и только потом выходим
    		VoteOnExit();
    	  }
    	  
    	  // Returning true marks Back as consumed, so the default handling that would finish the
    	  // activity does not run.
    	  handled = true;
  	  }
  	  else {
  		  handled = super.onKeyDown(keyCode, event);
  	  }
  	  return handled;
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returns false, leaving every key event to the view's normal handling.
		return false;
	}
}
