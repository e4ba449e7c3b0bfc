/*
 * Covers a new game and play itself by tapping keys and advancing frames. It checks the ten
 * loading frames, the intro that only the left soft key skips, and held-key movement clamped at
 * the screen edges. It also checks automatic fire, kills worth 10 and hits costing 4 hp as seen in
 * the HUD's pixels, the pause, the in-game menu and the '#' save. A new SaveStore reads the same
 * RMS to show whether a game was saved.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** A new game, flying, combat, pause, the in-game menu and saving. */
public class PlayTest extends GameTestCase {
	@Test
	public void newGameLoadsThenIntroThenPlay() {
		press(FIRE, FIRE);
		assertEquals(1, game.state);
		// After ten more frames the game is still loading; the eleventh starts the intro, which is
		// why play() and loadStage use eleven.
		frames(10);
		assertEquals("ten load steps", 1, game.state);
		frames(1);
		assertEquals("story intro", 10, game.state);
		frames(5);
		press(FIRE);
		assertEquals("only the left soft key skips it", 10, game.state);
		press(LEFT_SOFT);
		assertEquals(3, game.state);
		assertEquals(2, game.lives);
		assertEquals(0, game.score);
		assertEquals(9, game.player.hp);
	}

	@Test
	public void introEndsByItself() {
		press(FIRE, FIRE);
		frames(11);
		int frame = 0;
		// Capped at 400 frames, so an intro that never ends fails the assertion instead of
		// hanging.
		while (game.state == 10 && frame++ < 400) {
			frames(1);
		}
		assertEquals(3, game.state);
	}

	@Test
	public void fighterMovesWhileHeldAndStaysOnScreen() {
		play();
		int x = game.player.x, y = game.player.y;
		game.keyPressed(DOWN);
		frames(1);
		game.keyReleased(DOWN);
		assertEquals("drawn when its first move is vertical", 0x28dc3c, pixel(x + 12, y + 15));
		game.keyPressed(LEFT);
		frames(3);
		// Three frames of LEFT move 18 pixels, six per frame.
		assertEquals(x - 18, game.player.x);
		frames(20);
		// However long LEFT stays down, x stops at 5, and releasing it moves nothing.
		assertEquals("left edge", 5, game.player.x);
		game.keyReleased(LEFT);
		frames(3);
		assertEquals(5, game.player.x);
		assertEquals(y, game.player.y);
		// '2' moves the fighter like UP. Two frames of '6' take x from 5 to 17, the same six
		// pixels per frame.
		game.keyPressed('2');
		frames(40);
		assertEquals("top edge", 5, game.player.y);
		game.keyReleased('2');
		game.keyPressed('6');
		frames(2);
		game.keyReleased('6');
		assertEquals(17, game.player.x);
	}

	@Test
	public void fighterFiresKillsScoresAndLosesHp() throws Exception {
		play();
		frames(6);
		assertFalse("shots fired by themselves", bullets().isEmpty());
		Enemy target = game.enemies.enemies[0];
		target.x = game.player.x;
		target.y = 90;
		int frame = 0;
		while (game.score == 0 && frame++ < 12) {
			frames(1);
		}
		assertEquals("a kill scores 10", 10, game.score);
		assertFalse(explosions().isEmpty());
		frames(6);
		// The hp bar's cells are read every 3 pixels from x 143. At hp 5, cell 8 at x 167 turns
		// from 0xff0000 to 0x464646, while cell 4 at x 155 keeps 0xff0000.
		assertEquals("hp bar of 9", 0xff0000, pixel(143 + 3 * 8, 5));
		assertEquals("HUD", 0xffffff, pixel(21, 3));
		Enemy rammer = game.enemies.enemies[1];
		rammer.x = game.player.x;
		rammer.y = game.player.y;
		frames(1);
		assertEquals("contact costs 4 hp", 5, game.player.hp);
		assertEquals(0x464646, pixel(143 + 3 * 8, 5));
		assertEquals(0xff0000, pixel(143 + 3 * 4, 5));
		Bullet enemyShot = new Bullet();
		enemyShot.limit = 8;
		enemyShot.x = game.player.x + 5;
		enemyShot.y = game.player.y + 5;
		// A bullet with limit 8 is placed over the fighter by hand, and one frame later it has
		// cost 4 hp, from 5 to 1.
		enemyShot.startX = enemyShot.startY = 7;
		game.bullets.add(enemyShot);
		frames(1);
		assertEquals("an enemy shot costs 4 hp", 1, game.player.hp);
	}

	@Test
	public void rightSoftKeyPausesAfterTheFrameAndResumes() {
		play();
		// The pause waits for the frame: the state is still 3 right after the key and becomes 4
		// only after one paint.
		press(RIGHT_SOFT);
		assertEquals(3, game.state);
		frames(1);
		assertEquals(4, game.state);
		int y = game.enemies.enemies[0].y;
		frames(60);
		assertEquals(y, game.enemies.enemies[0].y);
		press(RIGHT_SOFT);
		assertEquals(3, game.state);
	}

	@Test
	public void inGameMenuContinuesAndLeavesForMainMenu() throws Exception {
		play();
		press(LEFT_SOFT);
		assertEquals(0, game.state);
		assertEquals(5, menu("screenState"));
		press(FIRE);
		assertEquals("continue", 3, game.state);
		press(LEFT_SOFT, DOWN, DOWN, FIRE);
		assertEquals("settings", 3, menu("screenState"));
		press(RIGHT_SOFT, DOWN, FIRE);
		assertEquals("help", 4, menu("screenState"));
		press(RIGHT_SOFT, DOWN, FIRE);
		assertEquals("main menu", 2, menu("screenState"));
		assertEquals(0, game.state);
	}

	@Test
	public void saveFromPlayAndFromTheInGameMenu() throws Exception {
		play();
		press('#');
		assertEquals(6, game.state);
		frames(1);
		assertTrue(new SaveStore().isSaved());
		press(DOWN);
		assertEquals("any key goes back", 3, game.state);
		// The store is deleted so that the save made from the in-game menu is checked on its own.
		RecordStore.deleteRecordStore("LastLandInfo");
		press(LEFT_SOFT, DOWN, FIRE);
		assertEquals(6, game.state);
		assertTrue(new SaveStore().isSaved());
		press(FIRE);
		assertEquals(0, game.state);
		press(DOWN);
		assertEquals("the cursor skips save once saved", 2, menu("selectedIndex"));
	}
}
