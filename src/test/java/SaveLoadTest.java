/*
 * Sets up stage 2 with a known score, lives, hp, tool and explosion, then saves with '#'. A second
 * canvas on the same RMS then chooses load. The restored fields are compared with the first
 * canvas, which is kept to give the expected values.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** "load" on the main menu restores what '#' saved, and play goes on. */
public class SaveLoadTest extends GameTestCase {
	@Test
	public void loadRestoresTheSavedGame() throws Exception {
		play();
		loadStage(2);
		game.keyPressed(RIGHT);
		frames(4);
		game.keyReleased(RIGHT);
		game.score = 120;
		game.lives = 1;
		game.player.hp = 5;
		game.tools.spawn(40, 60);
		game.explosions.explodeAt(10, 10);
		Enemy enemy = game.enemies.enemies[3];
		press('#');
		GameCanvas saved = game;

		newCanvas();
		// Eighteen frames end the splash; with a save present, DOWN stops on item 1.
		frames(18);
		press(DOWN);
		assertEquals("with a save the cursor stops on load", 1, menu("selectedIndex"));
		press(FIRE);
		frames(11);
		assertEquals(3, game.state);
		assertEquals(2, game.level);
		assertEquals(1, game.lives);
		assertEquals(120, game.score);
		assertEquals(saved.player.x, game.player.x);
		assertEquals(saved.player.y, game.player.y);
		assertEquals(5, game.player.hp);
		Enemy loaded = game.enemies.enemies[3];
		assertEquals(enemy.x, loaded.x);
		assertEquals(enemy.y, loaded.y);
		assertEquals(enemy.limit, loaded.limit);
		Vector<?> before = (Vector<?>) get(EntityList.class, saved.bullets, "entities");
		assertEquals(before.size(), bullets().size());
		assertEquals(1, tools().size());
		assertEquals(1, explosions().size());
		// One more frame shows that the loaded game keeps running.
		frames(1);
		assertEquals("play goes on", 3, game.state);
	}
}
