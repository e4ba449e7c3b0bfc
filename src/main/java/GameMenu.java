/*
 * Menu screens run as a state machine on screenState: 1 splash, 2 main menu, 3 sound settings, 4
 * help, 5 in-game menu, 6 high scores, 7 credits. paint draws whichever screen is current.
 * handleKey first moves the cursor or page for that screen, then acts on confirm (codes 8 or 21)
 * and back (code 22). Choices that leave the menu go through handleCommand, while settings and
 * help return to whichever menu opened them through previousState. The confirmed sound choice
 * lives in soundOn.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu
{
    /**
     * Starts at 1, so the splash is shown first.
     */
    private int screenState = 1;
    /**
     * Shared cursor for the main menu (0 to 6) and the in-game menu (0 to 5), and handleCommand
     * resets it to 0 when it opens either menu.
     */
    private int selectedIndex;
    private Image mainImage;
    private Image gameImage;
    private Image splashImage;
    private Image settingsImage;
    private Image flagImage;
    /**
     * Frame 0 to 2 of the cursor flag animation, advanced once per drawCursor call.
     */
    private int flagFrame;
    private final int screenWidth = 176;
    private final int screenHeight = 204;
    private final Font font;
    /**
     * When false, the main-menu cursor never stops on index 1, the load entry.
     */
    private boolean hasSave = false;
    /**
     * Cleared once a save is confirmed in the in-game menu, so its cursor skips index 1 until that
     * menu is opened again.
     */
    private boolean canSave = true;
    /**
     * Pending settings cursor, where 0 means sound on and 1 off, which reaches soundOn only on
     * confirm.
     */
    private int soundOption;
    private boolean soundOn = true;
    /**
     * False while the help list is shown, and true while one help page is open.
     */
    private boolean helpOpen;
    private int helpPage;
    private final String[] controlsText;
    private final String[] storyText;
    private final String[] rulesText;
    /**
     * Page within the open story, rules or controls text, reset to 0 each time a help page opens.
     */
    private int textPage;
    private int creditsPage;
    private Image helpImage;
    private GameCanvas game;
    /**
     * State to return to from settings or help, since both can be reached from the main menu and
     * from the in-game menu.
     */
    private int previousState;
    private Image toolImage;
    private int[] scores;
    private int splashFrames = 0;
   public GameMenu(GameCanvas game) {
    this.font = Gfx.font;
    this.helpOpen = false;
    this.helpPage = 0;
    this.controlsText = new String[]{"T菜单操作", "上/下键：移动光标", "左软/确定键：确定", "右软键：返回", "T游戏操作", "4/左键：左移主角", "6/右键：右移主角", "2/上键：上移主角", "8/下键：下移主角", "#键：保存游戏进度", "左软键：调出菜单", "右软键：暂停"};
    this.storyText = new String[]{"公元3029年，经过多", "年的战争，银河系变", "得破碎不堪。邪恶之", "神阿得纳将其魔手伸", "到月球，企图在月球", "上建立能源基地，为", "统治银河系做准备。", "星系联盟情报机构获", "得该消息，决定派遣", "人类最先进的战机进", "入月球，消灭敌人，", "炸毁基地。"};
    this.rulesText = new String[]{"玩家通过移动战机来", "躲避攻击，被攻到失", "去一定生命值，生命", "值为0失去一架战机。", "进入月球基地内部，", "爆掉敌人的基地，游", "戏胜利，失去三架战", "机，游戏失败。"};
    this.textPage = 0;
    this.creditsPage = 0;
    this.game = game;
    this.mainImage = Gfx.loadImage("/images/main.png");
    this.gameImage = Gfx.loadImage("/images/game.png");
    this.splashImage = Gfx.loadImage("/images/splash.png");
    this.settingsImage = Gfx.loadImage("/images/set.png");
    this.helpImage = Gfx.loadImage("/images/help.png");
    this.flagImage = Gfx.loadImage("/images/menuFlag.png");
    this.toolImage = Gfx.loadImage("/images/menuTool.png");
    // Reads whether a save exists, so the main-menu cursor skips the load entry from the very
    // first key press.
    this.refreshSave();
}
    private void refreshSave() {
        // A fresh SaveStore is opened on each call, so hasSave reflects the store at that moment.
        SaveStore store = new SaveStore();
        this.hasSave = store.isSaved();
    }
    private void drawCursor(Graphics gr, int x, int y, int spacing, int itemCount, int selected) {
        gr.setColor(0);
        gr.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // drawCursor first clears the whole screen to black, so each menu draws its items over it
        // afterward. The flag sits 13 pixels left of x and 3 below the selected row. For example,
        // with y 32, spacing 20 and selection 2 it lands at (33, 75), cut from source x 36 on
        // frame 2.
        Gfx.drawImageClip(gr, this.flagImage, x - 13, y + spacing * selected + 3, 18 * this.flagFrame, 0, 18, 9);
        // Cycles 0, 1, 2, 0 on successive calls.
        this.flagFrame = this.flagFrame == 2 ? 0 : this.flagFrame + 1;
    }
    private void drawMainMenu(Graphics gr, int x, int y) {
        this.drawCursor(gr, 46, y, 20, 7, this.selectedIndex);
        for(int i = 0; i < 7; ++i) {
            // Row i is the 15 pixel strip at source y i*15, drawn 20 pixels apart, so the image's
            // row order must match the selectedIndex order.
            Gfx.drawImageClip(gr, this.mainImage, x, y + i * 20, 0, i * 15, this.mainImage.getWidth(), 15);
        }
        gr.setColor(16777215);
        // The softkey label sits at the bottom left, one font height above the bottom edge.
        gr.drawString("确定", 5, this.screenHeight - this.font.getHeight(), 0);
    }
    private void drawGameMenu(Graphics gr, int x, int y) {
        this.drawCursor(gr, 46, y, 20, 6, this.selectedIndex);
        for(int i = 0; i < 6; ++i) {
            Gfx.drawImageClip(gr, this.gameImage, x, y + i * 20, 0, i * 15, this.gameImage.getWidth(), 15);
        }
        gr.setColor(16777215);
        gr.drawString("确定", 5, this.screenHeight - this.font.getHeight(), 0);
    }
    private void drawSettingsMenu(Graphics gr, int x, int y) {
        this.drawCursor(gr, 46, y, 25, 2, this.soundOption);
        for(int i = 0; i < 2; ++i) {
            Gfx.drawImageClip(gr, this.settingsImage, x, y + i * 25, 0, i * 15, this.settingsImage.getWidth(), 15);
        }
        gr.setColor(16777215);
        gr.drawString("确定", 5, this.screenHeight - this.font.getHeight(), 0);
        // Right-aligned so its right edge sits at 171, 5 pixels in from the 176 pixel edge.
        gr.drawString("返回", 171 - this.font.stringWidth("返回"), this.screenHeight - this.font.getHeight(), 0);
    }

    private void drawHelp(Graphics graphics) {
        if (!this.helpOpen) {
            // The help list is centred on screen using the help image's size.
            this.drawHelpMenu(graphics, (this.screenWidth - this.helpImage.getWidth()) / 2, (this.screenHeight - this.helpImage.getHeight()) / 2);
        } else {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            // helpPage 0 is story, 1 rules, 2 controls and 3 the tool image.
            switch (this.helpPage) {
                case 0 -> this.drawStoryText(graphics);
                case 1 -> this.drawRulesText(graphics);
                case 2 -> this.drawControlsText(graphics);
                case 3 -> this.drawHelpImage(graphics);
            }

        }
    }

    private void drawHelpMenu(Graphics graphics, int x, int y) {
        this.drawCursor(graphics, 46, y, 20, 4, this.helpPage);

        for(int i = 0; i < 4; ++i) {
            Gfx.drawImageClip(graphics, this.helpImage, x, y + i * 20, 0, i * 15, this.helpImage.getWidth(), 15);
        }

        graphics.setColor(16777215);
        graphics.setFont(this.font);
        graphics.drawString("确定", 5, this.screenHeight - this.font.getHeight(), 0);
        graphics.drawString("返回", 171 - this.font.stringWidth("返回"), this.screenHeight - this.font.getHeight(), 0);
    }

    private void drawStoryText(Graphics graphics) {
        switch (this.textPage) {
            case 0:
                Gfx.drawLines(graphics, this.storyText, 0, 8, 30, 16777215);
                break;
            case 1:
                Gfx.drawLines(graphics, this.storyText, 8, 16, 30, 16777215);
                break;
            case 2:
                Gfx.drawLines(graphics, this.storyText, 16, this.storyText.length, 30, 16777215);
        }

        graphics.setColor(16777215);
        graphics.drawString("返回", 171 - this.font.stringWidth("返回"), this.screenHeight - this.font.getHeight(), 0);
    }

    private void drawRulesText(Graphics graphics) {
        switch (this.textPage) {
            case 0:
                Gfx.drawLines(graphics, this.rulesText, 0, 8, 30, 16777215);
                break;
            case 1:
                Gfx.drawLines(graphics, this.rulesText, 8, 16, 30, 16777215);
        }

        graphics.setColor(16777215);
        graphics.drawString("返回", 171 - this.font.stringWidth("返回"), this.screenHeight - this.font.getHeight(), 0);
    }

    private void drawControlsText(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        switch (this.textPage) {
            case 0:
                Gfx.drawLines(graphics, this.controlsText, 0, 8, 30, 16777215);
                break;
            case 1:
                Gfx.drawLines(graphics, this.controlsText, 8, 16, 30, 16777215);
        }

        graphics.setColor(16777215);
        graphics.drawString("返回", 171 - this.font.stringWidth("返回"), this.screenHeight - this.font.getHeight(), 0);
    }

    private void drawHelpImage(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // Centred using the tool image's own size.
        graphics.drawImage(this.toolImage, (this.screenWidth - this.toolImage.getWidth()) / 2, (this.screenHeight - this.toolImage.getHeight()) / 2, 0);
        graphics.setColor(16777215);
        graphics.drawString("返回", 171 - this.font.stringWidth("返回"), this.screenHeight - this.font.getHeight(), 0);
    }

    private void loadScores() {
        ScoreTable table = new ScoreTable();
        // Filled when the scores screen is opened, which drawScores relies on, since it reads
        // scores without a null check.
        this.scores = table.getScores();
    }
    private final void drawScores(Graphics gr, int x, int y, int lineHeight) {
        gr.setColor(0);
        gr.fillRect(0, 0, this.screenWidth, this.screenHeight);
        gr.setColor(16777215);
        gr.setFont(this.font);
        // Each row shows its rank from 1 at the left margin, and the score right-aligned to the
        // same margin from the right edge. With x 25, a score 30 pixels wide starts at 121.
        for(int i = 0; i < this.scores.length; ++i) {
            String scoreStr = Integer.toString(this.scores[i]);
            int strWidth = this.font.stringWidth(scoreStr);
            gr.drawString((i + 1) + ".", x, y + lineHeight * i, 0);
            gr.drawString(scoreStr, this.screenWidth - x - strWidth, y + lineHeight * i, 0);
        }
        gr.setColor(16777215);
        gr.drawString("返回", 171 - this.font.stringWidth("返回"), this.screenHeight - this.font.getHeight(), 0);
    }
    public void paint(Graphics graphics) {
        switch (this.screenState) {
            case 1:
                graphics.drawImage(this.splashImage, 0, 0, 0);
                ++this.splashFrames;
                // After 18 paint calls the splash image is released and the main menu follows.
                if (this.splashFrames >= 18) {
                    this.splashImage = null;
                    this.screenState = 2;
                }
                break;
            case 2:
                // The main and in-game menus are centred horizontally and start 32 pixels down.
                this.drawMainMenu(graphics, (this.screenWidth - this.mainImage.getWidth()) / 2, 32);
                break;
            case 3:
                // Settings are centred, then raised by 15 pixels.
                this.drawSettingsMenu(graphics, (this.screenWidth - this.settingsImage.getWidth()) / 2, (this.screenHeight - this.settingsImage.getHeight()) / 2 - 15);
                break;
            case 4:
                this.drawHelp(graphics);
                break;
            case 5:
                this.drawGameMenu(graphics, (this.screenWidth - this.gameImage.getWidth()) / 2, 32);
                break;
            case 6:
                this.drawScores(graphics, 25, 30, 30);
                break;
            case 7:
                this.drawCredits(graphics);
        }

    }

    private void drawCredits(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        switch (this.creditsPage) {
            case 0:
                Gfx.drawLines(graphics, Gfx.credits, 0, 8, 30, 16777215);
                break;
            case 1:
                Gfx.drawLines(graphics, Gfx.credits, 8, Gfx.credits.length, 30, 16777215);
        }

        graphics.setColor(16777215);
        graphics.setFont(this.font);
        graphics.drawString("返回", 171 - this.font.stringWidth("返回"), this.screenHeight - this.font.getHeight(), 0);
    }
public void handleKey(int keyCode) {
        // Any key on the splash skips it, and that key has no other effect.
        if (this.screenState == 1) {
            this.splashImage = null;
            screenState = 2;
            return;
        }
        switch(this.screenState) {
            case 2:
                // 没有存档时光标跳过“载入进度”
                switch(keyCode) {
                    case 1:
                        // Key 1 steps back by adding 6 modulo 7, so 0 wraps to 6. With no save, 2
                        // goes straight to 0 and key 6 takes 0 to 2, so index 1 is never reached.
                        if (selectedIndex == 2 && !hasSave) {
                            selectedIndex = 0;
                        } else {
                            selectedIndex = (selectedIndex + 6) % 7;
                        }
                        break;
                    case 6:
                        if (selectedIndex == 0 && !hasSave) {
                            selectedIndex = 2;
                        } else {
                            selectedIndex = (selectedIndex + 1) % 7;
                        }
                }
                break;
            case 3:
                switch(keyCode) {
                    case 1:
                        // Both keys flip between 0 and 1, since there are only two options.
                        this.soundOption = (this.soundOption + 1) % 2;
                        break;
                    case 6:
                        this.soundOption = (this.soundOption + 1) % 2;
                }
                break;
            case 4:
                if (!this.helpOpen) {
                    switch(keyCode) {
                        case 1:
                            // Adding 3 modulo 4 steps back through the four help entries, with 0
                            // wrapping to 3.
                            this.helpPage = (this.helpPage + 3) % 4;
                            break;
                        case 6:
                            this.helpPage = (this.helpPage + 1) % 4;
                    }
                    break;
                } else {
                    // Only the story (0) and controls (2) pages respond to keys, and textPage is
                    // held to 0 or 1.
                    switch(this.helpPage) {
                        case 0:
                        case 2:
                            switch(keyCode) {
                                case 1:
                                    --this.textPage;
                                    if (this.textPage < 0) {
                                        this.textPage = 0;
                                    }
                                    break;
                                case 6:
                                    ++this.textPage;
                                    if (this.textPage > 1) {
                                        this.textPage = 1;
                                    }
                            }
                    }
                }
                break;
            case 5:
                // 刚保存过时光标跳过“保存进度”
                switch(keyCode) {
                    case 1:
                        // With canSave false, 2 goes to 0 and 0 goes to 2, so index 1 stays out of
                        // reach. Otherwise, key 1 from 0 wraps to 5.
                        if (!this.canSave && selectedIndex == 2) {
                            selectedIndex = 0;
                        } else {
                            selectedIndex = (selectedIndex + 5) % 6;
                        }
                        break;
                    case 6:
                        if (!this.canSave && selectedIndex == 0) {
                            selectedIndex = 2;
                        } else {
                            selectedIndex = (selectedIndex + 1) % 6;
                        }
                }
                break;
            case 7:
                // The credits turn like the help text: up shows the first page, down the second.
                switch(keyCode) {
                    case 1:
                        this.creditsPage = 0;
                        break;
                    case 6:
                        this.creditsPage = 1;
                }
        }

        if (8 == keyCode || keyCode == 21) {
            switch(this.screenState) {
                case 2:
                    switch(selectedIndex) {
                        case 0:
                            this.handleCommand("新游戏");
                            break;
                        case 1:
                            this.handleCommand("载入进度");
                            break;
                        case 2:
                            // Records the main menu so that confirm or back in settings returns
                            // here.
                            this.previousState = this.screenState;
                            this.screenState = 3;
                            break;
                        case 3:
                            this.previousState = this.screenState;
                            this.screenState = 4;
                            break;
                        case 4:
                            // Scores are read fresh on each visit.
                            this.loadScores();
                            this.screenState = 6;
                            break;
                        case 5:
                            // Credits always open on their first page.
                            this.creditsPage = 0;
                            this.screenState = 7;
                            break;
                        case 6:
                            this.handleCommand("退出游戏");
                    }
                    break;
                case 3:
                    // Confirm commits the pending option to soundOn.
                    if (this.soundOption == 0) {
                        this.soundOn = true;
                    } else {
                        this.soundOn = false;
                    }

                    this.screenState = this.previousState;
                    break;
                case 4:
                    if (!this.helpOpen) {
                        // Opening a help page always starts at its first text page.
                        this.textPage = 0;
                        this.helpOpen = true;
                    }
                    break;
                case 5:
                    switch(selectedIndex) {
                        case 0:
                            this.handleCommand("继续游戏");
                            break;
                        case 1:
                            // canSave is cleared and the cursor set to 0 before the save is
                            // requested, so the cursor never rests on the entry that is now
                            // skipped.
                            this.canSave = false;
                            selectedIndex = 0;
                            this.handleCommand("保存进度");
                            break;
                        case 2:
                            this.previousState = this.screenState;
                            this.screenState = 3;
                            break;
                        case 3:
                            this.previousState = this.screenState;
                            this.screenState = 4;
                            break;
                        case 4:
                            this.handleCommand("主菜单");
                            break;
                        case 5:
                            this.handleCommand("退出游戏");
                    }
            }
        }

        if (keyCode == 22) {
            switch(this.screenState) {
                case 3:
                    // Back discards the pending option by resetting it from soundOn, so the
                    // settings cursor next shows the committed choice.
                    if (this.soundOn) {
                        this.soundOption = 0;
                    } else {
                        this.soundOption = 1;
                    }

                    this.screenState = this.previousState;
                    break;
                case 4:
                    // Back first closes an open page, and only a second back leaves help, also
                    // resetting the list cursor.
                    if (this.helpOpen) {
                        this.helpOpen = false;
                    } else {
                        this.helpPage = 0;
                        this.screenState = this.previousState;
                    }
                case 5:
                default:
                    break;
                case 6:
                    // Scores and credits return to the main menu, the only state that opens them.
                    this.screenState = 2;
                    break;
                case 7:
                    this.screenState = 2;
            }
        }

    }
    /**
     * Matches exact strings with equals. Five commands are passed unchanged to
     * GameCanvas.navigate, two change this menu's own state, and any other string does nothing.
     */
    public void handleCommand(String command) {
        if (command.equals("新游戏")) {
            this.game.navigate("新游戏");
        } else if (command.equals("继续游戏")) {
            this.game.navigate("继续游戏");
        } else if (command.equals("主菜单")) {
            // Re-reads the save state, so a save made during play makes the load entry selectable.
            this.refreshSave();
            this.selectedIndex = 0;
            this.screenState = 2;
        } else if (command.equals("游戏菜单")) {
            // Opening the in-game menu allows saving again and puts the cursor on the first entry.
            this.canSave = true;
            this.selectedIndex = 0;
            this.screenState = 5;
        } else if (command.equals("保存进度")) {
            this.game.navigate("保存进度");
        } else if (command.equals("载入进度")) {
            this.game.navigate("载入进度");
        } else if (command.equals("退出游戏")) {
            this.game.navigate("退出游戏");
        }

    }

    /**
     * Returns the committed setting, not the pending cursor.
     */
    public boolean isSoundOn() {
        return this.soundOn;
    }
}
