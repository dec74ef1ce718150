/*
 * Checks that IntroView puts one view in its ad container, and that play starts MenuView and
 * finishes the intro. The menu is then built from that same intent, so the test fails if MenuView
 * cannot start.
 */
package ru.bellato.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroViewTest {
	@Test
	public void playOpensMenuAndClosesIntro() {
		IntroView intro = Robolectric.setupActivity(IntroView.class);
		// After setup the ad container must hold exactly one child.
		assertEquals(1, ((LinearLayout) intro.findViewById(R.id.adContainer1)).getChildCount());

		((Button) intro.findViewById(R.id.play)).performClick();

		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(MenuView.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());
		// Building MenuView from the real intent fails the test if its creation throws.
		Robolectric.buildActivity(MenuView.class, next).setup();
	}
}
