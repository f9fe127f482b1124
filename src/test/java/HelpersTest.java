/*
 * Calls GameWorld's static helpers directly: box overlap, inclusive random ranges, sine, cosine
 * and angles scaled by 256, and parsing number tables read from resources.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HelpersTest {

	@Test
	public void boxesOverlapOnlyWhenTheyShareArea() {
		// Boxes that only touch along an edge, 0 plus width 10 against x 10, do not overlap; a box
		// inside another does.
		assertTrue(GameWorld.intersects(0, 0, 10, 10, 9, 9, 10, 10));
		assertFalse(GameWorld.intersects(0, 0, 10, 10, 10, 0, 10, 10));
		assertFalse(GameWorld.intersects(0, 0, 10, 10, 0, 10, 10, 10));
		assertTrue(GameWorld.intersects(0, 0, 30, 30, 10, 10, 5, 5));
	}

	@Test
	public void randomIsInclusiveAtBothEnds() {
		boolean low = false, high = false;
		// 300 draws from 1..3 make it near certain that both ends turn up.
		for (int i = 0; i < 300; i++) {
			int r = GameWorld.random(1, 3);
			assertTrue(r >= 1 && r <= 3);
			low |= r == 1;
			high |= r == 3;
		}
		assertTrue(low && high);
	}

	@Test
	public void anglesAreScaledBy256WithYGrowingDown() {
		assertEquals(256, GameWorld.sin(90));
		assertEquals(-256, GameWorld.cos(180));
		assertEquals(-256, GameWorld.sin(-90));
		assertEquals(GameWorld.sin(30), GameWorld.sin(390));
		// 90 degrees for (0, 5) puts positive y straight down; the loop checks that angleBetween
		// undoes cos and sin at radius 768, every 15 degrees.
		assertEquals(90, GameWorld.angleBetween(0, 5));
		for (int a = 0; a < 360; a += 15) {
			assertEquals(a, GameWorld.angleBetween(GameWorld.cos(a) * 3, GameWorld.sin(a) * 3));
		}
	}

	@Test
	public void tablesAreNumbersInPlainText() throws Exception {
		Emu.start();
		// Numbers may be split by spaces, commas or newlines and may be negative.
		assertArrayEquals(new short[] {0, -24, 23, 12, 7}, GameWorld.parseShorts("0 -24 23\n12,7\n".getBytes()));
		assertEquals(0, GameWorld.parseShorts(GameWorld.readResource("/no-such-table")).length);
		// heroClip holds 136 numbers, 34 groups of 4.
		assertEquals(34 * 4, GameWorld.parseShorts(GameWorld.readResource("/heroClip")).length);
	}
}
