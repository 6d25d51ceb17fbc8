/*
 * Builds and runs the seven-day login bonus screen. loadDailyBonusImages creates the day tiles,
 * labels, coin amounts and a claim button on gameActivity.bonusScene. resetDayIcons then compares
 * the bonus date and day number stored in myPrefs with today's date to decide whether a bonus is
 * due and which day is current. The current day is marked with tile index 2. The claim handler
 * looks for that tile, pays out its coins, stores today as claimed through updateDateAndDay and
 * switches to the menu scene. Dates are yy-MM-dd strings compared by parsing.
 */
package com.weltanor.lionkingdom;

import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

public class DailyBonus { 
	AnimatedSprite bonusBg;
	AnimatedSprite bonusBg1;
	AnimatedSprite bonusClaim;
	ChangeableText bonusTitleText;
	ChangeableText bonusAwardedText;
	
	/**
	 * Declared before the arrays so it is already set when their initializers run; it fixes the
	 * cycle at seven days, matching the wrap at 7 in updateDateAndDay.
	 */
	int totaldays = 7;
	AnimatedSprite[] dayBgs = new AnimatedSprite[totaldays];
	ChangeableText[] dayTexts = new ChangeableText[totaldays];
	ChangeableText[] dayCoins = new ChangeableText[totaldays];
	GameActivity gameActivity=null;
	
	public DailyBonus(GameActivity activity){
		this.gameActivity=activity;
	}
	/**
	 * Must run before resetDayIcons, because resetUI and changeAllTexts change the sprites and
	 * texts created here.
	 */
	public void loadDailyBonusImages(){
		bonusBg = new AnimatedSprite(0, 0, gameActivity.listTR.get(2).clone());
		bonusBg1 = new AnimatedSprite(0, 0, gameActivity.listTR.get(155).clone());
		for(int i=0;i<dayBgs.length;i++){
		dayBgs[i] = new AnimatedSprite(0, 0, gameActivity.listTR.get(156).clone());
			
			// The first tile sits 20 px from the left and is centred vertically; each later tile
			// starts one tile width plus 4 px to the right of the one before, so a 90 px tile
			// gives x = 20, 114, 208 and so on.
			if (i == 0) {
				dayBgs[i].setPosition(20,
						gameActivity.CAMERA_HEIGHT / 2 - dayBgs[i].getHeight() / 2);
			} else {
				dayBgs[i].setPosition(dayBgs[i - 1].getX()
						+ dayBgs[0].getWidth() + 4, dayBgs[0].getY());
			}
		}
		
for(int i=0;i<dayTexts.length;i++){
		dayTexts[i] = new ChangeableText(dayBgs[i].getX()+20, dayBgs[i].getY()+7, gameActivity.mFont, "", gameActivity.textLengthVal);
		dayTexts[i].setText( Utilities.dayText + " "+Integer.toString(i+1));
}

for(int i=0;i<dayCoins.length;i++){
	// Each amount sits 65 px above its tile's bottom edge and shows bonusCollectCoins[i], so that
	// array needs at least seven entries.
	dayCoins[i] = new ChangeableText(dayBgs[i].getX()+15, dayBgs[i].getY()+dayBgs[i].getHeight()-65, gameActivity.hudFont1, "", gameActivity.textLengthVal);
	
		dayCoins[i].setText(Integer.toString(Utilities.bonusCollectCoins[i]));
}
bonusTitleText = new ChangeableText(0, 0, gameActivity.hudFont , "", gameActivity.textLengthVal);
bonusAwardedText = new ChangeableText(0, 0, gameActivity.mFont2, "", gameActivity.textLengthVal);

bonusBg1.setPosition( gameActivity.CAMERA_WIDTH/2-bonusBg1.getWidth()/2, gameActivity.CAMERA_HEIGHT/2-bonusBg1.getHeight()/2);

bonusTitleText.setText(Utilities.dailygamebonus);
bonusTitleText.setPosition( gameActivity.CAMERA_WIDTH/2-bonusTitleText.getWidth()/2, 40);

bonusAwardedText.setText(Utilities.playeveryday);
// Centred, then shifted 60 px left and placed 100 px below the first coin amount; the claim button
// reuses this y.
bonusAwardedText.setPosition( gameActivity.CAMERA_WIDTH/2-bonusAwardedText.getWidth()/2-60, dayCoins[0].getY()+100);

bonusClaim = new AnimatedSprite(0, 0, gameActivity.listTR.get(157)
        .clone()) {
	

	@Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
            final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        // Only the release pays out; presses and other actions do nothing but are still reported
        // as handled.
        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
           
        } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
        	
        	// the current day's icon uses tile 2; award its coins
        	for( int i=0;i<dayBgs.length;i++){
        		// If no tile has index 2, as when resetDayIcons found today already claimed and
        		// skipped resetUI, nothing is paid.
        		if(	dayBgs[i]!=null && dayBgs[i].getCurrentTileIndex() == 2){
        			// Coins are kept as a string in gameActivity.coins; the new total is the
        			// parsed current amount plus this day's bonusCollectCoins entry.
        			int coins = gameActivity.getCoins(gameActivity.coins)+ Utilities.bonusCollectCoins[i];
        			gameActivity.setCoins(Integer.toString(coins));

        			SharedPreferences.Editor prefsEditor = gameActivity.myPrefs.edit();
        			prefsEditor.remove(gameActivity.totalCoinsEncry);
        			prefsEditor.putString(gameActivity.totalCoinsEncry, gameActivity.coins);
        			prefsEditor.commit();
        			
        			gameActivity.ReadGamedata();
        			// Storing today's date here makes the next resetDayIcons see the bonus as
        			// already claimed today.
        			updateDateAndDay();
        			gameActivity.bsuspend = false;
        			gameActivity.soundBtnChanges();
        			gameActivity.menuIconVisible(false);
        			gameActivity.changeScene(gameActivity.menuScene);
        			gameActivity.bgMusicStop();
        			gameActivity.bgMusicPlay();
	        		gameActivity.timerCancel();
	        		
	        		// Stops at the first match, so one release pays exactly one day.
	        		break;
        		}
        	}
        }    else {     
        }
       
        return true;
    }
};

bonusClaim.setPosition( gameActivity.CAMERA_WIDTH - bonusClaim.getWidth()*2, bonusAwardedText.getY());
bonusClaim.animate(200);

gameActivity.bonusScene.attachChild(bonusBg);
gameActivity.bonusScene.attachChild(bonusBg1);
for(int i=0;i<dayBgs.length;i++){
	gameActivity.bonusScene.attachChild(dayBgs[i]);
}
for(int i=0;i<dayTexts.length;i++){
	gameActivity.bonusScene.attachChild(dayTexts[i]);
}
for(int i=0;i<dayCoins.length;i++){
	gameActivity.bonusScene.attachChild(dayCoins[i]);
}

gameActivity.bonusScene.attachChild(bonusTitleText);
gameActivity.bonusScene.attachChild(bonusAwardedText);

gameActivity.bonusScene.attachChild(bonusClaim);
gameActivity.bonusScene.registerTouchArea(bonusClaim);
	}
	
	public void resetDayIcons()
	{
		 String date=gameActivity.myPrefs.getString("bonusdate", null);	
    	 String day=gameActivity.myPrefs.getString("bonusday", null);
    		
    	 SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
    	 String cdate = sdf.format(new Date());    	
        
    	 Utilities.bonusDate=cdate;
    	 Utilities.isClaimed=false;
    	 
    	// With no stored values this is day one, and today is saved and read back so date is no
    	// longer null. Traced on: isClaimed stays false, day is null so dayCnt stays 1, and today
    	// is not the day after today, so day 1 is kept.
    	if(day==null || date==null)
    	{
    		Utilities.dayNo="1";
    		Utilities.dayCnt=1;
    		
        	 SharedPreferences.Editor prefsEditor = gameActivity.myPrefs.edit();
        	 prefsEditor.remove("bonusdate");
       		 prefsEditor.putString("bonusdate", cdate);
       		 prefsEditor.commit();
       		
       		 date=gameActivity.myPrefs.getString("bonusdate", null);
    	}
    	else if(date!=null)
    	{
    		// A stored date equal to today means the bonus was taken, so the day count and tiles
    		// are left alone.
    		if(compareDates(date, cdate))
    		{
    			Utilities.isClaimed=true;
    		}
    	}
    	
    	if(!Utilities.isClaimed)
    	{
    		if(day!=null)
    		{
    			Utilities.dayNo=day;
    			Utilities.dayCnt=Integer.parseInt(Utilities.dayNo);
    		}
    		// The streak goes on only when the stored date plus one day is today; a longer gap or
    		// an unparsable date restarts at day 1. Stored day 3 claimed yesterday gives dayCnt 4.
    		if(compareNextDate(date, cdate))
    		{
    			Utilities.dayCnt++;
    		}
    		else
    		{
    			Utilities.dayNo="1";
        		Utilities.dayCnt=1;
    		}
    		SharedPreferences.Editor prefsEditor = gameActivity.myPrefs.edit();
   		 prefsEditor.remove("bonusday");
   		 prefsEditor.putString("bonusday", Utilities.dayNo);
   		 prefsEditor.commit();
   		 
   		 // resetUI indexes dayBgs with dayCnt-1, so dayCnt must be 1 to 7 here.
   		 resetUI();
    	}
    	
    	// Runs in every case, including when today was already claimed.
    	changeAllTexts();
	}
	
	private void updateDateAndDay()
	{
		String s = new SimpleDateFormat("yy-MM-dd").format(new Date());
    	 // Day 7 is stored as 0, so the next day's increment in resetDayIcons gives day 1 and the
    	 // cycle starts over.
    	 if(Utilities.dayCnt==7)
    	 {
    		 Utilities.dayCnt=0;
    	 }
    	 SharedPreferences.Editor prefsEditor = gameActivity.myPrefs.edit();
    	 prefsEditor.remove("bonusdate");
   		 prefsEditor.putString("bonusdate", s);
   		 
   		prefsEditor.remove("bonusday");
  		 prefsEditor.putString("bonusday", Integer.toString(Utilities.dayCnt));
   		 prefsEditor.commit();
	}
	
	private void resetUI()
	{
		// Earlier days get tile 1 and the current day tile 2; with dayCnt 3, tiles 0 and 1 get
		// index 1 and tile 2 gets index 2. Later tiles keep their current index.
		for( int i=0;i<Utilities.dayCnt-1;i++){
			dayBgs[i].setCurrentTileIndex(1);
		}
		dayBgs[Utilities.dayCnt-1].setCurrentTileIndex(2);
		for( int i=0;i<dayTexts.length;i++){
			dayTexts[i].setText( Utilities.dayText + " "+Integer.toString(i+1));
		}
		
		bonusTitleText.setText(Utilities.dailygamebonus);
		bonusTitleText.setPosition( gameActivity.CAMERA_WIDTH/2-bonusTitleText.getWidth()/2, 40);

		bonusAwardedText.setText(Utilities.playeveryday);
		bonusAwardedText.setPosition( gameActivity.CAMERA_WIDTH/2-bonusAwardedText.getWidth()/2-60, dayCoins[0].getY()+100);
	}
	
	private void changeAllTexts()
	{
		
		bonusTitleText.setText(Utilities.dailygamebonus);
		bonusTitleText.setPosition( gameActivity.CAMERA_WIDTH/2-bonusTitleText.getWidth()/2, 40);

		bonusAwardedText.setText(Utilities.playeveryday);
		bonusAwardedText.setPosition( gameActivity.CAMERA_WIDTH/2-bonusAwardedText.getWidth()/2-60, dayCoins[0].getY()+100);
		
		for( int i=0;i<dayTexts.length;i++){
			dayTexts[i].setText( Utilities.dayText + " "+Integer.toString(i+1));
		}
	}
	
	/**
	 * True only when both strings parse as yy-MM-dd to the same day; any exception is printed and
	 * gives false.
	 */
	public static boolean compareDates(String psDate1, String psDate2)
	{
	    try{
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
	        Date date1 = dateFormat.parse(psDate1);
	        Date date2 = dateFormat.parse(psDate2);
	      if(date1.equals(date2))
	      {
	    	  return true;
	      }
	      else return false;
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }

	    return false;
	}
	
	/**
	 * Moves psDate1 forward one day first, so it tells whether psDate2 is the day after psDate1.
	 */
	public static boolean compareNextDate(String psDate1, String psDate2)
	{
	    try{
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
	        Date date1 = dateFormat.parse(getNextDate(psDate1));
	        Date date2 = dateFormat.parse(psDate2);
	       
	      if(date1.equals(date2))
	      {
	    	  return true;
	      }
	      else return false;
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }

	    return false;
	}
	
	public static String getNextDate(String curDate) {
	    String nextDate="";
	    try {
	        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
	        Date date = format.parse(curDate);

	        Calendar calendar = Calendar.getInstance(); 
	        calendar.setTime(date); 
	        // Calendar carries over month and year ends, so the last day of a month rolls to the
	        // first of the next.
	        calendar.add( Calendar.DAY_OF_YEAR, 1 );

	        nextDate = format.format(calendar.getTime());

	    } catch (ParseException e) {
	        e.printStackTrace();           
	    }
	    return nextDate;
	}
}
