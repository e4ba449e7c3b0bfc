/*
 * Drives the player's ship: each frame it is drawn, updated, moved from key input, fires volleys
 * automatically and can be saved and restored. paint draws the sprite and then, only in
 * STATE_PLAY, calls updateState, which acts on limit, fires a volley every sixth frame through
 * fireShots, counts down the blinking period and checks hp. fireShots chooses bullet type codes,
 * and createBullet turns each code into a Bullet that goes into the game's shared bullet list.
 * initLevel resets position and shot level, loads the sprites on its first call and resets the
 * game's enemies, stage and tools. save and load must keep the same field order after the
 * superclass data.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * limit acts as the hero state: 1 is idle, 2 is moving (set by onKey), 3 is dying (hp <= 0), and 4
 * is the energy sweep, set by startEnergySweep.
 */
public class Hero extends Motion {
	/**
	 * 1 after a left key, 2 after a right key; it picks the tilted frame while moving and, for 1,
	 * shifts the shot origin.
	 */
	private int tilt;
	/**
	 * Selects the volley in fireShots; initLevel sets it to 1 and upgradeShots raises it to at
	 * most 7.
	 */
	private int shotLevel;
	/**
	 * Frames since the last volley; a volley fires when it passes 5, so on every sixth updated
	 * frame.
	 */
	private int shotTimer;
	private Image sprite;
	/**
	 * Strip of 34x57 frames drawn behind the hero while blinking.
	 */
	private Image superSprite;
	private GameCanvas game;
	/**
	 * Hit points, 9 at start and after a lost life; checkDeath switches to dying once it is 0 or
	 * less.
	 */
	public int hp;
	/**
	 * Frame counter for the energy sweep, read only while limit is 4.
	 */
	private int stateTimer;
	/**
	 * While true the overlay frames are drawn and the nine-shot spread is fired; updateState
	 * clears it once blinkTimer passes 10.
	 */
	public boolean blinking;
	private int blinkTimer;

	/**
	 * startX and startY hold the hero's size here: initLevel centres x with startX, giving 176/2 -
	 * 25/2 = 88 - 12 = 76.
	 */
	public Hero(GameCanvas game) {
		this.game = game;
		this.startX = 25;
		this.startY = 32;
		this.hp = 9;
	}

	/**
	 * shotLevel stops at 7, and later calls add 10 to the score instead.
	 */
	public void upgradeShots() {
		if (this.shotLevel < 7) {
			this.shotLevel += 1;
		} else {
			this.game.score += 10;
		}
	}

	public void startEnergySweep() {
		// Besides the timer, limit 4 makes fireShots spawn a type 8 bullet and drawSprite use the
		// wide frames.
		this.limit = 4;
		this.stateTimer = 0;
	}

	public void startInvincibility() {
		this.blinking = true;
		// With the timer at 0, blinking lasts 11 more updated frames, since updateState clears it
		// when the timer reaches 11.
		this.blinkTimer = 0;
	}

	/**
	 * The seven fields follow the superclass data, and load reads them back in exactly this order,
	 * so a new field needs a matching line in both. An exception is printed and the fields after
	 * it are not written.
	 */
	public final void save(DataOutputStream out) {
		super.save(out);
		try {
			out.writeBoolean(this.blinking);
			out.writeInt(this.blinkTimer);
			out.writeInt(this.hp);
			out.writeInt(this.stateTimer);
			out.writeInt(this.tilt);
			out.writeInt(this.shotTimer);
			out.writeInt(this.shotLevel);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * On an exception the fields not yet read keep their previous values.
	 */
	public final void load(DataInputStream in) {
		super.load(in);
		try {
			this.blinking = in.readBoolean();
			this.blinkTimer = in.readInt();
			this.hp = in.readInt();
			this.stateTimer = in.readInt();
			this.tilt = in.readInt();
			this.shotTimer = in.readInt();
			this.shotLevel = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initLevel() {
		// 176 and 204 serve as screen width and height: x = 76 and y = 164, the bottom row that
		// clampPosition and the boss approach also use.
		this.x = (176 / 2 - this.startX / 2);
		this.y = (204 - 40);
		this.limit = 1;
		this.flag = true;
		this.stateTimer = 10;
		this.shotLevel = 1;

		this.blinkTimer = 0;

		// Images load on the first call only; later levels reuse them.
		if (this.sprite == null) {
			this.sprite = Gfx.loadImage("/images/role.png");
			this.superSprite = Gfx.loadImage("/images/roleSuper.png");
		}
		resetCount();
		// Each level starts blinking, so the overlay is drawn and the spread is fired until
		// blinkTimer passes 10.
		this.blinking = true;
		this.game.enemies.reset();
		this.game.stage.reset();
		this.game.tools.reset();
	}

	public void paint(Graphics g) {
		drawSprite(g);
		if (this.game.state == this.game.STATE_PLAY) {
			updateState();
		} else if (this.game.state == this.game.STATE_BOSS) {
			// During the boss the hero is held idle and steered to the bottom centre, 2 pixels
			// down and 4 sideways per frame, with no firing.
			this.limit = 1;

			if (this.y < 204 - 40)
				this.y += 2;
			else
				this.y = (204 - 40);
			// The 4-pixel band stops x from bouncing: any x from 76 to 80 stays put, so from 74 a
			// single step to 78 ends the approach.
			if (this.x < 176 / 2 - this.startX / 2)
				this.x += 4;
			else if (this.x > 176 / 2 - this.startX / 2 + 4) {
				this.x -= 4;
			}
		}
	}

	/**
	 * The overlay sits 5 pixels left and 3 up so the 34x57 frame surrounds the 25x31 hero, and
	 * blinkTimer % 3 picks one of its three frames. The hero frame that follows depends on limit,
	 * and limit 3 draws no hero frame.
	 */
	private void drawSprite(Graphics g) {
		if (this.blinking) {
			switch (this.blinkTimer % 3) {
			case 0:
				Gfx.drawImageClip(g, this.superSprite, this.x - 5, this.y - 3,
						0, 0, 34, 57);
				break;
			case 1:
				Gfx.drawImageClip(g, this.superSprite, this.x - 5, this.y - 3,
						34, 0, 34, 57);
				break;
			case 2:
				Gfx.drawImageClip(g, this.superSprite, this.x - 5, this.y - 3,
						68, 0, 34, 57);
			}
		}
		switch (this.limit) {
		case 1:
			// Frames exist only for count 0 and 1; any other count draws no hero in this state.
			switch (this.count) {
			case 0:
				Gfx.drawImageClip(g, this.sprite, this.x, this.y, 0, 0,
						25, 31);
				break;
			case 1:
				Gfx.drawImageClip(g, this.sprite, this.x, this.y,
						25, 0, 25, 31);
				break;
			}
			break;
		case 2:
			switch (this.tilt) {
			case 1:
				Gfx.drawImageClip(g, this.sprite, this.x, this.y,
						50, 0, 25, 31);
				break;
			case 2:
				Gfx.drawImageClip(g, this.sprite, this.x, this.y,
						75, 0, 25, 31);
				break;
			// tilt is 0 until the first sideways move.
			case 0:
			case 3:
				switch (this.count) {
				case 0:
					Gfx.drawImageClip(g, this.sprite, this.x, this.y, 0, 0,
							25, 31);
					break;
				case 1:
					Gfx.drawImageClip(g, this.sprite, this.x, this.y,
							25, 0, 25, 31);
				}
				break;
			case 4:
				switch (this.count) {
				case 0:
					Gfx.drawImageClip(g, this.sprite, this.x, this.y, 0, 0,
							25, 31);
					break;
				case 1:
					Gfx.drawImageClip(g, this.sprite, this.x, this.y,
							25, 0, 25, 31);
				}
			}
			break;
		// The sweep frames widen from 25 to 27 to 29 pixels, and x moves left by 1 and 2 so that
		// each stays centred on the hero.
		case 4:
			switch (this.count) {
			case 0:
				Gfx.drawImageClip(g, this.sprite, this.x, this.y,
						100, 0, 25, 31);
				break;
			case 1:
				Gfx.drawImageClip(g, this.sprite, this.x - 1, this.y,
						126, 0, 27, 31);
				break;
			case 2:
				Gfx.drawImageClip(g, this.sprite, this.x - 2, this.y,
						154, 0, 29, 31);
			}
		}
	}

	private final void updateState() {
		switch (this.limit) {
		case 1:
			// Idle only advances; only the moving state applies move and clampPosition.
			advance(1);
			break;
		case 2:
			advance(1);
			move();
			// Keeps the hero within x 5..146 and y 5..164.
			clampPosition();
			break;
		case 3:
			// The dying animation runs count 0 to 10. After that a spare life restarts the level
			// with hp 9; on the last life the payment screen opens in state "07" instead.
			if (this.count < 10) {
				incrementCount();
			} else {
				if (this.game.lives > 1) {
					this.game.lives--;
					this.hp = 9;
					initLevel();
				} else {
					if (this.game.lives > 0) {
						this.game.lives--;
					}
					PaymentMenu.getInstance().setState("07");
				}
			}

			break;
		case 4:
			// Returns to limit 1 after 21 frames (when stateTimer goes above 20), clearing
			// enemies, stage and tools.
			advance(2);
			// stateTimer runs 1..21; the sweep ends on the frame it reaches 21.
			this.stateTimer += 1;
			if (this.stateTimer > 20) {
				this.stateTimer = 0;
				this.limit = 1;
				this.game.enemies.reset();
				this.game.stage.reset();
				this.game.tools.reset();
				resetCount();
			}

		}

		// Firing, the blink countdown and the death check all pause while dying, so the explosion
		// is triggered only once.
		if (this.limit != 3) {
			this.shotTimer += 1;
			if (this.shotTimer > 5) {
				this.shotTimer = 0;
				fireShots();
			}
		}
		if ((this.limit != 3) && (this.blinking)) {
			this.blinkTimer += 1;
			// blinkTimer climbs to 11, and drawSprite takes it mod 3 to cycle the overlay frames.
			if (this.blinkTimer > 10)
				this.blinking = false;
		}
		if (this.limit != 3)
			checkDeath();
	}

	/**
	 * Spawns type 8 while limit is 4, and the nine-shot spread while blinking. Otherwise the
	 * pattern follows shotLevel, and shotLevel 7 repeats the blinking spread.
	 */
	private final void fireShots() {
		int shotX = this.x;
		if (this.limit == 2) {
			switch (this.tilt) {
			case 1:
				// tilt 1 shifts the shot origin 1 pixel left.
				shotX--;
				break;
			}
		}
		if (4 == this.limit) {
			addBullet(createBullet(shotX, 8));
		} else if (this.blinking) {
			addBullet(createBullet(shotX, 35));
			addBullet(createBullet(shotX, 36));
			addBullet(createBullet(shotX, 37));

			addBullet(createBullet(shotX, 31));
			addBullet(createBullet(shotX, 32));
			addBullet(createBullet(shotX, 33));
			addBullet(createBullet(shotX, 34));
			addBullet(createBullet(shotX, 38));
			addBullet(createBullet(shotX, 39));
		} else
			switch (this.shotLevel) {
			case 1:
				// Level 1 passes shotLevel itself, which is 1 here, so it fires the same bullet as
				// type 1.
				addBullet(createBullet(shotX, this.shotLevel));
				break;
			case 2:
				addBullet(createBullet(shotX, 2));
				addBullet(createBullet(shotX, 21));
				addBullet(createBullet(shotX, 22));
				break;
			case 3:
				addBullet(createBullet(shotX, 3));
				addBullet(createBullet(shotX, 31));
				addBullet(createBullet(shotX, 32));
				break;
			case 4:
				addBullet(createBullet(shotX, 4));
				addBullet(createBullet(shotX, 41));
				addBullet(createBullet(shotX, 42));
				break;
			case 5:
				addBullet(createBullet(shotX, 5));
				addBullet(createBullet(shotX, 51));
				addBullet(createBullet(shotX, 52));
				break;
			case 6:
				addBullet(createBullet(shotX, 6));
				addBullet(createBullet(shotX, 61));
				addBullet(createBullet(shotX, 62));
				break;
			case 7:
				addBullet(createBullet(shotX, 35));
				addBullet(createBullet(shotX, 36));
				addBullet(createBullet(shotX, 37));

				addBullet(createBullet(shotX, 31));
				addBullet(createBullet(shotX, 32));
				addBullet(createBullet(shotX, 33));
				addBullet(createBullet(shotX, 34));
				addBullet(createBullet(shotX, 38));
				addBullet(createBullet(shotX, 39));
			}
	}

	private void clampPosition() {
		if (this.x < 5)
			this.x = 5;
		if (this.x > 176 - 30)
			this.x = (176 - 30);
		if (this.y < 5)
			this.y = 5;
		if (this.y > 204 - 40)
			this.y = (204 - 40);
	}

	private void checkDeath() {
		if (this.hp <= 0) {
			this.limit = 3;
			resetCount();
			this.game.explosions.explodeAt(this.x, this.y + 20);
		}
	}

	private final void addBullet(Bullet bullet) {
		this.game.bullets.add(bullet);
	}

	/**
	 * Maps a type code to a new Bullet: limit is the bullet kind, x and y are offsets from baseX
	 * and the hero's y, startX and startY are its size, and dx and dy are its speed. For type 1, x
	 * = baseX + 11 with width 3 covers pixels 11..13 of the 25-wide hero, its middle. Codes 33,
	 * 34, 38 and 39 reuse kinds 31 and 32 at steeper angles. Code 35 reuses kind 3 placed 13
	 * pixels higher, and 36 and 37 share kind 33 on the left and right. An unknown code falls to
	 * default and gets no fields set here.
	 */
	private final Bullet createBullet(int baseX, int type) {
		Bullet motion = new Bullet();
		switch (type) {
		case 1:
			motion.limit = 1;
			motion.x = (baseX + 11);
			motion.y = (this.y - 3);
			motion.startX = 3;
			motion.startY = 11;
			motion.dy = -12;
			motion.dx = 0;
			break;
		case 2:
			motion.limit = 2;
			motion.x = (baseX + 10);
			motion.y = (this.y - 8);
			motion.startX = 5;
			motion.startY = 16;
			motion.dy = -12;
			motion.dx = 0;
			break;
		case 3:
			motion.limit = 3;
			motion.x = (baseX + 5);
			motion.y = (this.y - 3);
			motion.startX = 17;
			motion.startY = 10;
			motion.dy = -12;
			motion.dx = 0;
			break;
		case 4:
			motion.limit = 4;
			motion.x = (baseX + 9);
			motion.y = (this.y - 2);
			motion.startX = 7;
			motion.startY = 7;
			motion.dy = -12;
			motion.dx = 0;
			break;
		case 5:
			motion.limit = 5;
			motion.x = (baseX + 8);
			motion.y = (this.y - 4);
			motion.startX = 10;
			motion.startY = 10;
			motion.dy = -12;
			motion.dx = 0;
			break;
		case 6:
			motion.limit = 6;
			motion.x = (baseX + 11);
			motion.y = (this.y - 7);
			motion.startX = 3;
			motion.startY = 13;
			motion.dy = -12;
			motion.dx = 0;
			break;
		case 21:
			motion.limit = 21;
			motion.x = (baseX + 4);
			motion.y = (this.y - 8);
			motion.startX = 6;
			motion.startY = 10;
			motion.dy = -11;
			motion.dx = -5;
			break;
		case 22:
			motion.limit = 22;
			motion.x = (baseX + 16);
			motion.y = (this.y - 8);
			motion.startX = 6;
			motion.startY = 10;
			motion.dy = -11;
			motion.dx = 5;
			break;
		case 31:
			motion.limit = 31;
			motion.x = (baseX + 5);
			motion.y = (this.y - 3);
			motion.startX = 13;
			motion.startY = 12;
			motion.dy = -11;
			motion.dx = -5;
			break;
		case 32:
			motion.limit = 32;
			motion.x = (baseX + 9);
			motion.y = (this.y - 3);
			motion.startX = 13;
			motion.startY = 12;
			motion.dy = -11;
			motion.dx = 5;
			break;
		case 33:
			motion.limit = 31;
			motion.x = (baseX + 5);
			motion.y = (this.y - 3);
			motion.startX = 13;
			motion.startY = 12;
			motion.dy = -8;
			motion.dx = -8;
			break;
		case 34:
			motion.limit = 32;
			motion.x = (baseX + 9);
			motion.y = (this.y - 3);
			motion.startX = 13;
			motion.startY = 12;
			motion.dy = -8;
			motion.dx = 8;
			break;
		case 35:
			motion.limit = 3;
			motion.x = (baseX + 5);
			motion.y = (this.y - 3 - 13);
			motion.startX = 17;
			motion.startY = 10;
			motion.dy = -12;
			motion.dx = 0;
			break;
		case 36:
			motion.limit = 33;
			motion.x = (baseX - 5);
			motion.y = (this.y - 3);
			motion.startX = 17;
			motion.startY = 10;
			motion.dy = -12;
			motion.dx = 0;
			break;
		case 37:
			motion.limit = 33;
			motion.x = (baseX + 15);
			motion.y = (this.y - 3);
			motion.startX = 17;
			motion.startY = 10;
			motion.dy = -12;
			motion.dx = 0;
			break;
		case 38:
			motion.limit = 31;
			motion.x = (baseX + 3);
			motion.y = (this.y - 3 - 11);
			motion.startX = 13;
			motion.startY = 12;
			motion.dy = -9;
			motion.dx = -7;
			break;
		case 39:
			motion.limit = 32;
			motion.x = (baseX + 11);
			motion.y = (this.y - 3 - 11);
			motion.startX = 13;
			motion.startY = 12;
			motion.dy = -9;
			motion.dx = 7;
			break;
		case 41:
			motion.limit = 41;
			motion.x = (baseX + 7);
			motion.y = (this.y - 2);
			motion.startX = 7;
			motion.startY = 7;
			motion.dy = -11;
			motion.dx = -5;
			break;
		case 42:
			motion.limit = 42;
			motion.x = (baseX + 11);
			motion.y = (this.y - 2);
			motion.startX = 7;
			motion.startY = 7;
			motion.dy = -11;
			motion.dx = 5;
			break;
		case 51:
			motion.limit = 51;
			motion.x = (baseX + 7);
			motion.y = (this.y - 2);
			motion.startX = 10;
			motion.startY = 10;
			motion.dy = -11;
			motion.dx = -5;
			break;
		case 52:
			motion.limit = 52;
			motion.x = (baseX + 9);
			motion.y = (this.y - 2);
			motion.startX = 10;
			motion.startY = 10;
			motion.dy = -11;
			motion.dx = 5;
			break;
		case 61:
			motion.limit = 61;
			motion.x = (baseX + 7);
			motion.y = (this.y - 5);
			motion.startX = 6;
			motion.startY = 9;
			motion.dy = -11;
			motion.dx = -5;
			break;
		case 62:
			motion.limit = 62;
			motion.x = (baseX + 12);
			motion.y = (this.y - 5);
			motion.startX = 6;
			motion.startY = 9;
			motion.dy = -11;
			motion.dx = 5;
			break;
		default:
			break;
		// Only y, kind and speed are set: the bullet starts at the bottom edge, 204, and climbs 24
		// pixels a frame, and x keeps the value Bullet starts with.
		case 8:
			motion.y = 204;
			motion.limit = 7;
			motion.dy = -24;
			motion.dx = 0;
		}

		return motion;
	}

	/**
	 * Keys act only while idle, so no new direction is taken until a release returns the hero to
	 * limit 1.
	 */
	public void onKey(int key) {
		switch (this.limit) {
		case 1:
			switch (key) {
			case 1:
			case 50:
				// Each case sets one axis; the other is 0 after any earlier release, because
				// onKeyReleased zeroes both.
				this.limit = 2;
				this.dy = -6;
				break;
			case 2:
			// tilt is set only by horizontal moves, so vertical moves keep the last one.
			case 52:
				this.limit = 2;
				this.tilt = 1;
				this.dx = -6;
				break;
			case 5:
			case 54:
				this.limit = 2;
				this.tilt = 2;
				this.dx = 6;
				break;
			case 6:
			case 56:
				this.limit = 2;
				this.dy = 6;
				break;
			}
		}
	}

	public void onKeyReleased(int key) {
		// Any release ends the move, whichever key was pressed.
		if (this.limit == 2) {
			this.limit = 1;
			this.dx = 0;
			this.dy = 0;
		}
	}
}
