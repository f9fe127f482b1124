import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen Canvas: turns key events into GameWorld's key bits, runs GameWorld about 12
 * ticks a second and shows the picture each tick draws.
 */
public class GameScreen extends Canvas implements Runnable {

	GameWorld world;
	volatile boolean running = true;

	GameScreen() {
		setFullScreenMode(true);
	}

	public void run() {
		world = new GameWorld(getWidth(), getHeight());
		while (running) {
			long start = System.currentTimeMillis();
			world.tick();
			repaint();
			serviceRepaints();
			// The 83 ms budget gives about 12 ticks a second. A tick that overran starts the next
			// one at once, with no sleep.
			long rest = 83 - (System.currentTimeMillis() - start);
			try {
				if (rest > 0) {
					Thread.sleep(rest);
				}
			} catch (InterruptedException e) {
				System.out.println("err in game thread>>" + e);
			}
		}
	}

	protected void paint(Graphics g) {
		// The world is built on the game thread, so a paint that comes before it exists draws
		// nothing.
		if (world != null) {
			g.drawImage(world.screen, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	protected void keyPressed(int keyCode) {
		GameWorld.press(keyBit(keyCode));
	}

	protected void keyReleased(int keyCode) {
		GameWorld.release(keyBit(keyCode));
	}

	// key 2 or UP is 1, then the bits go clockwise round the keypad: 3, 6 or RIGHT, 9, 8 or DOWN,
	// 7, 4 or LEFT, 1; 5 or FIRE is 256 and # is 2048
	private int keyBit(int keyCode) {
		// Positive codes are keypad characters. '6' sits at index 2, so it gives 1 << 2 = 4, the
		// same bit as RIGHT.
		int i = keyCode > 0 ? "236987415".indexOf((char) keyCode) : -1;
		if (i >= 0) {
			return 1 << i;
		}
		if (keyCode == KEY_POUND) {
			return 2048;
		}
		switch (getGameAction(keyCode)) {
			case UP:
				return 1;
			case RIGHT:
				return 4;
			case DOWN:
				return 16;
			case LEFT:
				return 64;
			case FIRE:
				return 256;
			default:
				return 0;
		}
	}
}
