/*
 * Shows a task panel over the game scene that names a randomly chosen achievement that is still
 * locked. checkForTask stores the index in Utilities.taskNo. loadTaskImages builds the panel,
 * title, text and close button, and attachTaskImages adds them to gameActivity.gameScene.
 * showTaskImages fills the texts from taskNo, shows them and sets gameActivity.bsuspend. The close
 * button clears bsuspend and hides everything again.
 */
package com.weltanor.lionkingdom;

import java.util.Random;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

public class DayTask {
	AnimatedSprite taskBg;
	AnimatedSprite taskBonus;
	AnimatedSprite taskClose;
	ChangeableText taskText;
	ChangeableText taskCoins;
	ChangeableText taskTitleText;
	Achievements achievements;
	
	GameActivity gameActivity=null;
	public DayTask(GameActivity activity){
		this.gameActivity=activity;
		// Read once here, so the activity must already hold its achievements.
		achievements=activity.achievements;
	}
	
	protected void loadTaskImages(){
		taskBg = new AnimatedSprite(0, 0, gameActivity.listTR.get(67).clone());

	taskClose=new AnimatedSprite(0, 0, gameActivity.listTR.get(44)
            .clone()) {
		@Override
	    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
	            final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	        // Pressing shows frame 1; releasing restores frame 0, clears bsuspend and hides the
	        // panel.
	        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
	            this.setCurrentTileIndex(1);
	        } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
	            this.setCurrentTileIndex(0);
	            gameActivity.bsuspend=false;
	            hideTaskImages();
	        } else {
	            this.setCurrentTileIndex(0);
	        }
	       
	        return true;
	    }
	};
	
	// Starts hidden, so the first showTaskImages sees it invisible and registers its touch area.
	taskClose.setVisible(false);

	taskTitleText = new ChangeableText(0, 0, gameActivity.titleFont, "", gameActivity.textLengthVal);
	taskText = new ChangeableText(0, 0, gameActivity.mFont3, "", gameActivity.textLengthVal*3);
	taskBg.setPosition( gameActivity.CAMERA_WIDTH/2-taskBg.getWidth()/2, gameActivity.CAMERA_HEIGHT/2-taskBg.getHeight()/2);
	taskClose.setPosition( taskBg.getX()+taskBg.getWidth()-taskClose.getWidth(),taskBg.getY());

	}
	
	
public void checkForTask()
{
	// pick a random achievement that is still locked
	Random rnm = new Random();
	// The remainder is negative when nextInt is negative, so abs keeps the index in
	// 0..totalAchievements-1. With every entry unlocked, taskNo stays as it was.
	int lockedNo=0;
	// Counting first means the recursion below can end. It retries until it lands on a locked
	// entry, which takes totalAchievements divided by lockedNo tries on average.
	for(int i=0;i<achievements.totalAchievements;i++)
		if(achievements.unlockedAchievementValues[i]==0) lockedNo++;
	if(lockedNo==0) return;
	int rndNo=Math.abs(rnm.nextInt()%achievements.totalAchievements);
	
	if(achievements.unlockedAchievementValues[rndNo]==0)
	{
		Utilities.taskNo=rndNo;
	}
	else
	{
		checkForTask();
	}
}
	
	protected void attachTaskImages(){
		
		gameActivity.gameScene.attachChild(taskBg);
		
		gameActivity.gameScene.attachChild(taskClose);

		gameActivity.gameScene.attachChild(taskTitleText);
		gameActivity.gameScene.attachChild(taskText);
	}
	
	private void resetTask(){
		
		taskText.setText(Utilities.taskTexts[Utilities.taskNo]);
		// taskNo must be a valid index into Utilities.taskTexts. The text is centred horizontally
		// with its top at mid-screen, and the title sits at the panel's top edge.
		taskText.setPosition( gameActivity.CAMERA_WIDTH/2-taskText.getWidth()/2, gameActivity.CAMERA_HEIGHT/2);
		
		taskTitleText.setText(Utilities.taskTitle);
		taskTitleText.setPosition( gameActivity.CAMERA_WIDTH/2-taskTitleText.getWidth()/2, taskBg.getY());
		
	}
	public void showTaskImages(){
		// Nothing is shown unless the timer reports a challenge.
		if(gameActivity.timerAlgorithm.isTakeChallenge())
		{
			resetTask();
		gameActivity.bsuspend=true;
		
		if(taskBg!=null)taskBg.setVisible(true);
		if(taskClose!=null){
			// The visibility check pairs each registerTouchArea with one unregisterTouchArea in
			// hideTaskImages, so repeated calls never register twice.
			if(!taskClose.isVisible()){
				taskClose.setVisible(true);
				gameActivity.gameScene.registerTouchArea(taskClose);
			}
		}
		if(taskTitleText!=null)taskTitleText.setVisible(true);
		
		if(taskText!=null)taskText.setVisible(true);

		}
		
	}
	public void hideTaskImages(){
		
		if(taskBg!=null)taskBg.setVisible(false);
		if(taskClose!=null ){
			if(taskClose.isVisible()){
				taskClose.setVisible(false);
				gameActivity.gameScene.unregisterTouchArea(taskClose);
			}
		}
		if(taskTitleText!=null)taskTitleText.setVisible(false);
		
		if(taskText!=null)taskText.setVisible(false);

	}
}
