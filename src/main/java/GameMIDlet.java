import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: puts the game's full-screen Canvas on the Display and starts its thread.
 */
public class GameMIDlet extends MIDlet {

	GameScreen screen;

	protected void startApp() {
		// startApp runs again after every pause, so this check keeps one screen and one game
		// thread.
		if (screen == null) {
			screen = new GameScreen();
			Display.getDisplay(this).setCurrent(screen);
			new Thread(screen).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		screen.running = false;
	}
}
