/*
 * Projectile that, on each paint, moves itself, ends itself once it leaves the screen area, and
 * draws the sprite chosen by limit. The static init must run before any collision call, because it
 * stores the shared canvas and random source that the collision methods use, and loads the images
 * that every instance shares. The hero, enemy list and boss each have their own collision method.
 * A hit clears flag, shows an explosion through the canvas and applies that target's effect, while
 * save and load only pass through to Motion.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bullet extends Motion {
    public static Image bulletImage;
    private static Image energyImage;
    private static GameCanvas game;
    private static Random random;

    public Bullet() {
        // flag starts true, and every path that ends the bullet (a hit or leaving the area) sets
        // it to false.
        this.flag = true;
    }

    public final void save(DataOutputStream stream) {
        super.save(stream);
    }

    public final void load(DataInputStream stream) {
        super.load(stream);
    }
    
    public static void init(GameCanvas gc) {
        game = gc;
        random = game.random;

        // 图片只加载一次，所有子弹共用
        if (bulletImage == null) {
            bulletImage = Gfx.loadImage("/images/bullet.png");
        }
        if (energyImage == null) {
            energyImage = Gfx.loadImage("/images/energy.png");
        }
        
    }
    
    public void paint(Graphics g) {
        // Movement runs before drawing, so the sprite appears at this frame's position, and a
        // bullet that has just left the area is still drawn once more.
        step();
        drawSprite(g);
    }
    
    private void step() {
        move();
        checkBounds();
    }
    
    private void drawSprite(Graphics gr) {
        // limit picks a clip of bulletImage given as source x, source y, width and height. For
        // example, 3 draws the 17 by 10 region at (1, 17), and unlisted values draw nothing.
        switch (this.limit) {
            default: {
            	break;
            }
            case 1: {
                Gfx.drawImageClip(gr, bulletImage, x, y, 1, 31, 3, 11);
            	break;
            }
            case 2: {
            	Gfx.drawImageClip(gr, bulletImage, x, y, 8, 0, 5, 16);
            	break;
            }
            case 3: {
                Gfx.drawImageClip(gr, bulletImage, x, y, 1, 17, 17, 10);
            	break;
            }
            case 4:
            case 41:
            case 42:
            	Gfx.drawImageClip(gr, bulletImage, x, y, 42, 31, 7, 7);
            	break;
            case 5:
            case 51:
            case 52:
            	Gfx.drawImageClip(gr, bulletImage, x, y, 30, 31, 10, 10);
            	break;
            case 6:
                Gfx.drawImageClip(gr, bulletImage, x, y, 23, 0, 3, 13);
            	break;
            case 7:
            	// The energy image is drawn from x 0 at the left edge, so only y follows the
            	// bullet.
            	gr.drawImage(energyImage, 0, y, 0);
            	break;
            case 8:
            	Gfx.drawImageClip(gr, bulletImage, x, y, 23, 31, 6, 6);
            	break;
            case 9:
            	Gfx.drawImageClip(gr, bulletImage, x, y, 15, 31, 7, 7);
            	break;
            case 10:
            	Gfx.drawImageClip(gr, bulletImage, x, y, 6, 31, 8, 8);
            	break;
            case 21:
            	Gfx.drawImageClip(gr, bulletImage, x, y, 0, 6, 6, 10);
            	break;
            case 22:
            	Gfx.drawImageClip(gr, bulletImage, x, y, 15, 6, 6, 10);
            	break;
            case 31:
            	Gfx.drawImageClip(gr, bulletImage, x, y, 38, 17, 13, 12);
            	break;
            case 32:
            	Gfx.drawImageClip(gr, bulletImage, x, y, 53, 17, 13, 12);
            	break;
            case 33:
            	Gfx.drawImageClip(gr, bulletImage, x, y, 20, 17, 16, 10);
            	break;
            case 61:
            	Gfx.drawImageClip(gr, bulletImage, x, y, 33, 0, 6, 9);
            	break;
            case 62:
            	Gfx.drawImageClip(gr, bulletImage, x, y, 41, 0, 6, 9);
            	break;
        }
    }
    
    public final void collideHero(Hero hero) {
        // Axis-aligned overlap test with strict inequalities, using startX and startY as the width
        // and height of each box, so boxes that only touch at an edge do not count.
        if (x < hero.x + hero.startX && x + startX > hero.x
                && y + startY > hero.y && y < hero.y + hero.startY) {
            this.flag = false;
            // No damage while the hero's limit is 4 or it is blinking, but the bullet is still
            // spent and the explosion still shows.
            if (hero.limit != 4 && !hero.blinking) {
                hero.hp -= 4;
            }
            game.explosions.explodeAt(x - 19, y + startY + 20);
        }
    }
    
    private final boolean collideEnemy(Enemy enemy) {
        if (enemy.flag && x + startX > enemy.x && x < enemy.x + enemy.startX && y < enemy.y + enemy.startY
                && y + startY > enemy.y) {
            this.flag = false;
            enemy.flag = false;
            // nextInt can be negative, so the remainder ranges from -4 to 4, and only 0 spawns a
            // tool, about one hit in five.
            if (random.nextInt() % 5 == 0) {
                game.tools.spawn(enemy.x, enemy.y + 20);
            }
            game.explosions.explodeAt(enemy.x, enemy.y + 20);
            return true;
        } else {
            return false;
        }
    }
    
    public final void collideEnemies(EnemyManager em) {
        // Returns at the first hit, so one call removes at most one enemy and adds 10 to the score
        // once.
        for (int i = 0; i < em.enemies.length; ++i) {
            if (collideEnemy(em.enemies[i])) {
                game.score += 10;
                return;
            }
        }
    }
    
    private void checkBounds() {
        // Allows a 10 pixel margin on the left and top, while 176 and 204 match the menu's screen
        // size. For example, an x of -11 ends the bullet.
        if (this.x < -10 || this.x > 176 || this.y < -10
                || this.y > 204) {
            this.flag = false;
        }
    }
    
    public final void collideBoss(Boss boss) {
        // A defeated boss is ignored. Each hit costs 1 health and sets its limit to 2.
        if (!boss.defeated && x + startX > boss.x && x < boss.x + boss.startX
                && y < boss.y + boss.startY && y + startY > boss.y) {
            game.explosions.explodeAt(x - 15, y);
            boss.health--;
            boss.limit = 2;
            this.flag = false;
        }
    }
}
