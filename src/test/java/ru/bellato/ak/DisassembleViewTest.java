/*
 * Drives the disassembly game under Robolectric by starting it in a mode, choosing each step in
 * ActionListView and pressing execute. Steps are chosen through the same startActivityForResult
 * round trip the game uses. The tests cover a timer run of twelve steps to FinishView, the picker
 * disabling steps already done, the training hint on a wrong pick and the exit prompt on back.
 * Resource ids are looked up by built names such as action5, so the layouts and drawables must
 * keep those names.
 */
package ru.bellato.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellato.ak.Screens.background;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DisassembleViewTest {
	private DisassembleView start(String mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisassembleView.class);
		// setup runs create, start and resume, so a timer game has already stored its start time
		// when the test reads preferences.
		return Robolectric.buildActivity(DisassembleView.class, intent.putExtra("mode", mode)).setup().get();
	}

	private int id(Activity activity, String name, String type) {
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}

	/** Picks the step in ActionListView, as the game's "action" button opens it. */
	private void pick(DisassembleView game, int step) {
		game.findViewById(R.id.action).performClick();
		// The request the game started is kept so its result can be delivered back under the same
		// request.
		Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
		ActionListView list = Robolectric.buildActivity(ActionListView.class, request).setup().get();
		list.findViewById(id(list, "action" + step, "id")).performClick();
		// Hands the picker's result code and intent to the game as onActivityResult would receive
		// them.
		shadowOf(game).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	@Test
	public void timerRunOfTwelveStepsEndsInFinishView() {
		DisassembleView game = start("timer");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game);
		// Timer mode stores its start time on creation; 0 is the default for a missing key, so any
		// positive value passes.
		assertTrue(prefs.getLong("start_point_disassemble", 0) > 0);
		// soundPool is a private field read by reflection, so renaming it breaks this test.
		ShadowSoundPool sounds = shadowOf((android.media.SoundPool) ReflectionHelpers.getField(game, "soundPool"));

		for (int step = 1; step <= 12; step++) {
			pick(game, step);
			// After the pick, the action button shows the chosen step's picture, before execute is
			// pressed.
			assertEquals(id(game, "action" + step, "drawable"), background(game.findViewById(R.id.action)));
			// Clearing before each execute makes the sound checks cover only this step.
			sounds.clearPlayed();
			game.findViewById(R.id.execute).performClick();
			// A right pick moves LastAction to this step, so it counts the steps done.
			assertEquals(step, game.LastAction);
			assertEquals(id(game, "view_action" + step, "drawable"), background(game.findViewById(R.id.background)));
			// Step 3 alone plays the fire sound; every other step plays the click sound.
			assertEquals(step == 3, sounds.wasResourcePlayed(R.raw.fire));
			assertEquals(step != 3, sounds.wasResourcePlayed(R.raw.click));
		}
		// After step 12 the execute button reads ready and the finish time is stored; one more
		// press then opens FinishView.
		assertEquals(game.getString(R.string.ready), ((Button) game.findViewById(R.id.execute)).getText().toString());
		assertTrue(prefs.getLong("finish_point_disassemble", 0) > 0);

		game.findViewById(R.id.execute).performClick();
		Intent finish = shadowOf(game).getNextStartedActivity();
		assertEquals(FinishView.class.getName(), finish.getComponent().getClassName());
		assertEquals("timer", finish.getStringExtra("mode"));
		assertEquals("disassemble", finish.getStringExtra("game"));
	}

	@Test
	public void pickerDisablesDoneSteps() {
		// last_action 3 marks steps 1 to 3 as done.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionListView.class).putExtra("last_action", 3);
		ActionListView list = Robolectric.buildActivity(ActionListView.class, intent).setup().get();
		for (int step = 1; step <= 12; step++) {
			Button button = (Button) list.findViewById(id(list, "action" + step, "id"));
			TextView label = (TextView) list.findViewById(id(list, "text_action" + step, "id"));
			// Done steps are unclickable, use their _disabled drawable and have gray labels, while
			// steps 4 to 12 stay live.
			assertEquals(step > 3, button.isClickable());
			assertEquals(id(list, "action" + step + (step > 3 ? "" : "_disabled"), "drawable"), background(button));
			assertEquals(step > 3, label.getCurrentTextColor() != Color.GRAY);
		}
		list.findViewById(id(list, "action5", "id")).performClick();
		// Picking step 5 returns RESULT_OK with the step in current_action.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(5, shadowOf(list).getResultIntent().getIntExtra("current_action", 0));
	}

	@Test
	public void trainingNamesTheNextStepOnAWrongPick() {
		DisassembleView game = start("training");
		// Step 2 is picked while step 1 is still next, so execute must refuse it.
		pick(game, 2);
		game.findViewById(R.id.execute).performClick();
		// LastAction stays 0, and the toast joins the next_action text and the action1 name with a
		// space.
		assertEquals(0, game.LastAction);
		assertEquals(game.getString(R.string.next_action) + " " + game.getString(R.string.action1),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeLeaving() {
		Screens.assertBackAsksBeforeLeaving(start("training"));
	}
}
