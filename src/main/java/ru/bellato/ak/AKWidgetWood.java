/*
 * Second home-screen widget that behaves like AKWidget but uses the wood layout. It shows the
 * stored best disassembly and assembly times and launches IntroView when tapped. Its own action
 * string keeps its tap broadcasts apart from those of the other widget. FinishView calls the
 * static updateWidget here after saving a new record, and onUpdate fills the layout and pushes it
 * to every placed instance.
 */
package ru.bellato.ak;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public class AKWidgetWood extends AppWidgetProvider {

    /**
     * Must equal the action set in updateWidget, because onReceive compares the incoming action
     * against it to decide whether to open IntroView.
     */
    public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidgetWood";

    @Override
    public void onReceive(Context context, Intent intent) {

        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(),
                AKWidgetWood.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
        // When no instance is placed, nothing is done at all. This also skips super.onReceive,
        // which is what dispatches update broadcasts to onUpdate.
        if (appWidgetIds.length != 0) {
            String action = intent.getAction();
            if (action.equals(ACTION_WIDGET_RECEIVER)) {
                Intent intento = new Intent(context, IntroView.class);
                // A receiver context has no task of its own, so the activity needs
                // FLAG_ACTIVITY_NEW_TASK to start.
                intento.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intento);

            }
            super.onReceive(context, intent);
        }

    }

    public static void updateWidget(RemoteViews view, Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Values are whole seconds as saved by FinishView, and the default 0 is returned when no
        // record exists.
        int disassembleRecord = prefs.getInt("disassemble_record",0);
        int assembleRecord = prefs.getInt("assemble_record",0);

        Resources res = context.getResources();

        String txt1 = res.getString(R.string.top_disassemble_text) + " "
                + res.getString(R.string.no);
        String txt2 = res.getString(R.string.top_assemble_text) + " "
                + res.getString(R.string.no);
        // Zero is read as "no record", so 0 keeps the "no" word, while 3725 seconds is shown as
        // 1:02:05.
        if (disassembleRecord != 0){
            txt1 = res.getString(R.string.top_disassemble_text) + " "
                    + FinishView.timeDisplay(disassembleRecord);
        }
        if (assembleRecord != 0){
            txt2 = res.getString(R.string.top_assemble_text) + " "
                    + FinishView.timeDisplay(assembleRecord);
        }
        view.setTextViewText(R.id.top_disassemble, txt1);
        view.setTextViewText(R.id.top_assemble, txt2);

        // The intent names this provider explicitly, so the tap broadcast comes back to this
        // class's onReceive and not to the other widget.
        Intent active = new Intent(context, AKWidgetWood.class);
        active.setAction(ACTION_WIDGET_RECEIVER);
        PendingIntent actionPendingIntent = PendingIntent
                .getBroadcast(context, 0, active, 0);
        view.setOnClickPendingIntent(R.id.widget_back, actionPendingIntent);
    }

    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_wood);
        updateWidget(views, context);
        ComponentName thisWidget = new ComponentName(context,
                AKWidgetWood.class);
        // Pushes the views to every instance of the wood provider by component name, not only to
        // the ids given.
        AppWidgetManager.getInstance(context).updateAppWidget(thisWidget, views);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
