/*
 * Creates the canvas and shows it, then runs its frame loop on a new thread each time the app
 * starts. pauseApp stops the loop and destroyApp requests exit; once the loop returns, run calls
 * notifyDestroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏主MIDlet，在独立线程中运行画布的主循环
 */
public class GameMIDlet extends MIDlet implements Runnable {
    private GameCanvas canvas;
    public static GameMIDlet instance;

    public GameMIDlet() {
        instance = this;
        canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void run() {
        if (canvas.runLoop()) {
            notifyDestroyed();
        }
    }

    public void startApp() {
        new Thread(this).start();
    }

    public void pauseApp() {
        canvas.stopLoop();
    }

    public void destroyApp(boolean unconditional) {
        canvas.requestExit();
    }
}
