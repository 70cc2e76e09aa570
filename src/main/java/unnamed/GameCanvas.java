/*
 * Forwards the canvas's paint and key callbacks to whichever Screen is current, so setScreen alone
 * changes what is drawn and which object gets keys; a held key is dispatched exactly like a new
 * press.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final public class GameCanvas extends Canvas {
	private Screen screen;

	public GameCanvas(Screen screen) {
		this.screen = screen;
	}

	public final void paint(Graphics g) {
		screen.render(g);
	}

	public final void keyPressed(int keyCode) {
		screen.dispatchKey(keyCode);
	}

	public final void keyRepeated(int keyCode) {
		screen.dispatchKey(keyCode);
	}

	public final int getScreenWidth() {
		return getWidth();
	}

	public final int getScreenHeight() {
		return getHeight();
	}

	public final void setScreen(Screen screen) {
		this.screen = screen;
	}
}
