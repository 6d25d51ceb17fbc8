package com.weltanor.lionkingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.example.scores.ScoreServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ScoreTest extends GameTestBase {
	private static final String SERVER = "http://scores.example/advanced/frontend/web/index.php?r=webservice/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	private void inIndia() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("in");
	}

	private SubmitActivity submit(Intent intent, String name, String number) {
		SubmitActivity submitActivity = Robolectric.buildActivity(SubmitActivity.class, intent).setup().get();
		((EditText) submitActivity.findViewById(R.id.editText1)).setText(name);
		((EditText) submitActivity.findViewById(R.id.editText2)).setText(number);
		submitActivity.findViewById(R.id.button1).performClick();
		return submitActivity;
	}

	@Test
	public void gameOverInIndiaSubmitsScoresThatTodaysBoardHoldsHighestFirst() throws Exception {
		server = ScoreServer.start(folder.newFile(), false);
		inIndia();
		prefs().edit().putBoolean("tutorial", true).commit();
		launch();
		playToCave();
		game.scoreInt = 700;
		gameOver();
		tap(game.cave.submitScore);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(SubmitActivity.class.getName(), intent.getComponent().getClassName());
		String firstScore = String.valueOf(GameActivity.getScore());

		SubmitActivity noName = submit(intent, "", "");
		assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());
		assertFalse(noName.isFinishing());
		assertTrue(submit(intent, "Ravi", "98765").isFinishing());

		game.setScore("900");
		SubmitActivity noNumber = submit(intent, "Asha", "");
		assertFalse(noNumber.isFinishing());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(noNumber.isFinishing());

		new LBAlgorithm(game).getTodayLeaderBoard();
		assertEquals(2, Utilities.todayPlayers);
		assertEquals("Asha", Utilities.todayPlayerName[0]);
		assertEquals("900", Utilities.todayTopScores[0]);
		assertEquals("", Utilities.todayPhoneNumbers[0].trim());
		assertEquals("Ravi", Utilities.todayPlayerName[1]);
		assertEquals(firstScore, Utilities.todayTopScores[1]);
		assertEquals("98765", Utilities.todayPhoneNumbers[1]);
	}

	@Test
	public void yesterdaysWinnersRunTheContestUntilTheServerSaysItIsOver() throws Exception {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
		File scores = folder.newFile();
		Files.write(scores.toPath(), (day + "\tlking\tA\t1\t50\n" + day + "\tlking\tB\t2\t90\n" + day
				+ "\tother\tX\t3\t99\n" + day + "\tlking\tC\t4\t70\n" + day + "\tlking\tD\t5\t10\n")
				.getBytes(StandardCharsets.UTF_8));
		server = ScoreServer.start(scores, false);
		Utilities.contestBool = false;
		new LBAlgorithm(RuntimeEnvironment.getApplication()).getYesterdayLeaderBoard();
		assertEquals(4, Utilities.yesterdayPlayers);
		assertEquals("B", Utilities.yestWnrName[0]);
		assertEquals("C", Utilities.yestWnrName[1]);
		assertEquals("A", Utilities.yestWnrName[2]);
		assertEquals("4", Utilities.yestWnrNum[1]);
		assertTrue(Utilities.contestBool);

		server.stop(0);
		server = ScoreServer.start(scores, true);
		launch();
		for (int i = 0; i < 100 && Utilities.contestBool; i++) {
			Thread.sleep(50);
		}
		assertEquals("contest is over", Utilities.yestResponse);
		assertFalse(Utilities.contestBool);
	}

	@Test
	public void failedRequestReadsAsAnEmptyBody() throws Exception {
		assertEquals("", new JSONParser().getUrlAsString(SERVER + "todaytopscore&gamecode=lking"));
		server = ScoreServer.start(folder.newFile(), false);
		assertEquals("", new JSONParser().getUrlAsString(SERVER + "unknown"));
		assertEquals("[]", new JSONParser().getUrlAsString(SERVER + "todaytopscore&gamecode=lking"));
	}

	@Test
	public void submitShowsOnlyInIndiaOnAnUnrootedDeviceAndThePrizeLineOnlyWhileTheContestRuns() {
		launch();
		playToCave();
		gameOver();
		assertFalse(game.cave.submitScore.isVisible());

		inIndia();
		relaunch();
		Utilities.contestBool = false;
		playToCave();
		game.isRooted = true;
		gameOver();
		assertFalse(game.cave.submitScore.isVisible());

		tap(game.cave.caveRestartBtn);
		runToCave();
		game.isRooted = false;
		gameOver();
		assertTrue(game.cave.submitScore.isVisible());
		assertFalse(game.cave.caveGameOverTopText.isVisible());

		tap(game.cave.caveRestartBtn);
		runToCave();
		Utilities.contestBool = true;
		gameOver();
		assertTrue(game.cave.caveGameOverTopText.isVisible());

		game.isRooted = true;
		tap(game.cave.submitScore);
		assertEquals(Utilities.hackerText, shadowOf(latestDialog()).getMessage());

		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		tap(game.cave.submitScore);
		assertEquals(Utilities.internetAlert, ShadowToast.getTextOfLatestToast());
	}
}
