import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ShotList {
	private Vector tools;
	private GameCanvas game;
	private boolean paused;

	public ShotList(GameCanvas game) {
		this.game = game;
		tools = new Vector();
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	/**
	 * Empties the list and leaves it paused.
	 */
	public void reset() {
		tools.removeAllElements();
		pause();
	}

	/**
	 * Writes a count of live tools and then each tool; load expects exactly this layout.
	 */
	public final void save(DataOutputStream os) {
		int size = 0;
		for (int i = 0; i < tools.size(); i++) {
			Tool t = (Tool) tools.elementAt(i);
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

		for (int i = 0; i < tools.size(); i++) {
			Tool t = (Tool) tools.elementAt(i);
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
		// The index advances only on kept tools, because removal shifts the next tool into slot i.
		for (int i = 0; i < tools.size();) {
			Tool tool = (Tool) tools.elementAt(i);
			if (tool.flag) {
				// Tools move only while the list is not paused. Collection and drawing happen
				// either way.
				if (!paused) {
					tool.fall();
				}
				tool.collect(game.player);
				tool.draw(g);
				i++;
			} else {
				tools.removeElementAt(i);
			}
		}
	}

	private final void add(Tool t) {
		tools.addElement(t);
	}

	public void spawn(int x, int y) {
		add(Tool.createRandom(x, y));
	}
}
