/*
 * Holds bullets in a Vector; draw runs each live bullet's collision test, chosen by its limit
 * value, paints it and removes bullets whose flag is false. save writes a count of live bullets
 * and then each one, the layout that load reads back.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EntityList {
	private Vector entities;
	private GameCanvas game;

	public EntityList(GameCanvas game) {
		this.game = game;
		entities = new Vector();
	}

	public final void save(DataOutputStream os) {
		int size = 0;
		for (int i = 0; i < entities.size(); i++) {
			Bullet b = (Bullet) entities.elementAt(i);
			if (b.flag) {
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

		for (int i = 0; i < entities.size(); i++) {
			Bullet b = (Bullet) entities.elementAt(i);
			if (b.flag) {
				b.save(os);
			}
		}
	}

	public final void load(DataInputStream is) {
		int size = 0;
		try {
			// If reading the count fails, size stays 0 and no bullets are added.
			size = is.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < size; i++) {
			Bullet b = new Bullet();
			b.load(is);
			add(b);
		}
	}

	public void add(Bullet bullet) {
		entities.addElement(bullet);
	}

	public final void draw(Graphics g) {
		// i moves on only for kept bullets, because removeElementAt shifts the next one into slot
		// i.
		for (int i = 0; i < entities.size();) {
			Bullet b = (Bullet) entities.elementAt(i);
			if (b.flag) {
				// 子弹碰撞
				switch (b.limit) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 21:
				case 22:
				case 31:
				case 32:
				case 41:
				case 42:
				case 51:
				case 52:
				case 61:
				case 62:
					// While the boss is active, these bullets hit it instead of the
					// enemies.
					if (!game.boss.flag) {
						b.collideEnemies(game.enemies);
					} else {
						b.collideBoss(game.boss);
					}
					break;
				case 7: // 消除
					game.enemies.removeBelow(b.y);
					break;
				case 8:
				case 9:
				case 10:
					b.collideHero(game.player);
					break;
				}
				b.paint(g);
				i++;
			} else {
				entities.removeElementAt(i);
			}
		}
	}

	public void clear() {
		entities.removeAllElements();
	}
}
