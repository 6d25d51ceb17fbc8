package com.weltanor.lionkingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;

public class MenuTest extends GameTestBase {

	private void openMenuIcons() {
		launch();
		tap(game.dailyBonus.bonusClaim);
		tap(50, 430);
		assertTrue(game.achievementsBtn.isVisible());
	}

	private void drag(float fromY, float toY) {
		touch(MotionEvent.ACTION_DOWN, 360, fromY);
		for (int i = 1; i <= 4; i++) {
			SystemClock.sleep(20);
			touch(MotionEvent.ACTION_MOVE, 360, fromY + (toY - fromY) * i / 4);
		}
		touch(MotionEvent.ACTION_UP, 360, toY);
		idle(16);
	}

	@Test
	public void achievementsScreenScrollsWithADragAndGoesBack() {
		openMenuIcons();
		tap(game.achievementsBtn);
		assertSame(game.achieveMentScene, game.getScene());

		AnimatedSprite firstBar = game.achievements.achievementBars[0];
		float top = firstBar.getY();
		drag(400, 250);
		assertEquals(top - 20, firstBar.getY(), 0);
		drag(250, 400);
		assertEquals(top, firstBar.getY(), 0);

		tap(game.achievements.achievementBackBtn);
		assertSame(game.menuScene, game.getScene());
		assertFalse(game.achievementsBtn.isVisible());
	}

	@Test
	public void unlockedRewardIsCollectedOnceAndALockedOnePaysNothing() {
		prefs().edit().putString("A", "1").commit();
		openMenuIcons();
		tap(game.achievementsBtn);
		int coins = game.getCoins(game.coins);

		tap(game.achievements.achievementCollect[1]);
		assertEquals(coins, game.getCoins(game.coins));

		tap(game.achievements.achievementCollect[0]);
		assertEquals(coins + Utilities.achCoins[0], game.getCoins(game.coins));
		assertEquals(2, game.achievements.achievementCollect[0].getCurrentTileIndex());
		tap(game.achievements.achievementCollect[0]);
		assertEquals(coins + Utilities.achCoins[0], game.getCoins(game.coins));
		assertEquals(game.coins, prefs().getString(game.totalCoinsEncry, null));
	}

	@Test
	public void soundToggleStopsTheMusicAndIsSaved() {
		openMenuIcons();
		assertTrue(game.bgMusic.isPlaying());

		tap(game.menuSoundBtn);
		assertFalse(game.soundBool);
		assertFalse(game.bgMusic.isPlaying());
		assertEquals(1, game.menuSoundBtn.getCurrentTileIndex());
		assertEquals(1, game.cave.caveSoundBtn.getCurrentTileIndex());
		assertFalse(prefs().getBoolean("sound", true));

		tap(game.menuSoundBtn);
		assertTrue(game.bgMusic.isPlaying());
		assertEquals(0, game.menuSoundBtn.getCurrentTileIndex());
	}
}
