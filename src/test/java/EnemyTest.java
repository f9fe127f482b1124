/*
 * Drives a GameWorld built from small text maps through ticks and key taps to check enemies,
 * hazards, pickups and shots. Each test builds its own world, presses key bits and reads back
 * health, score, ropeCount, map cells and the enemies array. Key state lives in static GameWorld
 * fields, so letGo clears it after each test.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class EnemyTest {

	/**
	 * Key bits as the keypad maps them: KICK is the 9 key's bit and ROPE is the pound key's bit.
	 */
	static final int UP_RIGHT = 2, RIGHT = 4, KICK = 8, LEFT = 64, ATTACK = 256, ROPE = 2048;

	@After
	public void letGo() {
		// 0xFFFF covers every key bit used here, up to 2048, so no held key leaks into the next
		// test.
		GameWorld.release(0xFFFF);
	}

	/**
	 * Scans every enemy slot and fails if more than one is filled; returns the single enemy, or
	 * null when none is left.
	 */
	static Enemy only(GameWorld w) {
		Enemy found = null;
		for (int i = 0; i < w.enemies.length; i++) {
			if (w.enemies[i] != null) {
				assertNull(found);
				found = w.enemies[i];
			}
		}
		return found;
	}

	@Test
	public void enemiesComeFromTheMapAndComeAgainAfterLeavingTheScreen() throws Exception {
		// The 'b' sits in map row 5, column 9; the first tick blanks that cell and makes an enemy
		// of type 1.
		GameWorld w = Emu.room(1, "# S      b                   #");
		w.tick();
		Enemy e = only(w);
		assertEquals(1, e.type);
		assertEquals(' ', w.levelMap[5][9]);
		// 17 tiles of 24 pixels, 408 pixels in all, takes the hero far enough that the enemy goes
		// away and its letter returns to the map.
		w.player.posX += 17 * 24;
		Emu.ticks(w, 2);
		assertNull(only(w));
		assertEquals('b', w.levelMap[5][9]);
		w.player.posX -= 17 * 24;
		Emu.ticks(w, 2);
		assertEquals(1, only(w).type);
	}

	@Test
	public void anEnemyHurtsTheHeroAndDiesFromHisAttacksWithAHundredPoints() throws Exception {
		GameWorld w = Emu.room(1, "# S  b   #");
		for (int i = 0; i < 40 && w.health == 100; i++) {
			w.tick();
		}
		assertTrue(w.health < 100);
		w.player.hurt = false;
		for (int k = 0; k < 2; k++) {
			if (k == 1) {
				// the archer 'n' stands still, so the hero starts beside him
				w = Emu.room(1, "# S n    #");
				w.tick();
			}
			// Attacks until the enemy is gone, for at most 20 rounds; health goes back to 100
			// after each round so the hero outlives the fight.
			for (int i = 0; i < 20 && only(w) != null; i++) {
				Emu.tap(w, ATTACK);
				Emu.ticks(w, 8);
				w.health = 100;
			}
			// 30 more ticks pass before checking the slot is empty; one kill is worth 100 in each
			// fresh world.
			Emu.ticks(w, 30);
			assertNull(only(w));
			assertEquals(100, w.score);
		}
	}

	@Test
	public void meleeEnemiesHurtTheHeroStandingAgainstTheirRightSide() throws Exception {
		String kinds = "bdfj";
		for (int k = 0; k < kinds.length(); k++) {
			GameWorld w = Emu.room(1, "#   " + kinds.charAt(k) + "    S   #");
			w.tick();
			Enemy e = only(w);
			GameWorld.press(LEFT);
			// Walks left until the hero's left edge reaches the enemy's right edge, posX <= e.posX
			// + e.width.
			for (int i = 0; i < 20 && w.player.posX > e.posX + e.width; i++) {
				w.tick();
			}
			GameWorld.release(LEFT);
			for (int i = 0; i < 60 && w.health == 100; i++) {
				w.tick();
			}
			// Exactly 90 means each kind lands one hit of 10.
			assertEquals("hurt by " + kinds.charAt(k), 90, w.health);
		}
	}

	/**
	 * Returns the first element in the list with that type, or null.
	 */
	static Element find(GameWorld w, int type) {
		for (int i = 0; i < w.elements.size(); i++) {
			Element e = (Element) w.elements.elementAt(i);
			if (e.type == type) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void theRopeHitsEnemies() throws Exception {
		GameWorld w = Emu.room(1, "#S     b #");
		for (int i = 0; i < 2; i++) {
			Emu.tap(w, ROPE);
			Emu.ticks(w, 20);
		}
		// Two throws from a start of 5 ropes leave 3.
		assertEquals(3, w.ropeCount);
		Emu.ticks(w, 30);
		assertNull(only(w));
		assertEquals(100, w.score);
	}

	@Test
	public void theChainCarriesTheHeroAndLetsHimJumpOff() throws Exception {
		GameWorld w = Emu.world(1,
				"##########",
				"#        #",
				"#        #",
				"#        #",
				"#    a   #",
				"# S      #",
				"##########");
		Hero h = w.player;
		GameWorld.press(RIGHT);
		// Walking right reaches the chain letter 'a' overhead within 20 ticks; state 29 is
		// expected while holding it.
		for (int i = 0; i < 20 && !GameWorld.chainGrabbed; i++) {
			w.tick();
		}
		assertTrue(GameWorld.chainGrabbed);
		assertEquals(29, h.state);
		int left = h.posX, right = h.posX;
		for (int i = 0; i < 30; i++) {
			w.tick();
			left = Math.min(left, h.posX);
			right = Math.max(right, h.posX);
		}
		// The swing must carry the hero across more than one 24-pixel tile in 30 ticks.
		assertTrue(right - left > 24);
		GameWorld.release(RIGHT);
		Emu.tap(w, UP_RIGHT);
		assertEquals(Hero.JUMP, h.state);
		assertFalse(GameWorld.chainGrabbed);
	}

	@Test
	public void healthAddsTwentyFiveUpToAHundred() throws Exception {
		GameWorld w = Emu.room(1, "#S P  P  #");
		w.health = 60;
		GameWorld.press(RIGHT);
		// Stops once the first 'P', at column 3, reads 'p'.
		for (int i = 0; i < 8 && w.levelMap[5][3] != 'p'; i++) {
			w.tick();
		}
		// 60 + 25 = 85.
		assertEquals(85, w.health);
		Emu.ticks(w, 10);
		assertEquals('p', w.levelMap[5][6]);
		// 85 + 25 would give 110, but health stops at 100.
		assertEquals(100, w.health);
	}

	@Test
	public void spikesAndCrushersHurtAndZKills() throws Exception {
		GameWorld w = Emu.room(1, "#  SY    #");
		Emu.ticks(w, 3);
		assertTrue(w.health < 100);
		// The 'X' sits under the top wall row, three rows above the hero.
		w = Emu.world(1,
				"##########",
				"#  ###   #",
				"#   X    #",
				"#        #",
				"#        #",
				"#  S     #",
				"##########");
		for (int i = 0; i < 30 && w.health == 100; i++) {
			w.tick();
		}
		assertTrue(w.health < 100);
		// 'Z' takes all health at once and leaves the hero in the DIE state.
		w = Emu.room(1, "#  SZ    #");
		Emu.ticks(w, 3);
		assertEquals(0, w.health);
		assertEquals(Hero.DIE, w.player.state);
	}

	@Test
	public void pickupsShowTheirIconAndGiveRopesOrPower() throws Exception {
		GameWorld w = Emu.room(1, "#S  K  M #");
		GameWorld.press(RIGHT);
		for (int i = 0; i < 8 && w.ropeCount == 5; i++) {
			w.tick();
		}
		assertEquals(8, w.ropeCount);
		// An element of type 12 keeps the picked letter in its width field.
		assertEquals('K', find(w, 12).width);
		assertFalse(GameWorld.heroPowered);
		Emu.ticks(w, 8);
		assertTrue(GameWorld.heroPowered);
		assertEquals(' ', w.levelMap[5][7]);
	}

	@Test
	public void arrowsFlyAndHurtTheHero() throws Exception {
		GameWorld w = Emu.room(1, "#S    c  #");
		boolean shot = false;
		for (int i = 0; i < 40 && w.health == 100; i++) {
			w.tick();
			// An element of type 1 appearing at any tick counts as a shot arrow.
			shot |= find(w, 1) != null;
		}
		assertTrue(shot);
		assertTrue(w.health < 100);
	}

	@Test
	public void anAttackSendsTheSpinningShotBackIntoTheEnemy() throws Exception {
		GameWorld w = Emu.room(1, "#S    e  #");
		Hero h = w.player;
		boolean flipped = false;
		w.tick();
		for (int i = 0; i < 200 && only(w) != null; i++) {
			Element shot = find(w, 13);
			// Attacks only while standing, state 0, with the type 13 shot less than three hero
			// widths ahead; otherwise time runs on.
			if (shot != null && h.state == 0 && shot.posX - h.posX < 3 * h.width) {
				Emu.tap(w, ATTACK);
			} else {
				w.tick();
			}
			flipped |= shot != null && shot.flipped;
			// Health is reset each round so the hero survives the shots he misses.
			w.health = 100;
		}
		assertTrue(flipped);
		Emu.ticks(w, 30);
		assertNull(only(w));

		// a kick facing left reaches the shot right beside him
		w = Emu.room(1, "#   e    S      #");
		h = w.player;
		Emu.tap(w, LEFT);
		Element shot = null;
		// Waits up to 40 ticks until the shot is within 52 pixels to the hero's left.
		for (int i = 0; i < 40 && (shot == null || h.posX - shot.posX > 52); i++) {
			w.tick();
			shot = find(w, 13);
		}
		// The kick plus one tick must turn the shot around.
		Emu.tap(w, KICK);
		w.tick();
		assertTrue(shot.flipped);
	}
}
