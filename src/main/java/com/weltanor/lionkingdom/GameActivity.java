/*
 * Runs the game on AndEngine, whose BaseGameActivity calls onLoadEngine, onLoadResources,
 * onLoadScene and onLoadComplete in that order. These set a landscape 720x480 camera, load
 * textures, fonts and audio, read saved data from SharedPreferences, and build the menu, game,
 * cave, achievement and bonus scenes. While the game scene is shown and not suspended, an update
 * handler scrolls the ground and the cave entrance each frame and switches to the cave scene when
 * the entrance reaches the lion. Coins, scores and diamond counts live in fields and preferences
 * only as AES-encrypted Base64 strings. Helpers such as Cave and Achievements are built with this
 * activity, and this class reads their fields and calls their methods.
 */
package com.weltanor.lionkingdom;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.SparseArray;

import com.example.ads.AdNetwork;
import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegionFactory;
import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTiledTextureRegion;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The game's centre: it loads the engine, art, fonts, sounds and saved data, builds every scene,
 * runs the game scene's run up to the cave and answers the calls of the other parts.
 */
public class GameActivity extends BaseGameActivity {

	/**
	 * The game's fixed coordinate space. Every position in this class, such as CAMERA_WIDTH / 2 -
	 * 80 for the Play button, is in these units, and RatioResolutionPolicy scales them to the
	 * screen while keeping the 3:2 ratio.
	 */
	static final int CAMERA_WIDTH = 720;
	static final int CAMERA_HEIGHT = 480;
	/**
	 * Large enough for every text set later, such as Utilities.playeveryday with 36 characters.
	 */
	int textLengthVal = 40;

	/**
	 * listTR regions by index and tile count, from gfx/tr/<index>.png. 0 Play, 1 menu icon,
	 * 3 Achievements, 6 ground, 7 gorilla and 10 cave entrance are the menu's and game scene's.
	 */
	private static final int[][] TR_TILES = { { 0, 2 }, { 1, 2 }, { 2, 1 }, { 3, 2 }, { 4, 2 }, { 5, 2 },
			{ 6, 1 }, { 7, 1 }, { 8, 2 }, { 9, 2 }, { 10, 1 }, { 43, 1 }, { 44, 2 }, { 45, 1 }, { 46, 1 },
			{ 60, 1 }, { 61, 1 }, { 62, 2 }, { 63, 16 }, { 67, 1 }, { 109, 2 }, { 110, 1 }, { 112, 1 },
			{ 137, 1 }, { 145, 1 }, { 146, 1 }, { 147, 6 }, { 148, 4 }, { 151, 1 }, { 152, 1 }, { 153, 1 },
			{ 154, 1 }, { 155, 1 }, { 156, 3 }, { 157, 2 } };
	/**
	 * listTRPS regions by index and tile count, from gfx/trps/<index>.png.
	 */
	private static final int[][] TRPS_TILES = { { 6, 2 }, { 17, 1 }, { 18, 1 }, { 19, 3 }, { 20, 2 },
			{ 21, 1 }, { 22, 1 }, { 23, 2 } };
	/**
	 * onLoadComplete checks these paths one by one. A file at any of them sets isRooted, and the
	 * OR keeps it true for the rest of the loop.
	 */
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su" };
	/**
	 * encrypt and decrypt both use this one key, so any saved coin, score or diamond string can be
	 * read back only with it.
	 */
	private static final SecretKeySpec SAVE_KEY = new SecretKeySpec("LionKingdom2016!".getBytes(), "AES");

	Scene menuScene, gameScene, caveScene, achieveMentScene, bonusScene;
	/**
	 * Keyed by the number in each asset's file name, so the keys are sparse: listTR.get(43) holds
	 * a region, while listTR.get(11) returns null.
	 */
	SparseArray<TiledTextureRegion> listTR = new SparseArray<TiledTextureRegion>();
	SparseArray<TiledTextureRegion> listTRPS = new SparseArray<TiledTextureRegion>();
	/**
	 * Loaded from gfx/pp/ in onLoadResources. Each has one tile, except the three jump regions,
	 * which have six frames in a row.
	 */
	PixelPerfectTiledTextureRegion cavePathReg, caveObsReg, stoneObsReg, topRollerReg, rollerReg, chickenReg;
	PixelPerfectTiledTextureRegion lionReg, lionReg1, lionReg2, jumpReg, jumpReg1, jumpReg2;
	Font mFont, mFont2, mFont3, hudFont, hudFont1, hudFont2, titleFont;
	StrokeFont mStrokeFont;

	Sound lionJumpSound, obsCrushingSound, chickenCollectSound, chickenCollectSound1, chickenCollectSound2,
			chickenCollectSound3, clickSound, playClickSound;
	Music bgMusic, lionRunMusic;
	/**
	 * Read from the "sound" preference and flipped by the menu's sound button. playSound,
	 * bgMusicPlay and runMusicPlay do nothing while it is false.
	 */
	boolean soundBool = true;

	int scoreInt = 0, scoreIncrement = 0, tutScore = 0;
	/**
	 * While bsuspend is true, the update handler skips moveGameScene, so the game scene stands
	 * still. init clears these four flags.
	 */
	boolean tutorialBool = false, bsuspend = false, tryAgainBool = false, skyGameBool = false;
	boolean caveEntryBool = false, adsBool = false, saveMeVideoOption = false, isRooted = false;
	int lionBlinkTime = 0;
	/**
	 * The lion's fixed x on the game scene. The cave run starts once the entrance's x reaches this
	 * value, and the gorilla timer puts the gorilla's right edge here.
	 */
	float lionX = 100;
	long lionAnimateSpeed = 100;
	/**
	 * Pixels moved per frame. moveGameScene subtracts it once per update without using
	 * pSecondsElapsed, so the speed per second follows the frame rate.
	 */
	float moveBgInt = Utilities.movingSpeed;
	int gameOverCnt = 0, rateUsShow = 0, rateUsInt = 0;

	/**
	 * Two ground tiles laid side by side; moveGameScene moves each to the far side of the other as
	 * it leaves, forming an endless strip.
	 */
	AnimatedSprite[] groundBG = new AnimatedSprite[2];
	AnimatedSprite gorillaSprite, lionCaveEntrySprite, gameLionSprite, achBar;
	AnimatedSprite achievementsBtn, menuSoundBtn;

	SharedPreferences myPrefs;
	/**
	 * The preference key under which coins are stored.
	 */
	String totalCoinsEncry = "totalcoins";
	/**
	 * These hold encrypted Base64 strings, not numbers. An empty string, as read on a first
	 * launch, decrypts to 0.
	 */
	String coins = "", bestscore = "", totalDiamonds = "", saveMeDiamonds = "";
	/**
	 * Static so that getScore and getEncryptedScore can be called without an activity.
	 */
	static String score = "";

	/**
	 * Each helper is constructed with this activity as a field initializer, so it exists before
	 * any lifecycle method runs.
	 */
	Achievements achievements = new Achievements(this);
	TimerAlgorithm timerAlgorithm = new TimerAlgorithm(this);
	Cave cave = new Cave(this);
	DailyBonus dailyBonus = new DailyBonus(this);
	int[][] place_xy = new int[Utilities.maxCoinRows * Utilities.maxCoinColumns][2];
	/**
	 * timer is the one-shot start-screen timer and gorillaTimer the one-shot timer of the latest
	 * run; both are registered on the engine, not on a scene.
	 */
	TimerHandler timer, gorillaTimer;

	/**
	 * The first true makes the engine fullscreen. Sound and music must be enabled here, or the
	 * engine has no sound or music manager for onLoadResources to use.
	 */
	@Override
	public Engine onLoadEngine() {
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		engineOptions.setNeedsSound(true).setNeedsMusic(true);
		return new Engine(engineOptions);
	}

	/**
	 * Each factory's base path is set before its loads, because the names below are relative to
	 * it: tiled regions come from gfx/tr/ and gfx/trps/, pixel-perfect ones from gfx/pp/, and
	 * audio from mfx/.
	 */
	@Override
	public void onLoadResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		loadTiled(listTR, "tr/", TR_TILES);
		loadTiled(listTRPS, "trps/", TRPS_TILES);

		PixelPerfectTextureRegionFactory.setAssetBasePath("gfx/pp/");
		cavePathReg = loadPixelPerfect("path", 1);
		caveObsReg = loadPixelPerfect("gap", 1);
		stoneObsReg = loadPixelPerfect("stone", 1);
		topRollerReg = loadPixelPerfect("toprock", 1);
		rollerReg = loadPixelPerfect("roller", 1);
		chickenReg = loadPixelPerfect("diamond", 1);
		lionReg = loadPixelPerfect("lion", 1);
		lionReg1 = loadPixelPerfect("lion1", 1);
		lionReg2 = loadPixelPerfect("lion2", 1);
		jumpReg = loadPixelPerfect("jump", 6);
		jumpReg1 = loadPixelPerfect("jump1", 6);
		jumpReg2 = loadPixelPerfect("jump2", 6);

		mFont = loadFont(24);
		mFont2 = loadFont(22);
		mFont3 = loadFont(20);
		hudFont = loadFont(30);
		hudFont1 = loadFont(26);
		hudFont2 = loadFont(20);
		titleFont = loadFont(36);
		// The same bold face as loadFont, but size 40 and white with a 2 px black outline, on its
		// own 512x512 atlas.
		mStrokeFont = new StrokeFont(new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA),
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 40, true, Color.WHITE, 2, Color.BLACK);

		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		// A single IOException ends the whole block, so any sound or music after the failing asset
		// stays null.
		try {
			lionJumpSound = loadSound("jump.wav");
			obsCrushingSound = loadSound("crush.wav");
			chickenCollectSound = loadSound("collect.wav");
			chickenCollectSound1 = loadSound("collect1.wav");
			chickenCollectSound2 = loadSound("collect2.wav");
			chickenCollectSound3 = loadSound("collect3.wav");
			clickSound = loadSound("click.wav");
			playClickSound = loadSound("playclick.wav");
			bgMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "bg.wav");
			// Both tracks loop and keep playing until they are paused.
			bgMusic.setLooping(true);
			lionRunMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "run.wav");
			lionRunMusic.setLooping(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Sound loadSound(String name) throws IOException {
		return SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, name);
	}

	/**
	 * Each region gets its own 1024x1024 atlas, and tile[1] sets the number of frames across one
	 * row. For example, {63, 16} loads tr/63.png split into 16 columns and stores it under key 63.
	 */
	private void loadTiled(SparseArray<TiledTextureRegion> list, String folder, int[][] tiles) {
		for (int[] tile : tiles) {
			BitmapTextureAtlas atlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			list.put(tile[0], BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, this,
					folder + tile[0] + ".png", 0, 0, tile[1], 1));
		}
	}

	/**
	 * A 512x512 atlas holding one row of the given number of tiles, loaded from the pixel-perfect
	 * base path.
	 */
	private PixelPerfectTiledTextureRegion loadPixelPerfect(String name, int tiles) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		return PixelPerfectTextureRegionFactory.createTiledFromAsset(atlas, this, name + ".png", 0, 0, tiles, 1);
	}

	/**
	 * Bold, antialiased, white text of the given size, on a 256x256 atlas.
	 */
	private Font loadFont(float size) {
		return new Font(new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA),
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), size, true, Color.WHITE);
	}

	/**
	 * Preferences are read first, because the scenes and soundBtnChanges use soundBool and the
	 * saved values. cave.loadCaveScene must run before caveScene gets its listener and before
	 * cave.achBar is read, since this method does not create caveScene.
	 */
	@Override
	public Scene onLoadScene() {
		myPrefs = getSharedPreferences("lionkingdom", MODE_PRIVATE);
		ReadGamedata();

		menuScene = new Scene();
		gameScene = new Scene();
		achieveMentScene = new Scene();
		bonusScene = new Scene();
		loadMenuScene();
		loadGameScene();
		cave.loadCaveScene();
		achBar = cave.achBar;
		// A tap in the cave that no button takes is a jump.
		caveScene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					cave.lionJumpAnimation();
				}
				return true;
			}
		});
		// soundBtnChanges runs only after every scene is built, because it sets the tiles of both
		// menuSoundBtn and cave.caveSoundBtn. It also starts the background music when sound is
		// on.
		achievements.loadAchievementImages();
		dailyBonus.loadDailyBonusImages();
		soundBtnChanges();

		timerAlgorithm.isDayOver();

		// The engine shows this plain background first, until the timer set in onLoadComplete
		// switches scenes.
		Scene startScene = new Scene();
		startScene.attachChild(new AnimatedSprite(0, 0, listTR.get(2).clone()));
		return startScene;
	}

	/**
	 * Runs once loading is done. It resolves the country name, checks for su files, fetches
	 * leaderboards when online, schedules the daily alarm and starts the one-second start-screen
	 * timer.
	 */
	@Override
	public void onLoadComplete() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String countryIso = telephonyManager.getNetworkCountryIso();
		if (countryIso.length() == 0) {
			countryIso = telephonyManager.getSimCountryIso();
		}
		// The code is upper-cased and turned into an English country name, so "in" becomes
		// "India", which is what isIndia compares against. An empty code gives an empty name.
		Utilities.country_name = new Locale("", countryIso.toUpperCase(Locale.ENGLISH)).getDisplayCountry(Locale.ENGLISH);
		for (String suPath : SU_PATHS) {
			isRooted = isRooted || new File(suPath).exists();
		}

		// Both leaderboard calls run in turn on one new thread, so the network work stays off the
		// engine and UI threads.
		if (new ConnectionDetector(this).isConnectingToInternet()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					LBAlgorithm lbAlgorithm = new LBAlgorithm(GameActivity.this);
					lbAlgorithm.getYesterdayLeaderBoard();
					lbAlgorithm.getTodayLeaderBoard();
				}
			}).start();
		}
		setDailyAlarm();

		// The start screen gives way to the daily bonus while today's is unclaimed, else to the menu.
		timer = new TimerHandler(1f, false, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				dailyBonus.resetDayIcons();
				changeScene(Utilities.isClaimed ? menuScene : bonusScene);
			}
		});
		mEngine.registerUpdateHandler(timer);
	}

	/**
	 * Picks the next time at Utilities.hours:Utilities.minutes and repeats every day. For example,
	 * at 20:00 with hours 9 and minutes 0, today's 9:00 has passed, so the first alarm is tomorrow
	 * at 9:00.
	 */
	private void setDailyAlarm() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, Utilities.hours);
		calendar.set(Calendar.MINUTE, Utilities.minutes);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, new Intent(this, MyAlarmService.class), 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Each launch builds a matching PendingIntent, and AlarmManager cancels any alarm already
		// set for it. Repeated calls therefore replace the alarm rather than stack a second one.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent);
	}

	/**
	 * Removes the start-screen timer, so if called before it fires, the automatic scene change
	 * never happens.
	 */
	public void timerCancel() {
		mEngine.unregisterUpdateHandler(timer);
	}

	/**
	 * Only Play and the menu icon are registered at first. Achievements and Sound start hidden and
	 * unregistered, the state menuIconVisible expects before it registers them.
	 */
	private void loadMenuScene() {
		menuScene.attachChild(new AnimatedSprite(0, 0, listTR.get(2).clone()));
		AnimatedSprite playBtn = menuButton(0, CAMERA_WIDTH / 2 - 80, 210, new Runnable() {
			@Override
			public void run() {
				changeScene(gameScene);
				init();
				restartGame();
			}
		});
		AnimatedSprite menuIconBtn = menuButton(1, 20, 400, new Runnable() {
			@Override
			public void run() {
				// Achievements' visibility stands for both icons, since menuIconVisible always
				// sets them together.
				menuIconVisible(!achievementsBtn.isVisible());
			}
		});
		achievementsBtn = menuButton(3, 90, 405, new Runnable() {
			@Override
			public void run() {
				achievements.resetAchievements();
				changeScene(achieveMentScene);
			}
		});
		// Unlike menuButton, this acts on touch down. It changes no tile itself and leaves that to
		// soundBtnChanges.
		menuSoundBtn = new AnimatedSprite(240, 405, listTR.get(5).clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					soundBool = !soundBool;
					soundBtnChanges();
					playSound(clickSound);
				}
				return true;
			}
		};
		menuScene.attachChild(menuSoundBtn);
		menuScene.registerTouchArea(playBtn);
		menuScene.registerTouchArea(menuIconBtn);
		achievementsBtn.setVisible(false);
		menuSoundBtn.setVisible(false);
	}

	/**
	 * A menu button shows its pressed tile on down and acts on up.
	 */
	private AnimatedSprite menuButton(int index, float x, float y, final Runnable action) {
		// Any other action, such as a move, also restores tile 0 but runs nothing. Returning true
		// marks the touch as handled. The button is attached here, but the caller must register
		// its touch area.
		AnimatedSprite button = new AnimatedSprite(x, y, listTR.get(index).clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.setCurrentTileIndex(1);
					playSound(clickSound);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					this.setCurrentTileIndex(0);
					action.run();
				} else {
					this.setCurrentTileIndex(0);
				}
				return true;
			}
		};
		menuScene.attachChild(button);
		return button;
	}

	/**
	 * Shows or hides the menu icon's icons, Achievements and Sound, with their touch areas.
	 */
	public void menuIconVisible(boolean visible) {
		// Only an icon whose visibility actually changes is registered or unregistered, so
		// repeated calls with the same value never register an area twice.
		AnimatedSprite[] icons = { achievementsBtn, menuSoundBtn };
		for (AnimatedSprite icon : icons) {
			if (icon.isVisible() != visible) {
				icon.setVisible(visible);
				if (visible) {
					menuScene.registerTouchArea(icon);
				} else {
					menuScene.unregisterTouchArea(icon);
				}
			}
		}
	}

	/**
	 * Children are drawn in attach order: background, ground, entrance, gorilla and then the lion
	 * on top, with the task images added after so they sit above the scene.
	 */
	private void loadGameScene() {
		gameScene.attachChild(new AnimatedSprite(0, 0, listTR.get(2).clone()));
		for (int i = 0; i < groundBG.length; i++) {
			groundBG[i] = new AnimatedSprite(0, 0, listTR.get(6).clone());
			gameScene.attachChild(groundBG[i]);
		}
		lionCaveEntrySprite = new AnimatedSprite(0, 0, listTR.get(10).clone());
		gorillaSprite = new AnimatedSprite(0, 0, listTR.get(7).clone());
		gameLionSprite = new AnimatedSprite(lionX, 0, lionReg.clone());
		gameLionSprite.animate(lionAnimateSpeed);
		gameScene.attachChild(lionCaveEntrySprite);
		gameScene.attachChild(gorillaSprite);
		gameScene.attachChild(gameLionSprite);

		timerAlgorithm.dayTask.loadTaskImages();
		timerAlgorithm.dayTask.attachTaskImages();
		timerAlgorithm.dayTask.hideTaskImages();

		gameScene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Checking the current scene stops the run from moving while another scene, such
				// as the cave, is shown, even though this handler stays registered.
				if (!bsuspend && getScene() == gameScene) {
					moveGameScene();
				}
			}
		});
		// init runs last because it positions sprites using their heights, which need the regions
		// loaded above.
		init();
	}

	/**
	 * The ground and the cave entrance move toward the lion; where the entrance reaches it, the
	 * cave run starts.
	 */
	private void moveGameScene() {
		runMusicPlay();
		for (AnimatedSprite ground : groundBG) {
			ground.setPosition(ground.getX() - moveBgInt, ground.getY());
			// Once a tile has fully left on the left, it jumps two widths to the right. With a
			// width of 720, a tile at x -720 moves to 720, just behind the other.
			if (ground.getX() <= -ground.getWidth()) {
				ground.setPosition(ground.getX() + ground.getWidth() * groundBG.length, ground.getY());
			}
		}
		lionCaveEntrySprite.setPosition(lionCaveEntrySprite.getX() - moveBgInt, lionCaveEntrySprite.getY());
		if (lionCaveEntrySprite.getX() <= lionX) {
			// The entrance is put back at the right edge before the scene changes, so each return
			// from the cave starts a fresh approach and caveTimes grows by one per entry.
			lionCaveEntrySprite.setPosition(CAMERA_WIDTH, lionCaveEntrySprite.getY());
			achievements.caveTimes++;
			cave.resetCaveBg();
			changeScene(caveScene);
		}
	}

	/**
	 * Resets a run: its counters, the save-me cost and the game scene's sprites.
	 */
	public void init() {
		scoreInt = 0;
		scoreIncrement = 0;
		tutScore = 0;
		bsuspend = false;
		tryAgainBool = false;
		saveMeVideoOption = false;
		caveEntryBool = false;
		skyGameBool = false;
		// Each run's save-me starts at a cost of 1.
		setSaveMeDiamonds("1");
		achievements.resetValues();

		// The ground sits on the bottom edge. The lion, entrance and gorilla are placed 10 px
		// lower than the ground's top, so they stand into it.
		float groundY = CAMERA_HEIGHT - groundBG[0].getHeight();
		for (int i = 0; i < groundBG.length; i++) {
			groundBG[i].setPosition(i * groundBG[i].getWidth(), groundY);
		}
		gameLionSprite.setPosition(lionX, groundY - gameLionSprite.getHeight() + 10);
		lionCaveEntrySprite.setPosition(CAMERA_WIDTH, groundY - lionCaveEntrySprite.getHeight() + 10);
		lionCaveEntrySprite.setVisible(true);
		// The gorilla starts fully off-screen on the left, until restartGame's timer brings it in.
		gorillaSprite.setPosition(-gorillaSprite.getWidth(), groundY - gorillaSprite.getHeight() + 10);
	}

	/**
	 * Starts a run: the day's challenge popup, a played game counted, the run music and the gorilla.
	 */
	public void restartGame() {
		timerAlgorithm.dayTask.showTaskImages();
		achievements.saveAchievements(2);
		runMusicPlay();
		// Removing the previous run's timer first keeps repeated restarts from leaving two gorilla
		// timers registered.
		gorillaTimerCancel();
		gorillaTimer = new TimerHandler(1f, false, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				gorillaSprite.setPosition(lionX - gorillaSprite.getWidth(), gorillaSprite.getY());
			}
		});
		mEngine.registerUpdateHandler(gorillaTimer);
	}

	public void gorillaTimerCancel() {
		mEngine.unregisterUpdateHandler(gorillaTimer);
	}

	public Scene getScene() {
		return mEngine.getScene();
	}

	public void changeScene(Scene scene) {
		mEngine.setScene(scene);
	}

	public void playSound(Sound sound) {
		if (soundBool) {
			sound.play();
		}
	}

	/**
	 * Starts the background music only when it is not already playing, so it may be called on
	 * every frame.
	 */
	public void bgMusicPlay() {
		if (soundBool && !bgMusic.isPlaying()) {
			bgMusic.play();
		}
	}

	/**
	 * Pausing keeps the position, so the next bgMusicPlay resumes the track where it stopped.
	 */
	public void bgMusicStop() {
		if (bgMusic.isPlaying()) {
			bgMusic.pause();
		}
	}

	/**
	 * The volume is set again before every start, so the run music always resumes at
	 * Utilities.soundOnRunVol.
	 */
	private void runMusicPlay() {
		if (soundBool && !lionRunMusic.isPlaying()) {
			lionRunMusic.setVolume(Utilities.soundOnRunVol);
			lionRunMusic.play();
		}
	}

	/**
	 * Sets the sound buttons' tiles (0 on, 1 off), starts or stops the music and saves the choice.
	 */
	public void soundBtnChanges() {
		// Tile 0 means sound on and tile 1 sound off. Both sound buttons always show the same
		// tile.
		int tile = soundBool ? 0 : 1;
		menuSoundBtn.setCurrentTileIndex(tile);
		cave.caveSoundBtn.setCurrentTileIndex(tile);
		if (soundBool) {
			bgMusicPlay();
		} else {
			bgMusicStop();
			lionRunMusic.pause();
		}
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean("sound", soundBool);
		// commit writes synchronously, so the choice is stored before the method returns.
		prefsEditor.commit();
	}

	/**
	 * getDecryptedValue and getCoins are the same call and both return decrypt's result.
	 */
	public int getDecryptedValue(String value) {
		return decrypt(value);
	}

	public int getCoins(String value) {
		return decrypt(value);
	}

	/**
	 * These setters change only the field. Nothing reaches preferences until SaveGame or another
	 * save method writes it.
	 */
	public void setCoins(String value) {
		coins = encrypt(value);
	}

	public void setScore(String value) {
		score = encrypt(value);
	}

	public void setTotalDiamonds(String value) {
		totalDiamonds = encrypt(value);
	}

	public void setSaveMeDiamonds(String value) {
		saveMeDiamonds = encrypt(value);
	}

	public static int getScore() {
		return decrypt(score);
	}

	public static String getEncryptedScore() {
		return score;
	}

	/**
	 * AES in ECB mode with a fixed key and no IV, so equal numbers always give equal strings. For
	 * example, "1" pads to one 16-byte block, which encodes to 24 Base64 characters. Any failure
	 * becomes an IllegalStateException.
	 */
	private static String encrypt(String value) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SAVE_KEY);
			return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A missing or empty value reads as 0.
	 */
	private static int decrypt(String value) {
		if (value == null || value.length() == 0) {
			return 0;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SAVE_KEY);
			return Integer.parseInt(new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Absent keys fall back to "", true, false or 0. The encrypted strings are kept as stored and
	 * decoded only when used.
	 */
	public void ReadGamedata() {
		coins = myPrefs.getString(totalCoinsEncry, "");
		bestscore = myPrefs.getString("bestscore", "");
		totalDiamonds = myPrefs.getString("diamonds", "");
		soundBool = myPrefs.getBoolean("sound", true);
		tutorialBool = myPrefs.getBoolean("tutorial", false);
		rateUsShow = myPrefs.getInt("rateusshow", 0);
		rateUsInt = myPrefs.getInt("rateusint", 0);
		Utilities.prevDate = myPrefs.getString("prevdate", "");
		Utilities.challengeNo = myPrefs.getInt("challengeno", 0);
		Utilities.taskNo = myPrefs.getInt("taskno", 0);
	}

	/**
	 * Saves a finished run: coins, the diamonds collected in it added to the total, and the best
	 * score, raised when beaten. The first run to end closes the tutorial, and every run counts
	 * toward the rate-us prompt.
	 */
	public void SaveGame() {
		if (getDecryptedValue(score) > getDecryptedValue(bestscore)) {
			// Once the score beats the best, the encrypted score string is copied as is, because
			// both use the same key.
			bestscore = score;
		}
		setTotalDiamonds(Integer.toString(getDecryptedValue(totalDiamonds) + achievements.diamonds));
		tutorialBool = true;
		rateUsInt++;
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(totalCoinsEncry, coins);
		prefsEditor.putString("bestscore", bestscore);
		prefsEditor.putString("diamonds", totalDiamonds);
		prefsEditor.putBoolean("tutorial", tutorialBool);
		prefsEditor.putInt("rateusint", rateUsInt);
		prefsEditor.commit();
	}

	/**
	 * Writes back the three Utilities values that ReadGamedata loads.
	 */
	public void saveDatePref() {
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString("prevdate", Utilities.prevDate);
		prefsEditor.putInt("challengeno", Utilities.challengeNo);
		prefsEditor.putInt("taskno", Utilities.taskNo);
		prefsEditor.commit();
	}

	/**
	 * Both counters are saved together, so any button of the rate-us dialog leaves the two
	 * preferences in step.
	 */
	private void saveRateUs() {
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putInt("rateusshow", rateUsShow);
		prefsEditor.putInt("rateusint", rateUsInt);
		prefsEditor.commit();
	}

	/**
	 * Yes opens the game's store page and stops asking, Not Now starts the count again, Never
	 * stops asking.
	 */
	public void showRateUs() {
		// The dialog is built on the UI thread, so this may be called from the engine's thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(GameActivity.this);
				// The dialog cannot be cancelled, so it closes only through one of its three
				// buttons, and each of them saves.
				alertDialog.setCancelable(false);
				alertDialog.setTitle(Utilities.alertText);
				alertDialog.setPositiveButton(Utilities.yesText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						rateUsShow = 1;
						saveRateUs();
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					}
				});
				alertDialog.setNeutralButton(Utilities.notNowText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						rateUsInt = 0;
						saveRateUs();
					}
				});
				alertDialog.setNegativeButton(Utilities.neverText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						rateUsShow = 1;
						saveRateUs();
					}
				});
				alertDialog.show();
			}
		});
	}

	public void showAlert() {
		// The OK button has no listener, so it only closes the dialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(GameActivity.this);
				alertDialog.setTitle(Utilities.hackerAlertText);
				alertDialog.setMessage(Utilities.hackerText);
				alertDialog.setPositiveButton(Utilities.hackerOKText, null);
				alertDialog.show();
			}
		});
	}

	/**
	 * True only when the code read in onLoadComplete resolved to the English name "India".
	 */
	public boolean isIndia() {
		return Utilities.country_name.equals("India");
	}

	public boolean isAdsAreReady() {
		return AdNetwork.isRewardedVideoReady();
	}

	/**
	 * Shows the rewarded video; its reward on the cave's save-me (screen 2) saves the run, once.
	 */
	public void checkForAds() {
		// A reward counts only while Utilities.screenNo is 2. saveMeVideoOption records that the
		// video save-me has been used in this run, and init clears it.
		AdNetwork.showRewardedVideo(this, new AdNetwork.Listener() {
			@Override
			public void onRewarded() {
				if (Utilities.screenNo == 2) {
					saveMeVideoOption = true;
					achievements.saveAchievements(3);
					cave.useSaveMe();
				}
			}

			@Override
			public void onClosed() {
			}
		});
	}

	/**
	 * Shows an interstitial, then today's task on the achievement bar.
	 */
	public void displayAds() {
		// adsBool is set before the ad shows and is never cleared in this class. Once the
		// interstitial closes, the achievement bar gets today's task.
		adsBool = true;
		AdNetwork.showInterstitial(this, new AdNetwork.Listener() {
			@Override
			public void onRewarded() {
			}

			@Override
			public void onClosed() {
				getUnlockedTask();
			}
		});
	}

	/**
	 * Puts today's task on the cave's achievement bar, ticked once that task is unlocked.
	 */
	public void getUnlockedTask() {
		// Utilities.taskNo indexes both taskTexts and unlockedAchievementValues, so it must be
		// within both. A nonzero value marks the task as unlocked.
		cave.achText.setText(Utilities.taskTexts[Utilities.taskNo]);
		cave.achTick.setVisible(achievements.unlockedAchievementValues[Utilities.taskNo] != 0);
	}

	/**
	 * Slides the achievement bar, and what sits on it, in from where it stands to the middle.
	 */
	public void TweenAnimation() {
		// For example, a 400 px bar gives a target of 160, and from x 720 the bar takes 28 frames
		// of 20 px to arrive.
		final float targetX = CAMERA_WIDTH / 2 - achBar.getWidth() / 2;
		mEngine.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Math.max stops the bar exactly on the target. A bar that starts left of the
				// target jumps to it in one frame.
				float x = Math.max(targetX, achBar.getX() - 20);
				achBar.setPosition(x, achBar.getY());
				cave.achTitleText.setPosition(x + 15, achBar.getY() + 5);
				cave.achText.setPosition(x + 15, achBar.getY() + 15);
				cave.achTick.setPosition(x + achBar.getWidth() - cave.achTick.getWidth() - 15, achBar.getY() + 15);
				if (x == targetX) {
					// The handler removes itself once the bar is centred, so each call animates
					// only once.
					mEngine.unregisterUpdateHandler(this);
				}
			}
		});
	}
}
