/*
 * Shows a full-screen splash screen with a banner, where a tap on either the play button or the
 * intro text opens MenuView and closes this screen. The BannerManager created in onCreate is kept
 * in a field so that the pause, resume and destroy callbacks can forward to it, which means
 * onCreate must run before them.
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
import android.widget.TextView;

public class IntroView extends Activity implements OnClickListener {
	public String mode;
	private BannerManager bannerManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//Отключаем заголовок
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds content, or the
		// window rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Устанавливаем полноэкранный режим
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.intro);
		
		bannerManager = new BannerManager(this);
		
        bannerManager.showBanner(R.id.adContainer1);
		
		Typeface arcade = Typeface.createFromAsset(getAssets(), "fonts/courbd.ttf");
		Typeface comic = Typeface.createFromAsset(getAssets(), "fonts/comic.ttf");
		
		Button play = (Button) this.findViewById(R.id.play);
		play.setTypeface(arcade);
		play.setOnClickListener(this);
		TextView intro = (TextView) this.findViewById(R.id.intro);
		intro.setTypeface(comic);
		intro.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		Intent menu = new Intent(this, MenuView.class);
		startActivity(menu);
		// finish removes the splash from the back stack, so Back in the menu does not return here.
		finish();
	}
}
