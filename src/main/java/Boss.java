/*
 * Runs the end-of-level boss: init takes the sprite, frame size (startX by startY) and health for
 * game.level, and paint is the per-frame entry that moves the boss by game state and then draws
 * it. In STATE_PLAY, act bounces it sideways, handles defeat, returns limit 2 to 1 after a few
 * frames, and fires a volley into game.bullets every 16th frame while y is above 0. A level 1 boss
 * climbs off the top and ends the stage itself. On other levels act sets defeated, and paint then
 * counts frames and calls game.endStage. init must run before paint, because the sprite and size
 * come from it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Boss entity with phase-based behavior and destruction sequence. */
public class Boss extends Motion {
    /**
     * Set by init to 50, 50, 70 or 100. act ends a level 1 boss at 10 or less and bosses of other
     * levels at 0 or less.
     */
    public int health;
    /**
     * Counts only frames with y above 0; a volley fires when it passes 15, so one every 16 counted
     * frames.
     */
    private int fireTimer;
    /**
     * Set once by act when a boss outside level 1 runs out of health; from then on paint runs the
     * ending countdown instead of act.
     */
    public boolean defeated;
    private Image sprite;
    private GameCanvas game;

    public Boss(GameCanvas game) { this.game = game; flag = false; }

    public void init() {
        // Starts just past the right edge at x 176. A level outside 1..4 leaves the sprite
        // null and keeps the previous size and health.
        x = 176; y = 20; limit = 1; flag = true; defeated = false; sprite = null;
        // startX and startY serve as the frame width and height, both for clipping in drawBody and
        // for the hit box in checkCollision.
        switch (game.level) {
            case 1: sprite = Gfx.loadImage("/images/boss1.png"); health = 50; dx = 4; startX = 60; startY = 41; break;
            case 2: sprite = Gfx.loadImage("/images/boss2.png"); health = 50; startX = 57; startY = 38; dx = 4; break;
            case 3: sprite = Gfx.loadImage("/images/boss3.png"); startX = 57; startY = 40; health = 70; dx = 4; break;
            case 4: sprite = Gfx.loadImage("/images/boss1.png"); health = 100; startX = 76; startY = 40; dx = 4; break;
        }
    }

    public final void paint(Graphics graphics) {
        if(!defeated) {
            // Only STATE_PLAY runs movement, defeat and firing. Slide-in example for level 1
            // (startX 60): the target is 88 - 30 = 58; from 176, steps of 4 reach 60, then 56, and
            // the next frame snaps it to 58.
            if(game.state == game.STATE_PLAY) { act(); }
            else if(game.state == game.STATE_BOSS) {
                // slide in to the horizontal centre of the screen
                if(x > 176 / 2 - startX / 2) x -= 4;
                else x = 176 / 2 - startX / 2;
            }
            drawBody(graphics);
        } else {
            incrementCount();
            // count was reset when defeated was set, so the stage ends on the frame where count
            // first exceeds 20; clearing flag and defeated stops this boss.
            if(count > 20) { game.endStage(); flag = false; defeated = false; }
            // The body shows only while count is under 5, then it disappears.
            if(count < 5) drawBody(graphics);
        }
    }

    /**
     * limit 1 clips the left frame at source x 0 and limit 2 the frame beside it at source x
     * startX; any other limit draws nothing.
     */
    private final void drawBody(Graphics graphics) {
        switch (game.level) {
            case 1:
                switch (limit) {
                    case 1: Gfx.drawImageClip(graphics, sprite, x, y, 0, 0, startX, startY); break;
                    case 2: Gfx.drawImageClip(graphics, sprite, x, y, startX, 0, startX, startY); break;
                } break;
            case 2:
                switch (limit) {
                    case 1: Gfx.drawImageClip(graphics, sprite, x, y, 0, 0, startX, startY); break;
                    case 2: Gfx.drawImageClip(graphics, sprite, x, y, startX, 0, startX, startY); break;
                } break;
            case 3:
                switch (limit) {
                    case 1: Gfx.drawImageClip(graphics, sprite, x, y, 0, 0, startX, startY); break;
                    case 2: Gfx.drawImageClip(graphics, sprite, x, y, startX, 0, startX, startY); break;
                } break;
            case 4:
                // Level 4 draws two layers at the same y: a 60-wide strip from the top row,
                // shifted 9 px right, and over it the full-width frame from the row below (source
                // y startY).
                switch (limit) {
                    case 1: Gfx.drawImageClip(graphics, sprite, x+9, y, 0, 0, 60, startY);
                        Gfx.drawImageClip(graphics, sprite, x, y, 0, startY, startX, startY); break;
                    case 2: Gfx.drawImageClip(graphics, sprite, x+9, y, 60, 0, 60, startY);
                        Gfx.drawImageClip(graphics, sprite, x, y, startX, startY, startX, startY); break;
                } break;
        }
    }

    private final void act() {
        moveX();
        // Bounce bounds for level 1 (startX 60): dx flips once x passes 176 - 60 - 5 = 111 or
        // drops below 5. x isn't clamped, so it can overshoot by one step.
        if(dx > 0 && x > 176-startX-5) { dx = -dx;
        } else if(dx < 0 && x < 5) { dx = -dx; }
        if(game.level == 1) {
            // A level 1 boss never sets defeated. At 10 health or less it moves up each step and,
            // once y is below -45, clears flag and ends the stage directly.
            if(health <= 10) { dy = -5; moveY(); if(y < -45) { flag = false; game.endStage(); } }
        } else { if(health <= 0 && !defeated) { defeated = true; game.explosions.spawnAround(this); resetCount(); } }
        switch (limit) {
            // limit 2 lasts while count climbs to 2, then count is cleared and limit returns to 1.
            case 2: if(count >= 2) { resetCount(); limit = 1; } else { incrementCount(); } break;
        }
        tickFire();
    }

    public final void checkCollision(Hero hero) {
        if(!hero.flag) return;
        // Axis-aligned overlap of the two boxes, each startX wide and startY tall; a hero with
        // limit 4, or one that is blinking, is exempt.
        if( x < hero.x+hero.startX && x + startX > hero.x &&
                y + startY > hero.y && y < hero.y+hero.startY &&
                hero.limit != 4 && !hero.blinking) {
            // Contact sets hero.hp straight to 0, while Enemy subtracts only 4.
            hero.hp = 0;
            game.explosions.explodeAt(hero.x, hero.y);
        }
    }

    private final void tickFire() {
        // Because the timer only runs while y is above 0, the level 1 boss stops firing once it
        // climbs off the top.
        if(y > 0) { fireTimer++; if(fireTimer > 15) { fireVolley(); fireTimer = 0; } }
    }

    /**
     * Levels 1 and 4 fire from 10 px below the top edge. Levels 2 and 3 fire from the bottom edge
     * (y + startY) at two points 22 px apart, and level 4 fires two triples 41 px apart.
     */
    private final void fireVolley() {
        switch (game.level) {
            case 1:
                game.bullets.add(createBullet(1, x + 14, y + 10));
                game.bullets.add(createBullet(2, x + 14, y + 10));
                game.bullets.add(createBullet(3, x + 14, y + 10)); break;
            case 2:
                game.bullets.add(createBullet(4, x + 16, y + startY));
                game.bullets.add(createBullet(5, x + 16, y + startY));
                game.bullets.add(createBullet(4, x + 38, y + startY));
                game.bullets.add(createBullet(5, x + 38, y + startY)); break;
            case 3:
                game.bullets.add(createBullet(4, x + 16, y + startY));
                game.bullets.add(createBullet(5, x + 16, y + startY));
                game.bullets.add(createBullet(4, x + 38, y + startY));
                game.bullets.add(createBullet(5, x + 38, y + startY)); break;
            case 4:
                game.bullets.add(createBullet(10, x + 16, y + 10));
                game.bullets.add(createBullet(8, x + 16, y + 10));
                game.bullets.add(createBullet(9, x + 16, y + 10));
                game.bullets.add(createBullet(10, x + 57, y + 10));
                game.bullets.add(createBullet(8, x + 57, y + 10));
                game.bullets.add(createBullet(9, x + 57, y + 10)); break;
        }
    }

    /**
     * Types 1 to 3 add (9, 20) to the given point: a level 1 boss at (58, 20) passes (72, 30), and
     * the bullet starts at (81, 50). Types 4 to 10 start at the given point. Every bullet is 7 by
     * 7, and the types differ only in limit, dx (-3, 0 or 3) and dy. An unlisted type returns a
     * bullet with its fields untouched.
     */
    private final Bullet createBullet(int type, int x, int y) {
        Bullet projectile = new Bullet();
        switch (type) {
            case 1: projectile.limit = 8; projectile.x = x + 9; projectile.y = y + 20;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 8; projectile.dx = 0; break;
            case 2: projectile.limit = 8; projectile.x = x + 9; projectile.y = y + 20;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 7; projectile.dx = -3; break;
            case 3: projectile.limit = 8; projectile.x = x + 9; projectile.y = y + 20;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 7; projectile.dx = 3; break;
            case 4: projectile.limit = 9; projectile.x = x; projectile.y = y;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 8; projectile.dx = -3; break;
            case 5: projectile.limit = 9; projectile.x = x; projectile.y = y;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 8; projectile.dx = 3; break;
            case 6: projectile.limit = 10; projectile.x = x; projectile.y = y;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 8; projectile.dx = -3; break;
            case 7: projectile.limit = 10; projectile.x = x; projectile.y = y;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 8; projectile.dx = 3; break;
            case 8: projectile.limit = 10; projectile.x = x; projectile.y = y;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 8; projectile.dx = -3; break;
            case 9: projectile.limit = 10; projectile.x = x; projectile.y = y;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 8; projectile.dx = 3; break;
            case 10: projectile.limit = 10; projectile.x = x; projectile.y = y;
                projectile.startX = 7; projectile.startY = 7;
                projectile.dy = 8; projectile.dx = 0; break;
        }
        return projectile;
    }
}
