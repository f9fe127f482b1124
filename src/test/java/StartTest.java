/*
 * Starts the midlet, lets it run 300 ms, stops it and checks level 0 in mode 0, with the hero's
 * center and a point 12 pixels below his feet drawn in the expected colors.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

	@Test
	public void theMidletShowsLevelZeroWithTheHero() throws Exception {
		Emu.start();
		Thread.sleep(300);
		GameWorld world = Emu.stop().screen.world;
		assertEquals(0, GameWorld.level);
		assertEquals(0, GameWorld.mode);
		assertTrue(GameWorld.stageRunning);
		int[] px = new int[1];
		Hero h = world.player;
		world.screen.getRGB(px, 0, 1, h.posX + h.width / 2, h.posY + h.height / 2, 1, 1);
		assertEquals(0x3C6EFF, px[0] & 0xFFFFFF);
		world.screen.getRGB(px, 0, 1, h.posX + h.width / 2, h.posY + h.height + 12, 1, 1);
		assertEquals(0x8C643C, px[0] & 0xFFFFFF);
	}
}
