package com.weltanor.lionkingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class StartTest extends GameTestBase {

	private static String day(int daysFromToday) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, daysFromToday);
		return new SimpleDateFormat("yy-MM-dd").format(calendar.getTime());
	}

	private void bonusClaimed(int daysFromToday, String day) {
		prefs().edit().putString("bonusdate", day(daysFromToday)).putString("bonusday", day).commit();
	}

	@Test
	public void firstStartShowsTheBonusWhoseClaimOpensTheMenuAndCoinsSurviveARelaunch() {
		launch();
		assertSame(game.bonusScene, game.getScene());
		assertEquals(2, game.dailyBonus.dayBgs[0].getCurrentTileIndex());

		tap(game.dailyBonus.bonusClaim);
		assertSame(game.menuScene, game.getScene());
		assertEquals(Utilities.bonusCollectCoins[0], game.getCoins(game.coins));

		relaunch();
		assertSame(game.menuScene, game.getScene());
		assertEquals(Utilities.bonusCollectCoins[0], game.getCoins(game.coins));
	}

	@Test
	public void streakGoesOnTheNextDayAndStartsOverAfterDaySevenOrAGap() {
		bonusClaimed(-1, "6");
		launch();
		assertSame(game.bonusScene, game.getScene());
		assertEquals(7, Utilities.dayCnt);
		assertEquals(1, game.dailyBonus.dayBgs[5].getCurrentTileIndex());
		assertEquals(2, game.dailyBonus.dayBgs[6].getCurrentTileIndex());
		tap(game.dailyBonus.bonusClaim);
		assertEquals(Utilities.bonusCollectCoins[6], game.getCoins(game.coins));
		assertEquals("0", prefs().getString("bonusday", null));

		game.dailyBonus.resetDayIcons();
		assertTrue(Utilities.isClaimed);

		bonusClaimed(-1, "0");
		game.dailyBonus.resetDayIcons();
		assertFalse(Utilities.isClaimed);
		assertEquals(1, Utilities.dayCnt);

		bonusClaimed(-2, "3");
		game.dailyBonus.resetDayIcons();
		assertEquals(1, Utilities.dayCnt);

		bonusClaimed(-1, "3");
		game.dailyBonus.resetDayIcons();
		assertEquals(4, Utilities.dayCnt);
		assertEquals("3", prefs().getString("bonusday", null));
	}
}
