/*
 * Loads level maps 0 to 5 to check what they contain, then plays through each level in a world
 * while capturing console output to catch drawing errors.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class LevelsTest {

	@Test
	public void theMapsTogetherPlaceEveryEnemyElementPickupAndTerrain() throws Exception {
		Emu.world();
		String all = "";
		for (int lv = 0; lv <= 5; lv++) {
			String map = new String(GameWorld.readResource("/level" + lv));
			// The number of characters lost when every 'S' is removed counts the starts, which
			// must be one per level.
			assertEquals(1, map.length() - map.replace("S", "").length());
			all += map;
		}
		String kinds = "abcdefghijklmnoqrs" + "XYZPHJDEGFTUV" + "KM" + "#{=~|-" + "01234";
		for (int i = 0; i < kinds.length(); i++) {
			assertTrue("no " + kinds.charAt(i), all.indexOf(kinds.charAt(i)) >= 0);
		}
	}

	@Test
	public void everythingEachLevelPlacesDrawsWithoutAnError() throws Exception {
		GameWorld w = Emu.world();
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			for (int lv = 0; lv <= 5; lv++) {
				w.startLevel(lv);
				for (int col = 0; col < w.levelMap[0].length && GameWorld.level == lv; col += 4) {
					// col * 24 - scrollX puts the hero at map column col, every fourth column; the
					// loop also stops if the level changes.
					w.player.posX = col * 24 - w.scrollX;
					for (int i = 0; i < 6; i++) {
						w.tick();
						w.health = 100;
					}
				}
			}
		} finally {
			System.setOut(out);
		}
		String text = log.toString();
		int err = text.indexOf("err in");
		// The first "err in" message, with up to 200 characters after it, becomes the failure
		// text.
		assertTrue(err < 0 ? "" : text.substring(err, Math.min(text.length(), err + 200)), err < 0);
	}
}
