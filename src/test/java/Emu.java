import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game's MIDlet in MicroEmulator's headless mode, so that images and resources load. */
class Emu {

	static GameMIDlet midlet;

	static GameMIDlet start() throws Exception {
		if (midlet == null) {
			// The MIDlet's startApp starts its own game thread, which world() stops before a test
			// builds its own world.
			Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "GameMIDlet"});
			midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
			// run() builds the world on the game thread, so this waits until it exists.
			while (midlet.screen.world == null || midlet.screen.world.player == null) {
				Thread.sleep(20);
			}
		}
		return midlet;
	}

	/** A new game for a test, with the MIDlet's own game thread stopped. */
	static GameWorld world() throws Exception {
		stop();
		return new GameWorld(240, 320);
	}

	/** Stops the MIDlet's game thread and waits for it to end. */
	static GameMIDlet stop() throws Exception {
		// running = false ends the loop after the current tick. The join below waits for it, so it
		// never ticks the static state alongside a test.
		start().destroyApp(true);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				// the game thread runs GameScreen.run; the emulator's own threads only paint it
				if (e.getClassName().equals("GameScreen") && e.getMethodName().equals("run")) {
					t.join();
				}
			}
		}
		return midlet;
	}

	/** A level started, then its map replaced by these rows, the hero standing on the 'S' cell. */
	static GameWorld world(int level, String... rows) throws Exception {
		GameWorld w = world();
		w.startLevel(level);
		w.levelMap = new char[rows.length][];
		for (int r = 0; r < rows.length; r++) {
			w.levelMap[r] = rows[r].toCharArray();
			int c = rows[r].indexOf('S');
			if (c >= 0) {
				w.levelMap[r][c] = ' ';
				// His feet go on the bottom of the 'S' cell, as in startLevel.
				w.player.posX = c * 24;
				w.player.posY = (r + 1) * 24 - 64;
			}
		}
		return w;
	}

	/** A room: walls round four empty rows over this row, where the hero stands. */
	static GameWorld room(int level, String row) throws Exception {
		// The air row keeps the row's length: "#S  E    #" gives "#        #".
		String wall = row.replaceAll(".", "#");
		String air = "#" + row.substring(2).replaceAll(".", " ") + "#";
		return world(level, wall, air, air, air, air, row, wall);
	}

	static void ticks(GameWorld w, int n) {
		for (int i = 0; i < n; i++) {
			w.tick();
		}
	}

	/** Presses a key for one tick and lets it go. */
	static void tap(GameWorld w, int bit) {
		GameWorld.press(bit);
		w.tick();
		// The key is released only after the tick, so it reads as hit and held for exactly that
		// one tick.
		GameWorld.release(bit);
	}
}
