/*
 * Result screen shown after an exercise. In timer mode it reads the start and finish times of the
 * played game from shared preferences and shows the elapsed time. When that time beats the stored
 * record, or no record exists, it saves the new record and refreshes both home-screen widgets.
 * Other modes show the training message. The menu button returns to MenuView, and the static
 * timeDisplay also formats record seconds for the widgets.
 */
package ru.bellato.ak;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

public class FinishView extends Activity
                            implements OnClickListener {

    public String mode;
    public String game;
    private BannerManager bannerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.finish);

        bannerManager = new BannerManager(this);
        bannerManager.showBanner(R.id.adContainer1);

        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/courbd.ttf");
        Button start = (Button) findViewById(R.id.menu);
        start.setTypeface(tf);
        start.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        // Both extras are compared with equals later, so the launching intent must supply mode and
        // game.
        mode = extras.getString("mode");
        game = extras.getString("game");

        setFinishText();

    }

    /**
     * Rebuilds the record texts for each widget provider and sends one RemoteViews to all of its
     * placed ids at once. When no instance is placed, the id array is empty and the views are
     * never filled.
     */
    public void updateWidgets(){
        //Widget simple
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        ComponentName thisWidget = new ComponentName(this, AKWidget.class);
        int[] widgetIds = widgetManager.getAppWidgetIds(thisWidget);
        for (int i=0; i < widgetIds.length; i++){
            AKWidget.updateWidget(remoteViews, getApplicationContext());
        }
        widgetManager.updateAppWidget(widgetIds, remoteViews);

        //Widget wood
        remoteViews = new RemoteViews(getPackageName(), R.layout.widget_wood);
        ComponentName thisWidgetWood = new ComponentName(this, AKWidgetWood.class);
        widgetIds = widgetManager.getAppWidgetIds(thisWidgetWood);
        for (int i=0; i < widgetIds.length; i++){
            AKWidgetWood.updateWidget(remoteViews, getApplicationContext());
        }
        widgetManager.updateAppWidget(widgetIds, remoteViews);
    }

    public void setFinishText() {
        Resources res = getResources();
        String txt = res.getString(R.string.finish_training);
        // Any mode other than "timer" keeps the finish_training text.
        if (mode.equals("timer")) {

            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            int record = 0;
            // Any game other than "disassemble" uses the assembly keys start_point and
            // finish_point, which this screen only reads.
            if (game.equals("disassemble")){
                long StartPoint = prefs.getLong("start_point_disassemble", 0);
                long FinishPoint = prefs.getLong("finish_point_disassemble", 0);
                // If either time is missing (read as 0), the training text stays and no record is
                // touched.
                if (StartPoint != 0 && FinishPoint != 0){

                    // Milliseconds are converted to whole seconds with truncation. For example, a
                    // start of 10000 and a finish of 85900 give 75900 / 1000 = 75 seconds.
                    int Seconds = (int) ((FinishPoint - StartPoint) / 1000);
                    record = prefs.getInt("disassemble_record", 0);

                    String txt1 = res.getString(R.string.finish_timer1) + " ";
                    // A stored 0 means no record yet, so the first timed run always becomes the
                    // record. A tie keeps the old record and the finish_timer1 wording.
                    if (record == 0 || Seconds < record) {
                        txt1 = res.getString(R.string.finish_timer2) + " ";
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("disassemble_record", Seconds);
                        editor.commit();

                        // Runs after commit so that updateWidget reads the new record from
                        // preferences.
                        updateWidgets();

                    }
                    txt = txt1 + timeDisplay(Seconds);
                }
            } else {
                long StartPoint = prefs.getLong("start_point", 0);
                long FinishPoint = prefs.getLong("finish_point", 0);
                if (StartPoint != 0 && FinishPoint != 0) {

                    int Seconds = (int) ((FinishPoint - StartPoint) / 1000);
                    record = prefs.getInt("assemble_record", 0);

                    String txt1 = res.getString(R.string.finish_timer1) + " ";
                    // Applies the same record rule as disassembly, checked against
                    // assemble_record.
                    if (record == 0 || Seconds < record) {
                        txt1 = res.getString(R.string.finish_timer2) + " ";
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("assemble_record", Seconds);
                        editor.commit();

                        updateWidgets();

                    }
                    txt = txt1 + timeDisplay(Seconds);
                }
            }
        }
        TextView textFinish = (TextView) findViewById(R.id.finish_label);
        textFinish.setText(txt);
        Typeface tf2 = Typeface.createFromAsset(getAssets(),
                "fonts/comic.ttf");
        textFinish.setTypeface(tf2);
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

    public static String timeDisplay(int Seconds) {

        // Splits seconds into h:mm:ss. For example, 3725 gives 3725 / 3600 = 1 hour, then 125 / 60
        // = 2 minutes, then 5 seconds, shown as 1:02:05. Hours are not padded.
        int hours = Seconds / 3600;
        int minutes = (Seconds - (hours * 3600)) / 60;
        int seconds = Seconds - (hours * 3600) - (minutes * 60);

        return String.format("%d:%02d:%02d", hours, minutes, seconds);
    }

    public void onClick(View v) {

       Intent menu= new Intent(this, MenuView.class);
       // If a MenuView is already in the task, CLEAR_TOP removes the activities above it instead
       // of stacking a new menu, and finish closes this screen as well.
       menu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       startActivity(menu);
       finish();
    }

}
