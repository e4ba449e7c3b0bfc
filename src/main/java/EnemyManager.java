import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Manages enemy wave spawning, movement updates, and collision detection.
 */
public class EnemyManager {

    /** Array of enemy instances managed by this manager. */
    public Enemy[] enemies;

    /** Reference to the main game canvas. */
    private GameCanvas game;

    /** Random number generator reference. */
    private Random random;

    /** Vertical spacing between enemies in a wave. */
    private final int gap = 40;

    /** True while enemies hold still at the start of a wave. */
    private boolean frozen;

    /** Frames since pause(); the hold ends after 50. */
    private int pausedFrames;

    /** Creates the manager and initializes all enemy slots. */
    public EnemyManager(GameCanvas game) {
        // The manager and every Enemy share the canvas's Random, so spawn rolls and type rolls
        // draw from one sequence.
        this.game = game;
        // Ten fixed slots that are reused and never reallocated during play; a dead enemy is
        // respawned in place.
        enemies = new Enemy[10];
        for (int i = 0; i < enemies.length; i++) enemies[i] = new Enemy();
        random = game.random;
    }

    public void pause() { frozen = true; pausedFrames = 0; }
    public void resume() { frozen = false; }

    /**
     * Layout: frozen flag, paused frames, live-enemy count, then that many enemy records. load
     * reads the same order.
     */
    public final void save(DataOutputStream outputStream) {
        int i = 0;
        for (int j = 0; j < enemies.length; j++) if (enemies[j].flag) i++;
        try {
            outputStream.writeBoolean(frozen);
            outputStream.writeInt(pausedFrames);
            outputStream.writeInt(i);
        } catch (Exception e2) { e2.printStackTrace(); }
        if (i == 0) return;
        for (i = 0; i < enemies.length; i++)
            if (enemies[i].flag) enemies[i].save(outputStream);
    }

    /**
     * The live enemies are restored packed into the lowest slots; slots past the saved count keep
     * their current objects. The saved count must not exceed 10. If the header read fails, the
     * count stays 0 and no enemies are loaded.
     */
    public final void load(DataInputStream inputStream) {
        int j = 0;
        try {
            frozen = inputStream.readBoolean();
            pausedFrames = inputStream.readInt();
            j = inputStream.readInt();
        } catch (Exception e2) { e2.printStackTrace(); }
        for (int k = 0; k < j; k++) {
            enemies[k] = new Enemy();
            enemies[k].load(inputStream);
        }
    }

    /**
     * Slots are stacked above the top edge, 40 px apart: slot 0 at y -30, slot 9 at y -390.
     */
    public void reset() {
        for (int i = 0; i < enemies.length; i++)
            enemies[i].spawn(Enemy.rollType(), randomX(), -gap * i - 30);
        pause();
    }

    /**
     * Each live enemy past the threshold is removed, adds 10 points and explodes at an offset of
     * (+7, +20) from its corner.
     */
    public final void removeBelow(int yThreshold) {
        for (int i = 0; i < enemies.length; i++)
            if (enemies[i].flag && enemies[i].y > yThreshold) {
                enemies[i].flag = false;
                game.score += 10;
                game.explosions.explodeAt(enemies[i].x + 7, enemies[i].y + 20);
            }
    }

    public void paint(Graphics graphics) {
        for (int i = 0; i < enemies.length; i++)
            if (enemies[i].flag) {
                // While frozen, enemies stay put but still collide and draw.
                if (!frozen) enemies[i].update();
                enemies[i].checkCollision(game.player);
                enemies[i].paint(graphics);
            } else {
                // A dead slot is refilled in the same pass, so the wave never runs out of enemies.
                enemies[i].spawn(Enemy.rollType(), randomX(), nextSpawnY());
            }
        if (frozen) {
            // The hold ends on the 51st frame after pause(); the stage and tools holds are
            // released together with it.
            if (++pausedFrames > 50) { resume(); game.stage.resume(); game.tools.resume(); }
        }
    }

    private final int randomX() {
        // Result is 0..145, which leaves 30 px of the 176 px width for the sprite. The remainder
        // can't be Integer.MIN_VALUE, so abs never stays negative.
        return Math.abs(random.nextInt() % (176 - 30));
    }

    /**
     * Spawns above the highest slot, counting dead slots too. Starting from 0 means the result is
     * never above -49. Example: highest y -120 gives -160 plus a jitter of -9..9.
     */
    private final int nextSpawnY() {
        int i = 0;
        for (int j = 0; j < enemies.length; j++)
            if (i > enemies[j].y) i = enemies[j].y;
        return i - gap + random.nextInt() % 10;
    }
}
