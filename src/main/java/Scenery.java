/*
 * Draws background pieces for the current level. configure places one piece and keeps its tile
 * number in limit, loadImages swaps the shared static images for game.level, and paint or
 * paintBand draws from them. setGame and then loadImages must run before painting, because both
 * images are static and shared by every instance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Scrolling background tile that can repeat horizontally for scrolling stages. */
public class Scenery extends Motion {

    private static Image sheet;
    private static Image starCloud;
    private static GameCanvas game;

    public void configure(int x, int y, int tile) {
        this.x = x;
        this.y = y;
        limit = tile;
    }

    /** Loads image resources based on the current level. */
    public static void loadImages() {
        // Both are cleared first, so a stage without a star cloud doesn't keep the previous one.
        // Any level outside 1..4 leaves both null. setGame must run before this.
        sheet = null;
        starCloud = null;
        // Levels 2 and 3 share one sheet, and they are drawn only through paintBand.
        switch (game.level) {
            case 1: sheet = Gfx.loadImage("/images/mapTool1.png"); starCloud = Gfx.loadImage("/images/starCloud.png"); break;
            case 2: sheet = Gfx.loadImage("/images/mapTool2.png"); break;
            case 3: sheet = Gfx.loadImage("/images/mapTool2.png"); break;
            case 4: sheet = Gfx.loadImage("/images/mapTool4.png"); break;
        }
    }

    /**
     * Only levels 1 and 4 draw here, each tile a fixed clip from the sheet; unlisted tiles draw
     * nothing.
     */
    public void paint(Graphics graphics) {
        switch (game.level) {
            case 1:
                switch (limit) {
                    // Tile 1 draws the whole star cloud image, which only level 1 loads.
                    case 1: graphics.drawImage(starCloud, x, y, 0); break;
                    case 2: Gfx.drawImageClip(graphics, sheet, x, y,  0,  0, 42, 42); break;
                    case 3: Gfx.drawImageClip(graphics, sheet, x, y, 43,  0, 35, 48); break;
                    case 4: Gfx.drawImageClip(graphics, sheet, x, y, 81,  0, 36, 52); break;
                    case 5: Gfx.drawImageClip(graphics, sheet, x, y,  6, 57, 15, 15); break;
                    case 6: Gfx.drawImageClip(graphics, sheet, x, y, 24, 57, 16, 15); break;
                    case 7: Gfx.drawImageClip(graphics, sheet, x, y, 45, 50, 25, 25); break;
                } break;
            case 4:
                switch (limit) {
                    case 1: Gfx.drawImageClip(graphics, sheet, x, y,   0,  0, 42, 47); break;
                    case 2: Gfx.drawImageClip(graphics, sheet, x, y,  48,  0, 58, 54); break;
                    case 3: Gfx.drawImageClip(graphics, sheet, x, y,  60, 55, 46, 45); break;
                    case 4: Gfx.drawImageClip(graphics, sheet, x, y, 107,  0, 59, 90); break;
                } break;
        }
    }

    public static void setGame(GameCanvas g) { game = g; }

    /**
     * Draws four copies side by side from x 0 at this piece's y, ignoring its x; with a 44-px-wide
     * sheet they would cover 0 to 176.
     */
    public void paintBand(Graphics graphics) {
        switch (game.level) {
            case 2:
                for (int i = 0; i < 4; i++) graphics.drawImage(sheet, i*sheet.getWidth(), y, 0);
                break;
            case 3:
                for (int i = 0; i < 4; i++) graphics.drawImage(sheet, i*sheet.getWidth(), y, 0);
                break;
        }
    }
}
