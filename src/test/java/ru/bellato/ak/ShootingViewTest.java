/*
 * Tests the shooting screen's three fire modes, the mode switcher and the camera preview. The fire
 * mode is written to preferences before the activity is built. Every touch is followed by idling
 * the main looper, so work it posted has run before the checks. Mode 0 fires while the button is
 * held, with looping sound, HUD animation and repeating vibration; mode 1 fires one shot per press
 * and steps the HUD; mode 2 only plays the empty sound. The controller is kept so a test can pause
 * and resume the screen.
 */
package ru.bellato.ak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellato.ak.Screens.background;

import android.content.Intent;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShootingViewTest {
	private ActivityController<ShootingView> controller;
	private ShootingView shooting;

	@Before
	public void playableSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private ShootingView start(int fireMode) {
		// Written before setup, so the screen reads this mode when it starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("fire_mode", fireMode).commit();
		controller = Robolectric.buildActivity(ShootingView.class).setup();
		return shooting = controller.get();
	}

	private void touch(int id, int action) {
		// Sends one touch of the given action at 0,0, since the screen reacts to down and up
		// separately.
		shooting.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowVibrator vibrator() {
		return shadowOf(shooting.vibrator);
	}

	@Test
	public void autoFiresWhileHeld() {
		start(0);
		touch(R.id.fire, MotionEvent.ACTION_DOWN);
		assertTrue(shooting.hudAnimation.isRunning());
		assertTrue(shooting.mp.isPlaying() && shooting.mp.isLooping());
		// Pattern 50, 100 with repeat index 0 restarts from the first entry, so the vibration runs
		// until it is cancelled.
		assertArrayEquals(new long[] {50, 100}, vibrator().getPattern());
		assertEquals(0, vibrator().getRepeat());

		// Moving to frame 1 first makes the reset to frame 0 on release visible.
		shooting.hudAnimation.selectDrawable(1);
		touch(R.id.fire, MotionEvent.ACTION_UP);
		assertFalse(shooting.hudAnimation.isRunning());
		assertEquals(shooting.hudAnimation.getFrame(0), shooting.hudAnimation.getCurrent());
		assertFalse(shooting.mp.isPlaying());
		assertTrue(vibrator().isCancelled());

		touch(R.id.fire, MotionEvent.ACTION_DOWN);
		// Pausing while firing must also stop the animation and cancel the vibration.
		controller.pause();
		assertFalse(shooting.hudAnimation.isRunning());
		assertTrue(vibrator().isCancelled());
	}

	@Test
	public void singleFiresOneShotAndAdvancesTheHud() {
		start(1);
		ShadowSoundPool sounds = shadowOf(shooting.soundPool);
		assertEquals(R.anim.hud_single1, background(shooting.findViewById(R.id.hud)));
		// Each press advances the HUD from 1 to 2 to 3 and wraps back to 1.
		for (int hud : new int[] {R.anim.hud_single2, R.anim.hud_single3, R.anim.hud_single1}) {
			sounds.clearPlayed();
			touch(R.id.fire, MotionEvent.ACTION_DOWN);
			assertTrue(sounds.wasResourcePlayed(R.raw.one_round));
			// One shot vibrates for 150 ms and leaves the fire button enabled for the next press.
			assertEquals(150, vibrator().getMilliseconds());
			assertTrue(shooting.findViewById(R.id.fire).isEnabled());
			assertEquals(hud, background(shooting.findViewById(R.id.hud)));
		}
		assertFalse(shooting.mp.isPlaying());
	}

	@Test
	public void lockOnlyClicksEmpty() {
		start(2);
		touch(R.id.fire, MotionEvent.ACTION_DOWN);
		assertTrue(shadowOf(shooting.soundPool).wasResourcePlayed(R.raw.empty));
		assertFalse(shadowOf(shooting.soundPool).wasResourcePlayed(R.raw.one_round));
		assertFalse(vibrator().isVibrating());
		assertFalse(shooting.mp.isPlaying());
		// In lock mode the auto-fire animation is never set up, so the field stays null.
		assertNull(shooting.hudAnimation);
	}

	@Test
	public void switchCyclesFireModesAndShootingFollows() {
		start(0);
		assertEquals(R.drawable.mode_auto, background(shooting.findViewById(R.id.fire_mode)));
		// Touching the mode button opens SwitchFireModeView.
		touch(R.id.fire_mode, MotionEvent.ACTION_DOWN);
		Intent intent = shadowOf(shooting).getNextStartedActivity();
		SwitchFireModeView switcher = Robolectric.buildActivity(SwitchFireModeView.class, intent).setup().get();
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(switcher, "soundPool"));

		// Each click moves to the next mode, 0 to 1 to 2 and back to 0, storing it and showing its
		// picture and tip.
		int[][] modes = {{1, R.drawable.fire_mode_single, R.string.tip_fire_single},
				{2, R.drawable.fire_mode_lock, R.string.tip_fire_lock}, {0, R.drawable.fire_mode_auto, R.string.tip_fire_auto}};
		for (int[] mode : modes) {
			sounds.clearPlayed();
			switcher.findViewById(R.id.switch_fire_mode).performClick();
			assertEquals(mode[0], PreferenceManager.getDefaultSharedPreferences(switcher).getInt("fire_mode", -1));
			assertEquals(mode[1], background(switcher.findViewById(R.id.back_mode)));
			assertEquals(switcher.getString(mode[2]), ((TextView) switcher.findViewById(R.id.mode_title)).getText().toString());
			assertTrue(sounds.wasResourcePlayed(R.raw.click));
		}
		// A fourth click leaves mode 1 stored, which the shooting screen must pick up when it
		// resumes.
		switcher.findViewById(R.id.switch_fire_mode).performClick();
		switcher.findViewById(R.id.back_to_shooting).performClick();
		assertTrue(switcher.isFinishing());

		// Pausing and then resuming makes the shooting screen read the stored mode again.
		controller.pause().resume();
		assertEquals(R.drawable.mode_single, background(shooting.findViewById(R.id.fire_mode)));
		assertEquals(1, shooting.fireMode);
	}

	@Test
	public void previewHoldsTheCameraWhileTheSurfaceLives() {
		start(0);
		SurfaceHolder holder = ((SurfaceView) shooting.findViewById(R.id.CameraPreview)).getHolder();
		// Each registered callback is told that the surface exists and is 640 by 480, as a real
		// surface would report.
		for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) shooting.findViewById(R.id.CameraPreview)).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 640, 480);
		}
		Camera camera = shooting.camera;
		assertTrue(shadowOf(camera).isPreviewing());

		// Destroying the surface must release the camera and clear the field.
		shooting.surfaceDestroyed(holder);
		assertNull(shooting.camera);
		assertTrue(shadowOf(camera).isReleased());
	}
}
