/*
 * Forces the fighter's hp to zero or below and counts frames until a life is gone and the level
 * restarts at 9 hp. With one life left and the buy-a-life screen declined, the mission-failed
 * dialog and end screen return to the menu with the score saved. A new game then starts with 2
 * lives, score 0 and full hp.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** A fighter at hp 0 costs a life and restarts the level; the last life ends the game. */
public class DeathTest extends GameTestCase {
	@Test
	public void hpZeroExplodesAndRestartsWithALifeLess() throws Exception {
		play();
		frames(12);
		game.player.hp = 0;
		frames(1);
		assertEquals("dying", 3, game.player.limit);
		assertFalse(explosions().isEmpty());
		frames(11);
		assertEquals(1, game.lives);
		assertEquals(9, game.player.hp);
		assertEquals(1, game.player.limit);
		assertFalse(PaymentMenu.getInstance().isVisible());
	}

	@Test
	public void lastLifeUnpaidEndsTheGameAndANewGameStartsWhole() throws Exception {
		play();
		game.lives = 1;
		game.score = 40;
		frames(12);
		// A negative hp ends the fighter just as 0 does.
		game.player.hp = -3;
		frames(12);
		assertEquals(0, game.lives);
		assertTrue("buy-a-life screen", PaymentMenu.getInstance().isVisible());
		assertEquals("07", PaymentMenu.getInstance().getState());
		press(LEFT_SOFT);
		assertFalse(PaymentMenu.getInstance().isVisible());
		assertEquals("mission failed dialog", 11, game.state);
		frames(1);
		press(FIRE);
		assertEquals("end screen", 9, game.state);
		// Read once the end screen shows; this is the value the table must hold afterwards.
		int score = game.score;
		frames(25);
		assertEquals(9, game.state);
		frames(1);
		assertEquals(0, game.state);
		assertEquals(2, menu("screenState"));
		assertEquals(score, new ScoreTable().getScores()[0]);

		press(FIRE);
		frames(11);
		assertEquals("no intro the second time", 3, game.state);
		assertEquals(2, game.lives);
		assertEquals(0, game.score);
		assertEquals(9, game.player.hp);
		frames(1);
		assertEquals(1, game.player.limit);
	}
}
