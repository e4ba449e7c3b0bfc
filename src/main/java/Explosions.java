/*
 * Keeps the explosions on screen: it draws them each frame, drops the spent ones, and writes or
 * reads them as part of the save data. save writes the number of items whose flag is set, then
 * each such item. load reads that number back and rebuilds that many items, so both must run at
 * the same point of the same stream. spawnAround and explodeAt add items, and clear empties the
 * list between stages.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Explosions {
    private GameCanvas game;
    /**
     * Holds Explosion objects; an item whose flag was cleared stays here until the next draw
     * removes it.
     */
    private Vector items;

    public Explosions(GameCanvas game) {
        this.game = game;
        items = new Vector();
    }

    public final void save(DataOutputStream dos) {
        int liveCount = 0;
        for (int i = 0; i < items.size(); i++)
            if (((Explosion) items.elementAt(i)).flag) {
                liveCount++;
            }

        try {
            dos.writeInt(liveCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (liveCount == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Explosion item = (Explosion) items.elementAt(i);
            if (item.flag) {
                item.save(dos);
            }
        }
    }

    public final void load(DataInputStream dis) {
        int count = 0;
        try {
            count = dis.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < count; i++) {
            Explosion item = new Explosion();
            item.load(dis);
            add(item);
        }
    }

    public void draw(Graphics g) {
        // The index only moves past kept items; removing at i shifts the next item into slot i, so
        // it is checked without being skipped.
        for (int i = 0; i < items.size();) {
            Explosion item = (Explosion) items.elementAt(i);
            if (item.flag) {
                // A negative count is a start delay; the item counts up toward 0, one step a frame,
                // and is not drawn until then.
                if (item.count < 0) {
                    item.incrementCount();
                    i++;
                } else {
                    item.draw(g);
                    i++;
                }
            } else {
                items.removeElementAt(i);
            }
        }

    }

    public final void spawnAround(Boss b) {
        for (int i = 0; i < 20; i++) {
            // b.startX and b.startY are the moduli, so they must be nonzero; with startX 40 each
            // blast lands from b.x to b.x + 39.
            int x = b.x + Math.abs(game.random.nextInt() % b.startX);
            int y = b.y + Math.abs(game.random.nextInt() % b.startY);

            Explosion item = new Explosion(x, y);
            // Gives each of the 20 blasts a start delay of 0 to 14 frames, so they go off
            // staggered.
            item.count = -Math.abs(game.random.nextInt() % 15);
            add(item);
        }
    }

    public void clear() {
        items.removeAllElements();
    }

    private final void add(Explosion item) {
        items.addElement(item);
    }

    public void explodeAt(int fX, int fY) {
        add(new Explosion(fX, fY));
        game.playMusic("explode");
    }
}
