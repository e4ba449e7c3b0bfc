/*
 * Swaps each of the canvas's six track players for a stub that records its name, then plays one
 * path through the game. With sound on, five tracks must play; with sound off in settings, none
 * may.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** With sound on the tracks play at their moments; with sound off none plays. */
public class MusicTest extends GameTestCase {
	List<String> played = new ArrayList<String>();

	void listen() throws Exception {
		for (final String track : new String[] { "start", "getTool", "explode", "win", "fail", "boss" }) {
			set(GameCanvas.class, game, track + "Music", new SoundPlayer() {
				public void play() {
					played.add(track);
				}
			});
		}
	}

	void playThroughEveryTrack() throws Exception {
		play();
		// Forced only for this spawn, so the tool dropped is the same one that collect(5) in
		// ToolsTest asks for.
		forcedInt = 4;
		game.tools.spawn(game.player.x, game.player.y);
		forcedInt = null;
		frames(1);
		game.explosions.explodeAt(0, 0);
		loadStage(4);
		game.player.hp = 1000;
		reachBoss();
		game.endStage();
		frames(26);
	}

	@Test
	public void tracksPlayWithSoundOn() throws Exception {
		listen();
		playThroughEveryTrack();
		for (String track : new String[] { "start", "getTool", "explode", "boss", "win" }) {
			assertTrue(track, played.contains(track));
		}
	}

	@Test
	public void noTrackPlaysWithSoundOff() throws Exception {
		listen();
		// FIRE ends the splash, DOWN and FIRE open settings, and DOWN and FIRE turn the sound off.
		// UP then puts the cursor back on item 0 before play() starts the game.
		press(FIRE, DOWN, FIRE, DOWN, FIRE);
		assertEquals(false, menu("soundOn"));
		press(UP);
		playThroughEveryTrack();
		assertEquals(11, game.state);
		assertTrue(played.toString(), played.isEmpty());
	}
}
