/*
 * Runs the whole game as one canvas driven by the state byte. paint both draws and advances
 * whatever the current state shows, keyPressed routes keys by that same state, and navigate turns
 * menu command strings into state changes. A new game or a load passes through STATE_LOADING,
 * where drawLoading builds or resets one group of objects per frame over eleven frames. The hero,
 * stage, bullets, enemies, explosions and tools are shared with other classes through public
 * fields, and saveState and loadState handle them in one fixed order. While the payment menu is
 * visible, it takes over both painting and keys.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {
    /**
     * Screen size in pixels; groundY is the ground line, and Tool.fall drops a tool once it is 32
     * px below it.
     */
    public final int screenWidth = 176;
    public final int screenHeight = 204;
    public final int groundY = 172;

    private final byte STATE_MENU = 0;
    private final byte STATE_LOADING = 1;
    public final byte STATE_PLAY = 3;
    private final byte STATE_PAUSE = 4;
    public final byte STATE_CLEAR = 5;
    private final byte STATE_STORY = 6;
    public final byte STATE_OVER = 8;
    public final byte STATE_END = 9;
    private final byte STATE_INTRO = 10;
    public final byte STATE_BOSS = 11;

    /**
     * Current screen, one of the STATE_ bytes; paint, keyPressed, navigate and the stage and boss
     * helpers change it.
     */
    public byte state;
    public int level;
    public int lives;

    public int score;

    /**
     * Copied from the menu's sound setting only at load step 8 and on "继续游戏", so a menu change
     * takes effect at those points.
     */
    private boolean musicEnabled;
    public Random random;

    private GameMenu menu;
    private TextScreen intro;

    public Hero player;
    public SceneBackground stage;
    public EntityList bullets;
    public EnemyManager enemies;
    public Explosions explosions;
    public ShotList tools;
    public Boss boss;
    public DialogBox dialog;

    private final Font font = Gfx.font;
    /**
     * Frame count for the clear, over and end screens; each of them sets it back to 0 after 26
     * frames.
     */
    private int frameCounter;
    /**
     * Loaded when an over or end screen first paints and set to null when that screen ends, so it
     * is not held during play.
     */
    private Image overImage;

    private SoundPlayer startMusic;
    private SoundPlayer getToolMusic;
    private SoundPlayer explodeMusic;
    private SoundPlayer winMusic;
    private SoundPlayer failMusic;
    private SoundPlayer bossMusic;

    /**
     * Set by setLoadMode(true) so that load step 10 restores the saved game; step 10 clears it
     * again.
     */
    private boolean continueGame;
    /**
     * Current load step, 0 to 10; it also sets the width of the loading bar.
     */
    private int loadProgress;
    /**
     * True until the first load finishes; later loads only reset the objects built then.
     */
    private boolean needsInit;
    /**
     * Set by key 22 during play and acted on at the end of the next play frame.
     */
    private boolean pauseRequested;
    /**
     * The state to go back to after the save screen, restored by "保存进度返回".
     */
    private byte lastState;
    /**
     * runLoop sets running to true at its start, so stopLoop ends only the current loop, while
     * exitRequested also ends any later call.
     */
    private boolean running;
    private boolean exitRequested;

    public GameCanvas() {
        loadProgress = 0;
        pauseRequested = false;
        running = true;
        exitRequested = false;
        setFullScreenMode(true);

        random = new Random();
        menu = new GameMenu(this);
        needsInit = true;
        loadMusic();
        state = STATE_MENU;
    }

    /**
     * The order here must match loadState, because each part reads its own data back from the
     * stream by position: level, lives, score, then player, stage, enemies, bullets, explosions
     * and tools.
     */
    public final void saveState(DataOutputStream dos) {
        try {
            dos.writeInt(level);
            dos.writeInt(lives);
            dos.writeInt(score);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.save(dos);
        stage.save(dos);
        enemies.save(dos);
        bullets.save(dos);
        explosions.save(dos);
        tools.save(dos);
    }

    /**
     * Every object read into here must already exist, so this can run only after the load steps
     * have built them.
     */
    public final void loadState(DataInputStream dis) {
        try {
            level = dis.readInt();
            lives = dis.readInt();
            score = dis.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.load(dis);
        stage.load(dis);
        enemies.load(dis);
        bullets.load(dis);
        explosions.load(dis);
        tools.load(dis);
    }

    private void loadMusic() {
        startMusic = new SoundPlayer();
        startMusic.load("/start.mid");
        
        getToolMusic = new SoundPlayer();
        getToolMusic.load("/getTool.mid");
        
        winMusic = new SoundPlayer();
        winMusic.load("/win.mid");

        failMusic = new SoundPlayer();
        failMusic.load("/fail.mid");

        explodeMusic = new SoundPlayer();
        explodeMusic.load("/explode.mid");

        bossMusic = new SoundPlayer();
        bossMusic.load("/boss.mid");
    }

    /**
     * Picks the sound by the ending of the name, and names that match none do nothing; only the
     * boss music loops, and it keeps looping until stopMusic.
     */
    public final void playMusic(String name) {
        if (!musicEnabled) {
            return;
        }
        if (name.endsWith("start")) {
            startMusic.play();
        } else if (name.endsWith("getTool")) {
            getToolMusic.play();
        } else if (name.endsWith("fail")) {
            failMusic.play();
        } else if (name.endsWith("explode")) {
            explodeMusic.play();
        } else if (name.endsWith("win")) {
            winMusic.play();
        } else if (name.endsWith("boss")) {
            bossMusic.setLoops(-1);
            bossMusic.play();
        }
    }

    /**
     * When music is off nothing was started, so nothing is stopped.
     */
    public final void stopMusic() {
        if (!musicEnabled) {
            return;
        }
        startMusic.stop();
        getToolMusic.stop();
        failMusic.stop();
        explodeMusic.stop();
        winMusic.stop();
        bossMusic.stop();
    }

    private void refreshMusicFlag() {
        musicEnabled = menu.isSoundOn();
    }

    /**
     * With fromSave set, the counters are left for the save to overwrite; otherwise play starts at
     * level 1 with 2 lives and 0 score. In both cases the next paint begins the load steps.
     */
    public void setLoadMode(boolean fromSave) {
        continueGame = fromSave;
        if (!fromSave) {
            lives = 2;
            score = 0;
            level = 1;
            // A new game after a lost or left game starts the hero at full hp again.
            if (player != null) {
                player.hp = 9;
            }
        }
        state = STATE_LOADING;
    }

    /**
     * Called once per paint while loading, so each frame draws the bar and then runs one step; the
     * red part is loadProgress * 96 / 10 px wide, for example 48 of 96 px at step 5.
     */
    private void drawLoading(Graphics g, int y) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.fillRect(40, y, 96, 5);
        g.setColor(0xff0000);
        g.fillRect(40, y, loadProgress * 96 / 10, 5);
        g.setFont(font);
        g.drawString("载入中...", (screenWidth - font.stringWidth("载入中...")) / 2, y - font.getHeight(), 0);

        // Objects are built only on the first load (needsInit), but reset on every load; later
        // steps rely on earlier ones, for example step 2 uses the boss made at step 1, and
        // step 10 uses the player made at step 3.
        switch (loadProgress) {
            case 0:
                if (needsInit) {
                    intro = new TextScreen(this);
                }
                break;
            case 1:
                if (continueGame) {
                    new SaveStore().loadScore(this);
                }
                if (needsInit) {
                    boss = new Boss(this);
                    dialog = new DialogBox(this);
                }
                break;
            case 2:
                if (needsInit) {
                    stage = new SceneBackground(this);
                }
                stage.reset();
                boss.flag = false;
                break;
            case 3:
                if (needsInit) {
                    player = new Hero(this);
                }
                break;
            case 4:
                if (needsInit) {
                    bullets = new EntityList(this);
                    Bullet.init(this);
                }
                bullets.clear();
                break;
            case 5:
                if (needsInit) {
                    enemies = new EnemyManager(this);
                    Enemy.setGame(this);
                }
                enemies.reset();
                break;
            case 6:
                if (needsInit) {
                    Explosion.loadImage();
                }
                break;
            case 7:
                if (needsInit) {
                    explosions = new Explosions(this);
                }
                explosions.clear();
                break;
            case 8:
                if (needsInit) {
                    Tool.init(this);
                }
                refreshMusicFlag();
                break;
            case 9:
                if (needsInit) {
                    tools = new ShotList(this);
                }
                tools.reset();
                break;
            case 10:
                player.initLevel();
                // Set to -1 so that the increment below leaves 0, ready for the next load.
                loadProgress = -1;
                // A saved game resumes play at once, the first new game shows the intro screen,
                // and a later new game starts play with the start music.
                if (continueGame) {
                    new SaveStore().load(this);
                    continueGame = false;
                    state = STATE_PLAY;
                } else if (needsInit) {
                    intro.setState((byte) 3);
                    state = STATE_INTRO;
                } else {
                    playMusic("start");
                    state = STATE_PLAY;
                }
                needsInit = false;
                break;
        }
        loadProgress++;
    }

    /**
     * Clears bullets and explosions so the boss screen starts empty.
     */
    public void startBossFight() {
        playMusic("boss");
        dialog.reset();
        state = STATE_BOSS;
        boss.init();
        bullets.clear();
        explosions.clear();
    }

    /**
     * Resets the level's objects after a death, but keeps level, lives and score.
     */
    private void restoreAfterDeath() {
        player.initLevel();
        bullets.clear();
        enemies.reset();
        explosions.clear();
        tools.reset();
        stage.reset();
    }

    public void endStage() {
        state = STATE_CLEAR;
        stage.pause();
    }

    /**
     * Each state both draws and updates here, so the game advances one step per frame, at the pace
     * that runLoop sets.
     */
    public void paint(Graphics g) {
        if (PaymentMenu.getInstance().isVisible()) {
            PaymentMenu.getInstance().paintScreen(g);
        } else {
            switch (state) {
                case STATE_MENU:
                    menu.paint(g);
                    break;
                case STATE_LOADING:
                    drawLoading(g, 170);
                    break;
                case STATE_PLAY:
                    // Layers are drawn back to front: background, hero, bullets, then enemies and
                    // tools or the boss, then explosions, and the overlay last.
                    stage.paint(g);
                    stage.update();
                    player.paint(g);
                    bullets.draw(g);
                    // While boss.flag is set, enemies and tools are neither drawn nor
                    // advanced.
                    if (!boss.flag) {
                        enemies.paint(g);
                        tools.draw(g);
                    } else {
                        boss.paint(g);
                        if (!boss.defeated) {
                            boss.checkCollision(player);
                        }
                    }
                    explosions.draw(g);
                    stage.paintOverlay(g);
                    // The pause is taken only after the whole frame has run, so the frame in which
                    // key 22 arrived still finishes.
                    if (pauseRequested) {
                        pauseRequested = false;
                        state = STATE_PAUSE;
                    } else {
                        if (!PaymentMenu.getInstance().isVisible()) PaymentMenu.getInstance().drawHint(g);
                    }
                    break;
                case STATE_PAUSE:
                    g.setColor(0xffffff);
                    g.setFont(font);
                    g.drawString("暂停", (screenWidth - font.stringWidth("暂停")) / 2, 92, 0);
                    break;
                case STATE_CLEAR:
                    stage.paint(g);
                    g.setColor(0xffffff);
                    g.setFont(font);
                    switch (level) {
                        case 1:
                            g.drawString("邪神逃走，过关", (screenWidth - font.stringWidth("邪神逃走，过关")) / 2, 92, 0);
                            break;
                        case 4:
                            g.drawString("活抓邪神，过关", (screenWidth - font.stringWidth("邪神逃走，过关")) / 2, 92, 0);
                            break;
                        default:
                            g.drawString("消灭BOSS,过关", (screenWidth - font.stringWidth("消灭BOSS,过关")) / 2, 92, 0);
                            break;
                    }
                    // Waits 26 frames, at least 2.6 s at runLoop's 100 ms minimum, before moving
                    // on.
                    frameCounter++;
                    if (frameCounter > 25) {
                        frameCounter = 0;
                        // level 4 or more goes to the boss result; lower values set the
                        // payment menu to "01".
                        if (level >= 4) {
                            dialog.showResult();
                            state = STATE_BOSS;
                            playMusic("win");
                        } else if (!"01".equals(PaymentMenu.getInstance().getState()) || !PaymentMenu.getInstance().isVisible()) {
                            PaymentMenu.getInstance().setState("01");
                        }
                    }
                    break;
                case STATE_STORY:
                    intro.paint(g);
                    break;
                case STATE_OVER:
                    stage.paint(g);
                    // Loaded only on the first frame of this screen; it is set to null again
                    // below.
                    if (overImage == null) {
                        overImage = Gfx.loadImage("/images/over.png");
                    }
                    // The game-over screen shows the top 52 px band of the image; the end screen
                    // below shows the band that starts at y 52.
                    Gfx.drawImageClip(g, overImage, (screenWidth - overImage.getWidth()) / 2, 70, 0, 0, overImage.getWidth(), 52);
                    frameCounter++;
                    if (frameCounter > 25) {
                        frameCounter = 0;
                        overImage = null;
                        updateHighScore();
                        navigate("主菜单");
                    }
                    break;
                case STATE_END:
                    stage.paint(g);
                    if (overImage == null) {
                        overImage = Gfx.loadImage("/images/over.png");
                    }
                    Gfx.drawImageClip(g, overImage, (screenWidth - overImage.getWidth()) / 2, 70, 0, 52, overImage.getWidth(), 52);
                    frameCounter++;
                    if (frameCounter > 25) {
                        frameCounter = 0;
                        overImage = null;
                        updateHighScore();
                        navigate("主菜单");
                    }
                    break;
                case STATE_INTRO:
                    intro.paint(g);
                    g.setColor(0xffffff);
                    g.setFont(font);
                    g.drawString("跳过", 0, screenHeight - font.getHeight(), 0);
                    break;
                case STATE_BOSS:
                    stage.paint(g);
                    dialog.drawDialog(g, 160);
                    break;
            }
        }
    }

    /**
     * Only the fifth entry is compared and replaced, so scores must hold at least five values;
     * with scores[4] at 300, a score of 450 replaces it and saves, while 300 leaves it as it is.
     */
    private void updateHighScore() {
        ScoreTable table = new ScoreTable();
        int[] scores = table.getScores();
        if (scores[4] < score) {
            scores[4] = score;
            table.saveScores(scores);
        }
    }

    public void keyPressed(int keyCode) {
        int key = mapKey(keyCode);
        if (PaymentMenu.getInstance().isVisible()) {
            // A purchase is tried only on key 21; when it succeeds, state "01" moves to the next
            // level through a fresh load, and "07" adds one life.
            if (key == 21 && PaymentMenu.getInstance().purchase()) {
                String result = PaymentMenu.getInstance().getState();
                if (key == 21) {
                    if (result != null && result.equals("01")) {
                        level++;
                        state = STATE_LOADING;
                    } else if (result != null && result.equals("07")) {
                        lives++;
                    }
                }
            }
            PaymentMenu.getInstance().keyPressed(key);
            // When the hero's limit is 3, a key press here either shows the result dialog when no
            // lives are left, or restarts the level with hp 9.
            if (player.limit == 3) {
                if (lives <= 0) {
                    dialog.showResult();
                    state = STATE_BOSS;
                } else {
                    player.initLevel();
                    player.hp = 9;
                    state = STATE_PLAY;
                    frameCounter = 0;
                }
            }
        } else {
            switch (state) {
                case STATE_MENU:
                    menu.handleKey(key);
                    break;
                case STATE_PLAY:
                    // Key 21 opens the game menu, 22 requests a pause and stops the music, and '#'
                    // saves; 7 goes to the payment menu only while it is hidden, 9 is ignored, and
                    // any other key goes to the hero.
                    switch (key) {
                        case 21:
                            navigate("游戏菜单");
                            break;
                        case 22:
                            pauseRequested = true;
                            stopMusic();
                            break;
                        case '#':
                            navigate("保存进度");
                            break;
                        case Canvas.KEY_NUM7:
                            if (!PaymentMenu.getInstance().isVisible()) {
                                PaymentMenu.getInstance().keyPressed(key);
                            }
                            break;
                        case Canvas.KEY_NUM9:
                            break;
                        default:
                            player.onKey(key);
                            break;
                    }
                    break;
                case STATE_PAUSE:
                    if (key == 22) {
                        state = STATE_PLAY;
                    }
                    break;
                case STATE_STORY:
                case STATE_INTRO:
                    intro.handleKey(key);
                    break;
                case STATE_BOSS:
                    dialog.advance(key);
                    break;
            }
        }
    }

    /**
     * Releases matter only during play, where the hero handles them.
     */
    public void keyReleased(int keyCode) {
        int key = mapKey(keyCode);
        if (state == STATE_PLAY) {
            player.onKeyReleased(key);
        }
    }

    /**
     * 数字键和#键原样返回；键值绝对值为21或22时返回绝对值，其余转换为游戏动作
     */
    private final int mapKey(int keyCode) {
        // For example, '5' (53) and '#' (35) come back as they are, -22 comes back as 22, and any
        // other code is passed through getGameAction.
        if (keyCode >= '0' && keyCode <= '9' || keyCode == 35) {
            return keyCode;
        }
        int absCode = Math.abs(keyCode);
        if (absCode != 21 && absCode != 22) {
            absCode = getGameAction(keyCode);
        }
        return absCode;
    }

    /**
     * Commands must match the strings that callers pass exactly; a command that matches none of
     * them does nothing.
     */
    public final void navigate(String command) {
        if (command.equals("主菜单")) {
            stopMusic();
            state = STATE_MENU;
            menu.handleCommand("主菜单");
        } else if (command.equals("游戏菜单")) {
            stopMusic();
            state = STATE_MENU;
            menu.handleCommand("游戏菜单");
        } else if (command.equals("保存进度")) {
            saveProgress();
        } else if (command.equals("保存进度返回")) {
            state = lastState;
        } else if (command.equals("新游戏")) {
            setLoadMode(false);
        } else if (command.equals("继续游戏")) {
            state = STATE_PLAY;
            refreshMusicFlag();
        } else if (command.equals("主角死亡继续")) {
            restoreAfterDeath();
            state = STATE_PLAY;
        } else if (command.equals("开始游戏")) {
            state = STATE_PLAY;
        } else if (command.equals("载入进度")) {
            setLoadMode(true);
        } else if (command.equals("游戏结束")) {
            state = STATE_END;
        } else if (command.equals("退出游戏")) {
            requestExit();
        }
    }

    /**
     * Saves first, then shows page 2 of the text screen and remembers the current state for
     * "保存进度返回".
     */
    private final void saveProgress() {
        new SaveStore().save(this);
        intro.setState((byte) 2);
        lastState = state;
        state = STATE_STORY;
    }

    public void stopLoop() {
        running = false;
    }

    public void requestExit() {
        exitRequested = true;
    }

    /**
     * Each pass paints at once and then sleeps the rest of 100 ms; 30 ms of painting leaves a 70
     * ms sleep, and a pass over 100 ms does not sleep.
     */
    public boolean runLoop() {
        running = true;
        while (running && !exitRequested) {
            if (exitRequested) {
                return true;
            }
            long t0 = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            long t1 = System.currentTimeMillis();
            long elapsed = t1 - t0;
            if (elapsed < 100L) {
                try {
                    Thread.sleep(100L - elapsed);
                } catch (Exception e) {
                }
            }
        }
        return true;
    }
}
