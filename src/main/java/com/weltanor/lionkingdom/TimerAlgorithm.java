/*
 * Keeps two time checks over shared Utilities fields: isTimerExpired reports whether the fixed
 * window after regTime has passed, and isDayOver detects a change of calendar date. On a new date,
 * it zeroes challengeNo, runs the day task check, calls the activity's saveDatePref and turns the
 * take-challenge flag on.
 */
package com.weltanor.lionkingdom;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerAlgorithm {

	 boolean isTakeChallenge = true;
	 
	 private Context _context;
	 GameActivity gameActivity;
	 DayTask dayTask;
	 public TimerAlgorithm(GameActivity gameActivity){
		 this.gameActivity = gameActivity;
		 dayTask = new DayTask(this.gameActivity);
	 }
	 public boolean isTimerExpired(){

		 Utilities.challenge = false;
		 Utilities.currentTime = System.currentTimeMillis();
		 // Example: a regTime of 1,000 ms gives expiry once currentTime reaches 86,401,000 ms, and
		 // equality already counts.
		 if((Utilities.regTime + Utilities.fixedTime) <= Utilities.currentTime){
		 Utilities.challenge = true;
		 }
		 return Utilities.challenge;
	 }
	 
	 public void isDayOver(){
		 DateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
		String currentDate = dateFormat.format(new Date());
		int i = currentDate.compareTo(Utilities.prevDate);
		// prevDate is updated before the test, so only the first call on a new date runs the
		// reset.
		Utilities.prevDate = currentDate;
		if(i!=0){
			Utilities.challengeNo = 0;
			isTakeChallenge();
			dayTask.checkForTask();
			gameActivity.saveDatePref();
			setTakeChallenge(true);
		}
			
	 }
	 
	 public boolean isTakeChallenge(){
		 if(Utilities.challengeNo==0){
		 setTakeChallenge(true);
		 }
		 else{
		 setTakeChallenge(false);
		 }
		 return isTakeChallenge;
		 }
		 
		 public void setTakeChallenge(boolean challenge){
		 isTakeChallenge = challenge;
		 }
	 
	
}
