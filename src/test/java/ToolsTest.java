/*
 * Tests tool drops and their effects with forced random rolls. kill hits an enemy with a hand-made
 * bullet and returns the score it earned. collect drops a tool of a given type onto the fighter
 * and lets one frame pick it up. Tools 1, 5, 2, 6 and 3 must upgrade shots, add score, stop
 * falling enemies, make the fighter invincible and sweep enemies away.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Kills drop tools, and each tool the fighter collects takes its effect. */
public class ToolsTest extends GameTestCase {
	int kill(int slot, int roll) {
		Bullet shot = new Bullet();
		Enemy target = game.enemies.enemies[slot];
		shot.x = target.x;
		shot.y = target.y;
		shot.startX = 3;
		shot.startY = 11;
		int score = game.score;
		// The roll is forced only while collideEnemies runs, so later frames roll freely.
		forcedInt = roll;
		shot.collideEnemies(game.enemies);
		forcedInt = null;
		return game.score - score;
	}

	@Test
	public void oneKillInFiveDropsATool() throws Exception {
		play();
		// Roll 3 drops no tool, while rolls -10 and 5 drop one each. The second shot at slot 0
		// scores nothing because that enemy is already dead.
		assertEquals(10, kill(0, 3));
		assertEquals("a second shot passes the dead enemy", 0, kill(0, 3));
		assertEquals(0, tools().size());
		assertEquals(10, kill(1, -10));
		assertEquals(1, tools().size());
		assertEquals(10, kill(2, 5));
		assertEquals(2, tools().size());
	}

	/** Drops a tool of this type onto the fighter, who collects it on the next frame. */
	void collect(int type) {
		// Forcing the roll to type - 1 is what makes spawn drop the type asked for.
		forcedInt = type - 1;
		game.tools.spawn(game.player.x, game.player.y);
		forcedInt = null;
		frames(1);
	}

	boolean firesLimit(int limit) throws Exception {
		for (Object shot : bullets()) {
			if (((Bullet) shot).limit == limit) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void eachToolTakesEffect() throws Exception {
		play();
		frames(12);
		// Bullets are cleared so that only shots fired in the next six frames are checked for
		// limits 2, 21 and 22.
		bullets().clear();
		frames(6);
		assertFalse(firesLimit(2));
		collect(1);
		bullets().clear();
		frames(6);
		assertTrue("shots upgraded", firesLimit(2) && firesLimit(21) && firesLimit(22));

		collect(5);
		assertEquals("score", 100, game.score);

		frames(40);
		Enemy enemy = game.enemies.enemies[0];
		enemy.x = 0;
		enemy.y = 100;
		int y = game.enemies.enemies[5].y;
		frames(1);
		assertTrue("enemies fall", game.enemies.enemies[5].y > y);
		collect(2);
		y = game.enemies.enemies[5].y;
		frames(5);
		assertEquals("enemies stop", y, game.enemies.enemies[5].y);

		int hp = game.player.hp;
		collect(6);
		assertTrue(game.player.blinking);
		enemy.x = game.player.x;
		enemy.y = game.player.y;
		frames(1);
		assertEquals("invincible", hp, game.player.hp);

		// Ten frames pass before enemy 0 is moved away from the fighter and tool 3 is collected.
		frames(10);
		enemy.x = 0;
		enemy.y = 100;
		int score = game.score;
		collect(3);
		assertEquals(4, game.player.limit);
		frames(8);
		assertTrue("energy sweeps the enemy away", game.score >= score + 10);
		assertTrue(enemy.y < 100);
	}
}
