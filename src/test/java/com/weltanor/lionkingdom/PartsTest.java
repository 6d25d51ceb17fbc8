package com.weltanor.lionkingdom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class PartsTest extends GameTestBase {

	@Test
	public void startSetsTheDailyReminderWhoseNotificationOpensTheGame() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertTrue(FacebookSdk.isInitialized());
		launch();
		AlarmManager alarmManager = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(Utilities.hours, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(Utilities.minutes, at.get(Calendar.MINUTE));

		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		Robolectric.buildService(MyAlarmService.class, fired).create().startCommand(0, 1);
		NotificationManager notificationManager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		Notification notification = shadowOf(notificationManager).getNotification(0);
		assertEquals(Utilities.help_desc, shadowOf(notification).getContentText());
		assertEquals(GameActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void coinPlacesFollowTheirLayoutsAndClearEarlierSlots() {
		LionCoinPlacingAlogorithm placing = new LionCoinPlacingAlogorithm(RuntimeEnvironment.getApplication());
		boolean vertical = false, horizontal = false;
		while (!vertical || !horizontal) {
			placing.readCoinCount(8);
			int[][] places = placing.readCoinCount(3);
			assertArrayEquals(new int[] { 0, 0 }, places[3]);
			int base = places[0][1];
			if (places[1][1] != base) {
				vertical = true;
				for (int i = 0; i < 3; i++) {
					assertEquals(base + 50 * i, places[i][1]);
					assertEquals(base + 50 * i >= 330 ? -100 : 745, places[i][0]);
				}
			} else {
				horizontal = true;
				for (int i = 0; i < 3; i++) {
					assertArrayEquals(new int[] { 720 + 25 * i, base }, places[i]);
				}
			}
		}

		placing.returnCoinPlaces(0, Utilities.maxCoinColumns);
		for (int i = 0; i < Utilities.maxCoinColumns; i++) {
			assertArrayEquals(new int[] { 720 + 25 * i, 0 }, placing.place_xy[i]);
		}
		assertArrayEquals(new int[] { 0, 0 }, placing.place_xy[Utilities.maxCoinColumns]);
	}

	private static class Gestures extends TouchControlScene {
		final List<String> seen = new ArrayList<String>();

		@Override
		public void onLeft() {
			seen.add("left");
		}

		@Override
		public void onRight() {
			seen.add("right");
		}

		@Override
		public void onUp() {
			seen.add("up");
		}

		@Override
		public void onDown() {
			seen.add("down");
		}

		@Override
		public void onSingleTap() {
			seen.add("tap");
		}

		@Override
		public void onDoubleTap() {
			seen.add("double");
		}

		void swipe(float fromX, float fromY, float toX, float toY) {
			long start = SystemClock.uptimeMillis();
			send(start, start, MotionEvent.ACTION_DOWN, fromX, fromY);
			send(start, start + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
			send(start, start + 20, MotionEvent.ACTION_MOVE, toX, toY);
			send(start, start + 30, MotionEvent.ACTION_UP, toX, toY);
		}

		void send(long down, long time, int action, float x, float y) {
			onSceneTouchEvent(new TouchEvent(MotionEvent.obtain(down, time, action, x, y, 0)));
		}
	}

	@Test
	public void touchControlSceneTellsTapsFlingsPastTheirDistanceAndTheScrollDirection() {
		Gestures gestures = new Gestures();
		gestures.swipe(300, 200, 150, 200);
		idle(20);
		gestures.swipe(300, 200, 150, 200);
		gestures.swipe(150, 200, 300, 200);
		gestures.swipe(300, 300, 300, 150);
		assertEquals(0, TouchControlScene.scrollUp);
		gestures.swipe(300, 150, 300, 300);
		assertEquals(1, TouchControlScene.scrollUp);
		gestures.swipe(300, 200, 181, 200);
		assertEquals(java.util.Arrays.asList("left", "right", "up", "down"), gestures.seen);

		gestures.seen.clear();
		long now = SystemClock.uptimeMillis();
		gestures.send(now, now, MotionEvent.ACTION_DOWN, 300, 200);
		gestures.send(now, now + 50, MotionEvent.ACTION_UP, 300, 200);
		idle(400);
		gestures.send(now + 1000, now + 1000, MotionEvent.ACTION_DOWN, 300, 200);
		gestures.send(now + 1000, now + 1050, MotionEvent.ACTION_UP, 300, 200);
		gestures.send(now + 1100, now + 1100, MotionEvent.ACTION_DOWN, 300, 200);
		gestures.send(now + 1100, now + 1150, MotionEvent.ACTION_UP, 300, 200);
		assertEquals(java.util.Arrays.asList("tap", "double"), gestures.seen);
	}

	@Test
	public void timerExpiresADayAfterRegistration() {
		TimerAlgorithm timerAlgorithm = new TimerAlgorithm(new LionCoinPlacingAlogorithm(RuntimeEnvironment.getApplication()));
		Utilities.regTime = System.currentTimeMillis() - Utilities.fixedTime + 60000;
		assertFalse(timerAlgorithm.isTimerExpired());
		Utilities.regTime = System.currentTimeMillis() - Utilities.fixedTime;
		assertTrue(timerAlgorithm.isTimerExpired());
		assertTrue(Utilities.challenge);
	}

	@Test
	public void fifthUnlockedItemUnlocksItsAchievementAndLionSkinsSwap() {
		launch();
		for (int item = 1; item < Utilities.taskTargets[6]; item++) {
			game.achievements.saveAchievements(1);
		}
		assertEquals(0, game.achievements.unlockedAchievementValues[6]);
		game.achievements.saveAchievements(1);
		assertEquals(1, game.achievements.unlockedAchievementValues[6]);
		assertEquals("5", prefs().getString("unlockeditems", null));

		game.cave.changeLionRegion(1);
		assertSame(game.lionReg1, game.cave.lionSprite.getTextureRegion());
		assertSame(game.jumpReg1, game.cave.lionJumpSprite.getTextureRegion());
		game.cave.changeLionRegion(2);
		assertSame(game.lionReg2, game.cave.lionSprite.getTextureRegion());
		assertSame(game.jumpReg2, game.cave.lionJumpSprite.getTextureRegion());
		assertTrue(game.cave.lionSprite.isAnimationRunning());
	}
}
