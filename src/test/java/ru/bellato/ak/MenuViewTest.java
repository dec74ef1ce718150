/*
 * Tests MenuView's buttons and exit flow. Each menu button starts its screen, the theory and about
 * screens show their text, and the two game buttons pass the game name to SelectModeView. Back
 * shows a prompt; close shows a vote dialog whose OK stores VOTE_OFF and opens the app's store
 * page. More opens a store search or, when no activity can take it, shows a toast. JUnit builds a
 * new instance per test, so each test gets a fresh menu.
 */
package ru.bellato.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {
	private final MenuView menu = Robolectric.setupActivity(MenuView.class);

	private Intent click(int id) {
		menu.findViewById(id).performClick();
		// Returns null when the click started nothing.
		return shadowOf(menu).getNextStartedActivity();
	}

	private String screenText(Intent intent, Class<? extends android.app.Activity> screen) {
		android.app.Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The screen's text view must be the first child of the content frame, as only that child
		// is read.
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	@Test
	public void buttonsOpenTheirScreens() {
		assertEquals(ShootingView.class.getName(), click(R.id.shooting).getComponent().getClassName());
		assertEquals(KnifeView.class.getName(), click(R.id.knife).getComponent().getClassName());
		assertEquals(menu.getString(R.string.theory_text), screenText(click(R.id.theory), TheoryView.class));
		assertEquals(menu.getString(R.string.about_text), screenText(click(R.id.about), AboutView.class));

		Intent select = click(R.id.disassemble);
		assertEquals(SelectModeView.class.getName(), select.getComponent().getClassName());
		assertEquals("disassemble", select.getStringExtra("game"));
		assertEquals("assemble", click(R.id.assemble).getStringExtra("game"));
	}

	@Test
	public void exitPromptOkStoresVoteAndOpensStore() {
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog back = ShadowDialog.getLatestDialog();
		assertTrue(back.isShowing());
		// Dismissed so the dialog that close shows next can be told apart from it.
		back.dismiss();

		menu.findViewById(R.id.close).performClick();
		Dialog vote = ShadowDialog.getLatestDialog();
		assertTrue(vote != back && vote.isShowing());
		vote.findViewById(R.id.voteOk).performClick();

		// Pressing OK must store VOTE_OFF, start an ACTION_VIEW intent for the app's store page
		// and finish the menu.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("VOTE_OFF", false));
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=ru.bellato.ak", store.getDataString());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void moreOpensStoreSearchOrSaysStoreIsRequired() {
		Intent search = click(R.id.more);
		assertTrue(search.getDataString().startsWith("market://search?q=pub:"));

		// With activity checks on, startActivity throws when nothing resolves the intent; the menu
		// must catch that, start nothing and show the toast instead.
		shadowOf(menu.getApplication()).checkActivities(true);
		assertEquals(null, click(R.id.more));
		assertEquals("Play Store required", ShadowToast.getTextOfLatestToast());
	}
}
