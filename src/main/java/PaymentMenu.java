/*
 * A single screen offers a life or the next level for a text message. setState picks which offer
 * to show and makes the screen visible, and paintScreen draws it over the whole screen with
 * soft-key labels. purchase sends a message whose body comes from the current state over the
 * Wireless Messaging API. keyPressed hides the screen or switches it to state "07", and drawHint
 * lays a translucent strip with one hint line along the bottom edge.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class PaymentMenu {
	private String[] hintText = new String[] { "按7键增加生命" };
	private String[] buyText = new String[] { "发送短信买命", "", "资费:1元", "确定键:发送", "右软键:返回" };
	private String[] nextText = new String[] { "进入精彩下一关", "", "资费:1元", "确定键:发送",
			"右软键:返回" };
	private String[] exitText = new String[] { "游戏退出", "", "发送消息失败!", "游戏即将退出" };
	/**
	 * "01" and "07" select the text drawMenu shows, and the same value is part of the message
	 * body.
	 */
	private String state;
	private boolean visible = false;

	public boolean isVisible() {
		return this.visible;
	}

	public String getState() {
		return this.state;
	}

	private PaymentMenu() {
	}

	private static PaymentMenu instance;

	public static PaymentMenu getInstance() {
		if (instance == null) {
			instance = new PaymentMenu();
		}
		return instance;
	}

	/**
	 * For state "07" this gives "203070"; purchase then appends buildCode's "JH030080".
	 */
	private String buildNumber(String typeString) {
		StringBuffer buffer = new StringBuffer();
		appendPrefix(buffer);
		buffer.append(typeString);
		buffer.append("0");
		return buffer.toString();
	}

	private void appendPrefix(StringBuffer buffer) {
		buffer.append("203");
	}

	private String buildCode() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("JH");
		buffer.append("03");
		buffer.append("008");
		buffer.append("0");
		return buffer.toString();

	}

	/**
	 * When IOException is thrown or no message can be created, the method calls itself again with
	 * the same arguments. Any other Throwable makes the result false. It returns true only when a
	 * connection was opened, the send did not throw and the close succeeded.
	 */
	private boolean sendSms(String number, String code) {
		boolean success = true;
		MessageConnection con = null;
		try {
			String url = "sms://" + number;
			con = (MessageConnection) Connector.open(url);
			if (con.newMessage(MessageConnection.TEXT_MESSAGE) != null) {
				TextMessage msg = (TextMessage) con
						.newMessage(MessageConnection.TEXT_MESSAGE);
				msg.setAddress(url);
				msg.setPayloadText("" + code);
				con.send(msg);
			} else {
				return sendSms(number, code);
			}
		} catch (IOException cne) {
			return sendSms(number, code);
		} catch (Throwable e) {
			success = false;
		}
		if (con != null) {
			try {
				con.close();
			} catch (Exception ignored) {
				return false;
			}
		} else {
			return false;
		}
		return success;

	}

	public boolean purchase() {
		String secondNumber = null;
		String code = null;
		return sendSms("555010000", buildNumber(this.state) + buildCode());
	}

	public void setState(String state) {
		this.state = state;
		this.visible = true;
	}

	public void paintScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 176, 204);
		drawMenu(g);
		// 16777215 is 0xFFFFFF, white, for the soft-key labels.
		g.setColor(16777215);
		g.drawString("确定", 0, 204 - Gfx.font.getHeight(), 0);
		g.drawString("返回", 176 - Gfx.font.stringWidth("返回"),
				204 - Gfx.font.getHeight(), 0);
	}

	public void keyPressed(int keyCode) {
		switch (keyCode) {
		default:
			break;
		case 21:
		case 22:
			this.visible = false;
			break;
		case 35:
		case 55:
			setState("07");
		}
	}

	private void drawMenu(Graphics g) {
		if (this.state.equals("01")) {
			// Centres the text block vertically: five lines of a 12-pixel font give (204 - 60) / 2
			// = 72.
			int topY = (204 - this.nextText.length * Gfx.font.getHeight()) / 2;
			Gfx.drawCenteredLines(g, this.nextText, topY);
		} else if (this.state.equals("07")) {
			int topY = (204 - this.buyText.length * Gfx.font.getHeight()) / 2;
			Gfx.drawCenteredLines(g, this.buyText, topY);
		} else if (this.state.equals("07")) {
			int topY = (204 - this.exitText.length * Gfx.font.getHeight()) / 2;
			Gfx.drawCenteredLines(g, this.exitText, topY);
		}
	}

	public void drawHint(Graphics g) {
		// -2013265920 is 0x88000000, black with alpha 0x88, so fillAlphaRect blends it instead of
		// painting it solid.
		fillAlphaRect(g, 0, 204 - this.hintText.length * Gfx.font.getHeight(),
				176, this.hintText.length * Gfx.font.getHeight(), -2013265920);
		int topY = 204 - this.hintText.length * Gfx.font.getHeight();
		Gfx.drawCenteredLines(g, this.hintText, topY);
	}

	public static void fillAlphaRect(Graphics g, int startX, int startY,
			int width, int height, int color) {
		if ((width <= 0) || (height <= 0))
			return;
		// The alpha byte picks the path: 0xFF fills solid, 0 draws nothing, and any other value
		// blends through drawRGB with processAlpha set.
		if ((color & 0xFF000000) == 0xFF000000) {
			g.setColor(color);
			g.fillRect(startX, startY, width, height);
		} else if ((color & 0xFF000000) == 0) {
		} else {
			// fill the buffer by doubling the copied block each pass
			int[] rgbData = new int[width * height];
			rgbData[0] = color;
			// For 6 cells the copies are 1, 2, then 2 (clipped from 4), so the buffer fills in
			// about log2(n) passes.
			for (int ii = 1; ii < rgbData.length; ii += ii) {
				int len = ii;
				if (ii + len > rgbData.length) {
					len = rgbData.length - ii;
				}
				System.arraycopy(rgbData, 0, rgbData, ii, len);
			}
			g.drawRGB(rgbData, 0, width, startX, startY, width, height, true);
		}
	}
}
