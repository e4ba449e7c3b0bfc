import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ShotList {
	private Vector shots;
	private GameCanvas game;
	private boolean active;

	public ShotList(GameCanvas game) {
		this.game = game;
		shots = new Vector();
	}

	public void enable() {
		active = true;
	}

	public void disable() {
		active = false;
	}

	/**
	 * Empties the list and leaves it enabled.
	 */
	public void reset() {
		shots.removeAllElements();
		enable();
	}

	/**
	 * Writes a count of active tools and then each tool; load expects exactly this layout.
	 */
	public final void save(DataOutputStream os) {
		int size = 0;
		for (int i = 0; i < shots.size(); i++) {
			Tool t = (Tool) shots.elementAt(i);
			if (t.flag) {
				size++;
			}
		}
		try {
			os.writeInt(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (size == 0)
			return;

		for (int i = 0; i < shots.size(); i++) {
			Tool t = (Tool) shots.elementAt(i);
			if (t.flag) {
				t.save(os);
			}
		}
	}

	public final void load(DataInputStream is) {
		int size = 0;
		try {
			// If the read fails, size stays 0 and nothing is loaded.
			size = is.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < size; i++) {
			Tool t = new Tool();
			t.load(is);
			add(t);
		}
	}

	public void draw(Graphics g) {
		// The index advances only on kept shots, because removal shifts the next shot into slot i.
		for (int i = 0; i < shots.size();) {
			Tool shot = (Tool) shots.elementAt(i);
			if (shot.flag) {
				// Shots move only while the list is disabled. Collection and drawing happen either
				// way.
				if (!active) {
					shot.move2();
				}
				shot.collect(game.player);
				shot.draw(g);
				shots.setElementAt(shot, i);
				i++;
			} else {
				shots.removeElementAt(i);
			}
		}
	}

	private final void add(Tool t) {
		shots.addElement(t);
	}

	public void spawn(int x, int y) {
		add(Tool.createRandom(x, y));
	}
}
