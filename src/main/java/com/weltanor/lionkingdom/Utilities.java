/*
 * Global game state kept as public static fields that any class reads and writes directly: fixed
 * tuning numbers, user-facing text, leaderboard slots, player details, and timer and day tracking.
 * Only fixedTime is final, so any code can change the rest and every other reader shares the
 * change; no access here is synchronized. Values last only while the class stays loaded and start
 * again from these initializers in a new process, so anything meant to survive a restart must be
 * stored by other code.
 */
package com.weltanor.lionkingdom;

public class Utilities {
	
	/**
	 * TimerAlgorithm treats the challenge as expired once currentTime reaches regTime plus this
	 * value.
	 */
	public static final long fixedTime = 86400000; //1day 24*60*60*1000
	public static String country_name = "";
	public static String gameCode = "lking";
	/**
	 * When false, SubmitActivity hides its recharge notice.
	 */
	public static boolean contestBool = false;
	public static int unlockedAchievements = 0;
	public static int unlockedAchNo = 0;
	public static int caveEntryNo = 0;
	public static int todayPlayers = 0;
	public static int yesterdayPlayers = 0;
	/**
	 * Each of these arrays has ten slots; the yestWnr arrays below have three.
	 */
	public static String[] todayPlayerName = {"","","","","","","","","",""};
	public static String[] todayPhoneNumbers = {"","","","","","","","","",""};
	public static String[] todayTopScores = {"","","","","","","","","",""};
	public static String[] yestWnrRank = {"","",""};
	public static String[] yestWnrName = {"","",""};
	public static String[] yestWnrNum = {"","",""};
	public static String[] yestWnrScore = {"","",""};
	/**
	 * SubmitActivity fills both from its form before calling LBAlgorithm.submitBestScore.
	 */
	public static String playerName = "";
	public static String playerNumber = "";
	public static String yestResponse = "";
	public static boolean submitBool = false;
	/**
	 * SubmitActivity clears this when its form is closed or backed out of, but not after a
	 * submission.
	 */
	public static boolean submitActivityBool = false; 
	public static int achievementNeedstoUnlocked = 0;
	public static int maxElements = 15;
	public static int swipeMovement = 0;
	public static int powerDashDistance = 75;
	public static int pigDistance = 250;
	public static int flowerMovement=20;
	public static float lionSwipeX = 0;
	public static float lionSwipeY = 0;
	public static float lionDeathX = 30;
	public static float lionDeathY = 0;
	public static int obsAnimSpeed = 100;
	public static int woodAnimSpeed = 100; 
	public static int powDashFruitCnt = 5; 
	public static int eaglePowerLimit = 5; 
	public static int eagleTimeLimit = 60; 
	public static int birdAnimSpeed = 200;   
	public static int levels = 15;
	public static int maxCoinRows = 3; 
	public static int maxCoinColumns = 12;
	public static int saveMeCoin = 5;
	public static int saveMeCoinLimit = 20;  
	public static String saveMeDiamonds = "";     
	public static int saveMeDiamondLimit = 20;
	public static int coinAnimationSpeed = 100;
	public static int lionFlyingSpeed = 70;
	public static int gorillaHideDistance = 300;
	public static float movingSpeed = 6;
    public static float soundOffVol = 0.1f;
    public static float soundOnVol = 1.0f;
    public static float soundOnRunVol = 0.7f;
    public static float soundEnableVol = 0.5f;
    public static int lionDeathPos = 0;
    public static int hours = 20;
    public static int minutes = 30;
	public static int videoCoins = 400;
	public static int fbCoins = 300;
	public static int gameOverFreq = 4;
	/**
	 * MyAlarmService uses appName as the notification title and help_desc, below, as its text.
	 */
	public static String appName = "Lion Run";
	public static String help_Text = "HELP";
	public static String about_Text = "ABOUT";
	public static String help_desc = "Is the lion kingdom safe for a cute and innocent cub? Well, play and discover!";
	public static String about_desc = "Version 1.1.8 \nCopyrights 2016 \nAll Rights Reserved \nDeveloped and Published by \nExample Games Studio \nFor more information \nPlease Visit \nwww.games-studio.example";
	public static String gamePause_Text = "GAME PAUSED";
	public static String gameOver_Text = "GAME OVER";
	public static String backAlert_Text = "Press back again to exit the game.";
	public static String score_Text = "Score";
	public static String coins_Text = "Coins";
	public static String saveMe_Text = "Save Me";
	public static String skyTap_Text = "Tap to fly";
	public static String shop_Text = "SHOP";
	public static String inSuffCoins = "OOPS!!";
	public static String inSuffCoins1 = "You don't have enough coins";
	public static String confirmMsg = "Are you sure to get this!";
	public static String collectTap = "Tap to collect coins";
	public static String jumpTap = "Tap anywhere to jump";
	public static String swipeDownTap = "Swipe down to move down";
	public static String swipeRightTap = "Swipe right to use power dash";
	public static String holdTap = "Tap & hold to glide";
	public static String nestTap = "Save nests to play bonus eagle mode";
	public static String pigTap = "Catch the pig";
	public static String readyText = "READY";
	public static String goText = "Go";
	public static String speedUpText = "Speed Up";
	public static String bestScoreText = "Best Score";
	public static String lang = "en";
	public static String language = "English";
	public static String selectLangText = "Select Language";
	public static String rememberText = "Remember Me";
	public static String internetAlert = "No internet connection.. please check";
	public static String setUpMsg="Problem setting up in-app billing:";
	public static String purchaseCancelMsg="Select Language";
	public static String autenticError="Remember Me";
	public static String ok="OK";
	public static String ageText="Age";
	public static String aboveAge="Above 12";
	public static String belowAge="Below 12";
	public static String noAds="Ads will be removed on any purchase";
	public static String loading="Loading";
	public static String alertText="Rate Us";
	public static String yesText="Yes";
	public static String notNowText="Not Now";
	public static String neverText="Never";
	public static String characterText="Lion";
	public static String hackerAlertText="Alert";
	public static String hackerText="Unauthorized Access";
	public static String hackerOKText="OK";
	public static String watchVideoText="Watch video to earn 300 diamonds";
	public static String watchVideoText1="Watch video to continue";
	public static String noText="No";
	public static String adsText="No ads are available at this moment";
	public static String alertText1="Alert"; 
	public static String freeCoinsText="Free Coins"; 
	public static String santaText="MERRY CHRISTMAS";
	public static String achievementsText="Achievements";
	public static String achUnlockText="Achievement Unlocked";
	public static String dailygamebonus="Daily Game Bonus";
	public static String playeveryday="Play Everyday to Earn Bonus Diamonds";
	public static String dayText="DAY";
	public static String bonusStartDate = "";
	public static String bonusDate = "";
	public static String dayNo = "0"; 
	public static int dayCnt = 0;
	public static boolean isClaimed = false;
	/**
	 * Fourteen task texts, paired by index with the fourteen taskTargets: index 0, "Beginner:Score
	 * 4000", goes with 4000, and index 3, the eagle-mode stay, goes with 60. Add or remove entries
	 * in both arrays together.
	 */
	public static String[] taskTexts={"Beginner:Score 4000","Use Powerdash 5 times in 1 game"
		,"Play with eagle mode 3 times in \n1 game","Be patient:Stay with eagle mode \nwith 60 sec."
		,"Unbeaten run:Score 10000 without \nsave me.","Long Run: 12000"
		,"Unlock at least 5 items from shop.","Be the top scorer: Score 25000."
		,"Collect 1000 diamonds in 1 game.","Diamond hunt:collect 5000 diamonds."
		,"Play game 10 times.","Catch 10 pigs in a game."
		,"Watch Rewarded Video 10 times.","Play consecutive 5 times in cave mode \nwithout fail"};
	
	public static int[] taskTargets={4000,5,3,60,10000,12000,5,25000,1000,5000,10,10,10,5};
	/**
	 * Sixteen coin amounts, indexed 0 to 15.
	 */
	public static int[] achCoins={100,100,100,150,200,200

		,100,250,150,200

		,100,150,100,150

		,100,100};
	/**
	 * Eight amounts rising from 100 to 1000, followed by a final 0.
	 */
	public static int[] bonusCollectCoins = {100,200,300,400,500,700,1000,0};
	
	/**
	 * TimerAlgorithm overwrites currentTime and recomputes challenge on every isTimerExpired call;
	 * regTime is the start the window is measured from.
	 */
	public static long currentTime = 0;
	public static long regTime = 0;
	public static boolean challenge = false;
	/**
	 * Last date seen by TimerAlgorithm.isDayOver, in the yy-MM-dd form it formats.
	 */
	public static String prevDate="";
	public static String taskTitle="";
	public static int taskNo = 0;
	/**
	 * Reset to 0 on each new date; isTakeChallenge returns true only while it is 0.
	 */
	public static int challengeNo = 0;
	public static int bonusCoins = 50;
	public static int transitionSpeed = 5;
	public static String signintext = "Sign In"; 
	public static int screenNo = 0;
	 
	
}
