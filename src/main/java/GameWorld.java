import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;

/**
 * The level that Hero, Enemy, Boss and Element live in: the keys, the map and what it places, the
 * terrain the hero reads, the camera and the course of the game. Every position is a screen
 * position; when the camera moves, everything on screen is shifted back by the same amount.
 */
public class GameWorld {

	// what the Canvas reports, and this tick's copy of it that the classes read
	private static int keysDown, keysHit, keysUp;
	/**
	 * The Canvas thread changes the three fields above under the lock. These copies are latched
	 * once a tick, so every reader in a tick sees the same keys.
	 */
	private static int held, hit, lifted;

	static int level, mode, screenWidth, screenHeight;

	// terrain round the hero, worked out each tick before he moves
	static boolean onGround, onPlatform, onLadder, ropeAbove, ropeBelow, poleAbove, ceilingAbove,
			ledgeInReach, climbBlocked, nearLadderUp, nearLadderDown;
	static boolean jumpReady, chainGrabbed, fightStarted, heroPowered, bossDefeated, levelEndReached,
			gateTouched, goingInside, zoomIn, zoomOut, zoomInRequested, panFinished, stageRunning,
			healthFlash;

	static Image tilesImage, effectsImage, trapImage, gateImage, decorImage;

	// enemy sprite table: x, y, w, h a frame, x, y offsets facing left and right, first frame of
	// each anim set. The sheets are blank, so each group of frames shares one box: the chain's
	// anchor and link, the tall and the short people, the crow, the spikes, the shots and set 4's
	// own tall frames.
	static short[] frameRects = new short[92 * 4];
	static short[] frameOffsets = new short[92 * 2];
	static short[] flippedFrameOffsets = new short[92 * 2];
	static byte[] animOffsets = {0, 2, 20, 48, 74, 38, 56, 2, 2, 20, 2, 2, 2, 20, 2};

	static {
		byte[] groups = {2, 12, 12, 18, 40, 64, 18, 40, 48, 18, 32, 24, 3, 24, 24, 15, 12, 12, 18, 40, 64};
		// Each triple is a frame count, a width and a height: 2 frames of 12x12, 18 of 40x64, and
		// so on. That makes 92 frames, which fills the tables, and every x and y stays 0.
		for (int i = 0, f = 0; i < groups.length; i += 3) {
			for (int n = 0; n < groups[i]; n++, f++) {
				frameRects[f * 4 + 2] = groups[i + 1];
				frameRects[f * 4 + 3] = groups[i + 2];
			}
		}
		// the boxes that b, j, f and d strike with lie a cell ahead of the body: set 1's frames 4 and
		// 12, which b and j read a tick before they strike, set 10's 13 and set 4's part 0
		byte[] strikes = {6, 14, 15, 74};
		for (int i = 0; i < strikes.length; i++) {
			frameOffsets[strikes[i] * 2] = -24;
			flippedFrameOffsets[strikes[i] * 2] = 24;
		}
	}

	// width, height, power, imageIndex and animSet of enemy types 0 to 17, placed by these letters;
	// the shooters that aim half their height low are shorter than the hero
	private static final String ENEMY_LETTERS = "abcdefghijklmnoqrs";
	/**
	 * There are five bytes a type, so type t starts at t * 5. The 18 rows follow ENEMY_LETTERS in
	 * order.
	 */
	private static final byte[] ENEMY_TYPES = {
			24, 120, 1, 0, 0,
			40, 64, 3, 1, 1,
			40, 48, 2, 1, 2,
			40, 64, 3, 1, 4,
			40, 48, 2, 1, 9,
			40, 64, 3, 1, 10,
			40, 48, 2, 1, 13,
			32, 24, 1, 4, 5,
			24, 24, 1, 0, 6,
			40, 64, 3, 1, 1,
			40, 48, 2, 1, 2,
			40, 64, 2, 1, 4,
			40, 64, 2, 6, 7,
			40, 64, 2, 6, 11,
			40, 64, 2, 6, 11,
			40, 64, 2, 6, 11,
			40, 64, 2, 7, 7,
			40, 64, 2, 6, 7};
	// element types placed by these letters; the first three mark their cell lowercase while they live
	private static final String ELEMENT_LETTERS = "XYZPHJDEGFTUV";
	/**
	 * There is one type a letter, in the order of ELEMENT_LETTERS.
	 */
	private static final byte[] ELEMENT_TYPES = {8, 9, 10, 2, 21, 25, 24, 26, 27, 28, 22, 20, 19};
	// width, height and health of bosses '0' to '4'
	private static final byte[] BOSS_TYPES = {40, 72, 10, 48, 96, 12, 72, 120, 6, 40, 72, 10, 40, 72, 10};
	// map chars drawn from the tile sheet, as tiles 1 onward
	private static final String TILE_CHARS = "#{=~|-xyz";
	private static final String SOLID = "#{";

	private static Random rnd = new Random();
	// sines of 0 to 359 degrees scaled by 65536, fine enough to tell neighbouring angles apart
	private static int[] sines = new int[360];

	static {
		for (int i = 0; i < 360; i++) {
			// Adding 0.5 before floor rounds to the nearest value, so sin 30 is stored as 32768.
			sines[i] = (int) Math.floor(Math.sin(Math.toRadians(i)) * 65536 + 0.5);
		}
	}

	Hero player;
	Boss boss;
	Enemy[] enemies = new Enemy[8];
	Vector elements = new Vector();
	char[][] levelMap;
	int score, health, lives, ropeCount, heroEnergy;
	int gameState, deathTimer, deathDelay;
	int cameraOffsetX, scrollX, scrollY;
	int ladderX, ledgeX, ledgeY, ropeX;
	int tileIndex;
	// x, y, w, h a tile; x, y, w, h, offset x, offset y an effect
	int[] tileFrames = new int[120 * 4];
	int[] effectFrames = new int[20 * 6];
	Image[] towerParts = new Image[3];
	int[] transforms = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};
	// the picture tick() draws, which the Canvas shows
	Image screen;
	private int ticks, foundX, foundY;

	public GameWorld(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		screen = Image.createImage(width, height);
		tilesImage = loadImage("/tiles.png");
		effectsImage = loadImage("/effects.png");
		trapImage = loadImage("/trap.png");
		gateImage = loadImage("/gate.png");
		decorImage = loadImage("/decor.png");
		for (int i = 0; i < 3; i++) {
			towerParts[i] = loadImage("/tower" + i + ".png");
		}
		for (int i = 0; i < 120; i++) {
			tileFrames[i * 4] = i % 10 * 24;
			tileFrames[i * 4 + 1] = i / 10 * 24;
			tileFrames[i * 4 + 2] = tileFrames[i * 4 + 3] = 24;
		}
		for (int i = 0; i < 20; i++) {
			effectFrames[i * 6] = i % 5 * 24;
			effectFrames[i * 6 + 1] = i / 5 * 24;
			effectFrames[i * 6 + 2] = effectFrames[i * 6 + 3] = 24;
			effectFrames[i * 6 + 4] = effectFrames[i * 6 + 5] = -12;
		}
		newGame();
	}

	private static Image loadImage(String name) {
		try {
			return Image.createImage(name);
		} catch (Exception e) {
			System.out.println("Error in initResources() Image " + name + " has not been loaded");
			return null;
		}
	}

	static synchronized void press(int bit) {
		if ((keysDown & bit) == 0) {
			keysHit |= bit;
		}
		keysDown |= bit;
	}

	static synchronized void release(int bit) {
		keysDown &= ~bit;
		keysUp |= bit;
	}

	private static synchronized void latchKeys() {
		hit = keysHit;
		lifted = keysUp;
		held = keysDown;
		keysHit = keysUp = 0;
	}

	// true on the tick the key went down
	static boolean keyPressed(int bit) {
		return (hit & bit) != 0;
	}

	static boolean keyHeld(int bit) {
		return (held & bit) != 0;
	}

	// true on the tick the key came up
	static boolean keyReleased(int bit) {
		return (lifted & bit) != 0;
	}

	static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	// inclusive at both ends
	static int random(int min, int max) {
		return min + rnd.nextInt(max - min + 1);
	}

	// scaled by 256, y growing downward
	static int sin(int deg) {
		// The +128 rounds while rescaling from 65536 to 256: sin(90) is 256. Negative degrees
		// wrap, so -90 reads entry 270.
		return (sines[(deg % 360 + 360) % 360] + 128) >> 8;
	}

	static int cos(int deg) {
		return sin(deg + 90);
	}

	// the angle whose cos and sin point closest to (dx, dy)
	static int angleBetween(int dx, int dy) {
		// This takes the dot product with each angle's unit vector and keeps the largest. A tie
		// keeps the lower angle, so (0, 0) gives 0. For example, (0, 5) gives 90.
		int best = 0;
		long bestDot = Long.MIN_VALUE;
		for (int a = 0; a < 360; a++) {
			long dot = (long) dx * sines[(a + 90) % 360] + (long) dy * sines[a];
			if (dot > bestDot) {
				bestDot = dot;
				best = a;
			}
		}
		return best;
	}

	static byte[] readResource(String name) {
		try {
			InputStream in = GameWorld.class.getResourceAsStream(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[512];
			// A missing resource gives a null stream. The exception below then turns that into an
			// empty array.
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			System.out.println("Error in readResource() " + name + " has not been loaded");
			return new byte[0];
		}
	}

	// the numbers written in plain text, separated by anything but digits and minus signs
	static short[] parseShorts(byte[] data) {
		// Each number takes at least one digit and one separator, so length / 2 + 1 slots always
		// suffice.
		short[] found = new short[data.length / 2 + 1];
		int n = 0;
		for (int i = 0; i < data.length; i++) {
			// A minus counts only directly before a digit: "5-3" gives 5 and -3, and a lone '-' is
			// skipped.
			int j = data[i] == '-' ? i + 1 : i;
			int v = 0;
			if (j >= data.length || data[j] < '0' || data[j] > '9') {
				continue;
			}
			for (; j < data.length && data[j] >= '0' && data[j] <= '9'; j++) {
				v = v * 10 + data[j] - '0';
			}
			// The cast keeps only 16 bits, so values above 32767 wrap.
			found[n++] = (short) (j > i && data[i] == '-' ? -v : v);
			// This resumes the outer loop at the first byte after the digits.
			i = j - 1;
		}
		short[] result = new short[n];
		System.arraycopy(found, 0, result, 0, n);
		return result;
	}

	void newGame() {
		lives = 3;
		score = 0;
		startLevel(0);
	}

	void startLevel(int lv) {
		level = lv;
		// Level 0 is mode 0, level 5 is mode 2, and every other level is mode 1. Only mode 2
		// starts with fightStarted set.
		mode = lv == 0 ? 0 : lv == 5 ? 2 : 1;
		Hero.loadImages();
		Enemy.loadImages();
		health = 100;
		heroEnergy = 100;
		ropeCount = 5;
		elements.removeAllElements();
		enemies = new Enemy[enemies.length];
		boss = null;
		scrollX = scrollY = 0;
		gameState = 0;
		chainGrabbed = levelEndReached = gateTouched = goingInside = zoomIn = zoomOut = zoomInRequested = false;
		panFinished = heroPowered = bossDefeated = healthFlash = onLadder = nearLadderUp = nearLadderDown = false;
		stageRunning = true;
		fightStarted = mode == 2;
		// one line a row of 24x24 cells
		byte[] data = readResource("/level" + lv);
		Vector rows = new Vector();
		// Running to data.length takes a last row that has no newline. Empty lines are dropped, so
		// they do not count as rows.
		for (int i = 0, start = 0; i <= data.length; i++) {
			if (i == data.length || data[i] == '\n') {
				// A '\r' before the '\n' is left out of the row.
				int end = i > start && data[i - 1] == '\r' ? i - 1 : i;
				if (end > start) {
					rows.addElement(new String(data, start, end - start));
				}
				start = i + 1;
			}
		}
		levelMap = new char[rows.size()][];
		for (int r = 0; r < levelMap.length; r++) {
			levelMap[r] = ((String) rows.elementAt(r)).toCharArray();
			for (int c = 0; c < levelMap[r].length; c++) {
				if (levelMap[r][c] == 'S') {
					levelMap[r][c] = ' ';
					// The hero is 64 tall and stands with his feet on the bottom of the 'S' cell:
					// in row 5 that puts him at y = 6 * 24 - 64 = 80. If there are several 'S'
					// cells, the last one wins.
					player = new Hero(c * 24, (r + 1) * 24 - 64, 28, 64, 1, true, this);
				}
			}
		}
	}

	void endGame() {
		stageRunning = false;
	}

	void addElement(Element e) {
		elements.addElement(e);
	}

	boolean isOnScreen(int x, int y, int w, int h) {
		return intersects(x, y, w, h, 0, 0, screenWidth, screenHeight);
	}

	void playSound(int id) {
		try {
			Manager.playTone(60 + id * 4, 120, 80);
		} catch (Exception e) {
			System.out.println("err in playSound " + id + ">>" + e);
		}
	}

	/**
	 * One step of the game, about 12 a second: the course of the game, the hero and the camera,
	 * then the picture, whose draw calls move the enemies, elements and boss.
	 */
	public void tick() {
		// Keys are latched first, so everything in this tick reads one state.
		latchKeys();
		ticks++;
		try {
			if (!stageRunning) {
				// the key that starts a new game does nothing else
				if (hit != 0) {
					newGame();
					hit = 0;
				}
			} else if (gameState == 25 || levelEndReached && panFinished) {
				if (level == 5) {
					level = 6;
					endGame();
				} else {
					startLevel(level + 1);
				}
			} else if (gameState == 9 && ++deathTimer >= deathDelay) {
				if (--lives > 0) {
					startLevel(level);
				} else {
					gameState = 20;
					endGame();
				}
			}
			// While dying (state 9) nothing moves; the world is only drawn.
			if (stageRunning && gameState != 9) {
				play();
			}
			// The picture is drawn even after the stage ends. Enemies, elements and the boss move
			// only while they are drawn.
			paint(screen.getGraphics());
		} catch (Exception e) {
			System.out.println("err in GameWorld tick>>" + e);
		}
	}

	private void play() {
		spawn();
		Hero h = player;
		int feet = h.posY + h.height;
		// a platform holds him only with his feet on its top; FALL lands on onGround alone
		onPlatform = (feet + scrollY) % 24 == 0 && any(h.posX, feet, h.width, 1, "=");
		onGround = onPlatform || any(h.posX, feet, h.width, 1, "#{~");
		// a rope hanging down from where he stands
		ropeBelow = onGround && any(h.posX, feet, h.width, 1, "|");
		if (ropeBelow) {
			ropeX = foundX;
		}
		// When there is rope both above and below, ropeX ends as the rope above.
		ropeAbove = any(h.posX, h.posY, h.width, 1, "|");
		if (ropeAbove) {
			ropeX = foundX;
		}
		// Each any() call that finds a cell overwrites foundX and foundY, so read them right after
		// the call that set them.
		poleAbove = any(h.posX, h.posY - 1, h.width, 1, "-");
		ceilingAbove = any(h.posX, h.posY, h.width, h.height >> 1, SOLID);
		climbBlocked = any(h.posX, h.posY - 1, h.width, 1, SOLID);
		// a ledge: the top of a solid cell beside him at his hands, with no solid cell above it
		int side = h.direction > 0 ? h.posX + h.width : h.posX - 1;
		// This is the first cell top at or below his head. For example, with scrollY 0, posY 50
		// gives row(49) = 2 and a top of 72, while posY 48 gives 48.
		int top = (row(h.posY - 1) + 1) * 24 - scrollY;
		ledgeInReach = top < h.posY + 12 && any(side, top, 1, 1, SOLID) && !any(side, top - 1, 1, 1, SOLID);
		if (ledgeInReach) {
			// The second any() above moves foundX only when it finds a cell, and then ledgeInReach
			// is false. So foundX here is the ledge cell. He ends flush against it on the side he
			// faces.
			ledgeX = h.direction > 0 ? foundX - h.width : foundX + 24;
			ledgeY = top;
		}
		// This only fires while he is not yet in DIE, so frame is reset once, not every tick.
		if (health <= 0 && h.state != Hero.DIE) {
			h.state = Hero.DIE;
			h.frame = 0;
		}
		if (h.state < 2 && (keyPressed(1) && nearLadderUp || keyPressed(16) && nearLadderDown)) {
			h.state = 30;
			h.posX = ladderX;
			h.frame = 0;
			onLadder = true;
		} else if (h.state == 30) {
			// he gets off at the top onto the floor he has climbed to, at the foot onto solid ground
			onLadder = nearLadderUp || nearLadderDown;
			if (keyHeld(1) && !nearLadderUp && onGround || keyHeld(16) && any(h.posX, feet, h.width, 1, SOLID)) {
				h.state = 0;
				onLadder = false;
			}
		}
		if (goingInside) {
			zoomInRequested = true;
			goingInside = false;
		}
		if (h.frozen && (boss == null || boss.action != 2) && !hasElement(14, -1, -1)) {
			h.frozen = false;
			fightStarted = true;
		}
		// His place before moving, so resolve can tell which way he went.
		int x = h.posX, y = h.posY;
		if (mode == 0) {
			h.updateSimple();
		} else {
			h.update();
		}
		resolve(x, y);
		// a '~' floor he stands on starts to fall
		int r = row(h.posY + h.height);
		for (int c = col(h.posX); c <= col(h.posX + h.width - 1); c++) {
			// The hasElement check keeps a second falling element from starting on the same cell
			// on later ticks.
			if (cell(c, r) == '~' && !hasElement(11, c, r)) {
				addElement(new Element(c * 24 - scrollX, r * 24 - scrollY, 24, 24, 0, 24 >> 2, false, 11, c, r, this));
			}
		}
		// pickups: 'K' ropes, 'M' power for the rest of the level
		for (r = row(h.posY); r <= row(h.posY + h.height - 1); r++) {
			for (int c = col(h.posX); c <= col(h.posX + h.width - 1); c++) {
				char k = cell(c, r);
				if (k == 'K' || k == 'M') {
					// The cell is emptied before anything else, so each pickup is counted once.
					levelMap[r][c] = ' ';
					addElement(new Element(c * 24 - scrollX, r * 24 - scrollY, k, 24, 0, 0, false, 12, c, r, this));
					if (k == 'K') {
						ropeCount += 3;
					} else {
						heroPowered = true;
					}
				}
			}
		}
		camera();
	}

	// puts the hero back out of what he moved into from (x, y): feet on a cell's top, head under it, side against it
	private void resolve(int x, int y) {
		Hero h = player;
		// on a ladder or a rope and in his scripted walks he passes through floors and walls
		if (h.state == 30 || h.state == 39 || h.state >= 40 && h.state <= 43) {
			return;
		}
		// crouching, he fills only his lower half
		int top = h.state == Hero.CROUCH || h.state == 28 ? h.height >> 1 : 0;
		if (h.posY >= y) {
			int feet = h.posY + h.height - 1;
			// '=' stops him only when its top is at or below where his feet started (foundY >= y +
			// height). So he passes up through it and lands on it from above.
			if (any(x, feet, h.width, 1, "#{~") || any(x, feet, h.width, 1, "=") && foundY >= y + h.height) {
				h.posY = foundY - h.height;
			}
		} else if (any(x, h.posY + top, h.width, 1, SOLID)) {
			// His head goes under the cell's bottom. When crouching, his head is at top = half his
			// height.
			h.posY = foundY + 24 - top;
		}
		// The horizontal push comes after the vertical one, so it tests the corrected posY.
		if (h.posX != x && any(h.posX, h.posY + top, h.width, h.height - top, SOLID)) {
			// Moving right puts his right side on the cell's left edge; moving left puts his left
			// side on its right edge.
			h.posX = h.posX > x ? foundX - h.width : foundX + 24;
		}
	}

	// makes what the map places within a tile of the screen
	private void spawn() {
		// This covers one cell beyond each screen edge. Cells outside the map read as empty.
		for (int r = row(-24); r <= row(screenHeight + 23); r++) {
			for (int c = col(-24); c <= col(screenWidth + 23); c++) {
				char k = cell(c, r);
				int x = c * 24 - scrollX, y = r * 24 - scrollY;
				int t = ENEMY_LETTERS.indexOf(k);
				if (t >= 0) {
					// When all 8 slots are full, the letter stays in the map and is tried again
					// next tick.
					for (int i = 0; i < enemies.length; i++) {
						if (enemies[i] == null) {
							int w = ENEMY_TYPES[t * 5], hh = ENEMY_TYPES[t * 5 + 1];
							// y + 24 - hh stands the enemy on the bottom of its cell.
							enemies[i] = new Enemy(x, y + 24 - hh, w, hh, -1, ENEMY_TYPES[t * 5 + 2], t,
									ENEMY_TYPES[t * 5 + 3], ENEMY_TYPES[t * 5 + 4], this, c, r, k);
							levelMap[r][c] = ' ';
							break;
						}
					}
				} else if ((t = ELEMENT_LETTERS.indexOf(k)) >= 0) {
					// an X grows down from its cell, 6 px a tick
					addElement(new Element(x, y, 24, t == 0 ? 0 : 24, 0, t == 0 ? 6 : 0, false, ELEMENT_TYPES[t], c, r, this));
					// X, Y and Z become x, y and z (k + 32). These are drawn as tiles 7 to 9 and
					// no longer match ELEMENT_LETTERS, so they are not spawned twice.
					levelMap[r][c] = t < 3 ? (char) (k + 32) : ' ';
				} else if (k >= '0' && k <= '4') {
					t = k - '0';
					// There is only one boss field, so a second digit on screen replaces the boss.
					boss = new Boss(x, y + 24 - BOSS_TYPES[t * 3 + 1], BOSS_TYPES[t * 3], BOSS_TYPES[t * 3 + 1], -1,
							BOSS_TYPES[t * 3 + 2], t, this);
					levelMap[r][c] = ' ';
				}
			}
		}
	}

	// keeps the hero at cameraOffsetX and at a fixed row, within the map's edges
	private void camera() {
		Hero h = player;
		// The scroll stays between 0 and the width of row 0 less the screen. With 240 px and 100
		// columns, that is 0 to 2160. A map narrower than the screen keeps 0.
		int dx = clamp(scrollX + h.posX - cameraOffsetX, levelMap[0].length * 24 - screenWidth) - scrollX;
		// His feet are held at two thirds of the screen height, which is 213 on a 320-high screen.
		int dy = clamp(scrollY + h.posY + h.height - screenHeight * 2 / 3, levelMap.length * 24 - screenHeight) - scrollY;
		scrollX += dx;
		scrollY += dy;
		// Everything shifts back by the camera's move, so screen positions keep matching the map.
		h.posX -= dx;
		h.posY -= dy;
		for (int i = 0; i < enemies.length; i++) {
			if (enemies[i] != null) {
				enemies[i].posX -= dx;
				enemies[i].posY -= dy;
			}
		}
		for (int i = 0; i < elements.size(); i++) {
			Element e = (Element) elements.elementAt(i);
			e.posX -= dx;
			e.posY -= dy;
		}
		if (boss != null) {
			boss.posX -= dx;
			boss.posY -= dy;
		}
	}

	private static int clamp(int v, int max) {
		return Math.max(0, Math.min(v, max));
	}

	private void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0xFFFFFF);
		if (!stageRunning) {
			// level is above 5 only after level 5 has been won.
			g.drawString(level > 5 ? "YOU WIN" : "GAME OVER", screenWidth >> 1, screenHeight >> 1, Graphics.BASELINE | Graphics.HCENTER);
			g.drawString("press a key", screenWidth >> 1, (screenHeight >> 1) + 20, Graphics.BASELINE | Graphics.HCENTER);
			return;
		}
		for (int r = row(0); r <= row(screenHeight - 1); r++) {
			for (int c = col(0); c <= col(screenWidth - 1); c++) {
				// A char not in TILE_CHARS gives -1 + 1 = 0, which is not drawn.
				int t = TILE_CHARS.indexOf(cell(c, r)) + 1;
				if (t > 0) {
					g.drawRegion(tilesImage, tileFrames[t * 4], tileFrames[t * 4 + 1], tileFrames[t * 4 + 2],
							tileFrames[t * 4 + 3], 0, c * 24 - scrollX, r * 24 - scrollY, 0);
				}
			}
		}
		// His x before enemies, elements and the boss are drawn and may push him, for resolve
		// below.
		int x = player.posX;
		for (int i = 0; i < elements.size(); i++) {
			((Element) elements.elementAt(i)).draw(g);
		}
		// Done elements are removed only after all have drawn, going backward so removals do not
		// shift the unvisited ones.
		for (int i = elements.size() - 1; i >= 0; i--) {
			if (((Element) elements.elementAt(i)).done) {
				elements.removeElementAt(i);
			}
		}
		for (int i = 0; i < enemies.length; i++) {
			if (enemies[i] != null) {
				enemies[i].paint(g);
				// The slot is freed after the enemy's last paint, so a new enemy can spawn in it.
				if (enemies[i].dead) {
					enemies[i] = null;
				}
			}
		}
		if (boss != null) {
			boss.draw(g);
			if (boss.finished) {
				bossDefeated = true;
				boss = null;
			}
		}
		// out of a wall that a crusher, an enemy or the boss pushed him into
		resolve(x, player.posY);
		player.draw(g);
		g.setColor(0xFFFFFF);
		// While flashing, the health is shown on even ticks only.
		if (!healthFlash || ticks % 2 == 0) {
			g.drawString("HEALTH " + health, 2, 2, Graphics.TOP | Graphics.LEFT);
		}
		g.drawString("ENERGY " + heroEnergy, screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
		g.drawString("SCORE " + score + "  LIVES " + lives + "  ROPES " + ropeCount, 2, 16, Graphics.TOP | Graphics.LEFT);
	}

	private boolean hasElement(int type, int col, int row) {
		for (int i = 0; i < elements.size(); i++) {
			Element e = (Element) elements.elementAt(i);
			// A negative col matches the type in any cell.
			if (e.type == type && (col < 0 || e.col == col && e.row == row)) {
				return true;
			}
		}
		return false;
	}

	// true when a cell of one of these kinds lies in the box; foundX and foundY get its screen position
	private boolean any(int x, int y, int w, int h, String kinds) {
		for (int r = row(y); r <= row(y + h - 1); r++) {
			for (int c = col(x); c <= col(x + w - 1); c++) {
				if (kinds.indexOf(cell(c, r)) >= 0) {
					foundX = c * 24 - scrollX;
					foundY = r * 24 - scrollY;
					return true;
				}
			}
		}
		return false;
	}

	// map cell of a screen point; -1 left of or above the map
	private int col(int x) {
		x += scrollX;
		// Without the -1, integer division toward zero would give -10 / 24 = 0, the first column.
		return x < 0 ? -1 : x / 24;
	}

	private int row(int y) {
		y += scrollY;
		return y < 0 ? -1 : y / 24;
	}

	private char cell(int col, int row) {
		// Rows may differ in length. Anything past a row's end or outside the map reads as empty.
		return row >= 0 && row < levelMap.length && col >= 0 && col < levelMap[row].length ? levelMap[row][col] : ' ';
	}
}
