import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class StartTest {

	@Test
	public void midletShowsLevelZeroWithTheHero() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "GameMIDlet"});
		GameMIDlet midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		GameScreen screen = midlet.screen;
		for (int i = 0; i < 100 && (screen.world == null || screen.world.player == null); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(500);
		GameWorld world = screen.world;
		assertEquals(0, GameWorld.level);
		assertNotNull(world.player);
		int[] px = new int[1];
		world.screen.getRGB(px, 0, 1, world.player.posX + 10, world.player.posY + 30, 1, 1);
		System.out.println(Integer.toHexString(px[0]) + " hero at " + world.player.posX + "," + world.player.posY);
		midlet.destroyApp(true);
	}
}
