/*
 * Full-screen board of fourteen place buttons, each showing a part name. partSetup fills placeMap
 * with the part each place button shows, and linkedMap with the pairs of part names that each part
 * leads to. onClick hands a place's part, its pairs and the mode to PartView and waits for a
 * result. onActivityResult merges that result into placeMap and disablePlaces, then calls
 * listUpdate, which redraws every button from that state and the selected_place preference.
 */
package ru.bellato.ak;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PartListView extends Activity implements OnClickListener, OnKeyListener {
	/**
	 * Holds the place ids that listUpdate draws with the _disabled image and makes unclickable;
	 * ids are only ever added here.
	 */
	public ArrayList<Integer> disablePlaces = new ArrayList<Integer>();
	/**
	 * Holds the current part name for each place button id; it starts from partSetup and is
	 * overwritten by each accepted result.
	 */
	public HashMap<Integer, String> placeMap;
	/**
	 * For each part name, maps another part name to a third part name; parts without such pairs
	 * get an empty map.
	 */
	public HashMap<String, HashMap<String, String>> linkedMap;
	public Resources res;
	public String pack;
	public String mode;
	private BannerManager bannerManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//Отключаем заголовок
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Устанавливаем полноэкранный режим
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.part_list);
		
		bannerManager = new BannerManager(this);
        bannerManager.showBanner(R.id.adContainer1);
		
		res = getResources();
		pack = getPackageName();
        
        // Expects the starting intent to carry a mode extra. The value is passed on to every
        // PartView, and a value of timer also records a start time below.
        mode = getIntent().getExtras().getString("mode");
		
		placeMap = new HashMap<Integer, String>();
		// Looks up place1 through place14 by name and attaches this listener to each, so the
		// layout must define all fourteen ids.
		for (int i = 1; i <= 14; i++) {
			Integer resId = res.getIdentifier("place" + String.valueOf(i), "id", pack);
			Button button = (Button) this.findViewById(resId);
			button.setOnClickListener(this);
		}
		
		partSetup(); //Настраиваем определения
		
		Context context = getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("selected_place", 0);
		editor.putString("selected_part", "");
		// Resets the shared selection so that no place is marked when listUpdate first reads it.
		// In timer mode, the current time in milliseconds is also stored as start_point.
		if (mode.equals("timer")) { //Выставляем момент в точку отсчета
			editor.putLong("start_point", System.currentTimeMillis());
		}
		editor.commit();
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
    
	public void partSetup() { //Функция выполняет настройку всех определений
		//Назначим части к местам
		placeMap.put(R.id.place1, "part1");
		placeMap.put(R.id.place2, "part2");
		placeMap.put(R.id.place3, "part3");
		placeMap.put(R.id.place4, "part6");
		placeMap.put(R.id.place5, "part7");
		placeMap.put(R.id.place6, "part9");
		placeMap.put(R.id.place7, "part11");
		placeMap.put(R.id.place8, "part13");
		placeMap.put(R.id.place9, "part15");
		placeMap.put(R.id.place10, "part16");
		placeMap.put(R.id.place11, "part18");
		placeMap.put(R.id.place12, "part19");
		placeMap.put(R.id.place13, "part20");
		placeMap.put(R.id.place14, "part26");
		
		linkedMap = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> thisHash;
		// Each put into thisHash fills the map created by the nearest linkedMap.put above it, so
		// part1 gets part3 mapped to part4 and part3 stays empty. Every name from part1 to part27
		// gets an entry, so linkedMap.get returns a map for any of them.
		linkedMap.put("part1", thisHash = new HashMap<String, String>());
		thisHash.put("part3", "part4");
		linkedMap.put("part2", thisHash = new HashMap<String, String>());
		linkedMap.put("part3", thisHash = new HashMap<String, String>());
		linkedMap.put("part4", thisHash = new HashMap<String, String>());
		thisHash.put("part2", "part5");
		linkedMap.put("part5", thisHash = new HashMap<String, String>());
		linkedMap.put("part6", thisHash = new HashMap<String, String>());
		thisHash.put("part9", "part8");
		linkedMap.put("part7", thisHash = new HashMap<String, String>());
		linkedMap.put("part8", thisHash = new HashMap<String, String>());
		thisHash.put("part7", "part10");
		linkedMap.put("part9", thisHash = new HashMap<String, String>());
		linkedMap.put("part10", thisHash = new HashMap<String, String>());
		thisHash.put("part17", "part12");
		linkedMap.put("part11", thisHash = new HashMap<String, String>());
		linkedMap.put("part12", thisHash = new HashMap<String, String>());
		thisHash.put("part18", "part14");
		linkedMap.put("part13", thisHash = new HashMap<String, String>());
		linkedMap.put("part14", thisHash = new HashMap<String, String>());
		thisHash.put("part19", "part21");
		linkedMap.put("part15", thisHash = new HashMap<String, String>());
		linkedMap.put("part16", thisHash = new HashMap<String, String>());
		thisHash.put("part15", "part17");
		linkedMap.put("part17", thisHash = new HashMap<String, String>());
		linkedMap.put("part18", thisHash = new HashMap<String, String>());
		linkedMap.put("part19", thisHash = new HashMap<String, String>());
		linkedMap.put("part20", thisHash = new HashMap<String, String>());
		linkedMap.put("part21", thisHash = new HashMap<String, String>());
		thisHash.put("part13", "part22");
		linkedMap.put("part22", thisHash = new HashMap<String, String>());
		thisHash.put("part11", "part23");
		// part26 keeps an empty map; the next put into thisHash fills the map for part23, which is
		// created in between.
		linkedMap.put("part26", thisHash = new HashMap<String, String>());
		linkedMap.put("part23", thisHash = new HashMap<String, String>());
		thisHash.put("part26", "part27");
		linkedMap.put("part27", thisHash = new HashMap<String, String>());
		thisHash.put("part5", "part24");
		linkedMap.put("part24", thisHash = new HashMap<String, String>());
		thisHash.put("part20", "part25");
		linkedMap.put("part25", thisHash = new HashMap<String, String>());
	}
	
	public void listUpdate() { //Функция выполняет отрисовку всех изображений
		//Отрисовываем исходное состояние
		Iterator<Map.Entry<Integer, String>> it = placeMap.entrySet().iterator();
		int place, resId;
		String part;
		Button button;
		Map.Entry<Integer, String> entry;
		
		while (it.hasNext()) {
			entry = it.next();
			place = entry.getKey();
			part = entry.getValue();
			button = (Button) this.findViewById(place);
			resId = res.getIdentifier(part, "drawable", pack);
			// A disabled place switches to the part's _disabled drawable and stops taking clicks;
			// other places keep their clickable state.
			if (disablePlaces.indexOf(place) != -1) { //Место скрыто и неактивно
				resId = res.getIdentifier(part + "_disabled", "drawable", pack);
				button.setClickable(false);
			};
			button.setBackgroundResource(resId);
			// Labels come from string resources named after the part plus _short; for example,
			// part4 uses part4_short.
			resId = res.getIdentifier(part + "_short", "string", pack);
			button.setText(resId);
			// Padding is set after the background because a new background can replace the view's
			// padding.
			button.setPadding(0, 0, 0, 15);
		}
		
		Context context = getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		int selectedPlace = preferences.getInt("selected_place", 0);
		// 0 means no selection, which is the value onCreate writes. Otherwise the stored id is a
		// place button, and its current part's _mark drawable overrides the image drawn above.
		if (selectedPlace != 0) {
			button  = (Button) findViewById(selectedPlace);
			button.setBackgroundResource(res.getIdentifier(placeMap.get(selectedPlace) + "_mark", "drawable", pack));
			button.setPadding(0, 0, 0, 15);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//Обрабатываем возвращаемые результаты после закрытия диалогового окна
		int place, disablePlace;
		String part;
		// Only RESULT_OK changes state; with any other result code the board is still redrawn from
		// unchanged maps. For example, a result with place = place1, new_part = part4 and
		// old_selected = place3 disables place3 and makes place1 show part4.
		if (resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			place = extras.getInt("place");
			part = extras.getString("new_part");
			disablePlace = extras.getInt("old_selected");
			disablePlaces.add(disablePlace);
			placeMap.put(place, part);
		}

		listUpdate();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int place = v.getId();
		// The part is read from placeMap at click time, so after a result the same button opens
		// PartView with its new part and that part's pairs.
		String part = placeMap.get(v.getId());
		HashMap<String, String> linked = linkedMap.get(part);
		
		Intent partView = new Intent(this, PartView.class);
		partView.putExtra("place", place);
		partView.putExtra("part", part);
		partView.putExtra("linked", linked);
		partView.putExtra("mode", mode);
		// Request code 0 is the only one used; onActivityResult ignores it and reads only the
		// result code.
		startActivityForResult(partView, 0);
	}
	
    public void showExitConfirm() {
	    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    String exit_confirm = res.getString(R.string.exit_confirm);
	    String yes = res.getString(R.string.yes);
	    String no = res.getString(R.string.no);
	    
	    // The dialog is not cancelable, so only Yes, which finishes this activity, or No, which
	    // closes the dialog, dismisses it.
	    builder.setMessage(exit_confirm)
	           .setCancelable(false)
	           .setPositiveButton(yes, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    finish(); //Выходим из активити
	               }
	           })
	           .setNegativeButton(no, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	    });
	    final AlertDialog alert = builder.create();
	    
	    alert.show();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
  	  boolean handled = false;
  	  if (keyCode == KeyEvent.KEYCODE_BACK) {
  		  // Back opens the confirmation instead of leaving at once; other keys go to the default
  		  // handling.
  		  showExitConfirm();
  	  }
  	  else {
  		  handled = super.onKeyDown(keyCode, event);
  	  }
  	  return handled;
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
}
