/*
 * Checks the course of a game through whole ticks: a death's cost and restart, game over and the
 * key that starts again, the level-end walk and the win past level 5, the door's passage through a
 * building, and the HUD figures.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class CourseTest {

	static final int RIGHT = 4, FIRE = 256;

	@After
	public void letGo() {
		GameWorld.release(0xFFFF);
	}

	// lets the hero die and waits until the world has answered
	static void die(GameWorld w) {
		w.health = 0;
		// The loop ends once startLevel has refilled health or the game is over; 200 ticks bound
		// the dying.
		for (int i = 0; i < 200 && w.gameState != 20 && w.health <= 0; i++) {
			w.tick();
		}
	}

	@Test
	public void aDeathCostsALifeAndRestartsTheLevelAndTheLastEndsTheGame() throws Exception {
		GameWorld w = Emu.world();
		w.startLevel(2);
		int startX = w.player.posX + w.scrollX;
		// Moving him 200 px shows that the restart puts him back on the 'S' cell.
		w.player.posX += 200;
		w.score = 300;
		die(w);
		assertEquals(2, w.lives);
		assertEquals(2, GameWorld.level);
		assertEquals(100, w.health);
		// One tick lets the camera settle before map positions are compared.
		w.tick();
		assertEquals(startX, w.player.posX + w.scrollX);
		die(w);
		die(w);
		assertEquals(0, w.lives);
		assertEquals(20, w.gameState);
		assertFalse(GameWorld.stageRunning);
		w.tick();
		assertFalse(GameWorld.stageRunning);
		// The tick that latches FIRE starts the new game and clears hit, so the key does nothing
		// else.
		Emu.tap(w, FIRE);
		assertTrue(GameWorld.stageRunning);
		assertEquals(0, GameWorld.level);
		assertEquals(0, w.player.state);
		assertEquals(3, w.lives);
		assertEquals(0, w.score);
	}

	@Test
	public void aDeathInTheLastFightEndsTheGameAtOnce() throws Exception {
		GameWorld w = BossTest.nearTheBoss(5, 4);
		assertNotNull(w.boss);
		die(w);
		assertEquals(20, w.gameState);
		assertFalse(GameWorld.stageRunning);
		assertEquals(3, w.lives);
	}

	@Test
	public void theLevelEndPlaysTheWalkAndPastLevelFiveTheGameIsWon() throws Exception {
		for (int lv = 4; lv <= 5; lv++) {
			// Ten cells wide: a wall row, four rows of eight spaces between walls, the floor row
			// with the hero in column 1 and 'E' three cells right, then a wall row.
			GameWorld w = Emu.room(lv, "#S  E    #");
			Hero h = w.player;
			GameWorld.press(RIGHT);
			for (int i = 0; i < 10 && h.state != 40; i++) {
				w.tick();
			}
			GameWorld.release(RIGHT);
			assertTrue(GameWorld.levelEndReached);
			for (int i = 0; i < 200 && !GameWorld.panFinished; i++) {
				assertTrue(h.state == 40 || h.state == 42);
				w.tick();
			}
			assertTrue(GameWorld.panFinished);
			w.tick();
			assertEquals(lv + 1, GameWorld.level);
			// Past level 5 the level becomes 6 and the game ends, which paint shows as a win.
			assertEquals(lv < 5, GameWorld.stageRunning);
		}
	}

	@Test
	public void aDoorTakesTheHeroThroughTheBuilding() throws Exception {
		GameWorld w = Emu.world(1,
				"########################################",
				"#                                      #",
				"#                                      #",
				"#                                      #",
				"#    ########                          #",
				"#S  D########                          #",
				"########################################");
		Hero h = w.player;
		GameWorld.press(RIGHT);
		for (int i = 0; i < 10 && h.state != 41; i++) {
			w.tick();
		}
		GameWorld.release(RIGHT);
		assertEquals(41, h.state);
		boolean hidden = false;
		for (int i = 0; i < 100 && h.state != 0; i++) {
			w.tick();
			hidden |= GameWorld.zoomIn;
		}
		assertTrue(hidden);
		assertEquals(0, h.state);
		assertFalse(GameWorld.zoomIn);
		// The building fills columns 5 to 12, so coming out means a map x of at least 13 * 24 =
		// 312.
		assertTrue(h.posX + w.scrollX >= 13 * 24);
	}

	@Test
	public void theHudShowsTheFiguresAndTheHealthBlinksWhileFlashing() throws Exception {
		GameWorld w = Emu.world();
		w.tick();
		// The health line at the top left, the score line below it, and the energy line
		// right-aligned at 238.
		assertTrue(drawn(w, 0, 0, 60, 14));
		assertTrue(drawn(w, 0, 16, 200, 14));
		assertTrue(drawn(w, 160, 0, 80, 14));
		GameWorld.healthFlash = true;
		boolean shown = false, hidden = false;
		for (int i = 0; i < 4; i++) {
			w.tick();
			shown |= drawn(w, 0, 0, 60, 14);
			// While flashing, health is drawn only on even ticks, so four ticks show it both ways.
			hidden |= !drawn(w, 0, 0, 60, 14);
		}
		assertTrue(shown && hidden);
	}

	// true when any white pixel lies in the box of the picture
	static boolean drawn(GameWorld w, int x, int y, int width, int height) {
		int[] px = new int[width * height];
		w.screen.getRGB(px, 0, width, x, y, width, height);
		for (int i = 0; i < px.length; i++) {
			if ((px[i] & 0xFFFFFF) == 0xFFFFFF) {
				return true;
			}
		}
		return false;
	}
}
