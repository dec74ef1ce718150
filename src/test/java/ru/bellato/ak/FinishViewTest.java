/*
 * Checks FinishView's label and record keeping for each game and mode, and that a new record
 * refreshes placed widgets. The helper rebuilds the screen from a mode and game extra and returns
 * the label. Successive calls in one test therefore see the preferences that earlier calls left. A
 * timer result is the gap between the stored start and finish points, shown as h:mm:ss.
 */
package ru.bellato.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class FinishViewTest {
	/**
	 * Shared by all calls within a test; Robolectric gives each test empty preferences.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private FinishView finish;

	private String show(String mode, String game) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishView.class);
		intent.putExtra("mode", mode).putExtra("game", game);
		// The latest screen is kept so a test can press its buttons afterwards.
		finish = Robolectric.buildActivity(FinishView.class, intent).setup().get();
		return ((TextView) finish.findViewById(R.id.finish_label)).getText().toString();
	}

	private String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void trainingShowsItsTextAndMenuReturns() {
		assertEquals(text(R.string.finish_training), show("training", "assemble"));
		finish.findViewById(R.id.menu).performClick();
		Intent menu = shadowOf(finish).getNextStartedActivity();
		assertEquals(MenuView.class.getName(), menu.getComponent().getClassName());
		// The menu intent carries CLEAR_TOP alone, and the finish screen closes itself.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, menu.getFlags());
		assertTrue(finish.isFinishing());
	}

	@Test
	public void timerKeepsTheLowestTimeAsRecord() {
		// Each row pairs a game with the suffix of its time keys: disassembly keys end in
		// _disassemble, assembly keys have none.
		String[][] games = {{"disassemble", "_disassemble"}, {"assemble", ""}};
		for (String[] game : games) {
			String record = game[0] + "_record";
			// With no start or finish time stored, timer mode falls back to the training text.
			assertEquals(text(R.string.finish_training), show("timer", game[0]));

			// Finish 84900 minus start 1000 is 83900 ms, which is expected to show as 0:01:23.
			prefs.edit().putLong("start_point" + game[1], 1000).putLong("finish_point" + game[1], 84900).commit();
			// With no record yet this time wins, so finish_timer2 is shown and 83 is saved; the
			// 0.9 s is dropped, not rounded up to 84.
			assertEquals(text(R.string.finish_timer2) + " 0:01:23", show("timer", game[0]));
			assertEquals(83, prefs.getInt(record, 0));

			// The same time again does not beat the record, so the plain finish_timer1 text is
			// shown.
			assertEquals(text(R.string.finish_timer1) + " 0:01:23", show("timer", game[0]));
			// 3726000 minus 1000 is 3725000 ms, or 3725 s, which is 1 hour 2 minutes 5 seconds; it
			// is slower, so the record stays 83.
			prefs.edit().putLong("finish_point" + game[1], 3726000).commit();
			assertEquals(text(R.string.finish_timer1) + " 1:02:05", show("timer", game[0]));
			assertEquals(83, prefs.getInt(record, 0));
		}
	}

	@Test
	public void newRecordRefreshesPlacedWidgets() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		int simple = widgets.createWidget(AKWidget.class, R.layout.widget);
		int wood = widgets.createWidget(AKWidgetWood.class, R.layout.widget_wood);

		// 76000 minus 1000 is 75000 ms, or 75 s, which both placed widgets must show as 0:01:15.
		prefs.edit().putLong("start_point", 1000).putLong("finish_point", 76000).commit();
		show("timer", "assemble");
		for (int widget : new int[] {simple, wood}) {
			TextView assemble = (TextView) widgets.getViewFor(widget).findViewById(R.id.top_assemble);
			assertEquals(text(R.string.top_assemble_text) + " 0:01:15", assemble.getText().toString());
		}
	}
}
