/*
 * Runs a timed scrolling level in which the lion stays at a fixed x while a slope of ten recycled
 * path pieces, ground and hanging obstacles, rolling hazards and collectable diamonds slide up and
 * to the left past it. loadCaveScene builds every sprite and panel once and registers a per-frame
 * handler, and resetCaveBg must run before each visit to restore speeds, the timer, the path
 * layout and the object pools. On each live frame the handler counts down the timer, scrolls every
 * layer, moves the lion's jump and then tests collisions. A fatal hit sets
 * gameActivity.tryAgainBool and goes through saveMeValidation, which opens a save-me overlay paid
 * in diamonds, an alert that leads to checkForAds, or the game-over panel built by caveGamePause.
 * When the timer reaches zero, goBackToGame switches back to the main game scene; most flags are
 * shared through GameActivity fields such as bsuspend and tryAgainBool.
 */
package com.weltanor.lionkingdom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.qwerjk.andengine.entity.sprite.PixelPerfectAnimatedSprite;

import java.util.Random;
import java.util.Timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Keeps only a reference to the activity; the activity's fields hold the shared flags, texture
 * regions, fonts, sounds and stored values that every method here reads or writes.
 */
public class Cave {
	GameActivity gameActivity;

	public Cave(GameActivity context) {
		gameActivity = context;
	}

	/**
	 * Ten path pieces form a ring: a piece that leaves the left edge is rebuilt behind the last
	 * one. A piece whose texture region is caveObsReg is a broken piece, and touching it ends the
	 * run.
	 */
	PixelPerfectAnimatedSprite[] caveScrollers = new PixelPerfectAnimatedSprite[10];
	/**
	 * Rolling sprites, paired by index with caveRollers. caveRollers plays the drop animation, and
	 * caveRollers1 is the pixel-perfect sprite that rolls along the path and is tested against the
	 * lion.
	 */
	PixelPerfectAnimatedSprite[] caveRollers1 = new PixelPerfectAnimatedSprite[5];
	/**
	 * Pool of ground obstacles that changeRegion sets on a recycled piece; a hidden slot counts as
	 * free.
	 */
	PixelPerfectAnimatedSprite[] caveObstacles = new PixelPerfectAnimatedSprite[5];
	/**
	 * Pool of obstacles hung at y = -60 above the path; hitting one also sets isCollidedOnTop.
	 */
	PixelPerfectAnimatedSprite[] caveTopObstacles = new PixelPerfectAnimatedSprite[5];
	/**
	 * Hangers, paired by index with caveRollers and caveRollers1. changeRegion shows a hanger
	 * together with its roller, so these three arrays and caveTopRollNos must keep the same length
	 * of five.
	 */
	AnimatedSprite[] caveTopObstacles2 = new AnimatedSprite[5];
	AnimatedSprite[] caveRollers = new AnimatedSprite[5];
	/**
	 * Pool of 25 collectables; placeDiamonds shows three to eight of them at a time.
	 */
	PixelPerfectAnimatedSprite[] caveDiamonds = new PixelPerfectAnimatedSprite[25];
	/**
	 * One break animation per path piece, sharing its index, played over a broken piece as it
	 * scrolls into view.
	 */
	AnimatedSprite[] cavePathBreakAnim = new AnimatedSprite[caveScrollers.length];
	AnimatedSprite[] breakSprite = new AnimatedSprite[3];

	AnimatedSprite caveBgSprite1, caveBgSprite, caveShivaSprite,
			caveShivaSprite1, pauseBtnSprite, caveTimerBg, caveTimerFillBar, caveCoinSprite,
			lionDistSprite;
	PixelPerfectAnimatedSprite lionSprite, lionJumpSprite;
	Timer saveTimer;
	/**
	 * Set when the lion hits a hanging obstacle. Resuming through save-me then skips the automatic
	 * jump; resetCaveBg clears it.
	 */
	boolean isCollidedOnTop = false;

	/**
	 * Must run once, before resetCaveBg and before the scene is shown. It creates the scene, all
	 * sprites and pools, and both panels, attaches them, and registers the per-frame handler that
	 * drives the level.
	 */
	public void loadCaveScene() {
		gameActivity.caveScene = new Scene(1);

		// Each background layer is made of two sprites so moveCaveBgs can leapfrog them into a
		// seamless loop. Each sprite gets its own cloned region.
		caveBgSprite = new AnimatedSprite(0, 0, gameActivity.listTR.get(145).clone());
		caveBgSprite1 = new AnimatedSprite(0, 0, gameActivity.listTR.get(145).clone());

		caveShivaSprite = new AnimatedSprite(0, 0, gameActivity.listTR.get(146).clone());
		caveShivaSprite1 = new AnimatedSprite(0, 0, gameActivity.listTR.get(146).clone());

		// Pause button. The press shows a pressed frame, and the release opens the pause panel
		// through caveGamePause.
		pauseBtnSprite = new AnimatedSprite(0, 0, gameActivity.listTR.get(109).clone()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The pressed frame appears only while play is live, so a touch during a pause
					// or game over gives no feedback.
					if (!gameActivity.bsuspend && !gameActivity.tryAgainBool)
						setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					// Checking both flags stops a second tap from rebuilding the panel while a
					// pause is already shown or while a hit is being handled.
					if (!gameActivity.bsuspend && !gameActivity.tryAgainBool) {
						gameActivity.bsuspend = true;
						caveGamePause();
					}
				} else {
					// Any other action, such as a move or a cancel, puts back the normal frame.
					setCurrentTileIndex(0);
				}

				// Returning true consumes the touch, so no other touch area receives it.
				return true;

			};
		};
		pauseBtnSprite.setPosition(10, 0);
		
		caveTimerBg = new AnimatedSprite(50, 15, gameActivity.listTR.get(151).clone());
		caveTimerFillBar = new AnimatedSprite(50, 15, gameActivity.listTR.get(153).clone());
		
		caveCoinSprite = new AnimatedSprite(0, 90, gameActivity.listTR.get(45).clone());
		lionDistSprite = new AnimatedSprite(0, 50, gameActivity.listTR.get(46).clone());
		// The score and coin labels are refreshed by updateScore, resetCaveBg, checkCollision and
		// the save-me paths.
		scoreText = new ChangeableText(40, 55, gameActivity.mFont, " : "+ gameActivity.scoreInt, gameActivity.textLengthVal);
		coinText = new ChangeableText(40, 95, gameActivity.mFont, ": "+ Integer.toString(gameActivity.getCoins(gameActivity.coins)), gameActivity.textLengthVal);

	    // Pieces start at the origin; caveMap, called from resetCaveBg, lays them out.
	    for (int i = 0; i < caveScrollers.length; i++) {
			caveScrollers[i] = new PixelPerfectAnimatedSprite(0, 0, gameActivity.cavePathReg);
		}
	    // Hazards and diamonds start hidden, and visibility is what marks a pool slot as in use.
	    for (int i = 0; i < caveObstacles.length; i++) {
			caveObstacles[i] = new PixelPerfectAnimatedSprite(0, 0, gameActivity.stoneObsReg);
			caveObstacles[i].setVisible(false);
		}
		for (int i = 0; i < caveTopObstacles.length; i++) {
			caveTopObstacles[i] = new PixelPerfectAnimatedSprite(0, 0,gameActivity.topRollerReg);
			caveTopObstacles[i].setVisible(false);
		}
		for (int i = 0; i < caveTopObstacles2.length; i++) {
			caveTopObstacles2[i] = new AnimatedSprite(0, 0, gameActivity.listTR.get(152).clone());
			caveTopObstacles2[i].setVisible(false);
		}
		for (int i = 0; i < caveRollers.length; i++) {
			caveRollers[i] = new AnimatedSprite(0, 0,
					gameActivity.listTR.get(148).clone());
			caveRollers[i].setVisible(false);
		}
		for (int i = 0; i < caveRollers1.length; i++) {
			caveRollers1[i] = new PixelPerfectAnimatedSprite(0, 0, gameActivity.rollerReg);
			caveRollers1[i].setVisible(false);
		}
		for (int i = 0; i < caveDiamonds.length; i++) {
			caveDiamonds[i] = new PixelPerfectAnimatedSprite(0, 0, gameActivity.chickenReg);
			caveDiamonds[i].setVisible(false);
		}
		for (int i = 0; i < cavePathBreakAnim.length; i++) {
			cavePathBreakAnim[i] = new AnimatedSprite(0, 0, gameActivity.listTR.get(147).clone());
			cavePathBreakAnim[i].setVisible(false);
		}
		// The lion keeps a fixed x (lionX) and a resting y of lionY = 235, tilted 14 degrees.
		lionSprite = new PixelPerfectAnimatedSprite(0, 0, gameActivity.lionReg);
		lionSprite.animate(gameActivity.lionAnimateSpeed);
		lionSprite.setPosition(gameActivity.lionX, lionY);
		lionSprite.setRotation(14);
		
		// The jump sprite stays hidden until lionJumpAnimation swaps it in for the lion.
		lionJumpSprite = new PixelPerfectAnimatedSprite(gameActivity.lionX, lionY, gameActivity.jumpReg);
		lionJumpSprite.setVisible(false);
		
		for (int i = 0; i < breakSprite.length; i++) {
			breakSprite[i] = new AnimatedSprite(0, 0, gameActivity.listTR.get(147).clone());
			breakSprite[i].setVisible(false);
		}

		// Both panels must exist before the attach calls below, which read their sprites from
		// fields.
		loadSaveMeImages();
		loadcavePauseImages();

		// Attach order is draw order: backgrounds, HUD, path, break animations, lion, hazards,
		// diamonds, then the save-me and pause panels last, so those panels cover the play field.
		gameActivity.caveScene.attachChild(caveBgSprite);
		gameActivity.caveScene.attachChild(caveBgSprite1);
		gameActivity.caveScene.attachChild(caveShivaSprite);
		gameActivity.caveScene.attachChild(caveShivaSprite1);
		gameActivity.caveScene.attachChild(pauseBtnSprite);
		gameActivity.caveScene.attachChild(caveTimerBg);
		gameActivity.caveScene.attachChild(caveTimerFillBar);
		gameActivity.caveScene.attachChild(caveCoinSprite);
		gameActivity.caveScene.attachChild(lionDistSprite);
		gameActivity.caveScene.attachChild(coinText);
		gameActivity.caveScene.attachChild(scoreText);
		// The path pieces form one block of the child list. resetCaveBg and changeRegion reinsert
		// a replaced piece at index 12 + i instead of appending it, which would draw it over every
		// panel.
		for (int i = 0; i < caveScrollers.length; i++) {
			gameActivity.caveScene.attachChild(caveScrollers[i]);
		}
		// The loop bound uses caveScrollers.length because cavePathBreakAnim was sized from it.
		for(int i = 0; i < caveScrollers.length; i++) {
			gameActivity.caveScene.attachChild(cavePathBreakAnim[i]);
		}
		
		gameActivity.caveScene.attachChild(lionSprite);
		gameActivity.caveScene.attachChild(lionJumpSprite);
		for(int i = 0; i < breakSprite.length; i++) {
			gameActivity.caveScene.attachChild(breakSprite[i]);
		}
		for (int i = 0; i < caveObstacles.length; i++) {
			gameActivity.caveScene.attachChild(caveObstacles[i]);
		}
		for (int i = 0; i < caveTopObstacles.length; i++) {
			gameActivity.caveScene.attachChild(caveTopObstacles[i]);
		}
		for (int i = 0; i < caveRollers.length; i++) {
			gameActivity.caveScene.attachChild(caveRollers[i]);
		}
		// caveRollers.length bounds caveRollers1 as well; both arrays hold five.
		for (int i = 0; i < caveRollers.length; i++) {
			gameActivity.caveScene.attachChild(caveRollers1[i]);
		}
		for (int i = 0; i < caveTopObstacles2.length; i++) {
			gameActivity.caveScene.attachChild(caveTopObstacles2[i]);
		}
		for (int i = 0; i < caveDiamonds.length; i++) {
			gameActivity.caveScene.attachChild(caveDiamonds[i]);
		}
		gameActivity.caveScene.attachChild(saveMeBg);
		gameActivity.caveScene.attachChild(saveMeBGSprite);
		gameActivity.caveScene.attachChild(saveMeCancel);
		gameActivity.caveScene.attachChild(saveMeTimerSprite);
		gameActivity.caveScene.attachChild(saveMeDiamondsText);
		gameActivity.caveScene.attachChild(totDiamondsText);
		gameActivity.caveScene.attachChild(saveMeText);
		
		gameActivity.caveScene.attachChild(cavePauseBg);
		gameActivity.caveScene.attachChild(caveGameOverBg1);
		gameActivity.caveScene.attachChild(caveGameOverBg);
		gameActivity.caveScene.attachChild(caveGamePauseText);
		gameActivity.caveScene.attachChild(caveResumeBg);
		gameActivity.caveScene.attachChild(caveMenuBg);
		gameActivity.caveScene.attachChild(caveSoundBg);
		gameActivity.caveScene.attachChild(caveRestartBg);
		gameActivity.caveScene.attachChild(caveResumeBtn);
		gameActivity.caveScene.attachChild(caveMenuBtn);
		gameActivity.caveScene.attachChild(caveSoundBtn);
		gameActivity.caveScene.attachChild(caveRestartBtn);
		gameActivity.caveScene.attachChild(submitScore);
		gameActivity.caveScene.attachChild(caveGameOverBestDistSprite);
		gameActivity.caveScene.attachChild(caveGameOverCoinsText);
		gameActivity.caveScene.attachChild(caveGameOverDistText);
		gameActivity.caveScene.attachChild(caveGameOverBestDistText);
		gameActivity.caveScene.attachChild(caveGameOverTopText);
		gameActivity.caveScene.attachChild(achBar);
		gameActivity.caveScene.attachChild(achTick);
		gameActivity.caveScene.attachChild(achTitleText);
		gameActivity.caveScene.attachChild(achText);
		
		// Only the pause button is touchable at first. Panel buttons are registered when their
		// panel is shown and unregistered when it is hidden.
		gameActivity.caveScene.registerTouchArea(pauseBtnSprite);

		gameActivity.caveScene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Every condition must hold or the whole frame is skipped, which freezes all
				// sprites: no pause, no pending hit, the caveGamePause flag clear, this scene
				// current, and the game-over background hidden.
				if (!gameActivity.bsuspend && !gameActivity.tryAgainBool
						&& !caveGamePause && gameActivity.getScene() == gameActivity.caveScene 
						&& caveGameOverBg != null && !caveGameOverBg.isVisible()) {

					gameActivity.bgMusicPlay();

					// Restarts the run cycle that saveMeValidation or caveGamePause stopped.
					if (lionSprite != null) {
						if (!lionSprite.isAnimationRunning()) {
							lionSprite.animate(gameActivity.lionAnimateSpeed);
						}
					}

					// The timer runs first. When it expires, goBackToGame switches scenes, but the
					// remaining calls in this frame still move sprites.
					updateLifeBar();
					updateScore();
					moveCaveBgs();
					// The path moves before the hazards. Obstacles spawned on a piece recycled
					// this frame are placed from its unmoved position and then shifted by the same
					// speeds, so they keep their offset on it.
					movePath();
					moveLion();
					moveCaveObstacles();
					moveCaveTopObstacles();
					moveCaveTopObstacles2();
					moveCaveRollers();
					moveCaveDiamonds();
					// Collisions are tested last, against the positions updated in this frame.
					checkCollision();
				}
			}

		});
	}
	
	/**
	 * Advances a frame counter and adds one point on every second frame; for example, frames 1 to
	 * 6 add 3. With tutorialBool set, the visible scoreInt and its label change; otherwise only
	 * tutScore grows.
	 */
	private void updateScore() {
		if(gameActivity.tutorialBool) {
			gameActivity.scoreIncrement++;
			if(gameActivity.scoreIncrement%2 == 0){
				gameActivity.scoreInt++;
				scoreText.setText(": " + gameActivity.scoreInt);
			}
		} else {
			gameActivity.scoreIncrement++;
			if(gameActivity.scoreIncrement%2 == 0){
				gameActivity.tutScore++;
			}
		}
	}

	/**
	 * Leaves the level when the timer runs out. It refreshes the coin label, switches to
	 * gameScene, restarts the music, cancels the gorilla timer and clears skyGameBool.
	 */
	public void goBackToGame() {
		gameActivity.lionBlinkTime = 1;
		coinText.setText(": "+ gameActivity.getCoins(gameActivity.coins));
		gameActivity.changeScene(gameActivity.gameScene);
		gameActivity.bgMusicStop();
		gameActivity.bgMusicPlay();
		gameActivity.gorillaTimerCancel();
		// Parks the gorilla just off the left edge with its base 10 px below the top of the first
		// ground tile.
		gameActivity.gorillaSprite.setPosition(-gameActivity.gorillaSprite.getWidth(), gameActivity.groundBG[0].getY()
				- gameActivity.gorillaSprite.getHeight() + 10);
		gameActivity.skyGameBool = false;		
	}
	
	/**
	 * Spends one frame of caveTime and scales the fill bar to the time left. With totTime 1500 and
	 * a full width W, 750 frames leave the bar at W/2, and the 1500th frame brings caveTime to 0
	 * and calls goBackToGame. totWidth is set only by resetCaveBg, so before that the bar has zero
	 * width.
	 */
	private void updateLifeBar() {
		caveTime -= 1;
		if(caveTime >= 1) {
			caveTimerFillBar.setWidth((caveTime/totTime)*totWidth);
		} else if(caveTime < 1) {
			goBackToGame();
		}
	}

	// Lays the path pieces out as a descending slope, each one caveGap lower than the previous.
	private void caveMap() {
		// Piece 0 sits 80 px below the point where it would rest on the bottom edge. Each
		// following piece is placed one width right and caveGap (17) lower; for width w, piece 9
		// ends at x = 9w, 153 px below piece 0.
		for (int i = 0; i < caveScrollers.length; i++) {
			if (i == 0)
				caveScrollers[i].setPosition(0, gameActivity.CAMERA_HEIGHT - caveScrollers[i].getHeight() + 80);
			else
				caveScrollers[i].setPosition(caveScrollers[i - 1].getX() + caveScrollers[i].getWidth(),
						caveScrollers[i-1].getY() + caveGap);
		}
	}

	/**
	 * Restores every value the previous visit changed; run it before each entry into the scene. It
	 * also starts the music and marks caveEntryBool.
	 */
	public void resetCaveBg() {
		maxPath = 3;
		obsNo = 0;
		// The horizontal speed follows the main game's speed, and the other speeds are derived
		// from it.
		cavePathSpeed = gameActivity.moveBgInt;
		// The vertical speed keeps the motion on the slope's gradient: covering caveWidth (111)
		// horizontally rises caveGap (17). At speed 6, the piece needs 111 / 6 = 18.5 frames, so
		// it rises 17 / 18.5, about 0.92 px per frame.
		cavePathYSpeed = caveGap / (caveWidth / cavePathSpeed);
		caveRollSpeedX = cavePathSpeed + 2;
		// Rollers move 2 px per frame faster along the same gradient; at 8 px per frame that is 17
		// / (111 / 8), about 1.23 px per frame upward.
		caveRollSpeedY = caveGap / (caveWidth / caveRollSpeedX);
		
		gameActivity.bgMusicPlay();
		
		isCollidedOnTop = false;
		alertBool = false;
		// The timer holds 1500 update frames.
		totTime = 1500;
		caveTime = totTime;
		gameActivity.caveEntryBool = true;
		// Pauses the run sound and sets its volume to soundOffVol if it was above soundEnableVol.
		if(gameActivity.lionRunMusic != null && gameActivity.lionRunMusic.getVolume() > Utilities.soundEnableVol) {
			gameActivity.lionRunMusic.pause();
			gameActivity.lionRunMusic.setVolume(Utilities.soundOffVol);
		}
		// coinX starts at the right camera edge.
		coinX = gameActivity.CAMERA_WIDTH;
		
		if (caveBgSprite != null) {
			caveGamePause = false;

			caveBgSprite.setPosition(0, 0);
			caveBgSprite1.setPosition(0 + caveBgSprite.getWidth(), 0);

			caveShivaSprite.setPosition(0, 0);
			caveShivaSprite1.setPosition(0 + caveShivaSprite.getWidth(), 0);

			// Every piece is rebuilt as a plain path sprite, which undoes broken pieces from the
			// last visit. It is detached and reattached at 12 + i to keep its place in the draw
			// order.
			for (int i = 0; i < caveScrollers.length; i++) {
				gapCnt = 0;
				gapBool = false;
				gameActivity.caveScene.detachChild(caveScrollers[i]);
				caveScrollers[i] = null;
				caveScrollers[i] = new PixelPerfectAnimatedSprite(0, 0, gameActivity.cavePathReg);
				gameActivity.caveScene.attachChild(caveScrollers[i], 12 + i);
			}
			coinText.setText(": "+ gameActivity.getCoins(gameActivity.coins));
			scoreText.setText(": " + gameActivity.scoreInt);
			// Fresh sprites start at the origin, so the slope must be laid out again after they
			// are rebuilt.
			caveMap();
		}
		
		// Clearing the per-slot latches makes every hazard able to end the run again.
		for(int i = 0; i < caveObsNos.length; i++) {
			caveObsNos[i] = 0;
		}
		for(int i = 0; i < caveRollerNos.length; i++) {
			caveRollerNos[i] = 0;
		}
		for(int i = 0; i < caveScrollNos.length; i++) {
			caveScrollNos[i] = 0;
		}
		for(int i = 0; i < caveTopRollNos.length; i++) {
			caveTopRollNos[i] = 0;
		}
		for(int i = 0; i < caveTopObsNos.length; i++) {
			caveTopObsNos[i] = 0;
		}
		for (int i = 0; i < caveObstacles.length; i++) {
			caveObstacles[i].setVisible(false);
		}
		for (int i = 0; i < caveTopObstacles.length; i++) {
			caveTopObstacles[i].setVisible(false);
		}
		// Hangers and rollers are hidden and parked a screen width left of the view; roller
		// animations are stopped.
		for (int i = 0; i < caveTopObstacles2.length; i++) {
			caveTopObstacles2[i].setVisible(false);
			caveTopObstacles2[i].setPosition(-gameActivity.CAMERA_WIDTH, caveTopObstacles2[i].getY());
		}
		for (int i = 0; i < caveRollers.length; i++) {
			caveRollers[i].setVisible(false);
			if(caveRollers[i].isAnimationRunning()) {
				caveRollers[i].stopAnimation();
			}
			caveRollers[i].setPosition(-gameActivity.CAMERA_WIDTH, caveRollers[i].getY());
			
			caveRollers1[i].setVisible(false);
			caveRollers1[i].setPosition(-gameActivity.CAMERA_WIDTH, caveRollers[i].getY());
		}
		for (int i = 0; i < caveDiamonds.length; i++) {
			caveDiamonds[i].setVisible(false);
		}
		// Cancels any jump still in progress.
		upBool = false;
		downBool = false;
		
		lionSprite.setVisible(true);
		lionSprite.setPosition(gameActivity.lionX, lionY);

		// The full bar width is read from region 151, the same region as the timer background, so
		// a full bar matches the background.
		totWidth = gameActivity.listTR.get(151).getWidth();
		caveLifeWidth = gameActivity.listTR.get(153).getWidth();
	}

	// Recycles a path piece that left the screen and, after enough plain pieces, may turn it into a gap or spawn an obstacle.
	private void changeRegion(int i) {
		// The recycled piece starts intact, so its hit latch and break animation are cleared.
		caveScrollNos[i] = 0;
		cavePathBreakAnim[i].setVisible(false);
		// The piece is replaced by a new plain sprite in the same child slot, which also undoes a
		// broken region.
		gameActivity.caveScene.detachChild(caveScrollers[i]);
		caveScrollers[i] = null;
		caveScrollers[i] = new PixelPerfectAnimatedSprite(0, 0, gameActivity.cavePathReg);
		gameActivity.caveScene.attachChild(caveScrollers[i], 12 + i);
		// Counts the pieces recycled since the last hazard reset gapCnt.
		gapCnt++;
		// Piece 0 follows piece 9 because the pieces form a ring. For example, if piece 9 is at x
		// = 800, y = 300 and pieces are w wide, piece 0 goes to 800 + w, 317.
		if (i == 0)
			caveScrollers[i].setPosition(
					caveScrollers[caveScrollers.length - 1].getX() + caveScrollers[i].getWidth(),
					caveScrollers[caveScrollers.length -1].getY() + caveGap);
		else
			caveScrollers[i].setPosition(caveScrollers[i - 1].getX() + caveScrollers[i].getWidth(),
					caveScrollers[i-1].getY() + caveGap);
			// The else above covers only the single setPosition call, so the hazard roll below
			// runs for every recycled piece.
			Random rnm = new Random();
			// A hazard is rolled only after more than maxPath (3) plain pieces, that is, on the
			// fourth recycle since gapCnt was last reset.
			if(gapCnt > maxPath){

				// The remainder keeps the sign of nextInt, and abs folds it to 0..6, each about
				// one chance in seven. 0 breaks this piece, 1 places a ground obstacle, 2 or 3 a
				// hanging obstacle, and 4 to 6 a hanger with a roller.
				int rndNo1 = Math.abs( (rnm.nextInt() % 7));
			
				// Swapping in caveObsReg is what marks the piece as broken. movePath starts its
				// break animation, and checkCollision treats it as fatal.
				if(rndNo1 == 0){
					gapCnt = 0;
					gameActivity.caveScene.detachChild(caveScrollers[i]);
					caveScrollers[i] = null;
					caveScrollers[i] = new PixelPerfectAnimatedSprite(0, 0, gameActivity.caveObsReg);
					gameActivity.caveScene.attachChild(caveScrollers[i], 12 + i);
				} else if(rndNo1 < 2){
					gapCnt = 0;
					for (int j = 0; j < caveObstacles.length; j++) {
						if (caveObstacles[j] != null && !caveObstacles[j].isVisible()) {
							caveObsNos[j] = 0;
							caveObstacles[j].setVisible(true);
							caveObstacles[j].setPosition(caveScrollers[i].getX() + caveObstacles[j].getWidth(), caveScrollers[i].getY()
									- caveObstacles[j].getHeight() / 2 - caveObstacles[j].getHeight() / 4 + 10);
							break;
						}
					}
				} else if(rndNo1 < 4){
					gapCnt = 0;
					for (int j = 0; j < caveTopObstacles.length; j++) {
						if (caveTopObstacles[j] != null && !caveTopObstacles[j].isVisible()) {
							caveTopObsNos[j] = 0;
							caveTopObstacles[j].setVisible(true);
							// Hanging obstacles are placed at y = -60, above the top edge, one
							// obstacle width right of the piece.
							caveTopObstacles[j].setPosition(caveScrollers[i].getX() + caveTopObstacles[j].getWidth(), -60);
							break;
						}
					}
				} else {
					// Rollers wait until obsNo reaches 2, so the first two hazard rolls of a visit
					// cannot produce one. When this branch is skipped, gapCnt stays above maxPath
					// and the next recycle rolls again.
					if(obsNo >= 2){
						gapCnt = 0;
						for (int j = 0; j < caveTopObstacles2.length; j++) {
							if (caveTopObstacles2[j] != null && !caveTopObstacles2[j].isVisible()) {
								caveTopObstacles2[j].setVisible(true);
								caveTopObstacles2[j].setPosition(caveScrollers[i].getX() + caveTopObstacles2[j].getWidth(), -60);
								// The roller is shown in state 0 with its rolling twin hidden. It
								// is placed so that only a sixth of its height hangs below the
								// hanger: its top is height / 1.2 above the hanger's bottom.
								caveRollers[j].setVisible(true);
								caveRollers1[j].setVisible(false);
								caveTopRollNos[j] = 0;
								caveRollers[j].setPosition(caveTopObstacles2[j].getX(), caveTopObstacles2[j].getY() + caveTopObstacles2[j].getHeight() - caveRollers[j].getHeight()/1.2f);
								break;
							}
						}
					}
				}
				// obsNo counts every hazard roll, whether or not anything was placed.
				obsNo++;
			} else if(gapBool){
				gapCnt = 0;
				gapBool = false;
				gameActivity.caveScene.detachChild(caveScrollers[i]);
				caveScrollers[i] = null;
				caveScrollers[i] = new PixelPerfectAnimatedSprite(0, 0, gameActivity.caveObsReg);
				gameActivity.caveScene.attachChild(caveScrollers[i], 12 + i);
			}
	}
	
	float caveBgspeed = 0.5f;
	float caveShivaSpeed = 0.5f;
	/**
	 * Vertical step between neighbouring pieces. Together with caveWidth (111) it fixes the slope
	 * and all the derived vertical speeds.
	 */
	float caveGap = 17f;
	/**
	 * Each diamond in a group is placed this many pixels lower than the one before it.
	 */
	float diamondGap = 7f;
	float caveWidth = 111f;
	/**
	 * Starts at the camera's right edge; placeDiamonds and moveCaveDiamonds update it, but the
	 * diamond positions do not read it.
	 */
	float coinX = GameActivity.CAMERA_WIDTH;
	
	/**
	 * Jump height: the lion rises until y <= lionY - maxHeight, which is 155.
	 */
	int maxHeight = 80;
	float lionY = 235;
	/**
	 * Pieces recycled since the last hazard; compared with maxPath in changeRegion.
	 */
	int gapCnt = 0;
	/**
	 * Hazard rolls this visit; rollers need it to be at least 2.
	 */
	int obsNo = 0;
	int maxPath = 3;
	
	int[] caveTopRollNos = new int[5];
	/**
	 * Per-slot hit latches: 0 while the hazard can still end the run, 1 once a contact was
	 * handled. caveTopObsNos is sized from caveObstacles, which is the same length as
	 * caveTopObstacles.
	 */
	int[] caveObsNos = new int[caveObstacles.length];
	int[] caveTopObsNos = new int[caveObstacles.length];
	int[] caveRollerNos = new int[caveRollers1.length];
	/**
	 * One latch per path piece, so a broken piece is handled once; changeRegion clears it when the
	 * piece is recycled.
	 */
	int[] caveScrollNos = new int[caveScrollers.length];
	int breakAnimSpeed = 150;
	
	boolean gapBool = false, caveGamePause = false;
	
	float cavePathSpeed = 6f;
	/**
	 * Java runs field initialisers in textual order, so these formulas rely on caveGap, caveWidth
	 * and cavePathSpeed being declared above them; placed earlier, they would read zero.
	 * resetCaveBg recomputes them from the main game's speed.
	 */
	float cavePathYSpeed = caveGap / (caveWidth / cavePathSpeed);
	float caveRollSpeedX = cavePathSpeed+2f;
	float caveRollSpeedY = caveGap / (caveWidth / caveRollSpeedX);
	
	/**
	 * Full width of the timer bar, set by resetCaveBg.
	 */
	private float totWidth;
	float totTime = 0;
	/**
	 * Update frames left before the level ends.
	 */
	float caveTime;
	
	ChangeableText coinText, scoreText;
	public ChangeableText caveGamePauseText, caveGameOverCoinsText, caveGameOverTopText;
	
	private float caveLifeWidth = 0;
	
	/**
	 * Recycles first, then moves, so a piece that just left the screen is rebuilt before this
	 * frame's shift is applied to it.
	 */
	public void movePath() {
		for (int i = 0; i < caveScrollers.length; i++) {			
			// A piece is recycled only once it is fully past the left edge, that is, x below minus
			// its width.
			if (i == 0 && caveScrollers[i].getX() < 0 - caveScrollers[i].getWidth()) {
				changeRegion(i);
				caveScrollers[i].setPosition(caveScrollers[caveScrollers.length-1].getX()
						+ caveScrollers[i].getWidth(),
						caveScrollers[caveScrollers.length-1].getY() + caveGap);
			} else if (caveScrollers[i].getX() < 0 - caveScrollers[i].getWidth()) {
				changeRegion(i);
				caveScrollers[i].setPosition(caveScrollers[i - 1]
						.getX()
						+ caveScrollers[i].getWidth(), caveScrollers[i-1].getY()
						+ caveGap);
			}
		}
		// Every piece slides left and up by the same amounts, so the slope moves along its own
		// gradient past the fixed lion.
		for (int i = 0; i < caveScrollers.length; i++) {
			caveScrollers[i].setPosition(caveScrollers[i].getX() - cavePathSpeed, caveScrollers[i].getY()- cavePathYSpeed);
			
			cavePathBreakAnim[i].setPosition(caveScrollers[i].getX(), caveScrollers[i].getY());
			// Starts only once per broken piece. The piece must still be visible and the animation
			// hidden, and the animation starts only after it has crossed the right edge into view.
			if(caveScrollers[i].isVisible() && !cavePathBreakAnim[i].isVisible() && cavePathBreakAnim[i].getX() < gameActivity.CAMERA_WIDTH && caveScrollers[i].getTextureRegion() == gameActivity.caveObsReg) {
				cavePathBreakAnim[i].setVisible(true);
				breakAnimation1(i);
			}
		}
	}

	/**
	 * Both layers scroll 0.5 px per frame. When one copy is wholly off the left edge, it is moved
	 * to the right edge of its partner; with 800 px copies, one at x = -800.5 jumps to the
	 * partner's x + 800.
	 */
	public void moveCaveBgs() {		
		caveBgSprite.setPosition(caveBgSprite.getX() - caveBgspeed, caveBgSprite.getY());
		caveBgSprite1.setPosition(caveBgSprite1.getX() - caveBgspeed, caveBgSprite1.getY());

		caveShivaSprite.setPosition(caveShivaSprite.getX() - caveShivaSpeed, caveShivaSprite.getY());
		caveShivaSprite1.setPosition(caveShivaSprite1.getX() - caveShivaSpeed, caveShivaSprite1.getY());

		if (caveBgSprite.getX() < -caveBgSprite.getWidth()) {
			caveBgSprite.setPosition(caveBgSprite1.getX() + caveBgSprite1.getWidth(), caveBgSprite.getY());
		}
		if (caveBgSprite1.getX() < -caveBgSprite1.getWidth()) {
			caveBgSprite1.setPosition(caveBgSprite.getX() + caveBgSprite.getWidth(), caveBgSprite1.getY());
		}

		if (caveShivaSprite.getX() < -caveShivaSprite.getWidth()) {
			caveShivaSprite.setPosition(caveShivaSprite1.getX() + caveShivaSprite1.getWidth(), caveShivaSprite.getY());
		}
		if (caveShivaSprite1.getX() < -caveShivaSprite1.getWidth()) {
			caveShivaSprite1.setPosition(caveShivaSprite.getX() + caveShivaSprite.getWidth(), caveShivaSprite1.getY());
		}

	}

	/**
	 * Jump phases read by moveLion: upBool rises, downBool falls, and both false means the lion is
	 * resting at lionY.
	 */
	private boolean upBool = false, downBool = false;

	/**
	 * Pixels moved per frame while rising and while falling.
	 */
	private float upInt = 7f, downInt = 8f;
	/**
	 * Milliseconds per frame for the roller drop animations and the jump animation.
	 */
	private int caveRollerSpeed = 100, lionJumpSpeed = 100;
	
	/**
	 * Starts a jump unless the game is over or paused. The hidden lion keeps moving through
	 * moveLion so collisions follow the jump, while the visible jump sprite tracks 60 px above it.
	 */
	public void lionJumpAnimation() {
		
		if (!gameActivity.tryAgainBool && !gameActivity.bsuspend
				&& lionSprite != null) {
			// The lion is hidden for the whole jump, so this check blocks a second jump until the
			// first one ends.
			if (lionSprite.isVisible()) {
				
				lionSprite.setVisible(false);
				lionJumpSprite.setVisible(true);
				lionJumpSprite.setCurrentTileIndex(0);
				
				upBool = true;
				downBool = false;

				gameActivity.playSound(gameActivity.lionJumpSound);
				// Applies the first 7 px rise at once, so the jump sprite placed next starts from
				// the raised position.
				moveLion();
				lionJumpSprite.setPosition(lionSprite.getX(), (lionSprite.getY()-60));
				// Plays frames 0 to 5 once, 100 ms each, so the jump shows for about 600 ms.
				lionJumpSprite.animate(new long[] { lionJumpSpeed,
						lionJumpSpeed, lionJumpSpeed, lionJumpSpeed, lionJumpSpeed, lionJumpSpeed}, 0, 5,
						0, new AnimatedSprite.IAnimationListener() {
							@Override
							public void onAnimationEnd(
									AnimatedSprite pAnimatedSprite) {
								// Puts the lion back at rest even if the fall is unfinished.
								// moveLion's fall branch then sees y >= lionY and clears downBool.
								lionSprite.setVisible(true);
								lionJumpSprite.setVisible(false);
								lionSprite.setPosition(gameActivity.lionX,
										lionY);
								upBool = false;
							}
						});
			}
		}
	}

	/**
	 * Moves the lion along its jump curve. From 235 it rises 7 px per frame and reaches 151 after
	 * 12 frames, since 158 is still above the 155 limit. It then falls 8 px per frame to 239 after
	 * 11 frames and is snapped back to 235.
	 */
	public void moveLion() {
		if (upBool) {
			if (lionSprite.getY() > lionY - maxHeight) {
				lionSprite.setPosition(lionSprite.getX(),
						lionSprite.getY() - upInt);
			}
			else if (lionSprite.getY() <= lionY - maxHeight) {
				upBool = false;
				downBool = true;
			}

		} else if (downBool) {
			if (lionSprite.getY() < lionY) {
				lionSprite.setPosition(lionSprite.getX(),
						lionSprite.getY() + downInt);
			}

			else if (lionSprite.getY() >= lionY) {
				upBool = false;
				downBool = false;
				lionSprite.setPosition(lionSprite.getX(), lionY);
			}
		}
		
		// The jump sprite always follows 60 px above the hidden lion.
		if(lionSprite != null && lionJumpSprite != null) {
			lionJumpSprite.setPosition(lionSprite.getX(), (lionSprite.getY()-60));
		}
	}

	/**
	 * Tests the lion against each hazard type and the diamonds, but only while this scene is
	 * current and no hit is pending. Each fatal case plays the crush sound, sets tryAgainBool,
	 * which freezes the update handler, and calls saveMeValidation.
	 */
	private void checkCollision() {
		if (!gameActivity.tryAgainBool && caveBgSprite != null
				 && caveBgSprite.isVisible()
				&& gameActivity.getScene() == gameActivity.caveScene) {
			for (int i = 0; i < caveScrollers.length; i++) {
				// A broken piece is fatal only while the lion is visible (not jumping), lies left
				// of the piece's x, and the piece's latch is 0.
				if (caveScrollers[i] != null && caveScrollers[i].getTextureRegion() == gameActivity.caveObsReg
						&& lionSprite.pixelPerfectCollidesWith(caveScrollers[i])
						&& lionSprite.isVisible() && lionSprite.getX() < caveScrollers[i].getX() && caveScrollNos[i] == 0) {
					caveScrollNos[i] = 1;
					gameActivity.playSound(gameActivity.obsCrushingSound);
					gameActivity.tryAgainBool = true;
					saveMeValidation();
				}
			}
			for (int i = 0; i < caveObstacles.length; i++) {
				if (caveObstacles[i] != null
						&& lionSprite != null && caveObstacles[i].isVisible()
						&& lionSprite.pixelPerfectCollidesWith(caveObstacles[i])) {
					// The latch is set on any overlap, even while the lion is hidden during a
					// jump. So an obstacle jumped through can no longer end the run.
					if(caveObsNos[i] == 0 && lionSprite.isVisible()) {
						gameActivity.playSound(gameActivity.obsCrushingSound);
						gameActivity.tryAgainBool = true;
						saveMeValidation();
					}
					caveObsNos[i] = 1;
				}
			}
			for (int i = 0; i < caveDiamonds.length; i++) {
				if (caveDiamonds[i] != null && caveDiamonds[i].isVisible() && lionSprite != null 
						 && lionSprite.pixelPerfectCollidesWith(caveDiamonds[i])) {
					// Hidden at once, so one diamond is counted once.
					caveDiamonds[i].setVisible(false);
					Random rnd = new Random();
					// The remainder keeps its sign, giving -3..3. The values 0, 1 and 2 pick the
					// first three sounds, and 3 and every negative value pick the last.
					int rnNum = rnd.nextInt()%4;

					if(rnNum == 0){
						gameActivity.playSound(gameActivity.chickenCollectSound);
					} else if(rnNum == 1){
						gameActivity.playSound(gameActivity.chickenCollectSound1);
					} else if(rnNum == 2){
						gameActivity.playSound(gameActivity.chickenCollectSound2);
					} else {
						gameActivity.playSound(gameActivity.chickenCollectSound3);
					}
					
					// Coins are read, increased by one and stored back as a string; the
					// achievement counter rises in step.
					int coinsVal = gameActivity.getCoins(gameActivity.coins) + 1;
					gameActivity.achievements.diamonds++;
					gameActivity.setCoins(Integer.toString(coinsVal));
					coinText.setText(": " + gameActivity.getCoins(gameActivity.coins));
				}
			}
			for (int i = 0; i < caveRollers1.length; i++) {
				if (caveRollers1[i] != null && caveRollerNos[i] == 0
						&& lionSprite != null  && caveRollers1[i].isVisible()
						&& lionSprite.pixelPerfectCollidesWith(caveRollers1[i]) && lionSprite.isVisible()) {
					// Fatal only if the lion's y is above the roller's, that is, smaller on
					// screen. Otherwise the latch is still set, so this roller is then harmless.
					// Only the first overlapping roller is handled per frame.
					if (lionSprite.getY() < caveRollers1[i].getY() && caveRollerNos[i] == 0) {
						gameActivity.playSound(gameActivity.obsCrushingSound);
						gameActivity.tryAgainBool = true;
						saveMeValidation();
					} else if (caveRollerNos[i] == 0){
						
					}
					caveRollerNos[i] = 1;
					break;
				}
			}
			// The lion's visibility is not checked here, so hanging obstacles hit even during a
			// jump. isCollidedOnTop makes resuming skip the jump.
			for (int i = 0; i < caveTopObstacles.length; i++) {
				if (caveTopObstacles[i] != null
						&& lionSprite != null && caveTopObstacles[i].isVisible()
						&& lionSprite.pixelPerfectCollidesWith(caveTopObstacles[i]) && caveTopObsNos[i] == 0) {
					caveTopObsNos[i] = 1;
					gameActivity.playSound(gameActivity.obsCrushingSound);
					gameActivity.tryAgainBool = true;
					isCollidedOnTop = true;
					saveMeValidation();
				}
			}
		}
	}
	
	/**
	 * Cancels and clears saveTimer when one is set; any exception is printed and ignored, so
	 * callers always continue.
	 */
	public void saveMeTimerCancel() {
		try {
			if (saveTimer != null) {
				saveTimer.cancel();
				saveTimer = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Chooses what happens after a fatal hit. If the player can afford the save-me cost and that
	 * cost is below the limit, the overlay opens. Else, if saveMeVideoOption is set or ads are not
	 * ready, the game-over panel opens after a one-second sleep. Otherwise an alert offering
	 * checkForAds opens.
	 */
	private void saveMeValidation() {
		// For example, a cost of 4 with 10 diamonds owned opens the overlay as long as
		// saveMeDiamondLimit is above 4.
		if(gameActivity.getDecryptedValue(gameActivity.saveMeDiamonds) <= gameActivity.getDecryptedValue(gameActivity.totalDiamonds) 
				&& gameActivity.getDecryptedValue(gameActivity.saveMeDiamonds) < Utilities.saveMeDiamondLimit) {
			if (lionSprite.isAnimationRunning())
				lionSprite.stopAnimation();
			gameActivity.bgMusicStop();

			saveMeBool = true;
			lionSprite.setVisible(false);
			saveMe(saveMeBool);
		} else if(gameActivity.saveMeVideoOption || !gameActivity.isAdsAreReady()) {			
			try {
				// Sleeps the calling thread for one second before showing the panel; tryAgainBool
				// is already set, so caveGamePause builds the game-over layout.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			caveGamePause();
			
		} else {
			saveMeTimerCancel();
			if (lionSprite.isAnimationRunning())
				lionSprite.stopAnimation();
			gameActivity.bgMusicStop();
			// Android dialogs must be built on the UI thread, not the engine's update thread.
			gameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showSaveMeAlert();
				}
			});
		}
	}
	
	/**
	 * True while the save-me dialog is up. It stops a second dialog and keeps caveGamePause from
	 * acting.
	 */
	boolean alertBool = false;
	boolean saveMeBool = false;
	private void showSaveMeAlert() {
		if (!alertBool) {
			alertBool = true;
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					gameActivity);
			// Not cancelable, so the player must choose one of the two buttons.
			alertDialog.setCancelable(false);
			alertDialog.setTitle(Utilities.saveMe_Text);
			alertDialog.setMessage(Utilities.watchVideoText1);

			alertDialog.setPositiveButton(Utilities.yesText,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Stores the score and sets screenNo to 2 before checkForAds;
							// tryAgainBool stays set, so the level stays frozen.
							gameActivity.setScore(Integer
									.toString(gameActivity.scoreInt));
							Utilities.screenNo = 2;
							gameActivity.checkForAds();
						}
					});

			alertDialog.setNegativeButton(Utilities.noText,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// alertBool must be cleared before caveGamePause, which does nothing
							// while it is true.
							alertBool = false;
							caveGamePause();
						}
					});
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.show();
		}
	}
	
	AnimatedSprite submitScore;
	AnimatedSprite cavePauseBg, caveGameOverBg, caveGameOverBg1, caveResumeBtn,
			caveRestartBtn, caveMenuBtn, caveSoundBtn, caveResumeBg,
			caveRestartBg, caveMenuBg, caveSoundBg, caveGameOverBestDistSprite;
	public ChangeableText caveGameOverBestDistText;
	
	AnimatedSprite achBar, achTick;
	public ChangeableText achText, achTitleText;

	private AnimatedSprite saveMeBGSprite, saveMeCancel, saveMeTimerSprite;
	Rectangle saveMeBg;
	ChangeableText saveMeDiamondsText, totDiamondsText, saveMeText;

	/**
	 * Milliseconds per frame of the save-me countdown; 16 frames give 4.8 seconds.
	 */
	private int saveMeTimerSpeed = 300;

	/**
	 * Shows or hides the save-me overlay, refreshes the cost and total labels, and registers or
	 * unregisters its touch areas to match. The stored saveMeBool is what lets caveGamePause act
	 * again once it is false.
	 */
	private void saveMe(boolean saveMeBool) {
		this.saveMeBool = saveMeBool;
		if(saveMeBool) {
			gameActivity.bgMusicStop();
		}
		if (saveMeBg != null)
			saveMeBg.setVisible(saveMeBool);
		if (saveMeBGSprite != null)
			saveMeBGSprite.setVisible(saveMeBool);
		if (saveMeCancel != null)
			saveMeCancel.setVisible(saveMeBool);
		if (saveMeTimerSprite != null)
			saveMeTimerSprite.setVisible(saveMeBool);
		if (saveMeDiamondsText != null) {
			saveMeDiamondsText.setVisible(saveMeBool);
			saveMeDiamondsText.setText("" + gameActivity.getDecryptedValue(gameActivity.saveMeDiamonds));
		}
		if (totDiamondsText != null) {
			totDiamondsText.setText("" + gameActivity.getDecryptedValue(gameActivity.totalDiamonds));
			totDiamondsText.setVisible(saveMeBool);
		}
		if (saveMeText != null) {
			saveMeText.setText(Utilities.saveMe_Text);
			// Centres the title on x = 360, shifted 30 px right.
			saveMeText.setPosition(((360 - saveMeText.getWidth() / 2) + 30), (saveMeBGSprite.getY() + 15));
			saveMeText.setVisible(saveMeBool);
		}
		
		if (saveMeBool) {
			gameActivity.caveScene.registerTouchArea(saveMeCancel);
			gameActivity.caveScene.registerTouchArea(saveMeBGSprite);

			// Plays frames 0 to 15 once at 300 ms each. If the player does nothing, the overlay
			// closes into game over after 4.8 s.
			saveMeTimerSprite.animate(new long[] { saveMeTimerSpeed,
					saveMeTimerSpeed, saveMeTimerSpeed, saveMeTimerSpeed,
					saveMeTimerSpeed, saveMeTimerSpeed, saveMeTimerSpeed,
					saveMeTimerSpeed, saveMeTimerSpeed, saveMeTimerSpeed,
					saveMeTimerSpeed, saveMeTimerSpeed, saveMeTimerSpeed,
					saveMeTimerSpeed, saveMeTimerSpeed, saveMeTimerSpeed }, 0,
					15, 0, new AnimatedSprite.IAnimationListener() {
						@Override
						public void onAnimationEnd(
								final AnimatedSprite pAnimatedSprite) {
							// saveMe(false) hides the timer sprite, so a countdown that ends after
							// the overlay was dismissed does nothing. saveMe(false) runs before
							// caveGamePause so that caveGamePause sees saveMeBool false.
							if (pAnimatedSprite.isVisible()) {
								saveMeTimerCancel();
								saveMe(false);
								caveGamePause();
							}
						}
					});
		} else {
			gameActivity.caveScene.unregisterTouchArea(saveMeBGSprite);
			gameActivity.caveScene.unregisterTouchArea(saveMeCancel);
		}
	}
	
	/**
	 * Hides the broken piece and plays six break frames at 150 ms (900 ms), then hides the
	 * animation. The piece stays hidden, which is what stops movePath from starting the animation
	 * again.
	 */
	private void breakAnimation1(final int i) {
		caveScrollers[i].setVisible(false);
			cavePathBreakAnim[i].animate(new long[] { breakAnimSpeed, breakAnimSpeed, breakAnimSpeed,
				breakAnimSpeed, breakAnimSpeed, breakAnimSpeed }, 0, 5, 0,
				new AnimatedSprite.IAnimationListener() {
					@Override
					public void onAnimationEnd(final AnimatedSprite pAnimatedSprite) {
						if (pAnimatedSprite.isVisible()) {
							pAnimatedSprite.setVisible(false);
						}
					}
				});
	}
	
	/**
	 * Hides every pause and game-over element, unregisters the buttons, and clears bsuspend,
	 * tryAgainBool, adsBool and alertBool, so the update handler runs again on the next frame.
	 */
	public void removecavePauseScreen() {
		alertBool = false;
		if (cavePauseBg != null)
			cavePauseBg.setVisible(false);
		if (caveGameOverBg != null)
			caveGameOverBg.setVisible(false);
		if (caveGameOverBg1 != null)
			caveGameOverBg1.setVisible(false);
		if (caveGamePauseText != null && caveGamePauseText.isVisible()) {
			caveGamePauseText.setVisible(false);
		}
		if (caveMenuBtn != null && caveMenuBtn.isVisible()) {
			caveMenuBtn.setVisible(false);
			gameActivity.caveScene.unregisterTouchArea(caveMenuBtn);
		}
		if (caveRestartBtn != null && caveRestartBtn.isVisible()) {
			caveRestartBtn.setVisible(false);
			gameActivity.caveScene.unregisterTouchArea(caveRestartBtn);
		}
		if (caveResumeBtn != null && caveResumeBtn.isVisible()) {
			caveResumeBtn.setVisible(false);
			gameActivity.caveScene.unregisterTouchArea(caveResumeBtn);
		}
		if (caveSoundBtn != null && caveSoundBtn.isVisible()) {
			caveSoundBtn.setVisible(false);
			gameActivity.caveScene.unregisterTouchArea(caveSoundBtn);
		}
		if(caveRestartBg != null){
			caveRestartBg.setVisible(false);
		}
		if(caveResumeBg != null){
			caveResumeBg.setVisible(false);
		}
		if(caveMenuBg != null){
			caveMenuBg.setVisible(false);
		}
		if(caveSoundBg != null){
			caveSoundBg.setVisible(false);
		}
		if (submitScore != null && submitScore.isVisible()) {
			submitScore.setVisible(false);
			gameActivity.caveScene.unregisterTouchArea(submitScore);
		}
		
		if(caveGameOverBestDistSprite != null) {
			caveGameOverBestDistSprite.setVisible(false);
		}
		if(caveGameOverCoinsText != null) {
			caveGameOverCoinsText.setVisible(false);
		}
		if(caveGameOverDistText != null) {
			caveGameOverDistText.setVisible(false);
		}
		if(caveGameOverBestDistText != null) {
			caveGameOverBestDistText.setVisible(false);
		}
		if(caveGameOverTopText != null) {
			caveGameOverTopText.setVisible(false);
		}
		if (achBar != null) {
			achBar.setVisible(false);
		}
		if (achTick != null) {
			achTick.setVisible(false);
		}
		if (achText != null) {
			achText.setVisible(false);
		}
		if (achTitleText != null) {
			achTitleText.setVisible(false);
		}
		gameActivity.bsuspend = false;
		gameActivity.tryAgainBool = false;
		gameActivity.adsBool = false;
	}

	public ChangeableText caveGameOverDistText;
	
	/**
	 * Builds the pause panel (bsuspend) or the game-over panel (tryAgainBool). It also handles the
	 * best score, rate-us, achievements, saving, and the ad cadence.
	 */
	public void caveGamePause() {
		gameActivity.bgMusicStop();
		// Only the music stop runs while the save-me overlay or its dialog is up. Callers closing
		// either one must clear saveMeBool or alertBool first.
		if (!saveMeBool && !alertBool) {
			for (int i = 0; i < caveRollers.length; i++) {
				if(caveRollers[i] != null) {
					if(caveRollers[i].isAnimationRunning())
						caveRollers[i].stopAnimation();
				}
			}
			if (cavePauseBg != null)
				cavePauseBg.setVisible(true);
			// The title is set only if it is not already showing: "paused" at y = 90, or "game
			// over" at y = 57, centred on x = 360.
			if (caveGamePauseText != null && !caveGamePauseText.isVisible()) {
				if (gameActivity.bsuspend) {
					caveGamePauseText.setText(Utilities.gamePause_Text);
					caveGamePauseText.setPosition(360
							- caveGamePauseText.getWidth() / 2, 90);
				} else if (gameActivity.tryAgainBool) {
					caveGamePauseText.setText(Utilities.gameOver_Text);
					caveGamePauseText.setPosition(360
							- caveGamePauseText.getWidth() / 2, 57);
				}
				caveGamePauseText.setVisible(true);
			}
			if (gameActivity.bsuspend && lionSprite != null) {
				if (lionSprite.isAnimationRunning())
					lionSprite.stopAnimation();
			} else if (gameActivity.tryAgainBool && caveGameOverBg != null) {
				if (lionSprite != null && lionSprite.isAnimationRunning())
					lionSprite.stopAnimation();
				if(gameActivity.lionCaveEntrySprite != null) {
					gameActivity.lionCaveEntrySprite.setVisible(false);
				}
				saveMeTimerCancel();
				caveGameOverBg.setVisible(true);
				if(caveGameOverBg1 != null) {
					caveGameOverBg1.setVisible(true);
				}
				caveGameOverBg.setCurrentTileIndex(1);
				if (lionSprite.isAnimationRunning())
					lionSprite.stopAnimation();
			}
			if (caveMenuBtn != null && !caveMenuBtn.isVisible()) {
				caveMenuBtn.setVisible(true);
				caveMenuBg.setVisible(true);
				gameActivity.caveScene.registerTouchArea(caveMenuBtn);
			}
			if (caveRestartBtn != null && !caveRestartBtn.isVisible()) {
				caveRestartBtn.setVisible(true);
				caveRestartBg.setVisible(true);
				gameActivity.caveScene.registerTouchArea(caveRestartBtn);
			}

			// Resume is offered only when paused, never after a game over.
			if (caveResumeBtn != null && gameActivity.bsuspend) {
				if (!caveResumeBtn.isVisible()) {
					caveResumeBtn.setVisible(true);
					caveResumeBg.setVisible(true);
					gameActivity.caveScene.registerTouchArea(caveResumeBtn);
				}
			}

			if (submitScore != null) {

				// The submit button appears only on game over, when isIndia is true and the device
				// is not rooted.
				if (gameActivity.tryAgainBool) {
					if (!submitScore.isVisible() && gameActivity.isIndia()
							&& !gameActivity.isRooted) {
						submitScore.setVisible(true);
						gameActivity.caveScene.registerTouchArea(submitScore);
						if(caveGameOverTopText != null && gameActivity.isIndia() && Utilities.contestBool)
							caveGameOverTopText.setVisible(true);
					}
				}
			}
			
			// The best-distance badge is shown only on the pause panel.
			if(caveGameOverBestDistSprite != null) {
				if(gameActivity.bsuspend && !caveGameOverBestDistSprite.isVisible())
					caveGameOverBestDistSprite.setVisible(true);
			}
			if(caveGameOverCoinsText != null) {
				if(gameActivity.tryAgainBool && !caveGameOverCoinsText.isVisible()) {
					caveGameOverCoinsText.setText("" + gameActivity.getCoins(gameActivity.coins));
					caveGameOverCoinsText.setVisible(true);
				}
			}
			if(caveGameOverDistText != null) {
				if(gameActivity.tryAgainBool && !caveGameOverDistText.isVisible()) {
					// Converts scoreInt to the stored form first, then shows it through
					// getDecryptedValue.
					gameActivity.setScore(Integer.toString(gameActivity.scoreInt));
					caveGameOverDistText.setText("" + gameActivity.getDecryptedValue(gameActivity.score));
					caveGameOverDistText.setVisible(true);
				}
			}
			// Runs in both modes. When the current score beats the best, the stored best string is
			// replaced by the current one.
			if(caveGameOverBestDistText != null) {
				if(!caveGameOverBestDistText.isVisible()) {
					gameActivity.setScore(Integer.toString(gameActivity.scoreInt));
					if(gameActivity.getDecryptedValue(gameActivity.score) > gameActivity.getDecryptedValue(gameActivity.bestscore))
						gameActivity.bestscore = gameActivity.score;
					caveGameOverBestDistText.setText("" + gameActivity.getDecryptedValue(gameActivity.bestscore));
					caveGameOverBestDistText.setVisible(true);
				}
			}
			if (caveResumeBtn != null && caveRestartBtn != null
					&& caveMenuBtn != null && caveSoundBtn != null
					&& caveResumeBg != null && caveRestartBg != null && caveMenuBg != null && caveSoundBg != null) {

				// Pause layout: three buttons on one row at CAMERA_HEIGHT minus 3.5 button
				// heights, each backing offset left by a seventh of region 61's width and raised 4
				// px.
				if (gameActivity.bsuspend) {
					caveGameOverBestDistSprite.setPosition(360
							- caveGameOverBestDistSprite.getWidth() / 2, cavePauseBg.getY()
							+ cavePauseBg.getHeight()
							- caveGameOverBestDistSprite.getHeight() * 1.5f);
					caveGameOverBestDistText.setPosition(360
							- caveGameOverBestDistText.getWidth() / 2, caveGameOverBestDistSprite.getY() + 20);
					
					caveResumeBtn.setPosition(caveResumeBtn.getWidth() * 2,
							gameActivity.CAMERA_HEIGHT - caveResumeBtn.getHeight() * 3.5f);
					caveRestartBtn.setPosition(360
							- caveRestartBtn.getWidth() / 2,
							gameActivity.CAMERA_HEIGHT - caveResumeBtn.getHeight() * 3.5f);
					caveMenuBtn.setPosition(gameActivity.CAMERA_WIDTH
							- caveMenuBtn.getWidth() * 3, gameActivity.CAMERA_HEIGHT
							- caveResumeBtn.getHeight() * 3.5f);
					caveSoundBtn.setPosition(caveResumeBtn.getWidth() * 2,
							gameActivity.CAMERA_HEIGHT - caveResumeBtn.getHeight() * 3.5f);
					
					caveResumeBg.setPosition(caveResumeBtn.getX()
							- (gameActivity.listTR.get(61).getWidth() / 7),
							caveResumeBtn.getY() - 4);
					caveRestartBg.setPosition(caveRestartBtn.getX()
							- (gameActivity.listTR.get(61).getWidth() / 7) + 4,
							caveRestartBtn.getY() - 4);
					caveMenuBg.setPosition(caveMenuBtn.getX()
							- (gameActivity.listTR.get(61).getWidth() / 7),
							caveMenuBtn.getY() - 4);
					caveSoundBg.setPosition(caveSoundBtn.getX()
							- (gameActivity.listTR.get(61).getWidth() / 4),
							caveSoundBtn.getY() - 4);
				} else if (gameActivity.tryAgainBool && gameActivity.isIndia()) {
					
					caveGameOverCoinsText.setPosition(490, 243);
					caveGameOverBestDistText.setPosition(caveGameOverCoinsText.getX(), 183);
					
					float buttonsX = caveGameOverBg.getX() + 15;
					caveRestartBtn.setPosition(buttonsX,
							gameActivity.CAMERA_HEIGHT - caveResumeBtn.getHeight() * 2f);
					caveRestartBg.setPosition(caveRestartBtn.getX()
							- (gameActivity.listTR.get(61).getWidth() / 7) + 4,
							caveRestartBtn.getY() - 4);
					submitScore.setPosition(360-submitScore.getWidth()/2, caveRestartBtn.getY());
					caveGameOverTopText.setPosition(360-caveGameOverTopText.getWidth()/2, caveRestartBtn.getY()-25);
					caveGameOverTopText.setColor(0, 0, 0);
					// Mirrors restart about x = 360 - w/4, then moves 43 px left. With w = 100 and
					// buttonsX = 150: 2 × 335 - 150 - 43 = 477.
					caveMenuBtn.setPosition(360 - caveMenuBtn.getWidth()/4 + (360-caveMenuBtn.getWidth()/4-buttonsX) -43,
							gameActivity.CAMERA_HEIGHT - caveResumeBtn.getHeight() * 2f);
					caveMenuBg.setPosition(caveMenuBtn.getX()
							- (gameActivity.listTR.get(61).getWidth() / 7),
							caveMenuBtn.getY() - 4);
				} else if (gameActivity.tryAgainBool) {
					if(gameActivity.isIndia() && Utilities.contestBool) {
						caveGameOverTopText.setVisible(true);
					} else {
						caveGameOverTopText.setVisible(false);
					}
					caveGameOverCoinsText.setPosition(490, 243);
					caveGameOverBestDistText.setPosition(caveGameOverCoinsText.getX(), 183);
					
					float buttonsX = cavePauseBg.getX() + cavePauseBg.getWidth()/4 - 10;
					caveRestartBtn.setPosition(buttonsX + caveRestartBtn.getWidth()/2 - 30,
							gameActivity.CAMERA_HEIGHT - caveResumeBtn.getHeight() * 2f);
					caveRestartBg.setPosition(caveRestartBtn.getX()
							- (gameActivity.listTR.get(61).getWidth() / 7) + 4,
							caveRestartBtn.getY() - 6);
					caveMenuBtn.setPosition(caveRestartBtn.getX()+caveRestartBtn.getWidth()*1.8f +45,
							gameActivity.CAMERA_HEIGHT - caveResumeBtn.getHeight() * 2f);
					caveMenuBg.setPosition(caveMenuBtn.getX()
							- (gameActivity.listTR.get(61).getWidth() / 7),
							caveMenuBtn.getY() - 6);
				}
			}

			boolean showAds = true;
			ConnectionDetector cd = new ConnectionDetector(gameActivity);
			// Rate-us replaces the ad when the device is online, the game is over, rate-us has not
			// been shown, and rateUsInt is at least 5.
			if (cd.isConnectingToInternet() && gameActivity.tryAgainBool
					&& gameActivity.rateUsShow == 0
					&& gameActivity.rateUsInt >= 5) {
				showAds = false;
				gameActivity.showRateUs();
			}

			if (achBar != null) {
				achBar.setVisible(true);
				// The achievement bar starts at x = CAMERA_WIDTH, just past the right edge, before
				// gameActivity.TweenAnimation runs.
				gameActivity.achBar.setPosition(gameActivity.CAMERA_WIDTH,
						gameActivity.CAMERA_HEIGHT - achBar.getHeight());
				achBar.setPosition(gameActivity.CAMERA_WIDTH, gameActivity.CAMERA_HEIGHT - achBar.getHeight());
				gameActivity.TweenAnimation();
			}
			if (achTick != null) {
				achTick.setVisible(true);
			}
			if (achText != null) {
				achText.setVisible(true);
			}
			if (achTitleText != null) {
				achTitleText.setVisible(true);
				achTitleText.setText("");
			}
			// On game over, saves the game and checks achievements. If the task at taskNo is
			// unlocked, it sets challengeNo to 1, turns off the take-challenge flag and saves the
			// date preference.
			if(gameActivity.tryAgainBool) {
				gameActivity.SaveGame();
				gameActivity.achievements.checkAchievements();
				if(gameActivity.achievements.unlockedAchievementValues[Utilities.taskNo] != 0) {
					Utilities.challengeNo = 1;
					gameActivity.timerAlgorithm.setTakeChallenge(false);
					gameActivity.saveDatePref();
				}
			}
			
			// Counts every call that gets this far, pauses included. An ad shows on each
			// gameOverFreq-th call unless rate-us took its place; otherwise getUnlockedTask runs.
			gameActivity.gameOverCnt++;
			if (showAds &&  gameActivity.gameOverCnt % Utilities.gameOverFreq == 0) {
				gameActivity.gameOverCnt = 0;
			
				gameActivity.displayAds();
			} else {
				gameActivity.getUnlockedTask();
			}

			gameActivity.bgMusicStop();
		}
	}
	
	/**
	 * Creates the pause and game-over sprites, texts and buttons, with default positions that
	 * caveGamePause moves for each mode. All start hidden.
	 */
	private void loadcavePauseImages() {
		cavePauseBg = new AnimatedSprite(0, 0, gameActivity.listTR.get(60).clone());
		// Centred on (360, 240).
		cavePauseBg.setPosition(360 - cavePauseBg.getWidth() / 2,
				 240 - (cavePauseBg.getHeight() / 2));
		caveGameOverBg = new AnimatedSprite(0, 0, gameActivity.listTR.get(62).clone());
		caveGameOverBg.setPosition(cavePauseBg.getX() + 30, 240 - (caveGameOverBg.getHeight() / 2) - 20);
		caveGameOverBg1 = new AnimatedSprite(0, 0, gameActivity.listTR.get(110).clone());
		caveGameOverBg1.setPosition(360 - caveGameOverBg1.getWidth() / 2,
				 240 - (caveGameOverBg1.getHeight() / 2) - 30);

		caveGamePauseText = new ChangeableText(0, 0, gameActivity.titleFont,
				Utilities.gamePause_Text, gameActivity.textLengthVal);
		caveGamePauseText.setPosition(360 - caveGamePauseText.getWidth() / 2,
				60);

		caveGameOverCoinsText = new ChangeableText(0, 0, gameActivity.mFont2, "10000", gameActivity.textLengthVal);
		caveGameOverDistText = new ChangeableText(0, 0, gameActivity.hudFont, "10000", gameActivity.textLengthVal);
		caveGameOverBestDistText = new ChangeableText(0, 0, gameActivity.mFont2, "10000", gameActivity.textLengthVal);
		
		// Resume: on release, removecavePauseScreen clears bsuspend, so the update handler runs
		// again; the music is restarted.
		caveResumeBtn = new AnimatedSprite(0, 0, gameActivity.listTR.get(4)
				.clone()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
					gameActivity.playSound(gameActivity.clickSound);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					removecavePauseScreen();
					gameActivity.bgMusicPlay();
					if(caveGamePause)
						caveGamePause = false;
				} else {
					setCurrentTileIndex(0);
				}

				return true;
			};
		};

		// Menu: clears the panel and flags, then switches to menuScene.
		caveMenuBtn = new AnimatedSprite(0, 0, gameActivity.listTR.get(8)
				.clone()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
					gameActivity.playSound(gameActivity.playClickSound);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					removecavePauseScreen();
					gameActivity.menuIconVisible(false);
					gameActivity.changeScene(gameActivity.menuScene);
					gameActivity.bgMusicStop();
					gameActivity.bgMusicPlay();
				} else {
					setCurrentTileIndex(0);
				}

				return true;

			};
		};

		// Sound toggles on press rather than release and has no pressed frame.
		caveSoundBtn = new AnimatedSprite(0, 0, gameActivity.listTR.get(5)
				.clone()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if(gameActivity.soundBool) {
						gameActivity.soundBool = false;
					} else {
						gameActivity.soundBool = true;
					}
					gameActivity.soundBtnChanges();
					gameActivity.playSound(gameActivity.clickSound);
				}
				return true;
			};
		};

		// Restart: clears the panel and its flags before switching to gameScene, then calls init
		// and restartGame.
		caveRestartBtn = new AnimatedSprite(0, 0, gameActivity.listTR.get(9)
				.clone()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
					gameActivity.playSound(gameActivity.clickSound);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					removecavePauseScreen();
					gameActivity.changeScene(gameActivity.gameScene);
					gameActivity.init();
					gameActivity.restartGame();
				} else {
					setCurrentTileIndex(0);
				}

				return true;
			}
		};

		// Submit: when online, a device that is not rooted opens SubmitActivity and a rooted one
		// gets showAlert. When offline, a short toast appears.
		submitScore = new AnimatedSprite(0, 0, gameActivity.listTRPS.get(6)
				.clone()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					ConnectionDetector cd = new ConnectionDetector(gameActivity);
					if (cd.isConnectingToInternet()) {
						if (!gameActivity.isRooted) {
							Utilities.submitActivityBool = true;
							Intent i = new Intent(gameActivity,
									SubmitActivity.class);
							gameActivity.startActivity(i);
						} else {
							gameActivity.showAlert();
						}
					} else {
						Toast.makeText(gameActivity, Utilities.internetAlert,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					setCurrentTileIndex(0);
				}

				return true;
			};
		};

		// The submit button animates continuously, at 250 ms per frame.
		submitScore.animate(250);
		// The last argument is the text's character capacity, doubled here for the longer message.
		caveGameOverTopText = new ChangeableText(0, 0, gameActivity.mFont, "Submit score and win Free Mobile Recharge!", gameActivity.textLengthVal*2);
		
		caveResumeBg = new AnimatedSprite(0, 0, gameActivity.listTR.get(61).clone());
		caveRestartBg = new AnimatedSprite(0, 0, gameActivity.listTR.get(61).clone());
		caveMenuBg = new AnimatedSprite(0, 0, gameActivity.listTR.get(61).clone());
		caveSoundBg = new AnimatedSprite(0, 0, gameActivity.listTR.get(61).clone());

		achBar = new AnimatedSprite(0, 0, gameActivity.listTR.get(154).clone());
		achTick = new AnimatedSprite(0, 0, gameActivity.listTR.get(137).clone());
		achTitleText = new ChangeableText(0, 0, gameActivity.hudFont2, "", gameActivity.textLengthVal);
		achText = new ChangeableText(0, 0, gameActivity.mFont2, "", gameActivity.textLengthVal*3);
		
		caveGameOverBestDistSprite = new AnimatedSprite(0, 0, gameActivity.listTR.get(112).clone());
		caveGameOverBestDistSprite.setPosition(0, 0);
		
		caveGameOverCoinsText.setPosition(500, 222);
		caveGameOverDistText.setPosition(caveGameOverCoinsText.getX() - 20, 125);
		caveGameOverBestDistText.setPosition(caveGameOverCoinsText.getX(), 292);

		caveResumeBtn.setPosition(caveResumeBtn.getWidth() * 2,
				gameActivity.CAMERA_HEIGHT - caveResumeBtn.getHeight() * 3.5f);
		caveRestartBtn.setPosition(360
				- caveResumeBtn.getWidth() / 2,
				gameActivity.CAMERA_HEIGHT - caveResumeBtn.getHeight() * 3.5f);
		caveMenuBtn.setPosition(gameActivity.CAMERA_WIDTH - caveMenuBtn.getWidth() * 3,
				gameActivity.CAMERA_HEIGHT - caveResumeBtn.getHeight() * 3.5f);
		caveSoundBtn.setPosition(caveResumeBtn.getWidth() * 2,
				gameActivity.CAMERA_HEIGHT - caveResumeBtn.getHeight() * 3.5f);
		
		// The default backings are offset by a quarter of region 61's width; caveGamePause uses a
		// seventh in the pause layout.
		caveResumeBg.setPosition(caveResumeBtn.getX()
				- (gameActivity.listTR.get(61).getWidth() / 4),
				caveResumeBtn.getY() - 4);
		caveRestartBg.setPosition(caveRestartBtn.getX()
				- (gameActivity.listTR.get(61).getWidth() / 4) + 4,
				caveRestartBtn.getY() - 4);
		caveMenuBg.setPosition(caveMenuBtn.getX()
				- (gameActivity.listTR.get(61).getWidth() / 4),
				caveMenuBtn.getY() - 4);
		caveSoundBg.setPosition(caveSoundBtn.getX()
				- (gameActivity.listTR.get(61).getWidth() / 4),
				caveSoundBtn.getY() - 4);

		cavePauseBg.setVisible(false);
		caveGameOverBg.setVisible(false);
		caveGameOverBg1.setVisible(false);
		caveGamePauseText.setVisible(false);
		caveResumeBtn.setVisible(false);
		caveMenuBtn.setVisible(false);
		caveSoundBtn.setVisible(false);
		caveRestartBtn.setVisible(false);
		caveResumeBg.setVisible(false);
		caveRestartBg.setVisible(false);
		caveMenuBg.setVisible(false);
		caveSoundBg.setVisible(false);

		achBar.setVisible(false);
		achTick.setVisible(false);
		achTitleText.setVisible(false);
		achText.setVisible(false);
		if(caveGameOverTopText != null) {
			caveGameOverTopText.setVisible(false);
		}
		submitScore.setVisible(false);
		
		caveGameOverBestDistSprite.setVisible(false);
		caveGameOverCoinsText.setVisible(false);
		caveGameOverBestDistText.setVisible(false);
		caveGameOverDistText.setVisible(false);
	}

	/**
	 * Ground obstacles move at the path's speeds on both axes, so they stay on their piece. A slot
	 * is freed once it is fully off the left edge; changeRegion clears its latch when reusing it.
	 */
	private void moveCaveObstacles() {
		for (int i = 0; i < caveObstacles.length; i++) {
			if (caveObstacles[i] != null && caveObstacles[i].isVisible()) {
				caveObstacles[i].setPosition(caveObstacles[i].getX()
						- cavePathSpeed, caveObstacles[i].getY() - cavePathYSpeed);
				if (caveObstacles[i].getX() < 0 - caveObstacles[i].getWidth()) {
					caveObstacles[i].setVisible(false);
				}
			}
		}
	}
	/**
	 * Hanging obstacles move only horizontally, so they stay at their height while the slope rises
	 * under them.
	 */
	private void moveCaveTopObstacles() {
		for (int i = 0; i < caveTopObstacles.length; i++) {
			if (caveTopObstacles[i] != null && caveTopObstacles[i].isVisible()) {
				caveTopObstacles[i].setPosition(caveTopObstacles[i].getX()
						- cavePathSpeed, caveTopObstacles[i].getY());
				if (caveTopObstacles[i].getX() < 0 - caveTopObstacles[i].getWidth()) {
					caveTopObstacles[i].setVisible(false);
				}
			}
		}
	}
	/**
	 * A hanger also rises with the path once its roller reaches state 2.
	 */
	private void moveCaveTopObstacles2() {
		for (int i = 0; i < caveTopObstacles2.length; i++) {
			if (caveTopObstacles2[i] != null && caveTopObstacles2[i].isVisible()) {
				caveTopObstacles2[i].setPosition(caveTopObstacles2[i].getX()
						- cavePathSpeed, caveTopObstacles2[i].getY());
				if (caveTopRollNos[i] == 2) {
					caveTopObstacles2[i].setPosition(caveTopObstacles2[i].getX(), caveTopObstacles2[i].getY() - cavePathYSpeed);
				}
				if (caveTopObstacles2[i].getX() < 0 - caveTopObstacles2[i].getWidth()) {
					caveTopObstacles2[i].setVisible(false);
				}
			}
		}
	}
	
	// caveTopRollNos: 0 = waiting, 1 = dropping, 2 = rolling down the path.
	private void moveCaveRollers() {
		// Drives each roller pair through states 0, 1 and 2: held with its hanger, dropping, then
		// rolling. The drop starts once the roller passes x = 630.
		for (int i = 0; i < caveRollers.length; i++) {
			if (caveRollers[i] != null && (caveRollers[i].isVisible() || caveRollers1[i].isVisible())) {
				for(int j=0; j< caveScrollers.length; j++) {
					// Any contact between the rolling sprite and a path piece forces state 2,
					// clears the roller's hit latch and shows the rolling sprite.
					if(caveScrollers[j] != null && caveRollers1[i].pixelPerfectCollidesWith(caveScrollers[j])) {
						caveTopRollNos[i] = 2;
						caveRollerNos[i] = 0;
						caveRollers1[i].setVisible(true);
					} 
				}
				// In state 2 it turns 2 degrees per frame and moves at 8 and about 1.23 px per
				// frame, against 6 and 0.92 for the path, so it gains about 2 px per frame on the
				// ground.
				if(caveTopRollNos[i] == 2) {
					caveRollers1[i].setRotation(caveRollers1[i].getRotation()-2);
					caveRollers[i].setPosition(caveRollers[i].getX()
							- caveRollSpeedX, caveRollers[i].getY() - caveRollSpeedY);
				} else {
					caveRollers[i].setPosition(caveRollers[i].getX()
						- cavePathSpeed, caveRollers[i].getY());
				}
				// Both sprites of the pair are hidden once the roller is two widths past the left
				// edge.
				if (caveRollers[i].getX() < 0 - (caveRollers[i].getWidth()*2)) {
					caveRollers[i].setVisible(false);
					caveRollers1[i].setVisible(false);
				}
				if(caveRollers[i].isVisible() && caveTopRollNos[i] == 0) {
					if(caveRollers[i].getX() < (630)) {
						caveTopRollNos[i] = 1;
						if(i == 0)
							caveRollerAnimation0();
						else if(i == 1)
							caveRollerAnimation1();
						else if(i == 2)
							caveRollerAnimation2();
						else if(i == 3)
							caveRollerAnimation3();
						else if(i == 4)
							caveRollerAnimation4();
					}
				}
				// During the drop it falls 5 px per frame until it touches the path or the
				// animation ends.
				if(caveTopRollNos[i] == 1) {
					caveRollers[i].setPosition(caveRollers[i].getX(), caveRollers[i].getY()+5);
				} 
				// The rolling sprite always follows the drop sprite.
				caveRollers1[i].setPosition(caveRollers[i].getX(), caveRollers[i].getY());
			}
		}
	}

	/**
	 * Plays four drop frames at 100 ms (400 ms). At the end it sets state 2 and finds the piece
	 * under the roller's x. The last piece is bounded by piece 0, which follows it in the ring.
	 * The roller is set 20 px into that piece's top and then moved 75 px down; with a piece top of
	 * 300 and a height of 60, y becomes 260 and then 335. Finally the drop sprite is hidden and
	 * the rolling sprite is shown with a cleared latch.
	 */
	private void caveRollerAnimation0() {
		if(caveRollers[0] != null && caveTopRollNos[0] == 1) {
			caveRollers[0].animate(new long[] { caveRollerSpeed,
					caveRollerSpeed, caveRollerSpeed, caveRollerSpeed }, 0, 3, 0,
					new AnimatedSprite.IAnimationListener() {
						@Override
						public void onAnimationEnd(
								final AnimatedSprite pAnimatedSprite) {
							caveTopRollNos[0] = 2;
							pAnimatedSprite.setCurrentTileIndex(0);
							for(int j=0; j< caveScrollers.length; j++) {
								if(j != caveScrollers.length-1 && caveScrollers[j] != null && caveScrollers[j+1] != null && caveRollers[0].getX() <= caveScrollers[j+1].getX() 
										&& caveRollers[0].getX() >= caveScrollers[j].getX()) {	
										caveRollers[0].setPosition(caveRollers[0].getX(), caveScrollers[j].getY()-caveRollers[0].getHeight()+20);
									break;
								} 
								if( j == caveScrollers.length-1 && caveScrollers[j] != null && caveRollers[0].getX() >= caveScrollers[j].getX() 
										&& caveRollers[0].getX() <= caveScrollers[0].getX() ) {
									caveRollers[0].setPosition(caveRollers[0].getX(), caveScrollers[j].getY()-caveRollers[0].getHeight()+20);	
									break;
								}
							}
							pAnimatedSprite.setPosition(pAnimatedSprite.getX(), caveRollers[0].getY()+75);
							caveRollers1[0].setPosition(caveRollers[0].getX(), caveRollers[0].getY());
							pAnimatedSprite.setVisible(false);
							caveRollerNos[0] = 0;
							caveRollers1[0].setVisible(true);
						}

					});
		}
	}
	/**
	 * Same sequence as caveRollerAnimation0, for slot 1.
	 */
	private void caveRollerAnimation1() {
		if(caveRollers[1] != null && caveTopRollNos[1] == 1) {
			caveRollers[1].animate(new long[] { caveRollerSpeed,
					caveRollerSpeed, caveRollerSpeed, caveRollerSpeed }, 0, 3, 0,
					new AnimatedSprite.IAnimationListener() {
						@Override
						public void onAnimationEnd(
								final AnimatedSprite pAnimatedSprite) {
							caveTopRollNos[1] = 2;
							pAnimatedSprite.setCurrentTileIndex(0);
							for(int j=0; j< caveScrollers.length; j++) {
								if(j != caveScrollers.length-1 && caveScrollers[j] != null && caveScrollers[j+1] != null && caveRollers[1].getX() <= caveScrollers[j+1].getX() 
										&& caveRollers[1].getX() >= caveScrollers[j].getX()) {
									caveRollers[1].setPosition(caveRollers[1].getX(), caveScrollers[j].getY()-caveRollers[1].getHeight()+20);
									break;
								} 
								if( j == caveScrollers.length-1 && caveScrollers[j] != null && caveRollers[1].getX() >= caveScrollers[j].getX() 
										&& caveRollers[1].getX() <= caveScrollers[0].getX() ) {
									caveRollers[1].setPosition(caveRollers[1].getX(), caveScrollers[j].getY()-caveRollers[1].getHeight()+20);break;
								}
							}
							pAnimatedSprite.setPosition(pAnimatedSprite.getX(), caveRollers[1].getY()+75);
							caveRollers1[1].setPosition(caveRollers[1].getX(), caveRollers[1].getY());
							pAnimatedSprite.setVisible(false);
							caveRollerNos[1] = 0;
							caveRollers1[1].setVisible(true);
						}

					});
		}
	}
	/**
	 * Same sequence as caveRollerAnimation0, for slot 2.
	 */
	private void caveRollerAnimation2() {
		if(caveRollers[2] != null && caveTopRollNos[2] == 1) {
			caveRollers[2].animate(new long[] { caveRollerSpeed,
					caveRollerSpeed, caveRollerSpeed, caveRollerSpeed }, 0, 3, 0,
					new AnimatedSprite.IAnimationListener() {
						@Override
						public void onAnimationEnd(
								final AnimatedSprite pAnimatedSprite) {
							caveTopRollNos[2] = 2;
							pAnimatedSprite.setCurrentTileIndex(0);
							for(int j=0; j< caveScrollers.length; j++) {
								if(j != caveScrollers.length-1 && caveScrollers[j] != null && caveScrollers[j+1] != null && caveRollers[2].getX() <= caveScrollers[j+1].getX() 
										&& caveRollers[2].getX() >= caveScrollers[j].getX()) {
									caveRollers[2].setPosition(caveRollers[2].getX(), caveScrollers[j].getY()-caveRollers[2].getHeight()+20);
									break;
								} 
								if( j == caveScrollers.length-1 && caveScrollers[j] != null && caveRollers[2].getX() >= caveScrollers[j].getX() 
										&& caveRollers[2].getX() <= caveScrollers[0].getX() ) {
									caveRollers[2].setPosition(caveRollers[2].getX(), caveScrollers[j].getY()-caveRollers[2].getHeight()+20);break;
								}
							}
							pAnimatedSprite.setPosition(pAnimatedSprite.getX(), caveRollers[2].getY()+75);
							caveRollers1[2].setPosition(caveRollers[2].getX(), caveRollers[2].getY());
							pAnimatedSprite.setVisible(false);
							caveRollerNos[2] = 0;
							caveRollers1[2].setVisible(true);
						}

					});
		}
	}
	/**
	 * Same sequence as caveRollerAnimation0, for slot 3.
	 */
	private void caveRollerAnimation3() {
		if(caveRollers[3] != null && caveTopRollNos[3] == 1) {
			caveRollers[3].animate(new long[] { caveRollerSpeed,
					caveRollerSpeed, caveRollerSpeed, caveRollerSpeed }, 0, 3, 0,
					new AnimatedSprite.IAnimationListener() {
						@Override
						public void onAnimationEnd(
								final AnimatedSprite pAnimatedSprite) {
							caveTopRollNos[3] = 2;
							pAnimatedSprite.setCurrentTileIndex(0);
							for(int j=0; j< caveScrollers.length; j++) {
								if(j != caveScrollers.length-1 && caveScrollers[j] != null && caveScrollers[j+1] != null && caveRollers[3].getX() <= caveScrollers[j+1].getX() 
										&& caveRollers[3].getX() >= caveScrollers[j].getX()) {	
									caveRollers[3].setPosition(caveRollers[3].getX(), caveScrollers[j].getY()-caveRollers[3].getHeight()+20);
									break;
								} 
								if( j == caveScrollers.length-1 && caveScrollers[j] != null && caveRollers[3].getX() >= caveScrollers[j].getX() 
										&& caveRollers[3].getX() <= caveScrollers[0].getX() ) {
									caveRollers[3].setPosition(caveRollers[3].getX(), caveScrollers[j].getY()-caveRollers[3].getHeight()+20);break;
								}
							}
							pAnimatedSprite.setPosition(pAnimatedSprite.getX(), caveRollers[3].getY()+75);
							caveRollers1[3].setPosition(caveRollers[3].getX(), caveRollers[3].getY());
							pAnimatedSprite.setVisible(false);
							caveRollerNos[3] = 0;
							caveRollers1[3].setVisible(true);
						}

					});
		}
	}
	/**
	 * Same sequence as caveRollerAnimation0, for slot 4.
	 */
	private void caveRollerAnimation4() {
		if(caveRollers[4] != null && caveTopRollNos[4] == 1) {
			caveRollers[4].animate(new long[] { caveRollerSpeed,
					caveRollerSpeed, caveRollerSpeed, caveRollerSpeed }, 0, 3, 0,
					new AnimatedSprite.IAnimationListener() {
						@Override
						public void onAnimationEnd(
								final AnimatedSprite pAnimatedSprite) {
							caveTopRollNos[4] = 2;
							pAnimatedSprite.setCurrentTileIndex(0);
							for(int j=0; j< caveScrollers.length; j++) {
								if(j != caveScrollers.length-1 && caveScrollers[j] != null && caveScrollers[j+1] != null && caveRollers[4].getX() <= caveScrollers[j+1].getX() 
										&& caveRollers[4].getX() >= caveScrollers[j].getX()) {
									caveRollers[4].setPosition(caveRollers[4].getX(), caveScrollers[j].getY()-caveRollers[4].getHeight()+20);
									break;
								} 
								if( j == caveScrollers.length-1 && caveScrollers[j] != null && caveRollers[4].getX() >= caveScrollers[j].getX() 
										&& caveRollers[4].getX() <= caveScrollers[0].getX() ) {
									caveRollers[4].setPosition(caveRollers[4].getX(), caveScrollers[j].getY()-caveRollers[4].getHeight()+20);
									break;
								}
							}
							pAnimatedSprite.setPosition(pAnimatedSprite.getX(), caveRollers[4].getY()+75);
							caveRollers1[4].setPosition(caveRollers[4].getX(), caveRollers[4].getY());
							pAnimatedSprite.setVisible(false);
							caveRollerNos[4] = 0;
							caveRollers1[4].setVisible(true);
						}
					});
		}
	}
	
	/**
	 * Spawns a group of 3 to 8 diamonds beyond the right edge: 50 to 149 px past it, starting at y
	 * 225 to 374, spaced by their width plus 0 to 25 px in steps of 5.
	 */
	private void placeDiamonds() {
		Random rnm = new Random();
		int rndNo = Math.abs((rnm.nextInt() % 6)) + 3;
		int cnt = 0 ;
		int rndWidth = Math.abs((rnm.nextInt() % 100)) + 50;
		int rndHeight = Math.abs((rnm.nextInt() % 150)) + 225;
		int minGap = Math.abs((rnm.nextInt() % 6)) * 5;
		for (int i = 0; i < caveDiamonds.length; i++) {
			if (caveDiamonds[i] != null && !caveDiamonds[i].isVisible() && cnt < rndNo) {
				cnt++;
				// For example, with an offset of 80 and a spacing of 10, diamond cnt goes to 80 +
				// CAMERA_WIDTH + cnt × (width + 10).
				coinX = rndWidth + gameActivity.CAMERA_WIDTH + (caveDiamonds[i].getWidth() * cnt) + (cnt*minGap);
				caveDiamonds[i].setVisible(true);
				// y uses the array index. This runs only when every slot is hidden, so the index
				// is cnt - 1 and each diamond sits 7 px below the one before it, following the
				// slope.
				caveDiamonds[i].setPosition(coinX, rndHeight + (i*diamondGap));
			}
		}
	}
	
	/**
	 * Moves visible diamonds with the path and hides any beyond x = -100. coinX drops by
	 * cavePathSpeed once per slot, 25 times per frame.
	 */
	private synchronized void moveCaveDiamonds() {
		boolean isVisible = false;
		for (int i = 0; i < caveDiamonds.length; i++) {
			coinX -= cavePathSpeed;
			if (caveDiamonds[i] != null && caveDiamonds[i].isVisible()) {
				isVisible = true;
				caveDiamonds[i].setPosition(caveDiamonds[i].getX()- cavePathSpeed, caveDiamonds[i].getY() - cavePathYSpeed);
			}
			if (caveDiamonds[i] != null && caveDiamonds[i].isVisible() && caveDiamonds[i].getX() < -100) {
				caveDiamonds[i].setVisible(false);
			}
		}
		// A new group appears only when no diamond was visible this frame.
		if(!isVisible) {
			placeDiamonds();
		}
	}
	
	/**
	 * Resumes the run after a save-me granted outside the overlay. Both flags are cleared and the
	 * lion shown before lionJumpAnimation, which does nothing unless both flags are false and the
	 * lion is visible.
	 */
	public void useSaveMe() {
		removecavePauseScreen();
		saveMeBool = false;
		saveMe(saveMeBool);
		gameActivity.achievements.saveMeUses++;
		
		coinText.setText(": "+ gameActivity.getCoins(gameActivity.coins));
		saveMeTimerCancel();
		gameActivity.bsuspend = false;
		gameActivity.tryAgainBool = false;
		caveGamePause = false;
		
		lionSprite.setVisible(true);
		
		// After a top hit the lion resumes on the ground instead of jumping.
		if(!isCollidedOnTop) {
			lionJumpAnimation();
		} 
		
		gameActivity.bgMusicPlay();
		lionSprite.setPosition(gameActivity.lionX, lionY);
		
		saveMeBool = false;
	}

	/**
	 * Builds the save-me overlay around (360, 240) and leaves it hidden and untouchable.
	 */
	private void loadSaveMeImages() {
		// A black rectangle at 70 % opacity dims the whole camera view behind the panel.
		saveMeBg = new Rectangle(0, 0, gameActivity.CAMERA_WIDTH, gameActivity.CAMERA_HEIGHT);
		saveMeBg.setColor(0, 0, 0);
		saveMeBg.setAlpha(0.7f);
		
		float sprX, sprY;

		sprX = 360
				- gameActivity.listTR.get(43).getWidth() / 2;
		sprY = 240
				- gameActivity.listTR.get(43).getHeight() / 2;

		// Tapping the panel pays the save-me cost in diamonds and resumes play, the same way
		// useSaveMe does.
		saveMeBGSprite = new AnimatedSprite(sprX, sprY,
				gameActivity.listTR.get(43).clone()) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					gameActivity.playSound(gameActivity.clickSound);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					saveMeBool = false;
					saveMe(saveMeBool);
					gameActivity.achievements.saveMeUses++;
					// Deducts the cost from the stored total and writes it to preferences under
					// "diamonds"; commit writes synchronously.
					int totalDiamonds = gameActivity.getDecryptedValue(gameActivity.totalDiamonds) - gameActivity.getDecryptedValue(gameActivity.saveMeDiamonds);
					gameActivity.setTotalDiamonds(Integer.toString(totalDiamonds));
					SharedPreferences.Editor prefsEditor = gameActivity.myPrefs
							.edit();
					prefsEditor.remove("diamonds");
					prefsEditor.putString("diamonds",
							gameActivity.totalDiamonds);
					prefsEditor.commit();

					// The next save-me costs double, capped at saveMeDiamondLimit: a cost of 5
					// becomes 10. Because saveMeValidation requires the cost to be below the
					// limit, reaching the cap stops further diamond offers.
					int saveDi = gameActivity.getDecryptedValue(gameActivity.saveMeDiamonds)*2;
					if(saveDi > Utilities.saveMeDiamondLimit)
						saveDi = Utilities.saveMeDiamondLimit;
					gameActivity.setSaveMeDiamonds(""+saveDi);
					
					coinText.setText(": "+ gameActivity.getCoins(gameActivity.coins));
					saveMeTimerCancel();
					gameActivity.bsuspend = false;
					gameActivity.tryAgainBool = false;

					lionSprite.setVisible(true);
					if(!isCollidedOnTop) {
						lionJumpAnimation();
					} 
					
					gameActivity.bgMusicPlay();
					lionSprite.setPosition(gameActivity.lionX, lionY);
					
					saveMeBool = false;
				}

				return true;
			};
		};

		saveMeText = new ChangeableText(saveMeBGSprite.getX() + 50,
				saveMeBGSprite.getY() + 15, gameActivity.hudFont1, Utilities.saveMe_Text, gameActivity.textLengthVal);
		saveMeText.setPosition(((360 - saveMeText.getWidth() / 2) + 30), (saveMeBGSprite.getY() + 15));
		
		saveMeDiamondsText = new ChangeableText(saveMeBGSprite.getX()
				+ saveMeBGSprite.getWidth() / 2 - 5,
				saveMeBGSprite.getY() + 100, gameActivity.mFont2, "1000",
				gameActivity.textLengthVal);
		saveMeDiamondsText.setScale(1.5f);

		totDiamondsText = new ChangeableText(saveMeBGSprite.getX() + 75 - 5,
				saveMeBGSprite.getY() + 22, gameActivity.mFont2,
				"",
				gameActivity.textLengthVal);
		totDiamondsText.setScale(1.5f);

		sprX = (saveMeBGSprite.getX() + saveMeBGSprite.getWidth()) - 50;
		sprY = saveMeBGSprite.getY() - 18;

		saveMeCancel = new AnimatedSprite(sprX, sprY, gameActivity.listTR.get(44)
				.clone()) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					saveMeCancel.setCurrentTileIndex(1);
					gameActivity.playSound(gameActivity.clickSound);
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Acts only while the overlay is visible. saveMe(false) runs before
					// caveGamePause so that the game-over panel is built.
					if (saveMeBg.isVisible()) {
						saveMeCancel.setCurrentTileIndex(0);
						saveMeTimerCancel();
						saveMe(false);
						caveGamePause();
					}
				}

				return true;
			};
		};

		sprX = saveMeBGSprite.getX();
		sprY = saveMeCancel.getY() - 5;

		saveMeTimerSprite = new AnimatedSprite(sprX, sprY, gameActivity.listTR.get(63));

		// Places the countdown beside the cost text, 75 px right of the panel's centre.
		saveMeTimerSprite.setPosition(
				((saveMeBGSprite.getX() + saveMeBGSprite.getWidth() / 2) + 75),
				saveMeBGSprite.getY() + 96);

		saveMeBGSprite.setVisible(false);
		saveMeCancel.setVisible(false);

		// Starts hidden, with both touch areas unregistered.
		saveMe(false);
	}
	
	/**
	 * Replaces the lion and jump sprites with skin 0, skin 1, or skin 2 for any other value. They
	 * are reinserted at child indices 32 and 33 instead of appended, so the lion stays below the
	 * save-me and pause panels. The new lion is visible, animated and at rest, so any jump in
	 * progress is dropped.
	 */
	public void changeLionRegion(int no) {
		gameActivity.caveScene.detachChild(lionSprite);
		gameActivity.caveScene.detachChild(lionJumpSprite);
		lionSprite = null;
		lionJumpSprite = null;
		
		if(no == 0) {
			lionSprite = new PixelPerfectAnimatedSprite(0, 0, gameActivity.lionReg);
			lionJumpSprite = new PixelPerfectAnimatedSprite(gameActivity.lionX, lionY, gameActivity.jumpReg);
		} else if(no == 1) {
			lionSprite = new PixelPerfectAnimatedSprite(0, 0, gameActivity.lionReg1);
			lionJumpSprite = new PixelPerfectAnimatedSprite(gameActivity.lionX, lionY, gameActivity.jumpReg1);
		} else {
			lionSprite = new PixelPerfectAnimatedSprite(0, 0, gameActivity.lionReg2);
			lionJumpSprite = new PixelPerfectAnimatedSprite(gameActivity.lionX, lionY, gameActivity.jumpReg2);
		}
			
		lionSprite.animate(gameActivity.lionAnimateSpeed);
		
		lionSprite.setPosition(gameActivity.lionX, lionY);
		lionSprite.setRotation(14);
		
		lionJumpSprite.setVisible(false);
		gameActivity.caveScene.attachChild(lionSprite, 32);
		gameActivity.caveScene.attachChild(lionJumpSprite, 33);
	}
	
}
