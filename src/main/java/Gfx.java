/*
 * Static drawing helpers and the shared small system font for a 176 by 204 screen. They load
 * images from resources, draw blocks of text lines centred across the screen, and draw one cell of
 * a sprite sheet through a clip.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Gfx {
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
        Font.SIZE_SMALL);
    public static final String[] credits = new String[]{
        "开发商：星辰", "游戏工作室", "分销商：远航",
        "网络娱乐有限公司", "客服电话:", "000-00000000", "版本号：java 2.0",
    };

    public static Image loadImage(String res) {
        Image image = null;
        // A path that starts with "/images" loses its first 7 characters, so "/images/over.png"
        // loads "/over.png"; when loading fails, the path is printed and null is returned.
        if (res.indexOf("/images") != -1) {
            res = res.substring(7);
        }

        try {
            image = Image.createImage(res);
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("path").append(res).toString());
            e.printStackTrace();
        }
        return image;
    }

    /**
     * A line containing "T" is drawn without its first character and centred on its own, while the
     * other lines share one left edge set by the widest of them. endL must exceed startL; for
     * example, y 40 with 5 lines gives (204 - 80) / 5 = 24 px per row.
     */
    public static final void drawLines(Graphics g, String[] str, int startL, int endL, int y, int color) {
        int x = (176 - measureWidth(str, startL, endL, font)) / 2;
        /** 总区域的高度除以行数 即为每行的高度*/
        int h = (204 - y * 2) / (endL - startL);
        g.setColor(color);
        g.setFont(font);
        for (int i = startL, j = 0; i < endL && i < str.length; i++, j++) {
            if (str[i].indexOf("T") != -1) {
                String strTemp = str[i].substring(1, str[i].length());
                g.drawString(strTemp, (176 - font.stringWidth(strTemp)) / 2, y + j * h, 0);
            } else {
                g.drawString(str[i], x, y + j * h, 0);
            }
        }
    }

    /**
     * Returns the width of the widest line that has no "T", or 0 when there is none.
     */
    public static final int measureWidth(String[] str, int startLine, int endLine, Font f) {
        int i = 0;
        for (int j = startLine; j < endLine && j < str.length; j++) {
            if (str[j].indexOf("T") != -1) {
                continue;
            }
            if (i < f.stringWidth(str[j])) {
                i = f.stringWidth(str[j]);
            }
        }
        return i;
    }

    public static final void drawImageClip(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height) {
        // Clipping to the destination box and shifting the image by (srcX, srcY) shows only that
        // source cell; the clip is then reset to 176 by 204.
        g.setClip(x, y, width, height);
        g.drawImage(image, x - srcX, y - srcY, 0);
        g.setClip(0, 0, 176, 204);
    }

    /**
     * Draws every line in white, centred, with rows spaced by the font height and starting at y.
     */
    public static final void drawCenteredLines(Graphics g, String[] str, int y) {
        int h = font.getHeight();
        g.setColor(0xffffff);
        g.setFont(font);
        for (int i = 0, j = 0; i < str.length; i++, j++) {
            g.drawString(str[i], (176 - font.stringWidth(str[i])) / 2, y + j * h, 0);
        }
    }

}
