/*
 * Home-screen widget that shows the best disassembly and assembly times stored in default shared
 * preferences and opens IntroView when tapped. onUpdate fills the widget layout through the static
 * updateWidget, which FinishView also calls after saving a new record. The tap is wired as a
 * broadcast back to this provider carrying ACTION_WIDGET_RECEIVER, and onReceive turns that
 * broadcast into an activity launch.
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

public class AKWidget extends AppWidgetProvider {

	/**
	 * Ties the click PendingIntent built in updateWidget to the check in onReceive, so the two
	 * must stay equal; the wood widget uses its own string.
	 */
	public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";

	@Override
	public void onReceive(Context context, Intent intent) {

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		ComponentName thisAppWidget = new ComponentName(context.getPackageName(),
				AKWidget.class.getName());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
		// Broadcasts are handled only while at least one instance of this widget is placed. With
		// none, even the superclass dispatch to onUpdate is skipped.
		if (appWidgetIds.length != 0) {
			String action = intent.getAction();
			if (action.equals(ACTION_WIDGET_RECEIVER)) {
				Intent intento = new Intent(context, IntroView.class);
				// The activity is started from a receiver context that has no task of its own, so
				// FLAG_ACTIVITY_NEW_TASK is required.
				intento.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intento);

			}
			super.onReceive(context, intent);
		}

	}

	public static void updateWidget(RemoteViews view, Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int disassembleRecord = prefs.getInt("disassemble_record",0);
		int assembleRecord = prefs.getInt("assemble_record",0);

		Resources res = context.getResources();

		String txt1 = res.getString(R.string.top_disassemble_text) + " "
				+ res.getString(R.string.no);
		String txt2 = res.getString(R.string.top_assemble_text) + " "
				+ res.getString(R.string.no);
		// A stored 0 means no record has been saved yet, so the "no" text stays. A record of 75
		// seconds shows as 0:01:15 through FinishView.timeDisplay.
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

		Intent active = new Intent(context, AKWidget.class);
		active.setAction(ACTION_WIDGET_RECEIVER);
		// Uses request code 0 and no flags. Tapping widget_back sends this broadcast back to
		// onReceive.
		PendingIntent actionPendingIntent = PendingIntent
				.getBroadcast(context, 0, active, 0);
		view.setOnClickPendingIntent(R.id.widget_back, actionPendingIntent);
	}

	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		updateWidget(views, context);
		ComponentName thisWidget = new ComponentName(context,
				AKWidget.class);
		// Every instance of this provider, found by component name, gets the same views, not only
		// the ids passed in.
		AppWidgetManager.getInstance(context).updateAppWidget(thisWidget, views);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

}
