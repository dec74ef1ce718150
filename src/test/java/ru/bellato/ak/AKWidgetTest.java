/*
 * Tests that both home-screen widget providers, once placed, show the stored disassembly and
 * assembly records and open IntroView when tapped. It also checks that a tap broadcast with no
 * placed widget starts nothing. A custom shadow turns the provider-wide update into per-id
 * updates, so the views read back through ShadowAppWidgetManager hold what onUpdate pushed.
 */
package ru.bellato.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AKWidgetTest.ProviderUpdates.class)
public class AKWidgetTest {
	/** Robolectric leaves the provider-wide update that the widgets' onUpdate uses undone. */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdates extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Routes the update to each widget id the shadow holds for this provider, so
			// getViewFor returns the freshly pushed views.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = Shadow.extract(AppWidgetManager.getInstance(app));

	private String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private void placedWidgetShowsRecordsAndOpensIntro(Class<? extends AppWidgetProvider> provider, int layout) {
		// createWidget places the widget and runs the provider's onUpdate, so its views already
		// carry the records when read.
		View widget = widgets.getViewFor(widgets.createWidget(provider, layout));
		// The stored disassemble_record of 75 seconds reads as 0:01:15; no assemble record was
		// stored, so that line ends with the "no" string.
		assertEquals(app.getString(R.string.top_disassemble_text) + " 0:01:15", text(widget, R.id.top_disassemble));
		assertEquals(app.getString(R.string.top_assemble_text) + " " + app.getString(R.string.no), text(widget, R.id.top_assemble));

		widget.findViewById(R.id.widget_back).performClick();
		// Idling the main looper runs the work the click posted before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intro = shadowOf(app).getNextStartedActivity();
		assertEquals(IntroView.class.getName(), intro.getComponent().getClassName());
		// The flags must be exactly NEW_TASK, which an activity started from outside an activity
		// needs.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intro.getFlags());
	}

	@Test
	public void placedWidgetsShowRecordsAndOpenIntro() {
		// Records are whole seconds; commit writes at once, so both providers' onUpdate read 75
		// and must show 0:01:15.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("disassemble_record", 75).commit();
		placedWidgetShowsRecordsAndOpensIntro(AKWidget.class, R.layout.widget);
		placedWidgetShowsRecordsAndOpensIntro(AKWidgetWood.class, R.layout.widget_wood);
	}

	@Test
	public void tapWithoutPlacedWidgetIsDropped() {
		// Each provider gets its own tap action while no widget of it is placed, and the test
		// expects no activity to start.
		new AKWidget().onReceive(app, new Intent(AKWidget.ACTION_WIDGET_RECEIVER));
		new AKWidgetWood().onReceive(app, new Intent(AKWidgetWood.ACTION_WIDGET_RECEIVER));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
