/*
 * Checks that each tap on the knife picture shows the next of three pictures and plays the click
 * sound, and that the back button finishes the screen. Three taps give knife_1, then knife_2, then
 * knife_0 again, so the cycle wraps after the third.
 */
package ru.bellato.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KnifeViewTest {
	@Test
	public void tapsCycleTheKnifePictures() {
		KnifeView knife = Robolectric.setupActivity(KnifeView.class);
		// soundPool is private and read by reflection, so the field name must stay.
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(knife, "soundPool"));
		View picture = knife.findViewById(R.id.knifeBack);
		for (int drawable : new int[] {R.drawable.knife_1, R.drawable.knife_2, R.drawable.knife_0}) {
			// Clearing before each tap keeps an earlier click from satisfying this tap's check.
			sounds.clearPlayed();
			picture.performClick();
			assertEquals(drawable, shadowOf(picture.getBackground()).getCreatedFromResId());
			assertTrue(sounds.wasResourcePlayed(R.raw.click));
		}
		knife.findViewById(R.id.back_to_menu).performClick();
		assertTrue(knife.isFinishing());
	}
}
