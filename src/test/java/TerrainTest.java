/*
 * Builds small worlds from text maps, with 24-pixel tiles, and checks the hero against terrain:
 * landing, jumping, walls, ledges, ladders, ropes, low ceilings, collapsing floors, long falls and
 * jump height. Key bits are pressed on GameWorld's static state, so letGo releases them all after
 * each test, and holdWhile keeps a climb key down until the hero's state changes.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class TerrainTest {

	/**
	 * Direction bits as the keypad maps them: the 2, 6, 8 and 4 keys.
	 */
	static final int UP = 1, RIGHT = 4, DOWN = 16, LEFT = 64;

	/**
	 * A ladder 'H' beside the start on row 10 leads up to a 'J' with a platform on row 4.
	 */
	static final String[] LADDERS = {
			"##########",
			"#        #",
			"#        #",
			"#        #",
			"# J===   #",
			"#        #",
			"#        #",
			"#        #",
			"#        #",
			"#        #",
			"# HS     #",
			"##########"};

	@After
	public void letGo() {
		GameWorld.release(0xFFFF);
	}

	// holds the key while the hero stays in this state, for at most so many ticks
	static void holdWhile(GameWorld w, int key, int state, int ticks) {
		GameWorld.press(key);
		for (int i = 0; i < ticks && w.player.state == state; i++) {
			w.tick();
		}
		GameWorld.release(key);
	}

	@Test
	public void landsOnGroundAndJumpsUpOntoAPlatform() throws Exception {
		GameWorld w = Emu.world(1,
				"##########",
				"#        #",
				"#        #",
				"#        #",
				"#        #",
				"#        #",
				"#        #",
				"#  ======#",
				"#S       #",
				"##########");
		Hero h = w.player;
		// Lifted 100 pixels, he must fall and land with his feet on top of row 9, at 216 pixels.
		h.posY -= 100;
		Emu.ticks(w, 20);
		assertEquals(0, h.state);
		assertEquals(9 * 24, h.posY + h.height);
		// A tap of up jumps him onto the '=' platform, whose top is row 7 at 168 pixels.
		Emu.tap(w, UP);
		Emu.ticks(w, 20);
		assertEquals(0, h.state);
		assertTrue(GameWorld.onPlatform);
		assertEquals(7 * 24, h.posY + h.height);
	}

	@Test
	public void cannotWalkThroughAWall() throws Exception {
		GameWorld w = Emu.world(1,
				"##########",
				"#        #",
				"#        #",
				"#     #  #",
				"#     #  #",
				"#S    #  #",
				"##########");
		GameWorld.press(RIGHT);
		Emu.ticks(w, 20);
		// The wall in column 6 starts at 144 pixels, where his right edge must stop.
		assertEquals(6 * 24, w.player.posX + w.player.width);
	}

	@Test
	public void pushedAgainstAWallByTheMasterHeStaysOnTheFloorBesideIt() throws Exception {
		GameWorld w = Emu.room(0, "#S3    #");
		Hero h = w.player;
		GameWorld.press(RIGHT);
		// With right held next to the '3' in level 0, each tick must keep him right of the left
		// wall at x 24 and on the floor at 144, until level 1 starts.
		for (int i = 0; i < 1000 && GameWorld.level == 0; i++) {
			w.tick();
			assertTrue(h.posX >= 24);
			assertEquals(6 * 24, h.posY + h.height);
		}
		assertEquals(1, GameWorld.level);
	}

	@Test
	public void catchesALedgeFromAFallAndClimbsOntoIt() throws Exception {
		GameWorld w = Emu.world(1,
				"##########",
				"#        #",
				"#        #",
				"#        #",
				"#        #",
				"#     ####",
				"#     ####",
				"#     ####",
				"#S    ####",
				"##########");
		Hero h = w.player;
		GameWorld.press(RIGHT);
		Emu.ticks(w, 12);
		// A jump after 12 ticks of running reaches the block; state 3 holds him with posY at the
		// block's top, 120 pixels.
		Emu.tap(w, UP);
		for (int i = 0; i < 10 && h.state != 3; i++) {
			w.tick();
		}
		assertEquals(3, h.state);
		assertEquals(5 * 24, h.posY);
		GameWorld.release(RIGHT);
		// With right let go, up climbs him onto the block: feet at 120 and left edge no further
		// left than 144 minus his width.
		Emu.tap(w, UP);
		Emu.ticks(w, 5);
		assertEquals(0, h.state);
		assertEquals(5 * 24, h.posY + h.height);
		assertTrue(h.posX >= 6 * 24 - h.width);
	}

	@Test
	public void climbsALadderUpAndDownAndGetsOffAtBothEnds() throws Exception {
		GameWorld w = Emu.world(1, LADDERS);
		Hero h = w.player;
		Emu.ticks(w, 2);
		// Up beside the 'H' takes the ladder at once, state 30.
		Emu.tap(w, UP);
		assertEquals(30, h.state);
		assertTrue(GameWorld.onLadder);
		holdWhile(w, UP, 30, 80);
		assertEquals(0, h.state);
		assertFalse(GameWorld.onLadder);
		// Off the top his feet rest on row 4 at 96 pixels; five idle ticks check that he stays
		// standing.
		assertEquals(4 * 24, h.posY + h.height);
		Emu.ticks(w, 5);
		assertEquals(0, h.state);
		// Down from the top takes the ladder again and brings him back to the floor at 264 pixels.
		Emu.tap(w, DOWN);
		assertEquals(30, h.state);
		holdWhile(w, DOWN, 30, 80);
		assertEquals(0, h.state);
		assertEquals(11 * 24, h.posY + h.height);
	}

	@Test
	public void climbsARopeUpAndDown() throws Exception {
		GameWorld w = Emu.world(1,
				"##########",
				"#   -    #",
				"#   |    #",
				"#   |    #",
				"#   |    #",
				"####|#####",
				"#   |    #",
				"#   |    #",
				"#   |    #",
				"#   S    #",
				"##########");
		Hero h = w.player;
		Emu.ticks(w, 2);
		// Up under the '|' takes the rope, state 39; climbing through the gap in row 5 ends
		// standing on that row at 120 pixels, and going down returns him to 240.
		Emu.tap(w, UP);
		assertEquals(39, h.state);
		holdWhile(w, UP, 39, 40);
		Emu.ticks(w, 2);
		assertEquals(0, h.state);
		assertEquals(5 * 24, h.posY + h.height);
		Emu.tap(w, DOWN);
		assertEquals(39, h.state);
		holdWhile(w, DOWN, 39, 40);
		Emu.ticks(w, 2);
		assertEquals(0, h.state);
		assertEquals(10 * 24, h.posY + h.height);
	}

	@Test
	public void cannotStandUpUnderALowCeiling() throws Exception {
		GameWorld w = Emu.world(1,
				"##########",
				"#        #",
				"#        #",
				"#        #",
				"#    #####",
				"#S       #",
				"#        #",
				"##########");
		Hero h = w.player;
		Emu.ticks(w, 2);
		GameWorld.press(RIGHT);
		Emu.ticks(w, 10);
		// Standing upright, he is stopped short of the low block that starts at column 5.
		assertTrue(h.posX + h.width <= 5 * 24);
		GameWorld.release(RIGHT);
		// Crouched, eight taps of right move him under the block, where up cannot stand him up.
		Emu.tap(w, DOWN);
		for (int i = 0; i < 8; i++) {
			Emu.tap(w, RIGHT);
			Emu.ticks(w, 10);
		}
		assertTrue(h.posX > 5 * 24);
		assertTrue(GameWorld.ceilingAbove);
		Emu.tap(w, UP);
		Emu.ticks(w, 2);
		assertEquals(Hero.CROUCH, h.state);
	}

	@Test
	public void fallsWhenACollapsingFloorGivesWay() throws Exception {
		GameWorld w = Emu.world(1,
				"##########",
				"#        #",
				"#        #",
				"#S       #",
				"#~~~~~~~~#",
				"#        #",
				"#        #",
				"##########");
		Hero h = w.player;
		Emu.ticks(w, 5);
		// He first stands on the '~' row at 96 pixels; 30 ticks later those cells read '@' and he
		// is on the floor at 168.
		assertEquals(4 * 24, h.posY + h.height);
		Emu.ticks(w, 30);
		assertEquals('@', w.levelMap[4][1]);
		assertEquals('@', w.levelMap[4][5]);
		assertEquals(7 * 24, h.posY + h.height);
	}

	@Test
	public void diesFromALongFall() throws Exception {
		GameWorld w = Emu.world(1,
				"##########",
				"#        #",
				"#        #",
				"#S       #",
				"##       #",
				"#        #",
				"#        #",
				"#        #",
				"#        #",
				"#        #",
				"#        #",
				"#        #",
				"##########");
		Hero h = w.player;
		// Six ticks of walking carry him off the two-tile ledge; the seven-row fall must drain all
		// health within 40 ticks, and one more tick shows DIE.
		GameWorld.press(RIGHT);
		Emu.ticks(w, 6);
		GameWorld.release(RIGHT);
		for (int i = 0; i < 40 && w.health > 0; i++) {
			w.tick();
		}
		assertEquals(0, w.health);
		w.tick();
		assertEquals(Hero.DIE, h.state);
	}

	@Test
	public void jumpsHigherWhileUpIsHeld() throws Exception {
		// A jump off the ladder rises 36 pixels, or 48 with up held.
		assertEquals(36, ladderJumpRise(false));
		assertEquals(48, ladderJumpRise(true));
	}

	// how far the hero rises jumping off the ladder halfway up
	private int ladderJumpRise(boolean holdUp) throws Exception {
		GameWorld w = Emu.world(1, LADDERS);
		Hero h = w.player;
		// Two ticks settle him on the floor before up takes the ladder, then ten ticks of up climb
		// it.
		Emu.ticks(w, 2);
		Emu.tap(w, UP);
		GameWorld.press(UP);
		Emu.ticks(w, 10);
		if (!holdUp) {
			GameWorld.release(UP);
		}
		// y grows downward, so the smallest posY over eight ticks marks the top of the jump.
		int start = h.posY, top = start;
		Emu.tap(w, RIGHT);
		for (int i = 0; i < 8; i++) {
			w.tick();
			top = Math.min(top, h.posY);
		}
		// Up stays held through the jump when asked, and is let go only here.
		GameWorld.release(UP);
		return start - top;
	}
}
