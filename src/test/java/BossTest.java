/*
 * Runs the boss stages frame by frame. A boss is reached by forcing the background's scroll offset
 * past its mark and paging the dialog with FIRE. Health and hp are set directly, so each outcome
 * comes after a fixed number of frames. Stages 2 to 4 are loaded as if paid, and each boss is
 * zeroed and must blow up in staggered blasts. Clearing stage 4 leads through the victory dialog
 * to the end screen, which stores the score as the top high score.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The boss fights, the paid next stage and the victory. */
public class BossTest extends GameTestCase {
	@Test
	public void bossOneSlidesInTalksFightsAndFlees() throws Exception {
		play();
		set(SceneBackground.class, game.stage, "scrollOffset", 10001);
		frames(1);
		assertEquals("the boss comes at the scroll mark", 11, game.state);
		press(FIRE);
		frames(40);
		assertEquals("centred", 58, game.boss.x);
		for (int page = 1; page < 8; page++) {
			press(FIRE);
			assertEquals(11, game.state);
		}
		press(FIRE);
		assertEquals("fight", 3, game.state);
		game.player.hp = 1000;
		// The fight goes on with health 11, but at 10 boss 1 leaves in state 5 instead of being
		// defeated.
		game.boss.health = 11;
		frames(14);
		assertEquals(3, game.state);
		game.boss.health = 10;
		frames(14);
		assertEquals("boss 1 flies off", 5, game.state);
		assertFalse(game.boss.defeated);
	}

	@Test
	public void flyingIntoTheBossCostsTheHpThenALife() throws Exception {
		play();
		reachBoss();
		assertEquals("fight", 3, game.state);
		game.player.blinking = false;
		// The fighter overlaps the boss with blinking off, so the contact counts. hp is 0 one
		// frame later, and twelve more frames take a life, from 2 to 1.
		game.player.x = game.boss.x + 20;
		game.player.y = game.boss.y + 5;
		frames(1);
		assertEquals("contact with the boss", 0, game.player.hp);
		frames(12);
		assertEquals(1, game.lives);
	}

	@Test
	public void unpaidNextStageStaysOnTheClearScreen() throws Exception {
		play();
		game.endStage();
		// The payment screen is still hidden after 25 frames and shows on frame 26. Declining
		// keeps level 1 in state 5, and 26 more frames bring the screen back.
		frames(25);
		assertFalse(PaymentMenu.getInstance().isVisible());
		frames(1);
		assertTrue("pay-for-next-stage screen", PaymentMenu.getInstance().isVisible());
		assertEquals("01", PaymentMenu.getInstance().getState());
		press(LEFT_SOFT);
		assertFalse(PaymentMenu.getInstance().isVisible());
		frames(26);
		assertEquals(5, game.state);
		assertEquals(1, game.level);
		assertTrue(PaymentMenu.getInstance().isVisible());
	}

	@Test
	public void stagesTwoToFourBehindThePaymentThenVictory() throws Exception {
		play();
		// Indexed by stage, with slots 0 and 1 unused: each boss's starting health and the colour
		// expected at pixel (175, 203).
		int[] health = { 0, 0, 50, 70, 100 };
		int[] backdrop = { 0, 0, 0x141e3c, 0x1e1432, 0x281414 };
		for (int stage = 2; stage <= 4; stage++) {
			loadStage(stage);
			assertEquals(3, game.state);
			game.stage.paint(screen.getGraphics());
			assertEquals("stage " + stage, backdrop[stage], pixel(175, 203));
			game.player.hp = 1000;
			reachBoss();
			assertEquals(3, game.state);
			assertEquals(health[stage], game.boss.health);
			game.boss.health = 0;
			frames(1);
			assertTrue("bosses 2 to 4 are destroyed", game.boss.defeated);
			int waiting = 0;
			// Blasts with a negative count are counted as waiting. At least one must be waiting,
			// since the blasts go off one after another.
			for (Object blast : explosions()) {
				waiting += ((Explosion) blast).count < 0 ? 1 : 0;
			}
			assertTrue("the blasts go off one after another", waiting > 0);
			frames(20);
			assertEquals(3, game.state);
			frames(1);
			assertEquals(5, game.state);
			frames(26);
		}
		assertEquals("victory dialog", 11, game.state);
		for (int page = 0; page < 7; page++) {
			press(FIRE);
		}
		assertEquals("end screen", 8, game.state);
		frames(25);
		assertEquals(8, game.state);
		frames(1);
		assertEquals(2, menu("screenState"));
		// The new ScoreTable reads the same in-memory store, which was emptied before the test, so
		// the score ranks first.
		assertEquals(game.score, new ScoreTable().getScores()[0]);
	}
}
