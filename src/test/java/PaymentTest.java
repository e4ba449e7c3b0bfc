/*
 * '7' opens the buy-a-life screen during play, and each soft key in turn declines it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** '7' in play shows the buy-a-life SMS screen; unpaid, either soft key goes back. */
public class PaymentTest extends GameTestCase {
	@Test
	public void buyALifeUnpaidGoesBack() {
		play();
		press('7');
		assertTrue(PaymentMenu.getInstance().isVisible());
		assertEquals("07", PaymentMenu.getInstance().getState());
		int enemyY = game.enemies.enemies[0].y;
		// For sixty frames with the screen up, the first enemy must not move and the pixel at (88,
		// 2) must stay 0.
		frames(60);
		assertEquals("the SMS screen replaces the game", enemyY, game.enemies.enemies[0].y);
		assertEquals(0, pixel(88, 2));
		press(LEFT_SOFT);
		assertFalse(PaymentMenu.getInstance().isVisible());
		assertEquals("unpaid", 2, game.lives);
		assertEquals(3, game.state);
		// Declining with the right soft key also leaves lives at 2.
		press('7', RIGHT_SOFT);
		assertFalse(PaymentMenu.getInstance().isVisible());
		assertEquals(2, game.lives);
	}
}
