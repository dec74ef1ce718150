/*
 * Full-screen screen that cycles a tappable image through three backgrounds, playing a click sound
 * on each tap, with a button that closes it. onCreate wires the views and calls initSounds, which
 * fills soundPool and soundPoolMap; playSound reads them and onDestroy releases the pool. step
 * holds which of the three images is showing.
 */
package ru.bellato.ak;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.HashMap;

public class KnifeView extends Activity implements OnClickListener {
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	/**
	 * Index of the current knife image; onClick keeps it at 0, 1 or 2.
	 */
	private int step = 0;
	public static final int SOUND_CLICK = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//Отключаем заголовок
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Устанавливаем полноэкранный режим
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.knife);
		
		// This BannerManager lives only in a local variable, so no pause, resume or destroy calls
		// reach it later.
		BannerManager bannerManager = new BannerManager(this);
		bannerManager.showIntImmediately();
		
		Typeface arcade = Typeface.createFromAsset(getAssets(), "fonts/courbd.ttf");
		
		Button back_to_menu = (Button) findViewById(R.id.back_to_menu);
		back_to_menu.setTypeface(arcade);
		back_to_menu.setOnClickListener(this);
		
		//Включаем обработку аппаратных клавиш громкости 
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		//Делаем окончательные назначения обработчиков событий
		findViewById(R.id.knifeBack).setOnClickListener(this);
		
		initSounds();
	}
	
    public void initSounds() {
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>(); 
		// Maps SOUND_CLICK to the sample id returned by load, which playSound looks up here.
		soundPoolMap.put(SOUND_CLICK, soundPool.load(this, R.raw.click, 1));
    }
    
	@Override
	protected void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}
    
    public void playSound(int sound) {
		soundPool.play(soundPoolMap.get(sound), 1, 1, 1, 0, 1f);
    }

	@Override
	public void onClick(View v) {
		Resources res = getResources();
		int imageId;
		
		switch (v.getId()) {
			case R.id.knifeBack:
				playSound(SOUND_CLICK);
				step++;
				// Wraps 2 back to 0, so taps go 0 to 1, 1 to 2, then 2 to 0. The drawable named
				// knife_ plus step is then looked up by name.
				if (step == 3) { step = 0; };
		        imageId = res.getIdentifier("knife_" + step, "drawable", getPackageName());
		        findViewById(R.id.knifeBack).setBackgroundResource(imageId);
		        break;
			case R.id.back_to_menu:
				finish();
				break;
			default:
				break;
		}
	} 
}
