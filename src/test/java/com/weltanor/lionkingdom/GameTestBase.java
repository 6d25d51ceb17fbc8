package com.weltanor.lionkingdom;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.anddev.andengine.entity.shape.Shape;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Launches GameActivity as Android does and drives it through its view and the main looper's
 * clock, on which the engine ticks every 16 ms.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	ActivityController<GameActivity> controller;
	GameActivity game;

	GameActivity launch() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		idle(1500);
		return game;
	}

	void relaunch() {
		controller.pause().stop().destroy();
		launch();
	}

	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("lionkingdom", Context.MODE_PRIVATE);
	}

	void idle(long milliseconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tap(Shape shape) {
		tap(shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight() / 2);
	}

	AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	void clickDialog(int button) {
		latestDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the start screen: the bonus claimed when it shows, then the menu's Play. */
	void play() {
		if (game.getScene() == game.bonusScene) {
			tap(game.dailyBonus.bonusClaim);
		}
		tap(360, 240);
	}

	void playToCave() {
		play();
		runToCave();
	}

	/** From the game scene: the day's challenge popup closed, then the run to the cave. */
	void runToCave() {
		if (game.bsuspend) {
			tap(game.timerAlgorithm.dayTask.taskClose);
		}
		for (int i = 0; i < 200 && game.getScene() != game.caveScene; i++) {
			idle(16);
		}
	}

	/** A jump up into a hanging rock ahead of the lion. */
	void jumpIntoHangingRock() {
		Cave cave = game.cave;
		cave.caveTopObsNos[0] = 0;
		cave.caveTopObstacles[0].setVisible(true);
		cave.caveTopObstacles[0].setPosition(game.lionX + 40, -60);
		tap(360, 240);
		for (int i = 0; i < 40 && !game.tryAgainBool; i++) {
			idle(16);
		}
	}

	/** Game over from the save-me offer's video alert, answered No. */
	void gameOver() {
		jumpIntoHangingRock();
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
	}
}
