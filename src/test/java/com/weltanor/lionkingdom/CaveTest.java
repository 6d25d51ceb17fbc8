/*
 * Robolectric tests that drive GameActivity through GameTestBase's helpers. They cover reaching
 * the cave, jumping gaps, collecting diamonds, the diamond and video save-mes, game over and
 * saving, pause ads, the rate-us prompt and the daily task choice. Each test starts by launching
 * the activity, and most then play on into the cave.
 */
package com.weltanor.lionkingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.qwerjk.andengine.entity.sprite.PixelPerfectAnimatedSprite;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class CaveTest extends GameTestBase {

	/** Runs on in the cave, with only the path's gaps left in the way, until a gap comes up to x. */
	private PixelPerfectAnimatedSprite runToGapAt(float x) {
		Cave cave = game.cave;
		// The search is bounded at 20000 frames of 16 ms, so a run that never brings a gap fails
		// instead of hanging.
		for (int frame = 0; frame < 20000; frame++) {
			// Pinning caveTime to totTime each frame keeps the timer bar from running out, which
			// would send the run back to the game scene mid-search.
			cave.caveTime = cave.totTime;
			for (int i = 0; i < 5; i++) {
				cave.caveObstacles[i].setVisible(false);
				cave.caveTopObstacles[i].setVisible(false);
				cave.caveTopObstacles2[i].setVisible(false);
				cave.caveRollers[i].setVisible(false);
				cave.caveRollers1[i].setVisible(false);
			}
			for (PixelPerfectAnimatedSprite piece : cave.caveScrollers) {
				// A gap is any scroller piece drawn with caveObsReg whose left edge lies in (x -
				// 10, x].
				if (piece.getTextureRegion() == game.caveObsReg
						&& piece.getX() <= x && piece.getX() > x - 10) {
					return piece;
				}
			}
			idle(16);
		}
		throw new AssertionError("no gap came");
	}

	@Test
	public void runReachesTheCaveAfterTheChallengePopupAndComesBackWhenTheTimerBarRunsOut() {
		launch();
		play();
		assertSame(game.gameScene, game.getScene());
		// Pressing Play suspends the run behind the day's challenge popup, so the entrance stays
		// put for half a second.
		assertTrue(game.bsuspend);
		assertTrue(game.timerAlgorithm.dayTask.taskBg.isVisible());
		float entrance = game.lionCaveEntrySprite.getX();
		idle(500);
		assertEquals(entrance, game.lionCaveEntrySprite.getX(), 0);

		tap(game.timerAlgorithm.dayTask.taskClose);
		assertFalse(game.bsuspend);
		assertTrue(game.lionRunMusic.isPlaying());
		idle(2000);
		assertSame(game.caveScene, game.getScene());
		assertEquals(1, game.achievements.caveTimes);
		assertFalse(game.lionRunMusic.isPlaying());

		// Dropping caveTime to 1 makes the timer bar run out on the next frame. The second entry
		// counts 2, because moveGameScene put the entrance back at the right edge.
		game.cave.caveTime = 1;
		idle(16);
		assertSame(game.gameScene, game.getScene());
		idle(2000);
		assertSame(game.caveScene, game.getScene());
		assertEquals(2, game.achievements.caveTimes);
	}

	@Test
	public void jumpClearsAGapAndRunningIntoOneEndsTheRun() {
		launch();
		playToCave();
		PixelPerfectAnimatedSprite gap = runToGapAt(240);
		// A tap on the screen's centre lands on no button, so the cave's scene listener turns it
		// into a jump.
		tap(360, 240);
		assertTrue(game.cave.lionJumpSprite.isVisible());
		idle(200);
		assertTrue(game.cave.lionSprite.getY() < game.cave.lionY - 60);
		idle(200);
		assertTrue(game.cave.lionJumpSprite.isVisible());
		assertEquals(game.cave.lionY, game.cave.lionSprite.getY(), 0);
		while (gap.getX() > 0) {
			idle(16);
		}
		assertFalse(game.tryAgainBool);

		// This time no jump is made, so meeting the gap ends the run with a dialog.
		gap = runToGapAt(300);
		while (gap.getX() > 0 && !game.tryAgainBool) {
			idle(16);
		}
		assertTrue(game.tryAgainBool);
		assertNotNull(latestDialog());
	}

	@Test
	public void diamondsAddCoinsAndTheirTotalAtGameOver() {
		launch();
		playToCave();
		game.setTotalDiamonds("10");
		int coins = game.getCoins(game.coins);
		PixelPerfectAnimatedSprite diamond = game.cave.caveDiamonds[0];
		diamond.setVisible(true);
		// The diamond is placed on the lion, so it is collected within one frame.
		diamond.setPosition(game.lionX + 20, game.cave.lionY + 10);
		idle(16);
		assertFalse(diamond.isVisible());
		assertEquals(coins + 1, game.getCoins(game.coins));
		assertEquals(1, game.achievements.diamonds);

		// With the save-me cost at its limit, the diamond save-me panel is not offered, so
		// gameOver ends the run and saves 10 + 1 diamonds.
		game.setSaveMeDiamonds(String.valueOf(Utilities.saveMeDiamondLimit));
		gameOver();
		assertEquals(11, game.getDecryptedValue(prefs().getString("diamonds", "")));
		assertEquals(coins + 1, game.getCoins(prefs().getString(game.totalCoinsEncry, "")));
	}

	@Test
	public void diamondSaveMeSpendsItsCostWhichDoublesUpToTheLimit() {
		launch();
		playToCave();
		game.setTotalDiamonds("100");
		int spent = 0;
		// Each save-me doubles the cost up to the limit. With a limit of 8, the loop pays 1, 2 and
		// 4 for 7 in total, leaving the cost at 8.
		for (int cost = 1; cost < Utilities.saveMeDiamondLimit; cost = Math.min(cost * 2, Utilities.saveMeDiamondLimit)) {
			jumpIntoHangingRock();
			assertTrue(game.cave.saveMeBg.isVisible());
			tap(360, 240);
			spent += cost;
			assertFalse(game.tryAgainBool);
			assertEquals(100 - spent, game.getDecryptedValue(game.totalDiamonds));
		}
		assertEquals(Utilities.saveMeDiamondLimit, game.getDecryptedValue(game.saveMeDiamonds));
		assertEquals(game.totalDiamonds, prefs().getString("diamonds", null));

		// At the limit, the panel no longer appears, and the video dialog is offered instead.
		jumpIntoHangingRock();
		assertFalse(game.cave.saveMeBg.isVisible());
		assertEquals(Utilities.watchVideoText1, shadowOf(latestDialog()).getMessage());
	}

	@Test
	public void diamondSaveMeLeftToRunOutOrCancelledEndsTheRun() {
		launch();
		playToCave();
		game.setTotalDiamonds("100");
		jumpIntoHangingRock();
		assertTrue(game.cave.saveMeBg.isVisible());
		// Left alone for five seconds, the diamond panel times out to the game over panel.
		idle(5000);
		assertTrue(game.cave.caveGameOverBg.isVisible());

		tap(game.cave.caveRestartBtn);
		runToCave();
		jumpIntoHangingRock();
		// This taps near the top-right corner of the centred panel image, region 43, which closes
		// it without spending any diamonds.
		tap(360 + game.listTR.get(43).getWidth() / 2 - 45, 240 - game.listTR.get(43).getHeight() / 2 - 13);
		assertTrue(game.cave.caveGameOverBg.isVisible());
		assertEquals(100, game.getDecryptedValue(game.totalDiamonds));
	}

	@Test
	public void videoSavesTheRunOnceThenTheRunEndsOnTheGameOverPanel() {
		launch();
		playToCave();
		jumpIntoHangingRock();
		// The dialog's positive button takes the video, whose reward saves the run once.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertFalse(game.tryAgainBool);
		assertTrue(game.saveMeVideoOption);
		assertEquals(1, game.achievements.watchedVideo);

		// The video save-me has been used, so the next crash ends the run, and SaveGame stores
		// tutorial as true.
		jumpIntoHangingRock();
		assertTrue(game.tryAgainBool);
		assertTrue(game.cave.caveGameOverBg.isVisible());
		assertTrue(game.cave.caveRestartBtn.isVisible());
		assertTrue(prefs().getBoolean("tutorial", false));
	}

	@Test
	public void gameOverSavesTheBestScoreClosesTheChallengeAndRestarts() {
		prefs().edit().putBoolean("tutorial", true).commit();
		launch();
		tap(game.dailyBonus.bonusClaim);
		Utilities.taskNo = 0;
		playToCave();
		// A score equal to task 0's target completes the day's challenge, so challengeNo becomes 1
		// and the task is shown ticked.
		game.scoreInt = Utilities.taskTargets[0];
		gameOver();

		assertTrue(game.cave.caveGameOverBg.isVisible());
		assertEquals(String.valueOf(game.scoreInt), game.cave.caveGameOverBestDistText.getText());
		assertEquals(game.scoreInt, game.getDecryptedValue(prefs().getString("bestscore", "")));
		assertEquals(1, Utilities.challengeNo);
		assertEquals(1, prefs().getInt("challengeno", 0));
		assertEquals(Utilities.taskTexts[0], game.cave.achText.getText());
		assertTrue(game.cave.achTick.isVisible());
		// After a second, the achievement bar's slide has ended exactly in the middle.
		idle(1000);
		assertEquals(game.CAMERA_WIDTH / 2 - game.achBar.getWidth() / 2, game.achBar.getX(), 0);

		tap(game.cave.caveRestartBtn);
		assertSame(game.gameScene, game.getScene());
		assertEquals(0, game.scoreInt);
		assertFalse(game.tryAgainBool);
		assertFalse(game.timerAlgorithm.dayTask.taskBg.isVisible());
	}

	@Test
	public void everyFourthPauseOrGameOverShowsAnInterstitialAndMenuLeavesTheCave() {
		launch();
		playToCave();
		for (int pause = 1; pause <= Utilities.gameOverFreq; pause++) {
			tap(game.cave.pauseBtnSprite);
			assertTrue(game.cave.caveResumeBtn.isVisible());
			// adsBool is false after every pause until the gameOverFreq-th one, which shows the
			// interstitial.
			assertEquals(pause == Utilities.gameOverFreq, game.adsBool);
			tap(game.cave.caveResumeBtn);
			assertFalse(game.bsuspend);
		}
		tap(game.cave.pauseBtnSprite);
		tap(game.cave.caveMenuBtn);
		assertSame(game.menuScene, game.getScene());
	}

	@Test
	public void rateUsIsAskedAfterFiveGamesUntilNever() {
		// A count of 5 saved before launch is raised by this run's SaveGame, and the prompt
		// appears. Never then stores rateusshow as 1.
		prefs().edit().putInt("rateusint", 5).commit();
		launch();
		playToCave();
		gameOver();
		AlertDialog rateUs = latestDialog();
		assertEquals(Utilities.alertText, shadowOf(rateUs).getTitle());
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, prefs().getInt("rateusshow", 0));
	}

	@Test
	public void aNewDayPicksALockedTaskAndOpensTheChallenge() {
		android.content.SharedPreferences.Editor editor = prefs().edit();
		for (char name = 'A'; name <= 'N'; name++) {
			// Task unlock flags keyed "A" to "N", all "1" except "F". F is the sixth letter, so
			// the only locked task is index 5.
			editor.putString(String.valueOf(name), name == 'F' ? "0" : "1");
		}
		// An old prevdate makes launch start a new day, so challengeNo is reset to 0 and the
		// locked task is picked and saved.
		editor.putString("prevdate", "16-01-01").putInt("challengeno", 1).commit();
		launch();
		assertEquals(0, Utilities.challengeNo);
		assertEquals(5, Utilities.taskNo);
		assertEquals(5, prefs().getInt("taskno", -1));
		assertNotEquals("16-01-01", prefs().getString("prevdate", ""));
		assertTrue(game.timerAlgorithm.isTakeChallenge());

		// With all fourteen tasks unlocked and the day old again, the new day keeps task 5.
		prefs().edit().putString("F", "1").putString("prevdate", "16-01-01").commit();
		relaunch();
		assertEquals(5, Utilities.taskNo);
	}
}
