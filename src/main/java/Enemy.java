/*
 * Plays the pooled enemy ships: spawn gives an instance a type (kept in limit), a frame size and
 * random motion. update moves it, runs the fire animation and deactivates it once off screen,
 * paint draws the frame for its type, and checkCollision damages the hero on contact. All
 * instances share the static game and sprite, so setGame must run before spawn, rollType or paint.
 * Types 2, 4, 5 and 6 fire once per 16-frame animation cycle while y is above 0.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Enemy entity with multiple types and firing patterns. */
public class Enemy extends Motion {
    /**
     * True for 3 frames of each cycle. paint draws the alternate pose for types 2 and 5 during it,
     * and fire runs inside it.
     */
    private boolean alternate;
    private byte animFrame;
    private final byte frameLimit = 15;
    private static Image sprite;
    /**
     * Static, so the last setGame call applies to every enemy.
     */
    private static GameCanvas game;

    /**
     * Only Motion's state is written; alternate and animFrame are not, so load doesn't restore
     * them.
     */
    public final void save(DataOutputStream outputStream)    { super.save(outputStream); }
    public final void load(DataInputStream inputStream) { super.load(inputStream); }

    public void spawn(int limit, int x, int y) {
        flag = true;
        alternate = false;
        this.limit = limit;
        this.x = x;
        this.y = y;
        switch (this.limit) {
            case 1: startX = 23; startY = 24; randomizeMotion();
                // For types 1 and 3 to 6, the start moves 50 px against the sign of dx: a given x
                // of 100 with a positive dx starts at 50. A zero dx leaves x as given.
                if (dx > 0) this.x -= 50; if (dx < 0) this.x += 50;
                break;
            // Type 2 starts its animation at a random frame from 0 to 19, so these enemies don't
            // all fire together.
            case 2: animFrame = (byte) Math.abs(game.random.nextInt() % 20);
                startX = 23; startY = 22; randomizeMotion(); break;
            // Types 3 to 6 overwrite the random dy with 7.
            case 3: startX = 16; startY = 24; randomizeMotion(); dy = 7;
                if (dx > 0) this.x -= 50; if (dx < 0) this.x += 50;
                break;
            case 4: startX = 26; startY = 16; dy = 4; randomizeMotion(); dy = 7;
                if (dx > 0) this.x -= 50; if (dx < 0) this.x += 50;
                break;
            case 5: startX = 26; startY = 22; randomizeMotion(); dy = 7;
                if (dx > 0) this.x -= 50; if (dx < 0) this.x += 50;
                break;
            case 6: startX = 30; startY = 19; randomizeMotion(); dy = 7;
                if (dx > 0) this.x -= 50; if (dx < 0) this.x += 50;
                break;
            case 7: startX = 36; startY = 46; randomizeMotion(); break;
        }
    }

    /**
     * dy becomes 4 to 6. An equal three-way pick then sets dx to 0, to 0..3, or to -3..0.
     */
    private final void randomizeMotion() {
        dy = 4 + Math.abs(game.random.nextInt() % 3);
        switch (Math.abs(game.random.nextInt() % 3)) {
            case 0: dx = 0; break;
            case 1: dx = Math.abs(game.random.nextInt() % 4); break;
            case 2: dx = -Math.abs(game.random.nextInt() % 4); break;
        }
    }

    /**
     * The sprite loads only on the first call and is kept afterwards.
     */
    public static void setGame(GameCanvas g) { game = g; if (sprite == null) { sprite = Gfx.loadImage("/images/enemy.png"); } }

    /**
     * Type 1 picks its frame by the sign of dx, and type 3 picks its frame by count; a count
     * outside 0 to 2 draws nothing.
     */
    public final void paint(Graphics graphics) {
        switch (limit) {
            case 1:
                if (dx == 0) Gfx.drawImageClip(graphics, sprite, x, y,  0, 0, startX, startY);
                else if (dx < 0) Gfx.drawImageClip(graphics, sprite, x, y, 24, 0, startX, startY);
                else Gfx.drawImageClip(graphics, sprite, x, y, 47, 0, startX, startY);
                break;
            case 2:
                // The alternate frame is drawn 2 px further left and 4 px wider.
                if (alternate) { Gfx.drawImageClip(graphics, sprite, x-2, y, 24, 24, startX+4, startY); }
                else { Gfx.drawImageClip(graphics, sprite, x, y, 0, 24, startX, startY); }
                break;
            case 3:
                switch (count) {
                    case 0: Gfx.drawImageClip(graphics, sprite, x, y,  0, 48, 16, 24); break;
                    case 1: Gfx.drawImageClip(graphics, sprite, x, y, 16, 48, 16, 24); break;
                    case 2: Gfx.drawImageClip(graphics, sprite, x, y, 32, 48, 16, 24); break;
                } break;
            case 4: Gfx.drawImageClip(graphics, sprite, x, y,  0, 72, 26, 16); break;
            case 5: if (alternate) Gfx.drawImageClip(graphics, sprite, x+1, y, 58, 96, startX, startY);
                else Gfx.drawImageClip(graphics, sprite, x, y, 0, 96, startX, startY); break;
            case 6: Gfx.drawImageClip(graphics, sprite, x, y, 27, 96, startX, startY); break;
            case 7: Gfx.drawImageClip(graphics, sprite, x, y, 119, 6, startX, startY); break;
        }
    }

    public final void update() {
        // While the enemy is still fully above the top (y at or below -startY), only moveY runs,
        // so it enters without sideways movement.
        if (y > -startY) move(); else moveY();
        animate(); checkBounds();
    }

    /**
     * The bullet is placed from this enemy's x and the height passed in. A type 5 enemy at y 30
     * fires from heights 30, 40 and 50, giving bullets at y 48, 58 and 68. Types 2 and 4 make the
     * same bullet; an unlisted type returns an untouched one.
     */
    private final Bullet createBullet(int type, int bulletY) {
        Bullet projectile = new Bullet();
        switch (type) {
            case 2: projectile.limit = 8; projectile.x = this.x + 9; projectile.y = bulletY + 20;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 8; projectile.dx = 0; break;
            case 4: projectile.limit = 8; projectile.x = this.x + 9; projectile.y = bulletY + 20;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 8; projectile.dx = 0; break;
            case 5: projectile.limit = 9; projectile.x = this.x + 10; projectile.y = bulletY + 18;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 10; projectile.dx = 0; break;
            case 6: projectile.limit = 10; projectile.x = this.x + 12; projectile.y = bulletY + 16;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 11; projectile.dx = 0; break;
        }
        return projectile;
    }

    /**
     * Cycle trace: once animFrame passes 15 it becomes 0 and alternate turns on. It then counts 1,
     * 2 (fire) and 3 (alternate off), then 4 to 16 before resetting, so each cycle is 16 frames
     * with one shot.
     */
    private final void animate() {
        if(y > 0) {
            if (alternate) { animFrame++; if (animFrame == 2) fire(); if (animFrame >= 3) alternate = false; }
            else { animFrame++; if (animFrame > frameLimit) { animFrame = 0; alternate = true; } }
        }
    }

    private final void fire() {
        switch (limit) {
            // Types 1, 3 and 7 never fire; type 4 fires a single bullet from 4 px higher.
            case 2: game.bullets.add(createBullet(this.limit, y)); game.bullets.add(createBullet(this.limit, y + 10)); break;
            case 4: game.bullets.add(createBullet(this.limit, y - 4)); break;
            case 5: game.bullets.add(createBullet(this.limit, y)); game.bullets.add(createBullet(this.limit, y + 10)); game.bullets.add(createBullet(this.limit, y + 20)); break;
            case 6: game.bullets.add(createBullet(this.limit, y)); game.bullets.add(createBullet(this.limit, y + 10)); game.bullets.add(createBullet(this.limit, y + 20)); break;
        }
    }

    /** Selects a random enemy type for this wave. */
    public static final int rollType() {
        // Both branches return 1 to 6, so type 7 is never rolled here.
        if (game.level == 1) {
            return Math.abs(game.random.nextInt() % 6) + 1;
        } else {
            return Math.abs(game.random.nextInt() % 6) + 1;
        }
    }

    private final void checkBounds() {
        // There is no upper bound, because enemies start above the top and must stay active while
        // they enter.
        if(x < -20 || x >= 176 || y > 204) flag = false;
    }

    public final void checkCollision(Hero player) {
        // The hero's box is cut 5 px short at the bottom. On contact the enemy is always removed
        // and exploded, and hp drops by 4 unless the hero has limit 4 or is blinking.
        if(x+startX > player.x && x < player.x+player.startX &&
                y < player.y+player.startY-5 && y+startY > player.y) {
            flag = false;
            if(player.limit != 4 && !player.blinking) player.hp -= 4;
            game.explosions.explodeAt(x, y + 20);
        }
    }
}
