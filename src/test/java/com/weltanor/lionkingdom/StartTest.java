package com.weltanor.lionkingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends GameTestBase {

	@Test
	public void firstStartShowsTheBonusAndClaimOpensTheMenu() {
		launch();
		assertSame(game.bonusScene, game.getScene());
		tap(game.dailyBonus.bonusClaim);
		assertSame(game.menuScene, game.getScene());
		assertEquals(100, game.getCoins(game.coins));
	}
}
