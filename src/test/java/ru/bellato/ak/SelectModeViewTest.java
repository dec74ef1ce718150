/*
 * Checks where SelectModeView leads for each game and mode. Timer opens the game directly, while
 * training first opens that game's tutorial, whose next button opens the game. The mode extra must
 * survive both steps, and the chooser finishes itself after a pick.
 */
package ru.bellato.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectModeViewTest {
	private Intent choose(String game, int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectModeView.class).putExtra("game", game);
		SelectModeView select = Robolectric.buildActivity(SelectModeView.class, intent).setup().get();
		select.findViewById(mode).performClick();
		assertTrue(select.isFinishing());
		// Returns the intent of the screen that the pick started.
		return shadowOf(select).getNextStartedActivity();
	}

	private Intent next(Class<? extends Activity> tutorial, Intent intent, int next) {
		Activity screen = Robolectric.buildActivity(tutorial, intent).setup().get();
		screen.findViewById(next).performClick();
		// The tutorial is built from the chooser's intent, so the mode reaches the game only if
		// the tutorial passes it on.
		return shadowOf(screen).getNextStartedActivity();
	}

	private void assertGame(Class<? extends Activity> game, String mode, Intent intent) {
		assertEquals(game.getName(), intent.getComponent().getClassName());
		assertEquals(mode, intent.getStringExtra("mode"));
	}

	@Test
	public void timerStartsTheGameAndTrainingGoesThroughItsTutorial() {
		assertGame(DisassembleView.class, "timer", choose("disassemble", R.id.timer));
		assertGame(PartListView.class, "timer", choose("assemble", R.id.timer));
		// Disassembly trains through TutorialDisView and its next_dis button, assembly through
		// TutorialView and its next button.
		assertGame(DisassembleView.class, "training",
				next(TutorialDisView.class, choose("disassemble", R.id.training), R.id.next_dis));
		assertGame(PartListView.class, "training",
				next(TutorialView.class, choose("assemble", R.id.training), R.id.next));
	}
}
