/*
 * Runs each level's boss fight tick by tick on a fresh GameWorld, checking each level's mode and
 * boss, the intro duel, the orb's capture, the blows on both sides and what each defeat leads to.
 * nearTheBoss places the hero a number of cells from the boss's cell, and beatTheBoss builds on it
 * with a one-hit boss.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class BossTest {

	/**
	 * By GameScreen's key table, 4 is key 6 or RIGHT, 32 is key 7 and 256 is key 5 or FIRE.
	 */
	static final int RIGHT = 4, SWORD = 32, ATTACK = 256;

	@After
	public void letGo() {
		// The key state is static and outlives each GameWorld, so a key left down would carry into
		// the next test.
		GameWorld.release(0xFFFF);
	}

	// starts the level with the hero some cells left of its boss's cell
	static GameWorld nearTheBoss(int level, int cells) throws Exception {
		GameWorld w = Emu.world();
		w.startLevel(level);
		for (int r = 0; r < w.levelMap.length; r++) {
			for (int c = 0; c < w.levelMap[r].length; c++) {
				// With more than one boss digit the last in row order wins; the x is a screen
				// position, equal to the map position while scrollX is still 0 after startLevel.
				if (w.levelMap[r][c] >= '0' && w.levelMap[r][c] <= '4') {
					w.player.posX = (c - cells) * 24;
				}
			}
		}
		// Two ticks let spawn meet the boss's cell and the camera follow the moved hero.
		Emu.ticks(w, 2);
		return w;
	}

	@Test
	public void eachLevelHasItsModeAndItsBoss() throws Exception {
		int[] modes = {0, 1, 1, 1, 1, 2};
		int[] bosses = {3, 1, 4, 2, 0, 3};
		for (int lv = 0; lv <= 5; lv++) {
			GameWorld w = nearTheBoss(lv, 6);
			assertEquals(modes[lv], GameWorld.mode);
			// startLevel sets fightStarted only in mode 2, which only level 5 has.
			assertEquals(lv == 5, GameWorld.fightStarted);
			assertEquals(bosses[lv], w.boss.state);
		}
	}

	@Test
	public void theIntroDuelEndsInLevelOne() throws Exception {
		GameWorld w = Emu.world();
		GameWorld.press(RIGHT);
		for (int i = 0; i < 1000 && GameWorld.level == 0; i++) {
			w.tick();
		}
		assertEquals(1, GameWorld.level);
		assertEquals(3, w.lives);
	}

	@Test
	public void theOrbCapturesAnUnpoweredHeroAndAPoweredOneStartsTheFight() throws Exception {
		GameWorld w = nearTheBoss(1, 5);
		Hero h = w.player;
		GameWorld.press(RIGHT);
		for (int i = 0; i < 30 && !h.frozen; i++) {
			w.tick();
		}
		assertTrue(h.frozen);
		for (int i = 0; i < 40 && h.state != 38; i++) {
			w.tick();
		}
		assertEquals(38, h.state);
		Emu.ticks(w, 30);
		assertEquals(20, w.gameState);
		assertFalse(GameWorld.stageRunning);

		w = nearTheBoss(1, 5);
		h = w.player;
		// RIGHT is still held from the first half, since nothing has released it.
		GameWorld.heroPowered = true;
		for (int i = 0; i < 60 && !GameWorld.fightStarted; i++) {
			w.tick();
		}
		assertTrue(GameWorld.fightStarted);
		assertFalse(h.frozen);
		assertTrue(GameWorld.stageRunning);
	}

	@Test
	public void theLevelFourBossIsDrawnFromItsOwnSheet() throws Exception {
		// no boss before it has loaded the images of its level
		Boss.frames = null;
		GameWorld w = nearTheBoss(4, 2);
		int[] pixel = new int[1];
		// Level 4's boss is type 0, whose box is 40 by 72, so this samples its centre.
		w.screen.getRGB(pixel, 0, 1, w.boss.posX + 20, w.boss.posY + 36, 1, 1);
		assertEquals(0xAA3CC8, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void theLevelOneBossesBlowLowersTheHerosEnergy() throws Exception {
		GameWorld w = nearTheBoss(1, 2);
		GameWorld.heroPowered = true;
		for (int i = 0; i < 300 && w.heroEnergy == 100; i++) {
			w.tick();
			// Refilling health keeps play() from switching him to DIE, leaving only the energy to
			// watch.
			w.health = 100;
		}
		assertTrue(w.heroEnergy < 100);
	}

	@Test
	public void theLevelTwoBossDashesTowardAHeroOnItsRight() throws Exception {
		GameWorld w = nearTheBoss(2, -4);
		// Adding scrollX gives a map position, which the camera's shifts of posX leave unchanged.
		int x = w.boss.posX + w.scrollX;
		Emu.ticks(w, 3);
		assertTrue(w.boss.posX + w.scrollX > x);
	}

	@Test
	public void theSwordsSwingAloneHurtsTheBossesOfLevelsOneAndFour() throws Exception {
		int[] levels = {1, 4};
		for (int i = 0; i < levels.length; i++) {
			GameWorld w = nearTheBoss(levels[i], 2);
			GameWorld.heroPowered = true;
			for (int t = 0; t < 60 && !GameWorld.fightStarted; t++) {
				w.tick();
			}
			int health = w.boss.health;
			Emu.tap(w, SWORD);
			for (int t = 0; t < 10 && w.player.state == Hero.FIRE; t++) {
				w.tick();
			}
			assertTrue(w.boss.health < health);
		}
	}

	// fights the level's boss, weakened to one hit, until it is gone
	static GameWorld beatTheBoss(int level, int cells) throws Exception {
		GameWorld w = nearTheBoss(level, cells);
		GameWorld.heroPowered = true;
		w.boss.health = 1;
		for (int i = 0; i < 1500 && w.boss != null && GameWorld.level == level; i++) {
			// A tap runs its own tick, so each pass is one tick.
			if (i % 6 == 0) {
				Emu.tap(w, ATTACK);
			} else {
				w.tick();
			}
			w.health = 100;
		}
		return w;
	}

	@Test
	public void theBossesOfLevelsOneTwoAndFiveDieAndPlayGoesOn() throws Exception {
		int[] levels = {1, 2, 5};
		for (int i = 0; i < levels.length; i++) {
			GameWorld w = beatTheBoss(levels[i], 2);
			assertNull(w.boss);
			assertTrue(GameWorld.bossDefeated);
			assertEquals(10, w.gameState);
			// Five more ticks on the same level show that this defeat does not end the level.
			Emu.ticks(w, 5);
			assertEquals(levels[i], GameWorld.level);
			assertTrue(GameWorld.stageRunning);
		}
	}

	@Test
	public void theLevelThreeBossLeavesTheWayOn() throws Exception {
		GameWorld w = beatTheBoss(3, 6);
		assertTrue(GameWorld.bossDefeated);
		GameWorld.press(RIGHT);
		for (int i = 0; i < 100 && GameWorld.level == 3; i++) {
			w.tick();
		}
		assertEquals(4, GameWorld.level);
	}

	@Test
	public void theLevelFourBossEndsTheLevelAtOnce() throws Exception {
		GameWorld w = beatTheBoss(4, 2);
		// State 25 makes the next tick start the following level.
		assertEquals(25, w.gameState);
		w.tick();
		assertEquals(5, GameWorld.level);
	}
}
