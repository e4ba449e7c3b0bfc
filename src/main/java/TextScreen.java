/*
 * Shows one of two text screens chosen by setState. State 2 is a centred message on a rounded
 * panel, and any key leaves it via game.navigate. State 3 scrolls the intro text upward over the
 * stage background and starts the game once the text has scrolled far enough. setState must come
 * first, because pages stays unset until then.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Text screen used for the scrolling story intro and the save confirmation. */
public class TextScreen {

    private byte state ;
    private byte currentPage;
    /**
     * Each state sets a single page, so in state 2 the first key leaves.
     */
    private String[][] pages;
    private Font font = Gfx.font;
    private GameCanvas game;
    /**
     * Fixed at 92 for state 2. In state 3 it starts at 204 and drops by one each frame.
     */
    private int textY;

    public TextScreen(GameCanvas game) {
        this.game = game;
    }

    public void setState(byte newState) {
        state = newState;
        currentPage = 0;
        switch (state) {
            case 2:
                pages = new String[][]{
                        {
                                "保存进度成功",
                                "按任意键返回", }, };
                break;
            case 3:
                textY = 204;
                pages = new String[][]{
                        {
                                "年年的星际战争，" , "已经使银河系破", "落不堪！",  "",
                                "公元3029年，野", "心勃勃的邪神阿", "得纳为了谋取银",
                                "河系的统治权，", "将战火烧到了人", "类的家门口――",
                                "月球！为了粉碎", "邪神的阴谋，联", "合国派出最精湛",
                                "的星际战士潜入", "邪神的基地，势", "必要消灭邪神…",
                                "………" }, };
                break;
        }
    }

    /** Paints the current text screen. */
    public void paint(Graphics graphics) {
        switch (state) {
            case 2:
                // Centred on the first line's width only, with the panel 5 px wider on each side:
                // a 96-px line gives x 40 and a panel from 35 to 141.
                int x = (176
                        - font.stringWidth(pages[currentPage][0])) / 2;
                int textWidth = font.stringWidth(pages[currentPage][0]) + 10;
                int panelX = x - 5;
                textY = 92;
                int panelY = textY - 5;
                int panelH = 30 + font.getHeight();
                fillPanel(graphics, panelX, panelY, textWidth, panelH);

                DialogBox.drawText(graphics, pages[currentPage], 0,
                        pages[currentPage].length, textY, 267386880);
                break;

            case 3:
                 game.stage.paint(graphics);
                DialogBox.drawText(graphics, pages[currentPage], 0,
                        pages[currentPage].length, textY, 16777215);
                textY--;

                // The 17 intro lines with a 12-px font would span 204 px, so this fires once textY
                // falls below -54, 259 frames after the start.
                if (textY + pages[currentPage].length * font.getHeight() < 150) {
                    // Key 21 is the only key state 3 reacts to, so this ends the intro as a press
                    // of that key would.
                    handleKey(21);
                }
                break;
        }
    }

    private void fillPanel(Graphics graphics, int x, int y, int w, int h) {
        graphics.setColor(16777215);
        graphics.fillRoundRect(x, y, w, h, 10, 10);
    }

    public void handleKey(int key) {
        switch (state) {
            case 2:
                if (currentPage < pages.length - 1) {
                    currentPage++;
                } else {
                    game.navigate("保存进度返回");
                }
                break;
            case 3:
                if (key == 21) {
                    game.navigate("开始游戏");
                    game.playMusic("start");
                }
                break;
        }
    }
}
