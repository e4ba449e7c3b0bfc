/*
 * A falling pickup whose type, kept in limit from 1 to 6, chooses both its 19 by 18 sprite cell
 * and its effect when the hero touches it. init sets the static game reference and the sheet image
 * once, at load step 8; createRandom, fall and collect all depend on that reference. fall moves
 * the tool down, and collect checks it against the hero; falling past the ground area and being
 * collected both clear flag.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 道具类
 *
 * 收集后有以下效果：
 * 1、子弹升级
 * 2、敌人停止移动
 * 3、主角恢复体力，
 * 4、直升机援助
 * 5、得分
 * 6、主角不受任何破坏。
 */
public class Tool extends Motion {
    private static GameCanvas game;

    public static Image toolImage;

    public Tool() {
        // Cell width and height, used both as the drawing size and as the hit box.
        startX = 19;
        startY = 18;
        flag = true;
    }

    public Tool(int type, int x, int y) {
        this();
        limit = type;
        this.x = x;
        this.y = y;
    }

    /**
     * 创建随机道具（类型4不会出现）
     */
    public static Tool createRandom(int x, int y) {
        // nextInt() % 10 lies in -9 to 9, so type is 1 to 10; values 7 to 10 and 4 become 1, which
        // makes type 1 the most common.
        int type = Math.abs(game.random.nextInt() % 10) + 1;
        if (type > 6 || type == 4) {
            type = 1;
        }
        return new Tool(type, x, y);
    }

    public static void init(GameCanvas parent) {
        game = parent;
        if (toolImage == null) {
            toolImage = Gfx.loadImage("/images/tool.png");
        }
    }

    public final void draw(Graphics g) {
        switch (limit) {
            case 1:
            case 2:
            case 3:
            case 4:
                // The cell column is limit - 1, so type 3 draws from x 38; the cell is drawn with
                // its bottom edge at y.
                Gfx.drawImageClip(g, toolImage, x, y - startY,
                    (limit - 1) * startX, 0, startX, startY);
                break;
            case 5:
                // Count 0 shows the cell at x 76 and count 1 the cell at x 95; any other count
                // draws nothing, and advance(1) runs every frame.
                switch (count) {
                    case 0:
                        Gfx.drawImageClip(g, toolImage, x, y - startY,
                            (limit - 1) * startX, 0, startX, startY);
                        break;
                    case 1:
                        Gfx.drawImageClip(g, toolImage, x, y - startY,
                            limit * startX, 0, startX, startY);
                        break;
                }
                advance(1);
                break;
            case 6:
                // Type 6 uses the cell at x 114, the seventh column.
                Gfx.drawImageClip(g, toolImage, x, y - startY, 114, 0, startX, startY);
                break;
        }
    }

    /**
     * Moves 2 px per call; with groundY at 172, the tool is dropped once y passes 204, the screen
     * height.
     */
    public final void fall() {
        y += 2;
        if (y > game.groundY + 32) {
            flag = false;
        }
    }

    public final void collect(Hero hero) {
        // The boxes must overlap across; the next test requires a deeper vertical overlap.
        if (x < hero.x + hero.startX && (x + startX) > hero.x) {
            // The tool must sink more than 12 px into the hero; for y = 100, the hero's y must be
            // under 106.
            if (y + startY - 12 > hero.y && y < hero.y + hero.startY) {
                game.playMusic("getTool");
                flag = false;
                // Type 2 pauses the enemies, the stage and the tool list together; type 4 only
                // prints its name.
                switch (limit) {
                    case 1:
                        System.out.println("BULLET UP");
                        game.player.upgradeShots();
                        break;
                    case 2:
                        System.out.println("ENEMY STOP");
                        game.enemies.pause();
                        game.stage.pause();
                        game.tools.pause();
                        break;

                    case 3:
                        System.out.println("ENERGY");
                        game.player.startEnergySweep();
                        break;

                    case 4:
                        System.out.println("HELPER PLANE");
                        break;

                    case 5:
                        System.out.println("SCORE");
                        game.score += 100;
                        break;
                    case 6:
                        System.out.println("ROLE SUPER");
                        game.player.startInvincibility();
                        break;
                }
            }
        }
    }
}
