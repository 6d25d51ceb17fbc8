/*
 * Builds and drives a scrollable achievements screen and tracks the counters that unlock its
 * entries. loadAchievementImages creates a bar, task text, reward text, collect button and
 * animation for each entry, attaches them to the activity's achievement scene, and registers an
 * update handler that scrolls the rows when the touch scene sets a flag. The state of each entry
 * is kept in SharedPreferences under its key from achievementsList: 0 is locked, 1 is unlocked
 * with the reward not yet collected, and 2 or more is collected. checkAchievements compares game
 * counters against Utilities.taskTargets and raises locked entries to 1, and tapping a collect
 * button adds the coins and raises the entry again. loadAchievementImages must run before
 * resetAchievements or changeTexts, because those use the sprites it creates.
 */
package com.weltanor.lionkingdom;

import android.content.SharedPreferences;
import android.widget.Toast;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

public class Achievements {

	/**
	 * Y of the first row; it is static, so the scroll position is shared by all instances. It
	 * moves in steps of moveDistance between -670 and fixAchievementY, for example 110 to 90 on
	 * one moveUp.
	 */
	private static int achievementY = 110;
	private static int fixAchievementY = 110;
	private static int moveDistance = 20;
	
	int totalAchievements = 14;
	private String[] achievementsList = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};
	
	String achievementStrings[] = new String[achievementsList.length];
	
	/**
	 * Stored state of each entry by row index, filled by readAchievementsData and raised by
	 * saveAchievementsData.
	 */
	public int[] unlockedAchievementValues = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	public int[] unlockedAchievementCmpValues = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	AnimatedSprite achievementsBg, achievementsBg0, achievementsBg1, achievementBackBtn;
	AnimatedSprite achievementBars[] = new AnimatedSprite[totalAchievements];
	AnimatedSprite achievementCollect[] = new AnimatedSprite[totalAchievements];
	AnimatedSprite achievementCollectAnim[] = new AnimatedSprite[totalAchievements];
	ChangeableText achievementTitleText, taskTexts[] = new ChangeableText[totalAchievements];
	ChangeableText taskCoinTexts[] = new ChangeableText[totalAchievements];
	
	AnimatedSprite totCoinsBg;
	ChangeableText totCoinsText;
	
	/**
	 * Counters compared against task targets; resetValues zeroes the per-run ones, while
	 * unlockedItems, playedGames and watchedVideo are persisted and reloaded.
	 */
	int powerDash, eagleMode, eagleModeTime, saveMeUses, unlockedItems, diamonds;
	int collectedDiamonds, playedGames, caughtPigs, watchedVideo, caveTimes;
	
	GameActivity gameActivity;
	
	boolean scrollingUp, scrollingDown;

	/**
	 * Only stores the activity and zeroes counters; no sprite exists until loadAchievementImages
	 * runs.
	 */
	public Achievements(GameActivity activity){
		gameActivity = activity;
		
        powerDash = 0; eagleMode = 0; eagleModeTime = 0; saveMeUses = 0; 
        unlockedItems = 0; diamonds = 0; collectedDiamonds = 0; playedGames = 0; 
        caughtPigs = 0; watchedVideo = 0; caveTimes = 0;
        
	}
	
	public void loadAchievementImages(){
		// Attached as the child scene below; the update handler reads its static scrollUp flag.
		TouchControlScene touchControlScene = new TouchControlScene();
		
		achievementsBg = new AnimatedSprite(0, 0, gameActivity.listTR.get(2).clone());
		achievementsBg0 = new AnimatedSprite(0, 0, gameActivity.listTRPS.get(21).clone());
		achievementsBg1 = new AnimatedSprite(0, 0, gameActivity.listTRPS.get(17).clone());
		achievementBackBtn = new AnimatedSprite(0, 0, gameActivity.listTRPS.get(23).clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Press shows tile 1; release returns to the menu scene and restarts background
				// music; any other action restores tile 0.
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					this.setCurrentTileIndex(1);
				} else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					this.setCurrentTileIndex(0);
					gameActivity.menuIconVisible(false);
					gameActivity.changeScene(gameActivity.menuScene);
					gameActivity.bgMusicStop();
	    			gameActivity.bgMusicPlay();
				}else{
					this.setCurrentTileIndex(0);
				}
				return true;
			}
		};
		
		achievementBackBtn.setScale(0.5f);
		achievementsBg0.setScale(1.3f);
		
		// Centres both backgrounds on the point (360, 240).
		achievementsBg0.setPosition(360 - achievementsBg0.getWidth() / 2, 240 - achievementsBg0.getHeight() / 2);
		achievementsBg1.setPosition(360 - achievementsBg1.getWidth() / 2, 240 - achievementsBg1.getHeight() / 2);
		
		for (int i = 0; i < achievementBars.length; i++) {
			achievementBars[i] = new AnimatedSprite(0, 0, gameActivity.listTRPS.get(18).clone());
		}
		
		for (int i = 0; i < taskTexts.length; i++) {
			taskTexts[i] = new ChangeableText(0, 0, gameActivity.mFont, "", gameActivity.textLengthVal * 4);
		}
		
		for (int i = 0; i < taskCoinTexts.length; i++) {
			// Each reward label shows the coin value from Utilities.achCoins at the same index.
			taskCoinTexts[i] = new ChangeableText(0, 0, gameActivity.mFont2, "" + Utilities.achCoins[i], gameActivity.textLengthVal);
		}
		
		for (int i = 0; i < achievementCollect.length; i++) {
			achievementCollect[i] = new AnimatedSprite(0, 0, gameActivity.listTRPS.get(19).clone()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Only a button on tile 1 (unlocked, not collected) reacts; touches on other
					// buttons are still consumed by returning true.
					if(this.isVisible() && this.getCurrentTileIndex() == 1){
				    	if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
				    		
						}else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
							// find which achievement row this button belongs to
							int index = -1;
							// Finds the row by matching Y, which works because resetPositions
							// gives each row a distinct Y of achievementY plus index times bar
							// height.
							for (int i = 0; i < achievementCollect.length; i++) {
								if(achievementCollect[i].getY() == this.getY()){
									index = i;
									break;
								}
							}
							if(index != -1){
								// New total is the decoded coin count plus this row's reward, for
								// example 500 + 100 = 600.
								int coinsVal = gameActivity.getCoins(gameActivity.coins) + Utilities.achCoins[index];
				    			gameActivity.setCoins("" + coinsVal);
				    			
				    			SharedPreferences.Editor prefsEditor = gameActivity.myPrefs.edit();
				    			// Persists the coins string that setCoins just updated, then
				    			// ReadGamedata reloads game data from preferences.
				    			prefsEditor.remove(gameActivity.totalCoinsEncry);
				    			prefsEditor.putString(gameActivity.totalCoinsEncry, gameActivity.coins);
								prefsEditor.commit();
								
								gameActivity.ReadGamedata();
								
								// Raises the entry to 2, reloads it, and redraws the icons so the
								// button moves to tile 2 and its reward label is cleared, which
								// blocks a second collection.
								saveAchievementsData(achievementsList[index], index);
								readAchievementsData();
								totCoinsText.setText("" + gameActivity.getCoins(gameActivity.coins));
								resetCollectIcons();
							}
						}
				    	return true;
					}
					return true;
				}
				
			};
		}
		
		for (int i = 0; i < achievementCollectAnim.length; i++) {
			achievementCollectAnim[i] = new AnimatedSprite(0, 0, gameActivity.listTRPS.get(20).clone());
			// Each animation advances one frame every 100 milliseconds.
			achievementCollectAnim[i].animate(100);
		}
		
		totCoinsBg = new AnimatedSprite(30, 18, gameActivity.listTRPS.get(22).clone());
		totCoinsText = new ChangeableText(60 + totCoinsBg.getX(), 19 + totCoinsBg.getY(), gameActivity.mFont, "" + gameActivity.getCoins(gameActivity.coins), gameActivity.textLengthVal);
		
		achievementTitleText = new ChangeableText(0, 0, gameActivity.mStrokeFont, Utilities.achievementsText, gameActivity.textLengthVal);
		
		// Attach order sets draw order: the rows sit between achievementsBg0 and achievementsBg1,
		// and the title, back button and coin display are drawn on top.
		gameActivity.achieveMentScene.attachChild(achievementsBg);
		gameActivity.achieveMentScene.attachChild(achievementsBg0);
		for (int i = 0; i < achievementBars.length; i++) {
			gameActivity.achieveMentScene.attachChild(achievementBars[i]);
		}
		for (int i = 0; i < achievementCollect.length; i++) {
			gameActivity.achieveMentScene.attachChild(achievementCollect[i]);
		}
		for (int i = 0; i < achievementCollectAnim.length; i++) {
			gameActivity.achieveMentScene.attachChild(achievementCollectAnim[i]);
		}
		for (int i = 0; i < taskTexts.length; i++) {
			gameActivity.achieveMentScene.attachChild(taskTexts[i]);
		}
		for (int i = 0; i < taskCoinTexts.length; i++) {
			gameActivity.achieveMentScene.attachChild(taskCoinTexts[i]);
		}
		gameActivity.achieveMentScene.attachChild(achievementsBg1);
		gameActivity.achieveMentScene.attachChild(achievementTitleText);
		gameActivity.achieveMentScene.attachChild(achievementBackBtn);
		gameActivity.achieveMentScene.attachChild(totCoinsBg);
		gameActivity.achieveMentScene.attachChild(totCoinsText);
		
		gameActivity.achieveMentScene.registerTouchArea(achievementBackBtn);
		for (int i = 0; i < achievementCollect.length; i++) {
			gameActivity.achieveMentScene.registerTouchArea(achievementCollect[i]);
		}
		
		gameActivity.achieveMentScene.setChildScene(touchControlScene);
		
		resetAchievements();
		
		// Each frame, scrollUp 0 scrolls up one step and 1 scrolls down one step; resetting it to
		// -1 means each flag set gives exactly one step.
		gameActivity.achieveMentScene.registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(TouchControlScene.scrollUp == 0){
					moveUp();
				}else if(TouchControlScene.scrollUp == 1){
					moveDown();
				}
				TouchControlScene.scrollUp = -1;
			}
		});
	}
	
	/**
	 * Reloads the stored state, returns the list to its top position, places the back button 20
	 * pixels from the right edge, then refreshes texts and layout.
	 */
	public void resetAchievements(){
		readAchievementsData();
		achievementY = fixAchievementY;
		achievementBackBtn.setPosition(gameActivity.CAMERA_WIDTH - achievementBackBtn.getWidth() - 20, 12);
		changeTexts();
	}
	
	/**
	 * Values are stored as strings, and a missing entry key counts as 0. When the counter keys are
	 * missing, the counters keep their current values, and the whole read is skipped when myPrefs
	 * is null. Integer.parseInt throws on text that is not a number.
	 */
	public void readAchievementsData(){
		if (gameActivity.myPrefs != null) {
			
			for (int i = 0; i < achievementsList.length; i++) {
				achievementStrings[i] = gameActivity.myPrefs.getString(achievementsList[i], null);
				if (achievementStrings[i] != null) {
					unlockedAchievementValues[i] = Integer.parseInt(achievementStrings[i]);
				}else{
					unlockedAchievementValues[i] = 0;
				}
			}
			
			String unlockedItemsStr = gameActivity.myPrefs.getString("unlockeditems", null);
			String playedGamesStr = gameActivity.myPrefs.getString("playedgames", null);
			String watchedVideoStr = gameActivity.myPrefs.getString("watchedvideo", null);
			
			if (unlockedItemsStr != null) {
				unlockedItems = Integer.parseInt(unlockedItemsStr);
			}
			if (playedGamesStr != null) {
				playedGames = Integer.parseInt(playedGamesStr);
			}
			if (watchedVideoStr != null) {
				watchedVideo = Integer.parseInt(watchedVideoStr);
			}
		}
	}
	
	/**
	 * Increments the entry in memory and writes the new count as a string; commit writes
	 * synchronously.
	 */
	public void saveAchievementsData(String achName, int index){
		unlockedAchievementValues[index] = unlockedAchievementValues[index] + 1;
		SharedPreferences.Editor prefsEditor = gameActivity.myPrefs.edit();
		prefsEditor.remove(achName);
		prefsEditor.putString(achName, "" + unlockedAchievementValues[index]);
		prefsEditor.commit();
	}
	
	/**
	 * Code 1 counts an unlocked item, 2 counts a played game only when tutorialBool is set, and 3
	 * counts a watched video; any other code changes nothing but still runs the checks.
	 * checkAchievements commits its own edits before this editor commits.
	 */
	public void saveAchievements(int no){
		
		SharedPreferences.Editor prefsEditor = gameActivity.myPrefs.edit();
		if(no == 1){
			unlockedItems = unlockedItems + 1;
			prefsEditor.remove("unlockeditems");
			prefsEditor.putString("unlockeditems", "" + unlockedItems);
			
		}else if(no == 2){
			if(gameActivity.tutorialBool){
				playedGames = playedGames + 1;
				prefsEditor.remove("playedgames");
				prefsEditor.putString("playedgames", "" + playedGames);
			}
		}else if(no == 3){
			watchedVideo = watchedVideo + 1;
			prefsEditor.remove("watchedvideo");
			prefsEditor.putString("watchedvideo", "" + watchedVideo);
		}
		
		checkAchievements();
		prefsEditor.commit();
	}
	
	/**
	 * Reapplies the title and task strings from Utilities and centres the title on x 360, then
	 * lays out the rows again and refreshes the icons.
	 */
	public void changeTexts(){
		achievementTitleText.setText(Utilities.achievementsText);
		achievementTitleText.setPosition(360 - achievementTitleText.getWidth() / 2, 35);
		for (int i = 0; i < taskTexts.length; i++) {
			taskTexts[i].setText(Utilities.taskTexts[i]);
		}
		totCoinsText.setText(""+gameActivity.getCoins(gameActivity.coins));
		resetPositions();
		resetCollectIcons();
	}
	
	private void moveUp() {

		if (achievementY > -670) {
			achievementY = achievementY - moveDistance;
		}
		resetPositions();
	}

	private void moveDown() {
		
		if (achievementY < fixAchievementY) {
			achievementY = achievementY + moveDistance;
		}
		resetPositions();
	}
	
	/**
	 * Row i is placed at achievementY + i * bar height, so with Y 110 and a bar 80 high, row 2
	 * sits at 270. Text, button, animation and reward label are offset from their bar, so they
	 * scroll with it.
	 */
	private void resetPositions(){
		for (int i = 0; i < achievementBars.length; i++) {
			achievementBars[i].setPosition(360 - achievementBars[i].getWidth() / 2, achievementY + i * achievementBars[i].getHeight());
		}
		
		for (int i = 0; i < taskTexts.length; i++) {
			taskTexts[i].setPosition(achievementBars[i].getX() + 30, achievementBars[i].getY() + 15);
		}
		
		for (int i = 0; i < achievementCollect.length; i++) {
			achievementCollect[i].setPosition(achievementBars[i].getX() + 400, achievementBars[i].getY() + 5);
			achievementCollectAnim[i].setPosition(achievementCollect[i].getX(), achievementCollect[i].getY() - 5);
		}
		
		for (int i = 0; i < taskCoinTexts.length; i++) {
			taskCoinTexts[i].setPosition(achievementCollect[i].getX() + 45, achievementCollect[i].getY() + 23);
		}
	}
	
	/**
	 * Tile 0 shows locked, tile 1 with the animation shows ready to collect, and tile 2 with an
	 * empty reward label shows collected.
	 */
	private void resetCollectIcons(){
		for (int i = 0; i < achievementCollect.length; i++) {
			if(unlockedAchievementValues[i] == 0){
				achievementCollect[i].setCurrentTileIndex(0);
				achievementCollectAnim[i].setVisible(false);
			}else if(unlockedAchievementValues[i] == 1){
				achievementCollect[i].setCurrentTileIndex(1);
				achievementCollectAnim[i].setVisible(true);
			}else{
				achievementCollect[i].setCurrentTileIndex(2);
				achievementCollectAnim[i].setVisible(false);
				taskCoinTexts[i].setText("");
			}
		}
	}
	
	/**
	 * Each entry can unlock only while its stored value is 0, so it fires once, then adds to
	 * Utilities.unlockedAchievements, stores 1 and shows a toast. Entry 4 also needs saveMeUses at
	 * 0, entry 10 also needs tryAgainBool, and score and diamond totals are read through
	 * getDecryptedValue. Icons are not refreshed here; resetCollectIcons must run before they show
	 * the change.
	 */
	public synchronized void checkAchievements(){
		//check achievements
		if(gameActivity.getDecryptedValue(gameActivity.score) >= Utilities.taskTargets[0] && unlockedAchievementValues[0] == 0){
			
			Utilities.unlockedAchievements += 1;
			saveAchievementsData(achievementsList[0], 0);
			showUnlockedAlert();
			
		}
		if(powerDash >= Utilities.taskTargets[1] && unlockedAchievementValues[1] == 0){
			
			Utilities.unlockedAchievements += 1;
			saveAchievementsData(achievementsList[1], 1);
			showUnlockedAlert();
		}
		if(eagleMode >= Utilities.taskTargets[2] && unlockedAchievementValues[2] == 0){
			
			Utilities.unlockedAchievements += 1;
			saveAchievementsData(achievementsList[2], 2);
			showUnlockedAlert();
		}
		if(eagleModeTime >= Utilities.taskTargets[3] && unlockedAchievementValues[3] == 0){
			
			Utilities.unlockedAchievements += 1;
			saveAchievementsData(achievementsList[3], 3);
			showUnlockedAlert();
		}
		if(saveMeUses == 0 && gameActivity.getDecryptedValue(gameActivity.score) >= Utilities.taskTargets[4] && unlockedAchievementValues[4] == 0){
			
			Utilities.unlockedAchievements += 1;
			saveAchievementsData(achievementsList[4], 4);
			showUnlockedAlert();
		}
		if(gameActivity.getDecryptedValue(gameActivity.score) >= Utilities.taskTargets[5] && unlockedAchievementValues[5] == 0){
			
			Utilities.unlockedAchievements += 1;
			saveAchievementsData(achievementsList[5], 5);
			showUnlockedAlert();
		}
		if(unlockedItems >= Utilities.taskTargets[6]  && unlockedAchievementValues[6] == 0){
			
			Utilities.unlockedAchievements += 1;
			saveAchievementsData(achievementsList[6], 6);
			showUnlockedAlert();
		}
		if(gameActivity.getDecryptedValue(gameActivity.score) >= Utilities.taskTargets[7] && unlockedAchievementValues[7] == 0){
			
			Utilities.unlockedAchievements += 1;
			saveAchievementsData(achievementsList[7], 7);
			showUnlockedAlert();
		}
		if(diamonds >= Utilities.taskTargets[8] && unlockedAchievementValues[8] == 0){
			
			Utilities.unlockedAchievements += 1;
			saveAchievementsData(achievementsList[8], 8);
			showUnlockedAlert();
		}
		if(gameActivity.getDecryptedValue(gameActivity.totalDiamonds) >= Utilities.taskTargets[9] && unlockedAchievementValues[9] == 0){
			
			Utilities.unlockedAchievements += 1;
			saveAchievementsData(achievementsList[9], 9);
			showUnlockedAlert();
		}
		if(playedGames >= Utilities.taskTargets[10]){
			if(unlockedAchievementValues[10] == 0 && gameActivity.tryAgainBool){
				Utilities.unlockedAchievements += 1;
				saveAchievementsData(achievementsList[10], 10);
				showUnlockedAlert();
			}
		}
		if(caughtPigs >= Utilities.taskTargets[11] && unlockedAchievementValues[11] == 0){
			
			Utilities.unlockedAchievements += 1;
			saveAchievementsData(achievementsList[11], 11);
			showUnlockedAlert();
		}
		if(watchedVideo >= Utilities.taskTargets[12] && unlockedAchievementValues[12] == 0){
			
			Utilities.unlockedAchievements += 1;
			saveAchievementsData(achievementsList[12], 12);
			showUnlockedAlert();
		}
		if(caveTimes >= Utilities.taskTargets[13] && unlockedAchievementValues[13] == 0){
			
			Utilities.unlockedAchievements += 1;
			saveAchievementsData(achievementsList[13], 13);
			showUnlockedAlert();
		}
	}
	
	/**
	 * Posts the toast through runOnUiThread, so callers on other threads, such as the engine's
	 * update thread, can use it.
	 */
	public void showUnlockedAlert(){
		gameActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(gameActivity, Utilities.achUnlockText, Toast.LENGTH_SHORT).show();

			}
		});
	}
	
	/**
	 * Zeroes the per-run counters, leaving unlockedItems, playedGames and watchedVideo, which are
	 * persisted and loaded from preferences.
	 */
	public void resetValues(){
		powerDash = 0; eagleMode = 0; eagleModeTime = 0; saveMeUses = 0;
		diamonds = 0; collectedDiamonds = 0; caughtPigs = 0; caveTimes = 0;
		
	}
}
