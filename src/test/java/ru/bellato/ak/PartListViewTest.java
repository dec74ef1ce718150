/*
 * Plays the assembly game through PartListView and PartView. A part is selected at one place, its
 * PartView closes with select and hands the result back, and the target place's PartView then uses
 * the selected part. The request field links each open to the close that follows, so every close
 * must answer the latest open. The tests join all parts in timer mode through to FinishView, check
 * the training toasts for a missing or wrong selection, and check the exit prompt.
 */
package ru.bellato.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellato.ak.Screens.background;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PartListViewTest {
	/** Pairs of places: the part at the second place is selected and used on the first. */
	private static final int[] JOINS = {1, 3, 1, 2, 4, 6, 4, 5, 10, 9, 4, 10, 4, 11, 4, 12, 4, 8, 4, 7, 4, 14, 4, 1, 4, 13};

	private PartListView list;
	/**
	 * Request of the most recently opened PartView, which close uses to deliver that screen's
	 * result.
	 */
	private Intent request;

	private PartListView start(String mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartListView.class);
		// setup runs onCreate through onResume, so timer mode has written start_point before the
		// test reads it.
		return list = Robolectric.buildActivity(PartListView.class, intent.putExtra("mode", mode)).setup().get();
	}

	private int id(String name, String type) {
		return list.getResources().getIdentifier(name, type, list.getPackageName());
	}

	private Button place(int n) {
		return (Button) list.findViewById(id("place" + n, "id"));
	}

	private PartView open(int n) {
		place(n).performClick();
		request = shadowOf(list).getNextStartedActivityForResult().intent;
		// PartView is built from the list's own request intent, so it sees exactly what the list
		// passed.
		return Robolectric.buildActivity(PartView.class, request).setup().get();
	}

	/** Closes the part's screen with its button, and hands its result to the list. */
	private void close(PartView part, int button) {
		part.findViewById(button).performClick();
		shadowOf(list).receiveResult(request, shadowOf(part).getResultCode(), shadowOf(part).getResultIntent());
	}

	private PartView join(int target, int selected) {
		// The selecting screen must be closed before the target is opened, because open overwrites
		// request.
		close(open(selected), R.id.select);
		PartView part = open(target);
		// The target screen is left open so the caller can read its state or toast, then close it.
		part.findViewById(R.id.use_selected).performClick();
		return part;
	}

	@Test
	public void timerAssemblyJoinsEveryPartIntoTheRifle() {
		start("timer");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list);
		assertTrue(prefs.getLong("start_point", 0) > 0);
		assertEquals(id("part6", "drawable"), background(place(4)));
		assertEquals(list.getString(id("part6_short", "string")), place(4).getText().toString());

		close(open(3), R.id.select);
		// Selecting place 3 shows its _mark drawable while the part waits to be used.
		assertEquals(id("part3_mark", "drawable"), background(place(3)));
		// Using part 3 on place 1 turns place 1 into part4, disables place 3 and resets
		// selected_place to 0.
		close(join(1, 3), R.id.back);
		assertEquals(id("part4", "drawable"), background(place(1)));
		assertEquals(list.getString(id("part4_short", "string")), place(1).getText().toString());
		assertEquals(id("part3_disabled", "drawable"), background(place(3)));
		assertFalse(place(3).isClickable());
		assertEquals(0, prefs.getInt("selected_place", -1));

		PartView part = null;
		for (int i = 2; i < JOINS.length; i += 2) {
			part = join(JOINS[i], JOINS[i + 1]);
			// The last join stays open so the finished screen can be checked.
			if (i + 2 < JOINS.length) {
				close(part, R.id.back);
			}
		}
		// After the thirteenth join the open screen shows part25.
		assertEquals("part25", part.part);
		assertTrue(prefs.getLong("finish_point", 0) > 0);
		assertFalse(part.findViewById(R.id.select).isClickable());
		assertFalse(part.findViewById(R.id.use_selected).isClickable());
		// Both select and use_selected are locked and back reads ready; pressing back then opens
		// FinishView.
		assertEquals(list.getString(R.string.ready), ((Button) part.findViewById(R.id.back)).getText().toString());

		part.findViewById(R.id.back).performClick();
		Intent finish = shadowOf(part).getNextStartedActivity();
		assertEquals(FinishView.class.getName(), finish.getComponent().getClassName());
		assertEquals("assemble", finish.getStringExtra("game"));
		assertEquals("timer", finish.getStringExtra("mode"));
	}

	@Test
	public void trainingExplainsAMissingOrWrongSelection() {
		start("training");
		// Using with nothing selected gives the no_selected toast.
		open(1).findViewById(R.id.use_selected).performClick();
		assertEquals(list.getString(R.string.no_selected), ShadowToast.getTextOfLatestToast());

		// Part 2 is offered to place 1, which takes part 3, so the toast names part3_short.
		join(1, 2);
		assertEquals(list.getString(R.string.use_part) + " " + list.getString(id("part3_short", "string")),
				ShadowToast.getTextOfLatestToast());

		// Offering part 2 to place 3 gives the empty_linked toast instead.
		join(3, 2);
		assertEquals(list.getString(R.string.empty_linked), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeLeaving() {
		Screens.assertBackAsksBeforeLeaving(start("training"));
	}
}
