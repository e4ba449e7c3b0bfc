/*
 * Shows the dialogue pages for the current level or the ending, one page at a time, in a rounded
 * box drawn up from a given bottom y, with a triangle pointing toward the speaker. reset or
 * showResult fill lines and choose the game state to enter afterwards. drawDialog paints the page
 * at index. advance moves index on a key press, and after the last page it stops the music and
 * sets game.state.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DialogBox {
	private GameCanvas game;

	/**
	 * One inner array per page; its first string is drawn as the first text line and also names
	 * the speaker that drawDialog checks.
	 */
	private String[][] lines;

	private int index;

	/**
	 * Game state that advance writes into game.state after the last page: STATE_PLAY from reset,
	 * STATE_END or STATE_OVER from showResult.
	 */
	private byte state;
	/**
	 * Sprite sheet with two 48 by 46 cells at source x 0 and 48, drawn beside 总部 and 星际战士 pages in
	 * STATE_OVER.
	 */
	private Image avatar;

	public DialogBox(GameCanvas game) {
		this.game = game;
		loadAvatar();
	}

	private void loadAvatar() {
		if (avatar == null) {
			avatar = Gfx.loadImage("/images/avatal.png");
		}
	}

	/**
	 * advance later copies state 3 into game.state. A level outside 1 to 4 leaves lines as
	 * they were.
	 */
	public void reset() {
		index = 0;
		state = game.STATE_PLAY;
		switch (game.level) {
		case 1:
			lines = new String[][] {
					{ "邪神：", "哈哈，", "我等你们很久了！" },
					{ "星际战士：", "你是什么人？" },
					{ "邪神：", "哈哈，", "要取你们狗命的人！" },
					{ "星际战士：", "邪神在哪？" },
					{ "邪神：", "邪神？", "哈哈，我就是邪神！" },
					{ "星际战士：", "原本以为你有三头", "六臂，没想到竟然", "是一只独眼龙。" },
					{ "邪神：", "你们没想到的事情", "还多着，但你们已", "经没有机会再多想", "了。受死吧！" },
					{ "星际战士：", "弟兄们，建功立业", "的机会来了！", "杀……" } };
			break;
		case 2:
			lines = new String[][] {
					{ "星际战士：", "背叛人类的家伙，", "你的死期到了！" },
					{ "BOSS：", "哈哈，就凭你们？想", "活命的，赶快活束手", "就擒，我会求邪神放", "你们一条生路。" },
					{ "星际战士：", "贪生怕死的家伙，", "我们要为人类清", "理门户。" },
					{ "BOSS：", "既然如此，那你", "们就等着受死吧！" } };
			break;
		case 3:
			lines = new String[][] {
					{ "BOSS：", "想不到你们竟", "然能闯到这里！" },
					{ "星际战士：", "这有何难？消灭一", "群乌合之众，根本", "就不费吹灰之力！" },
					{ "BOSS：", "好大的口气？","不给你点颜色看", "看，你们还不知", "道天高地厚！" },
					{ "星际战士：", "我们也要给你颜", "色看看，开火吧！" }, };
			break;
		case 4:
			lines = new String[][] {
					{ "邪神：", "久违了，", "人类朋友们！" },
					{ "星际战士：", "败兵之将，你", "还有颜脸活着？" },
					{ "邪神：", "朋友，我们原本", "无冤无仇，何必", "斗着你死我活？" },
					{ "邪神：", "放下武器，投靠", "我吧！我保证给", "你们享不尽的荣", "华富贵！" },
					{ "星际战士：", "收起你这一套吧！", "为了个人的私欲，", "你发动了这么多", "年的星际战争，"},
					{ "星际战士：", "弄得整个银河系", "生灵涂炭！今天", "休想再逃跑了！" },
					{ "邪神：", "敬酒不吃吃罚酒！", "今天我也让你们", "见识见识我的厉", "害……" } };
			break;
		}
	}

	public final void showResult() {
		index = 0;
		// Zero lives counts as failure, which shows one page and ends in STATE_END; otherwise the
		// victory talk leads to STATE_OVER.
		if (game.lives <= 0) {
			state = game.STATE_END;
			lines = new String[][] { { "任务失败！", "邪神在月球建立能", "源基地，从此人类", "的一切活动都受到", "邪神的牵制。" } };
		} else {
			state = game.STATE_OVER;
			lines = new String[][] {
					{ "星际战士：", "报告总部，我们已", "经捣毁敌人的基地，", "并把邪神俘获。" },
					{ "总部：", "干得好，勇猛的战", "士们！人类及全银", "河系的生物，都会" },
					{ "总部：", "感谢你们的！持续", "100多年的星际战", "争，终于可以停歇", "了！" },
					{ "星际战士：", "现在要如何处置", "邪神？" },
					{ "总部：", "先将他押回联合国。" },
					{ "星际战士：", "是，长官！" },
					{ "总部：", "回来吧，英雄们！", "我代表全人类，", "欢迎你们的归来！" }, };
		}
	}

	public final void drawDialog(Graphics g, int bottomY) {
		int x0 = 0, y0 = 0, x1 = 0, y1 = 0, x2 = 0, y2 = 0;
		g.setColor(0xffffff);
		// Centres the widest string on the 176-wide screen and pads 10 on each side; a widest
		// string of 96 gives textX 30 and a box 116 wide.
		int textX = (176 - measureWidth(lines[index])) / 2 - 10;
		int textHeight = lines[index].length * Gfx.font.getHeight();
		// The box spans textY - 10 to bottomY, so its bottom edge sits exactly on bottomY.
		int textY = bottomY - textHeight - 10;
		if (state == game.STATE_END) {
			g.fillRoundRect(textX, textY - 10, 176 - 2 * textX,
					textHeight + 20, 10, 10);
			g.setColor(0x000000);
			drawText(g, lines[index], 0, lines[index].length, textY, 0xff0000);
		} else if (state == game.STATE_PLAY) {
			// The text appears only once the boss is centred and the player is at y 164.
			// advance uses the same test.
			if (game.boss.x == (176 / 2 - game.boss.startX / 2)
					&& game.player.y == 204 - 40) {
				g.fillRoundRect(textX, textY - 10, 176 - 2
						* textX, textHeight + 20, 10, 10);
				g.setColor(0x000000);
				drawText(g, lines[index], 0, lines[index].length, textY,
						0xff0000);
			}
			// Boss, player and overlay are painted after the box, so they cover it where they
			// overlap; the pointer is drawn last.
			game.boss.paint(g);
			game.player.paint(g);
			game.stage.paintOverlay(g);
			// 对话框指向说话者的三角形
			if (game.boss.x == (176 / 2 - game.boss.startX / 2)
					&& game.player.y == 204 - 40) {
				// The speaker comes from the first string of the page. 邪神 or BOSS point toward the
				// boss, and 星际战士 points toward the player. Any other speaker leaves all six
				// points at 0.
				if (lines[index][0].indexOf("邪神") != -1
						|| lines[index][0].indexOf("BOSS") != -1) {
					x0 = textX + 10;
					y0 = textY - 10;
					x1 = x0 + 10;
					y1 = y0;
					// When the boss's lower edge (y + startY) is below the box top, the tip stops
					// 10 pixels above the box instead of reaching the boss.
					if (game.boss.y + game.boss.startY > textY - 10) {
						x2 = x0 + 5;
						y2 = textY - 10 - 10;
					} else {
						x2 = game.boss.x;
						y2 = game.boss.y + game.boss.startY;
					}
				} else if (lines[index][0].indexOf("星际战士") != -1) {
					x0 = textX + 10;
					// This equals bottomY, the box's lower edge, since textY is bottomY -
					// textHeight - 10.
					y0 = textY - 10 + textHeight + 20;
					x1 = x0 + 10;
					y1 = y0;
					// If the box bottom is below the player's y, the tip stays 5 pixels under the
					// box rather than turning upward.
					if (y0 > game.player.y) {
						x2 = game.player.x;
						y2 = y0 + 5;
					} else {
						x2 = game.player.x;
						y2 = game.player.y;
					}
				}
			}
			g.setColor(0xffffff);
			drawPointer(g, x0, y0, x1, y1, x2, y2);
		} else if (state == game.STATE_OVER) {
			g.fillRoundRect(textX, textY - 10, 176 - 2 * textX,
					textHeight + 20, 10, 10);
			g.setColor(0x000000);
			drawText(g, lines[index], 0, lines[index].length, textY, 0xff0000);
			if (lines[index][0].indexOf("总部") != -1) {
				x0 = 60;
				y0 = textY - 10 + textHeight + 20;
				x1 = x0 + 10;
				y1 = y0;
				x2 = x0 - 10;
				y2 = y0 + 20;
				Gfx.drawImageClip(g, avatar, x2-48, y2-10, 0, 0, 48, 46);
			} else if (lines[index][0].indexOf("星际战士") != -1) {
				// Caps the base x at 110; with textX 30 it would be 136, so 110 is used, the tip
				// lands at 130 and the avatar's right cell is drawn from x 130.
				x0 = 176 - textX - 10 < 110 ? 176
						- textX - 10 : 110;
				y0 = textY - 10 + textHeight + 20;
				x1 = x0 + 10;
				y1 = y0;
				x2 = x0 + 20;
				y2 = y0 + 20;
				Gfx.drawImageClip(g, avatar, x2, y2-10, 48, 0, 48, 46);
			}
			g.setColor(0xffffff);
			drawPointer(g, x0, y0, x1, y1, x2, y2);
		}
	}

	/**
	 * Returns the width of the widest string, or 0 for an empty page.
	 */
	private final int measureWidth(String[] text) {
		int w = 0;
		for (int i = 0; i < text.length; i++) {
			int temp = Gfx.font.stringWidth(text[i]);
			if (temp > w) {
				w = temp;
			}
		}
		return w;
	}

	private final void drawPointer(Graphics g, int x0, int y0, int x1, int y1,
			int x2, int y2) {
		g.drawLine(x0, y0, x1, y1);
		g.drawLine(x0, y0, x2, y2);
		g.drawLine(x1, y1, x2, y2);
	}

	public void advance(int key) {
		if (key == 8 || key == 21 || key == 6 || key == 5) {
			// On the last page, any of these keys ends the dialogue instead of moving on.
			if (index < lines.length - 1) {
				if (state != game.STATE_PLAY) { // 直接跳转
					index++;
				} else {
					if (game.boss.x == (176 / 2 - game.boss.startX / 2)
							&& game.player.y == 204 - 40) {
						index++;
					}
				}
			} else {
				game.stopMusic();
				game.state = state;
			}
		}
	}

	public static final void drawText(Graphics g, String[] text, int minIndex,
			int maxIndex, int topY, int color) {
		int x = (176 - Gfx.measureWidth(text, minIndex, maxIndex,
				Gfx.font)) / 2;

		int height = Gfx.font.getHeight();
		int y = topY;
		g.setColor(color);
		g.setFont(Gfx.font);
		// Stops at text.length even when maxIndex is larger. topY is the y of the first
		// line.
		for (int i = minIndex, j = 0; i < maxIndex && i < text.length; i++, j++) {
			// A string containing T anywhere has its first character dropped and is centred on its
			// own width instead of sharing the block's x.
			if (text[i].indexOf("T") != -1) {
				String str = text[i].substring(1, text[i].length());
				g.drawString(str, (176 - Gfx.font
						.stringWidth(str)) / 2, y + j * height,
						0);
			} else {
				g.drawString(text[i], x, y + j * height, 0);
			}
		}
	}
}
