/*
 * Feeds key codes through GameScreen, or sets key bits directly, then ticks the world to see how
 * the hero reacts and which bit each code sets. Positions are compared as posX + scrollX so a
 * scroll of the view cannot hide movement.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class KeysTest {

	@Test
	public void aTapTurnsTheHeroHoldingRunsAndLettingGoStops() throws Exception {
		GameScreen screen = Emu.start().screen;
		GameWorld w = Emu.room(1, "#      S           #");
		Hero h = w.player;
		int x = h.posX + w.scrollX;
		// A press and release within two ticks only turns the hero to face left; he stays standing
		// in place.
		screen.keyPressed(Canvas.KEY_NUM4);
		w.tick();
		screen.keyReleased(Canvas.KEY_NUM4);
		w.tick();
		assertEquals(-1, h.direction);
		assertEquals(0, h.state);
		assertEquals(x, h.posX + w.scrollX);
		// Held across two ticks, the key makes him walk left, state 1.
		screen.keyPressed(Canvas.KEY_NUM4);
		w.tick();
		w.tick();
		assertEquals(1, h.state);
		assertTrue(h.posX + w.scrollX < x);
		screen.keyReleased(Canvas.KEY_NUM4);
		w.tick();
		assertEquals(0, h.state);
		x = h.posX + w.scrollX;
		w.tick();
		assertEquals(x, h.posX + w.scrollX);
	}

	@Test
	public void aStabThenAChainedSwordEndsInTheStandingStab() throws Exception {
		GameWorld w = Emu.room(1, "#  S     #");
		Hero h = w.player;
		// 256 is the attack bit, the 5 key; 32 is the 7 key, tapped twice for the chained sword.
		Emu.tap(w, 256);
		for (int i = 0; i < 20 && h.state != 0; i++) {
			w.tick();
		}
		assertEquals(0, h.state);
		Emu.tap(w, 32);
		Emu.tap(w, 32);
		for (int i = 0; i < 20 && h.state != Hero.STAND_STAB && h.state != 0; i++) {
			w.tick();
		}
		assertEquals(Hero.STAND_STAB, h.state);
	}

	@Test
	public void theKeypadGoesClockwiseFromUp() throws Exception {
		GameScreen screen = Emu.start().screen;
		GameWorld w = Emu.world();
		int[] codes = {Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM6, Canvas.KEY_NUM9, Canvas.KEY_NUM8,
				Canvas.KEY_NUM7, Canvas.KEY_NUM4, Canvas.KEY_NUM1, Canvas.KEY_NUM5, Canvas.KEY_POUND,
				screen.getKeyCode(Canvas.UP), screen.getKeyCode(Canvas.RIGHT), screen.getKeyCode(Canvas.DOWN),
				screen.getKeyCode(Canvas.LEFT), screen.getKeyCode(Canvas.FIRE)};
		// Keypad bits double clockwise from 2 (1) round to 1 (128); 5 is 256 and # is 2048, and
		// the arrows and fire share the bits of 2, 6, 8, 4 and 5.
		int[] bits = {1, 2, 4, 8, 16, 32, 64, 128, 256, 2048, 1, 4, 16, 64, 256};
		for (int i = 0; i < codes.length; i++) {
			screen.keyPressed(codes[i]);
			w.tick();
			// After a press tick the bit reads both pressed and held; after a release tick it
			// reads released, and neither held nor pressed.
			assertTrue(GameWorld.keyPressed(bits[i]) && GameWorld.keyHeld(bits[i]));
			screen.keyReleased(codes[i]);
			w.tick();
			assertTrue(GameWorld.keyReleased(bits[i]) && !GameWorld.keyHeld(bits[i]));
			assertFalse(GameWorld.keyPressed(bits[i]));
		}
	}
}
