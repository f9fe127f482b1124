/*
 * Runs one boss enemy. Each call to draw first runs update, which carries out the variant chosen
 * by state (cases 0 to 4): it moves the boss, picks attacks, tests the hero's attacks through
 * heroHitsBoss or heroHitsBox, hurts the hero and adds Elements to the world. draw then paints the
 * current frame from the images that GameWorld.level selects. Each frame is eight shorts in
 * frameTable, read at frame << 3: source x, y, width and height, then the left-facing and
 * right-facing draw offsets. States 3 and 4 start their moves through resetAction and setAction,
 * which set action, frame and animIndex together.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Boss {
    private GameWorld world;
    /**
     * Left edge of the collision box used by heroHitsBoss, keepOutOfHero and the blocking tests;
     * each drawn frame adds its own offset from frameTable to it.
     */
    int posX;//the boss's current position
    /**
     * posY plus height is the bottom of the same box; frames are drawn at posY plus their y
     * offset, and on some levels draw lifts them by a further fixed amount.
     */
    int posY;//the top spot of the boss
    int width;
    int height;//used in collision checks

    /**
     * Recomputed at the start of states 0, 1, 3 and 4 on every tick. In states 0, 1 and 3, dx is
     * the boss centre minus the hero centre, so a positive value means the boss is to the hero's
     * right. For example, a boss at 100 with width 30 has its centre at 115, and a hero at 50 with
     * width 20 has his at 60, which gives dx 55.
     */
    int dx, dy;//the difference in pos from the boss to the player
    /**
     * Changed only while pacing in state 0. It goes from 0 down to -48 in 4-pixel steps, then back
     * up to 0, and posX moves by the same amounts.
     */
    int offsetX;//how far the boss has paced away from its start
    /**
     * A negative value picks the left-facing offsets at entries 4 and 5 of a frame; anything else
     * picks 6 and 7. The mirror transforms test direction == 1 instead. States 1, 3 and 4 reset it
     * every tick so the boss faces the hero.
     */
    byte direction;//-1 left, 1 right
    /**
     * Selects the branch of update(), so it chooses the behaviour. It is set once from bossType
     * and is never changed.
     */
    byte state;//which boss this is
    /**
     * Sub-state within a state. The numbers mean different moves in each state; for example 4 is
     * dying in states 0 and 1, while states 3 and 4 use ACTION_DIE (8).
     */
    byte action;
    /**
     * Set when a death sequence completes, in any state or in setAction; nothing in this class
     * clears it.
     */
    boolean finished;//true = cleanup, f = in battle
    /**
     * In state 0 it is true while the boss paces back towards its start. In state 2 it is true
     * while the arm retracts from subFrame 3 back to 0.
     */
    boolean turning;
    /**
     * While this is set, heroHitsBoss returns true without testing anything. heroHitsBoss sets it
     * only on levels 2 and 5. State 2 sets it itself when its hand is hit and clears it once the
     * arm is back in.
     */
    boolean heroHit;//set when the hero's attack landed on the boss
    /**
     * Overwritten by heroHitsBoss and heroHitsBox with the strength of the hero's current
     * attack (1 or 2) just before it is subtracted from health.
     */
    public byte damage;
    public byte health = 1;//current health
    /**
     * Only state 2 adds to it. That state starts dying once damageDealt reaches health, and it
     * never lowers health itself.
     */
    public byte damageDealt;//damage taken from the hero
    /**
     * Index of the current frame in frameTable, counted in units of eight shorts.
     */
    public byte frame;
    /**
     * State 2 resets it to 0 whenever it picks a new arm, so each reach of the arm adds at most
     * one trap Element.
     */
    public byte spawned = 0;//check if in the middle of spawning a creature or something that requires one exist one at a time to spawn next
    /**
     * Counts ticks within a frame so that animations can advance every few ticks. In state 2 it is
     * instead the arm's extension stage, from 0 (in) to 3 (fully out).
     */
    private byte subFrame;
    private byte offsetY;
    /**
     * Transform used for drawing on level 1, recomputed from direction at the end of every update.
     * State 2 reads and rewrites it while drawing a hit hand, before that recompute.
     */
    private byte flip;
    /**
     * Hand frame drawn at the tip of each state-2 arm: 7, sometimes 8, or 9 on the arm that has
     * just been hit.
     */
    private int attackFrame;
    /**
     * State 2 sets it when damageDealt reaches health, and the boss finishes once the arm
     * retracts. In state 3 it stops the dash from moving; in state 4 it stops the boss from
     * choosing to dash.
     */
    private boolean dying; //true once killed
    /**
     * Tick counter that makes state 2 move its arm one stage every third tick.
     */
    private int pauseTicks;
    /**
     * State 2 draws 3 - phase arms, so each rise removes one arm. On level 1 the boss is drawn
     * only when phase is even, which makes it blink while the deaths in states 0 and 1 count phase
     * up.
     */
    private byte phase;//damage stage, also counts down the death animation
    /**
     * Cooldown counter. Zero means the boss may start a new move. Each variant counts it up and
     * wraps it back to zero at its own bound: 20 while standing or pacing in state 0, 15 in state
     * 1, and a fresh GameWorld.random(6, 12) in state 2.
     */
    public byte timer;
    /**
     * Starts equal to health. State 2 subtracts each hit from it, while state 1 only compares
     * health with half of it. On levels 0, 2, 4 and 5, draw stops drawing on every tick once it is
     * zero or less.
     */
    public byte maxHealth;//initial health
    /**
     * Static, so every Boss shares it. States 3 and 4 use it to count ticks spent close to the
     * hero; setAction and resetAction clear it for several actions, and draw reads its parity.
     */
    public static byte idleTicks;//ticks spent next to the hero before attacking

    /**
     * Static. The constructor replaces it on levels 0, 2 and 5, so building a boss also changes
     * the images of any other boss. draw indexes it by animIndex.
     */
    public static Image[] frames; //allow multiple images to be used to create the boss
    /**
     * Single sprite sheet, loaded by the constructor on levels other than 0, 2 and 5. The extra
     * layers drawn inside update also come from it.
     */
    Image sheet; //used to hold a full image sheet containing the boss's graphics
    /**
     * Per-step velocity of the aimed orb, set by aimAt. As bytes, each component stays within -128
     * to 127.
     */
    private byte velX;//used for shooting at an angle
    private byte velY;

    // per frame: source x, y, width, height, then draw offsets x, y facing left and x, y facing right
    short[] frameTable = new short[]{
            0, 0, 31, 70,
            0, 0, 0, 0,
            31, 1, 31, 69,
            0, 1, 0, 1,
            62, 8, 40, 62,
            -8, 8, -1, 8,
            102, 8, 37, 62,
            -6, 8, 0, 8,
            139, 10, 45, 60,
            -8, 8, -6, 8,
            184, 8, 44, 62,
            -8, 8, -5, 8,
            228, 6, 47, 64,
            -12, 6, -4, 6,
            275, 6, 45, 64,
            -9, 6, -5, 6,
            320, 9, 47, 61,
            -9, 6, -7, 6,
            367, 6, 49, 64,
            -12, 6, -6, 6,

            0, 0, 33, 68,
             - 10, 2, 8, 2,
            33, 15, 39, 53,
             - 16, 17, 8, 17,
            72, 5, 92, 63,
             - 69, 7, 8, 7,
            164, 4, 47, 64,
             - 24, 6, 8, 6,

            0, 9, 51, 62,
             - 11, 8,  - 9, 8,
            51, 0, 94, 71,
             - 61,  - 1,  - 2,  - 1,
            145, 27, 47, 44,
             - 24, 26, 8, 26,
            0, 11, 51, 62,
             - 11, 8,  - 9, 8,
            51, 10, 49, 63,
             - 11, 7,  - 7, 7,
            100, 0, 91, 73,
             - 62,  - 3, 2,  - 3,
            191, 31, 60, 42,
             - 37, 28, 8, 28,

            0, 0, 31, 70,
            0, 0, 0, 0,
            31, 2, 33, 68,
            2, 2,  - 4, 2,
            0, 0, 33, 68,
             - 2, 2, 0, 2,
            33, 16, 39, 52,
             - 9, 18, 1, 18,
            72, 16, 33, 52,
             - 9, 18, 7, 18,
            105, 23, 56, 45,
             - 36, 25, 11, 25,
            161, 45, 80, 23,
             - 59, 47, 10, 47,
            241, 55, 80, 13,
             - 59, 57, 10, 57,};

    /**
     * Creates a new boss
     */
    public Boss(int x, int y, int width, int height, int direction, int healthMax, int bossType, GameWorld g) {
        // The world is kept for the hero, the element list, the score and the game state that
        // every tick reads or changes.
        this.world = g;
        posX = x;
        posY = y;
        this.width = width;
        this.height = height;
        // Stored as a byte. The offset lookups test direction < 0, while the mirror transform
        // tests direction == 1.
        this.direction = (byte) direction;
        state = (byte) bossType;
        // Both fields are bytes, so healthMax keeps only its low 8 bits: values up to 127 stay the
        // same, and 200 becomes -56.
        maxHealth = health = (byte) healthMax;
        // Any exception while loading resources is printed and swallowed, so construction carries
        // on. Images that failed to load later throw inside update or draw, and both of those
        // catch and print the exception.
        try {
            // Levels 0 and 5 use three separate images, chosen by animIndex at draw time, plus a
            // table read from a resource named after bossType, such as /bb3 for type 3.
            if (GameWorld.level == 0 || GameWorld.level == 5) {
                frames = new Image[3];
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = Image.createImage("/bb" + i + ".png");
                    System.out.println("Image " + frames[i] + ".png has been loaded");
                }
                // Replaces the built-in frameTable with shorts parsed from the resource. The
                // built-in table is kept only on level 2.
                frameTable = g.parseShorts(g.readResource("/bb" + bossType));
                System.out.println("BB" + bossType + "has been loaded......................");

            } else if (GameWorld.level == 2) {
                // Level 2 loads six images and keeps the built-in frameTable.
                frames = new Image[6];
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = Image.createImage("/dec" + i + ".png");

                    System.out.println("Image " + frames[i] + ".png has been loaded");
                }
                System.out.println(" Boss Deciple" + bossType + "has been loaded......................");

            } else {
                // All other levels take one sheet and its table, both named after bossType.
                sheet = Image.createImage("/b" + bossType + ".png");
                frameTable = g.parseShorts(g.readResource("/b" + bossType));
            }
        } catch (Exception ex) {
            System.out.println("err in boss image " + ex);
        }

    }

    /**
     * updates the boss's actions for this tick and draws the parts that belong to the current action
     */
    private void update(Graphics g) {
        // Any exception ends this tick's logic early. It is printed, and draw still paints the
        // frame.
        try {
            // Each case is one boss variant chosen by state. Within update, only states 3 and 4
            // change animIndex.
            switch (state) {

                //master
                case 0:

                    // Distances are refreshed first so the range tests below use this tick's
                    // positions. This state never changes direction, so the boss keeps the facing
                    // it was built with.
                    dx = (posX + (width >> 1)) - (world.player.posX + (world.player.width >> 1));
                    dy = posY - world.player.posY;
                    System.out.println("in Master .......");

                    // Close range means centre to centre under the boss width plus half the hero
                    // width; with width 30 and a hero 20 wide, that is |dx| < 40. This selection
                    // is skipped while the boss is dying (action 4).
                    if (action != 4 && Math.abs(dx) < (width) + (world.player.width >> 1)) {
                        // A timer of 0 means the boss is ready. Attack 1 starts on frame 1 and
                        // attack 2 on frame 4. Bumping timer prevents another attack from being
                        // picked until it wraps back to 0.
                        if (timer == 0) {
                            action = (byte) (GameWorld.random(0, 1) == 0 ? 1 : 2);
                            frame = (byte) (action == 1 ? 1 : 4);
                            timer++;

                        } else if ((world.player.state == Hero.FIRE || world.player.state == Hero.STAB) && world.player.frame == 0 && action != 3) {
                            action = 3;
                            timer = 0;

                        }

                    } else if (action != 4 && timer == 0) {
                        action = 0;
                    }

                    // Runs before the moves, so pacing and attacks start from a position that does
                    // not overlap the hero.
                    keepOutOfHero();

                    switch (action) {

                        //stand still
                        case -1:
                            // Standing still keeps the cooldown counting. While the hero stays
                            // close, the boss switches to pacing when GameWorld.random(0, 2)
                            // returns 0 and keeps standing otherwise.
                            frame = 0;
                            timer = (byte) (timer >= 20 ? 0 : timer + 1);
                            if (Math.abs(dx) < width + (world.player.width >> 1)) {
                                action = (byte) (GameWorld.random(0, 2) == 0 ? 0 : -1);
                            }

                            break;
                        //pace back and forth
                        case 0:
                            // Pacing steps once every third tick (subFrame 0, 1, 2), 4 pixels at a
                            // time. That is twelve steps left to offsetX -48, then steps right
                            // until offsetX is back at 0.
                            if (subFrame < 2) {
                                subFrame++;
                            } else {
                                subFrame = 0;
                                frame = 0;
                                if (offsetX > -48 && !turning) {
                                    offsetX -= 4;
                                    posX -= 4;
                                } else {
                                    turning = true;
                                    offsetX += 4;
                                    posX += 4;
                                    if (offsetX >= 0) {
                                        turning = false;
                                    }
                                }
                            }
                            // frame toggles between 0 and 1 on each tick for the walk cycle. A
                            // step tick set it to 0 just above, so a step tick always shows frame
                            // 1.
                            frame = (byte) (frame == 0 ? 1 : 0);
                            timer = (byte) (timer >= 20 ? 0 : timer + 1);
                            break;
                        //first attack, frames 1 to 4
                        case 1:
                            // Attack 1 advances one frame per tick from frame 1. Frames go 1, 2,
                            // 3, 4, then 5 is snapped back to 4 and the boss stands (action -1).
                            frame = (byte) (frame <= 4 ? frame + 1 : 4);
                            if (frame > 4) {
                                action = -1;
                                frame = 4;
                            }
                            break;
                        //second attack, frames 4 to 8
                        case 2:
                            // Attack 2 runs frames 4 to 8 the same way, with 9 snapped back to 8
                            // before the boss stands.
                            frame = (byte) (frame <= 8 ? frame + 1 : 8);
                            if (frame > 8) {
                                action = -1;
                                frame = 8;
                            }
                            break;
                        //hurt
                        case 3:
                            // The hurt move holds frame 6 and cycles timer up to 6 and then 0. The
                            // selection at the top of this state picks the next move once timer is
                            // 0.
                            frame = 6;
                            timer++;
                            if (timer > 5) {
                                timer = 0;
                            }
                            break;
                        //dying
                        case 4:

                            // Death tests phase before counting it, so the boss finishes on the
                            // tick after phase reaches 11. phase only counts on ticks that start
                            // on frame 10.
                            if (phase > 10) {
                                finished = true;

                                world.gameState = 25;

                            } else if (frame == 10) {
                                phase++;
                            }
                            // Death frames start at 9 and advance every fourth tick, stopping at
                            // 10.
                            frame = (frame < 9) ? 9 : frame;
                            subFrame++;
                            if (subFrame > 3) {
                                subFrame = 0;
                                frame++;
                                if (frame >= 11) {
                                    frame = 10;
                                }
                            }

                            break;
                    }

                    // When the hit was latched in heroHit (levels 2 and 5), the latch is cleared
                    // and the boss only shows its hurt frame. Otherwise damage comes off health
                    // and an Element is added at the boss's centre.
                    if (heroHitsBoss()) {
                        if (heroHit) {
                            heroHit = false;

                            action = 3;
                            frame = 3;
                            timer++;

                        } else {
                            health -= this.damage;
                            world.addElement(new Element(posX + (width >> 1),
                                    posY + (height >> 1),
                                    0, 0, 0, 0, false, 5, 0, 0, world));
                        }
                    } //the boss's attack frames hit the hero
                    else if ((frame == 3 || frame == 7) &&
                            !world.player.hurt && GameWorld.intersects(world.player.posX, world.player.posY, world.player.width, world.player.height,
                            posX + frameTable[(frame << 3) + (direction < 0 ? 4 : 6)],
                            posY + frameTable[(frame << 3) + (direction < 0 ? 5 : 7)],
                            frameTable[(frame << 3) + 2], frameTable[(frame << 3) + 3])) {

                        // Frames 3 and 7 are the striking frames of attacks 1 and 2. The hero box
                        // is tested against that frame's drawn rectangle; for example, frame 3
                        // facing left uses size entries 26 and 27 and offsets 28 and 29. This path
                        // marks the hero hurt but leaves heroEnergy unchanged.
                        world.player.hurt = true;
                        world.addElement(new Element(world.player.posX + ((world.player.direction == 1) ? (world.player.width >> 1) : 0),
                                world.player.posY + (world.player.height >> 1),
                                0, 0, 0, 0, false, 5, 0, 0, world));
                    }

                    // Checked after this tick's hit, so a killing blow starts the death on the
                    // same tick. From then on, the selection at the top skips everything while
                    // action is 4.
                    if (health <= 0) {
                        action = 4;
                    }
                    break;
                case 1:
                    // State 1 always turns to face the hero: dx > 0, with the boss to the right,
                    // gives direction -1.
                    dx = (posX + (width >> 1)) - (world.player.posX + (world.player.width >> 1));
                    dy = posY - world.player.posY;
                    direction = (byte) (dx > 0 ? -1 : 1);

                    switch (action) {
                        case 0:
                            // While standing, the boss draws table entry 0 from the sheet as a
                            // base layer; draw paints the current frame only after update returns.
                            g.drawRegion(sheet, frameTable[0], frameTable[0 + 1],
                                    frameTable[0 + 2], frameTable[0 + 3], direction == 1 ?
                                    Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                                    posX + frameTable[0 + (direction < 0 ? 4 : 6)],
                                    posY + frameTable[0 + (direction < 0 ? 5 : 7)],
                                    0);
                            // Once an attack bumps timer, it counts up on each standing tick and
                            // wraps at 15. That gives about 14 standing ticks before the next
                            // attack can start.
                            timer = (byte) ((timer != 0) ? timer + 1 : timer);
                            timer = (byte) (timer >= 15 ? 0 : timer);
                            // The idle frames 1 and 2 swap every fourth tick. Any other frame left
                            // over from an attack is snapped to 1.
                            frame = (byte) ((frame >= 1 && frame <= 2) ? frame : 1);
                            subFrame++;
                            if (subFrame > 3) {
                                subFrame = 0;
                                frame = (byte) (frame == 1 ? 2 : 1);
                            }

                            // pick the next attack, at most one per tick
                            chooseAction:
                            {
                                // Melee is tried first. Attack 1 starts when the fight has
                                // started, the cooldown is over, |dx| is under the hero width plus
                                // the boss width, and GameWorld.random(0, 5) is below 2. The break
                                // skips the orb checks, so at most one move starts per tick.
                                if (GameWorld.fightStarted && timer == 0
                                        && Math.abs(dx) < (world.player.width + width)) {
                                    if (GameWorld.random(0, 5) < 2) {
                                        action = 1;
                                        subFrame = 0;
                                        timer++;
                                        break chooseAction;
                                    }
                                }
                                // Orb throw during the fight, unless gameState is 18. It fires on
                                // a roll of GameWorld.random(0, 20) below 3, or always once health
                                // is below half of maxHealth; with maxHealth 20, that means any
                                // health under 10.
                                if (GameWorld.fightStarted && world.gameState != 18 && timer == 0) {
                                    if (GameWorld.random(0, 20) < 3
                                            || health < (maxHealth >> 1)) {
                                        action = 2;
                                        timer++;
                                        subFrame = 0;
                                        break chooseAction;
                                    }
                                }
                                // Before the fight, a hero within 120 pixels who is not in state
                                // 38 gets an aimed orb and is frozen.
                                if (!GameWorld.fightStarted && world.gameState != 18 && timer == 0
                                        && world.player.state != 38
                                        && Math.abs(dx) < 120) {
                                    action = 2;
                                    timer++;
                                    subFrame = 0;
                                    world.player.frozen = true;
                                }
                            }

                            // Hits are tested only while standing. Before the fight, a hit still
                            // plays the hurt move but costs no health. A killing hit replaces the
                            // hurt move with death and adds 100 to the score.
                            if (heroHitsBoss()) {
                                if (GameWorld.fightStarted) {
                                    health -= this.damage;
                                }
                                action = 3;
                                subFrame = 0;
                                if (health <= 0) {
                                    action = 4;
                                    world.score += 100;
                                }
                                // A latched hit puts the Element at the boss's centre. Otherwise
                                // it goes ahead of the hero: two hero widths right of his posX
                                // when he faces right, one width left of it when he does not.
                                if (heroHit) {
                                    heroHit = false;
                                    world.addElement(new Element(posX + (width >> 1),
                                            posY + (height >> 1),
                                            0, 0, 0, 0, false, 5, 0, 0, world));
                                } else {
                                    world.addElement(new Element(world.player.posX + ((world.player.direction == 1) ? world.player.width << 1 : -world.player.width),
                                            world.player.posY + (world.player.height >> 1),
                                            0, 0, 0, 0, false, 5, 0, 0, world));
                                }

                            }

                            break;
                        case 1:
                            //frames 3 to 6, frames 4 and 5 always hit
                            frame = (byte) ((frame >= 3 && frame <= 6) ? frame + 1 : 3);
                            action = (byte) (frame == 6 ? 0 : action);
                            if (frame == 4 || frame == 5
                                    || (!world.player.hurt && GameWorld.intersects(world.player.posX, world.player.posY, world.player.width, world.player.height,
                                    posX + frameTable[(frame << 3) + (direction < 0 ? 4 : 6)],
                                    posY + frameTable[(frame << 3) + (direction < 0 ? 5 : 7)],
                                    frameTable[(frame << 3) + 2], frameTable[(frame << 3) + 3]))) {
                                // Energy is lost only once the fight has started, but the hero is
                                // always marked hurt and pushed 6 pixels away from the boss,
                                // turned to face it. With the boss to the right (dx > 0), he moves
                                // left and faces right.
                                if (GameWorld.fightStarted) {
                                    world.heroEnergy -= 5;
                                }
                                world.player.hurt = true;
                                world.addElement(new Element(world.player.posX + (world.player.width >> 1),
                                        world.player.posY + (world.player.height >> 1),
                                        0, 0, 0, 0, false, 5, 0, 0, world));
                                world.player.posX += (dx > 0 ? -1 : 1) * 6;
                                world.player.direction = (byte) (dx > 0 ? 1 : -1);

                            }
                            break;
                        //throws orb
                        case 2:
                            // The throw draws table entry 7 as a base layer on each tick.
                            g.drawRegion(sheet, frameTable[7 * 8], frameTable[7 * 8 + 1],
                                    frameTable[7 * 8 + 2], frameTable[7 * 8 + 3],
                                    direction == 1 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                                    posX + frameTable[7 * 8 + (direction < 0 ? 4 : 6)],
                                    posY + frameTable[7 * 8 + (direction < 0 ? 5 : 7)],
                                    0);
                            // subFrame counts the throw's ticks from 0. For subFrame 1 to 6 the
                            // frame cycles 7, 8, 9, 7, 8, 9, then holds 7. The orb leaves on
                            // subFrame 5 and the throw ends at subFrame 10.
                            subFrame++;
                            frame = (byte) (subFrame < 7 ? 7 + (subFrame - 1) % 3 : 7);
                            action = (byte) (subFrame >= 10 ? 0 : action);
                            if (subFrame == 5) {
                                if (GameWorld.fightStarted) {
                                    // During the fight the orb starts 13 pixels left of posX or 35
                                    // right of it, 50 below posY. It passes 3 * direction where
                                    // the aimed throw passes velX, with 0 where that passes velY.
                                    world.addElement(new Element(posX + (direction < 0 ? -13 : 35),
                                            posY + 50, 30, 30, (24 >> 3) * direction,
                                            0, false, 14, 0, 0, world));
                                } else {
                                    // Before the fight, the orb is aimed from the same start point
                                    // at the hero's horizontal centre and top edge, with speed 6;
                                    // only velX and velY are used from aimAt.
                                    aimAt(posX + (direction < 0 ? -13 : 35),
                                            posY + 50,
                                            (world.player.posX + (world.player.width >> 1)),
                                            (world.player.posY), 6);
                                    world.addElement(new Element(posX + (direction < 0 ? -13 : 35),
                                            posY + 50, 30, 30, velX,
                                            velY, false, 14, 0, 0, world));
                                }
                            }
                            break;
                        //hurt
                        case 3:
                            // The hurt move holds frame 10. The hit cleared subFrame, so the move
                            // lasts three ticks before the boss stands again.
                            frame = 10;
                            subFrame++;
                            if (subFrame > 2) {
                                action = 0;
                            }
                            break;

                        //dying
                        case 4:
                            // Death works as in state 0 but uses frames 10 to 12. phase counts the
                            // ticks spent on frame 12, and gameState becomes 10 once phase passes
                            // 10.
                            if (phase > 10) {
                                finished = true;
                                world.gameState = 10;

                            } else if (frame == 12) {
                                phase++;
                            }
                            frame = (frame < 10) ? 10 : frame;
                            subFrame++;
                            if (subFrame > 3) {
                                subFrame = 0;
                                frame++;
                                if (frame >= 13) {
                                    frame = 12;
                                }
                            }

                            break;
                    }

                    break;
                case 2:
                    // The body and arms of state 2 are drawn unmirrored. Frame 0 is the body,
                    // placed with the left-facing offsets when direction is negative.
                    frame = 0;
                    g.drawRegion(sheet, frameTable[frame * 8], frameTable[frame * 8 + 1], frameTable[frame * 8 + 2], frameTable[frame * 8 + 3], Sprite.TRANS_NONE, posX + frameTable[frame * 8 + (direction < 0 ? 4 : 6)], posY + frameTable[frame * 8 + (direction < 0 ? 5 : 7)], 0);
                    // While timer is 0, the active arm moves one stage every third tick: out
                    // through subFrame 1, 2 and 3, then back through 2, 1 and 0. A full reach
                    // therefore takes 18 ticks.
                    if (timer == 0) {
                        pauseTicks++;

                        if (pauseTicks > 2) {

                            pauseTicks = 0;

                            if (!turning) {
                                subFrame = (byte) (subFrame > 3 ? 0 : subFrame + 1);
                                turning = (subFrame == 3);
                            } else {
                                subFrame = (byte) (subFrame < 1 ? 3 : subFrame - 1);
                                turning = (subFrame != 0);//return to base state
                                // Once the arm is back in, a hit during this reach raises phase if
                                // damageDealt exceeds health - 3, which drops an arm from the
                                // drawing loop. For example, with health 6 an arm is lost from
                                // damageDealt 4 on. The timer then starts the cooldown.
                                if (!turning) {
                                    if (heroHit) {
                                        if (damageDealt > health - 3) {
                                            phase++;
                                        }
                                        heroHit = false;
                                    }

                                    timer++;
                                    // A dying boss finishes here, adds an Element at its body and
                                    // leaves the switch, so no arms are drawn this tick.
                                    if (dying) {
                                        finished = true;
                                        world.addElement(new Element(posX,
                                                posY + 24,
                                                48, 48, 0,
                                                0, false, 30, 0, 0, world));
                                        break;
                                    }
                                }
                            }

                        }
                    } else if (timer != 0) {
                        // During the cooldown, timer counts up until it beats a fresh
                        // GameWorld.random(6, 12) draw. Then a random arm number from 1 to 3 -
                        // phase becomes active, and the trap may spawn again.
                        timer++;
                        if (timer > GameWorld.random(6, 12)) {
                            timer = 0;
                            action = (byte) GameWorld.random(1, 3 - phase);
                            spawned = 0;
                        }
                    }

                    // Draws the 3 - phase remaining arms. The active arm uses frame subFrame + 3
                    // (3 to 6), and the others use their resting frames 1 to 3. For example,
                    // action 2 at subFrame 3 draws the arms with frames 1, 6 and 3.
                    for (int h = 1; h <= 3 - phase; h++) {
                        int index = (action != 0 && h == action ? subFrame + 3 : h);

                        g.drawRegion(sheet, frameTable[index * 8], frameTable[index * 8 + 1], frameTable[index * 8 + 2], frameTable[index * 8 + 3], Sprite.TRANS_NONE, posX + frameTable[index * 8 + 4], posY + frameTable[index * 8 + 5], 0);

                        // Each arm gets a hand at the point given by its entries 6 and 7. The hand
                        // is frame 7, or frame 8 when GameWorld.random(0, 10) is below 2.
                        attackFrame = (GameWorld.random(0, 10) < 2) ? 8 : 7;
                        // The hit arm's hand uses frame 9, shifted by its width and half its
                        // height. flip starts each tick at the value set from direction, so the
                        // hand gets TRANS_MIRROR_ROT180 when that value was TRANS_NONE, and
                        // TRANS_NONE otherwise.
                        if (heroHit && action != 0 && h == action) {
                            attackFrame = 9;
                            g.drawRegion(sheet, frameTable[attackFrame * 8], frameTable[attackFrame * 8 + 1], frameTable[attackFrame * 8 + 2], frameTable[attackFrame * 8 + 3], flip = (byte) (flip == 0 ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_NONE), posX + frameTable[index * 8 + 6] + frameTable[attackFrame * 8 + 2], posY + frameTable[index * 8 + 7] + (frameTable[attackFrame * 8 + 3] >> 1), 0);
                        } else {
                            g.drawRegion(sheet, frameTable[attackFrame * 8], frameTable[attackFrame * 8 + 1], frameTable[attackFrame * 8 + 2], frameTable[attackFrame * 8 + 3], Sprite.TRANS_NONE, posX + frameTable[index * 8 + 6], posY + frameTable[index * 8 + 7], 0);
                        }
                        // Only the active arm can reach frame 6, fully out. spawned limits this to
                        // one trap per reach, placed 48 pixels left of the hand point, with
                        // GameWorld.trapImage's width and a quarter of its height passed in.
                        if (index == 6 && spawned == 0) {
                            world.addElement(new Element(posX + frameTable[index * 8 + 6] - 24 * 2,
                                    posY + frameTable[index * 8 + 7] + (frameTable[attackFrame * 8 + 3] >> 1),
                                    GameWorld.trapImage.getWidth(), GameWorld.trapImage.getHeight() >> 2, (24 >> 3) * direction,
                                    0, false, 29, 0, 0, world));
                            spawned++;

                        }

                    }
                    //do not let the hero walk into the boss
                    if (GameWorld.intersects(world.player.posX, world.player.posY, world.player.width, world.player.height,
                            posX - 24 * 2, posY - 24, width, height + 24 * 1)) {
                        // The blocking box lies 48 pixels left of posX and starts 24 above posY. A
                        // hero left of posX gets his right edge set to posX - 48; otherwise his
                        // left edge goes to posX + 24.
                        if (world.player.posX < posX) {
                            world.player.posX = posX - (24 * 2) - world.player.width;
                        } else {
                            world.player.posX = (posX + (24 * 1));
                        }
                    }
                    // Table indexes 54 and 55 are the hand point of arm frame 6 (6 * 8 + 6 and +
                    // 7), and 66 and 67 are the size of hand frame 8 (8 * 8 + 2 and + 3). The box
                    // is therefore the fully extended hand.
                    if (subFrame == 3) {
                        // The hero's KICK is left out here, so that attack cannot damage the arm.
                        if (world.player.state != Hero.KICK
                                && heroHitsBox(posX + frameTable[54], posY + frameTable[55],
                                frameTable[66], frameTable[67])) {
                            // A hit on the hand adds to damageDealt, takes the same amount off
                            // maxHealth, adds 100 to the score and latches heroHit until the arm
                            // is back in. The break ends the tick and skips the hand's attack on
                            // the hero.
                            damageDealt += this.damage;
                            world.score += 100;
                            heroHit = true;
                            maxHealth -= this.damage;
                            if (damageDealt >= health) {
                                dying = true;
                            }
                            break;
                        }
                    }
                    // The extended hand hurts only a hero who is not already hurt, and never while
                    // heroHit is latched from this reach. It costs 2 energy and uses the same box.
                    if (!world.player.hurt && !heroHit) {
                        //subFrame 3 is where the hand is fully out
                        if (subFrame == 3
                                && GameWorld.intersects(world.player.posX, world.player.posY, world.player.width, world.player.height,
                                posX + frameTable[54], posY + frameTable[55],
                                frameTable[66], frameTable[67])) {
                            world.heroEnergy -= 2;
                            world.player.hurt = true;
                        }

                    }

                    break;
                case 3:
                    // State 3 faces the hero in the same way as state 1.
                    dx = (posX + (width >> 1)) - (world.player.posX + (world.player.width >> 1));
                    dy = posY - world.player.posY;
                    direction = (byte) (dx > 0 ? -1 : 1);

                    // Only on level 5 does zero health force death here; the hit handling below
                    // also takes health only on level 5.
                    if (health <= 0 && GameWorld.level == 5) {
                        action = ACTION_DIE;
                    }
                    if (action != ACTION_DIE) {
                        // Called for its side effect: on levels 2 and 5 a hit latches heroHit,
                        // which skips the movement switch this tick. The hit is handled after the
                        // switch.
                        heroHitsBoss();
                    }
                    //do not run into hero
                    keepOutOfHero();

                    //movement
                    if (!heroHit) {
                        switch (action) {
                            case 0:
                                System.out.println("Master..................... stand");
                                animIndex = 0;
                                subFrame++;
                                if (subFrame > 2) {
                                    frame++;
                                    subFrame = 0;
                                }
                                if (frame > 1) {
                                    frame = 0;
                                }
                                // Close means the centres are nearer than half the hero width plus
                                // half the boss width. After five close ticks, the boss picks
                                // attack 5 or 1 through resetAction and idleTicks starts again.
                                if (Math.abs(dx) < (world.player.width >> 1) + (width >> 1)) {
                                    idleTicks++;
                                    if (idleTicks > 4) {
                                        resetAction(GameWorld.random(0, 1) == 0 ? (byte) 5 : (byte) 1);
                                        idleTicks = 0;
                                    }
                                } else if (Math.abs(dx) > 24 * 2) {

                                    // A hero more than 48 pixels away starts a dash from frame 2.
                                    action = 7;
                                    resetAction((byte) 7);
                                }
                                break;
                            case 1:
                                animIndex = 1;
                                // Right after the increment, subFrame > 0 is always true, so the
                                // attack advances one frame per tick: 6, 7, 8, 9, then the boss
                                // stands. Reaching frame 8 hurts a hero who is in state 0 and not
                                // already hurt, with no distance test. It costs him 7 energy and
                                // pushes him 5 pixels in the boss's facing.
                                if (frame < 9) {
                                    subFrame++;
                                    if (subFrame > 0) {
                                        frame++;
                                        subFrame = 0;
                                        if (!world.player.hurt && frame == 8) {
                                            if (world.player.state == 0) {
                                                world.player.hurt = true;
                                                world.heroEnergy -= 7;
                                                world.player.posX += direction * 5;

                                                world.addElement(new Element(world.player.posX + (width >> 1),
                                                        world.player.posY + (world.player.height >> 1),
                                                        0, 0, 0, 0, false, 5, 0, 0, world));
                                            }
                                        }
                                    }
                                } else {
                                    resetAction((byte) 0);
                                }
                                break;
                            case 5:
                                animIndex = 1;
                                // Attack 5 runs frames 10 to 13 the same way, striking on frame 12
                                // for 4 energy and a 4-pixel push.
                                if (frame < 13) {
                                    subFrame++;
                                    if (subFrame > 0) {
                                        frame++;
                                        subFrame = 0;
                                        if (!world.player.hurt && frame == 12) {
                                            if (world.player.state == 0) {
                                                world.player.hurt = true;
                                                world.heroEnergy -= 4;
                                                world.player.posX += direction * 4;
                                                world.addElement(new Element(world.player.posX + (width >> 1),
                                                        world.player.posY,
                                                        0, 0, 0, 0, false, 5, 0, 0, world));
                                            }
                                        }
                                    }
                                } else {
                                    resetAction((byte) 0);
                                }
                                break;
                            case 7://dash
                                // The dash advances one frame per tick from frame 2 and moves 5
                                // pixels towards the hero each time, unless dying. After frame 5
                                // the boss stands again, so a dash covers 15 pixels.
                                animIndex = 0;
                                subFrame++;
                                if (subFrame >= 1) {
                                    frame++;
                                    subFrame = 0;
                                    if (!dying) {
                                        posX += direction * 5;
                                    }
                                }
                                if (frame > 4) {
                                    frame = 0;
                                    action = 0;
                                    resetAction((byte) 0);
                                }
                                break;
                            case ACTION_DIE:
                                // Death steps a frame every third tick up to frame 19. On level 5,
                                // the next step then takes 11 ticks, finishes the boss and sets
                                // gameState to 10.
                                if (frame < 19) {
                                    subFrame++;
                                    if (subFrame > 2) {
                                        frame++;
                                        subFrame = 0;
                                    }
                                } else if (GameWorld.level == 5) {
                                    subFrame++;
                                    if (subFrame > 10) {
                                        frame++;
                                        subFrame = 0;
                                        finished = true;
                                        world.gameState = 10;
                                    }
                                }
                                break;
                        }
                    }
                    if (action != ACTION_DIE && heroHitsBoss()) {
                        // On a hit, an Element appears at the boss's right edge. A latched hit
                        // (levels 2 and 5) is cleared, and only on level 5 does it cost health,
                        // add a second Element and start the death at zero. An unlatched hit only
                        // adds an Element.
                        world.addElement(new Element(posX + width,
                                posY + (height >> 2),
                                0, 0, 0, 0, false, 5, 0, 0, world));

                        if (heroHit) {
                            heroHit = false;
                            if (GameWorld.level == 5) {
                                if (health > 0) {
                                    health -= this.damage;
                                }
                                world.addElement(new Element(posX + (width >> 1),
                                        posY + (height >> 2),
                                        0, 0, 0, 0, false, 5, 0, 0, world));

                                if (health <= 0) {
                                    dying = true;
                                    resetAction(ACTION_DIE);
                                }
                            }
                        } else {
                            world.addElement(new Element(posX + (width >> 1),
                                    posY + (height >> 2),
                                    0, 0, 0, 0, false, 5, 0, 0, world));

                        }

                    } else if ((frame == 9 || frame == 12)
                            && !world.player.hurt && GameWorld.intersects(world.player.posX, world.player.posY, world.player.width, world.player.height,
                            posX + frameTable[(frame << 3) + (direction < 0 ? 4 : 6)],
                            posY + frameTable[(frame << 3) + (direction < 0 ? 5 : 7)],
                            frameTable[(frame << 3) + 2], frameTable[(frame << 3) + 3])) {

                        //damage player
                        world.player.hurt = true;
                        // Frames 9 and 12 are the strikes of attacks 1 and 5. Touching their drawn
                        // box marks the hero hurt without changing heroEnergy.
                        world.addElement(new Element(posX + width,
                                posY + (height >> 2),
                                0, 0, 0, 0, false, 5, 0, 0, world));

                    }

                    break;
                case 4:

                    // Unlike the other states, dx runs from the boss's left edge to the hero's
                    // right edge, so the close test and the dash test below measure from that
                    // edge.
                    dx = posX - (world.player.posX + world.player.width);
                    dy = posY - world.player.posY;
                    // it faces the hero; dx is 0 with him flush against its left side
                    direction = (byte) (dx >= 0 ? -1 : 1);
                    GameWorld.healthFlash = true;
                    // setAction(ACTION_DIE) advances the death animation on each call, so calling
                    // it every tick plays out the death.
                    if (health <= 0) {
                        setAction(ACTION_DIE);
                        break;
                    }
                    // Called to latch heroHit on levels 2 and 5; the hit itself is handled after
                    // the moves.
                    heroHitsBoss();

                    keepOutOfHero();
                    //movement
                    switch (action) {
                        case 0:
                            animIndex = 0;
                            // Standing swaps frames 0 and 1 every fourth tick. After two close
                            // ticks, the boss either restarts standing or, when
                            // GameWorld.random(0, 5) is 2 or less, begins its three-hit combo.
                            subFrame++;
                            if (subFrame > 3) {
                                frame++;
                                subFrame = 0;
                            }
                            if (frame > 1) {
                                frame = 0;
                            }
                            if (Math.abs(dx) < (world.player.width >> 1) + (width >> 1)) {
                                idleTicks++;
                                if (idleTicks > 1) {
                                    setAction(GameWorld.random(0, 5) > 2 ? (byte) 0 : (byte) 1);
                                    idleTicks = 0;
                                }
                            }
                            // More than 72 pixels away, and neither mid-combo nor dying, the boss
                            // dashes.
                            if (Math.abs(dx) > 24 * 3 && action != 1 && !dying) {
                                setAction((byte) 7);
                            }
                            break;
                        case 1:
                            animIndex = 1;
                            // The combo chains through setAction. Attack 1 runs frames 10 to 13
                            // and strikes on 12 for 7 energy. Action 2 runs 14 to 16 and strikes
                            // on 16 for 10. Action 3 runs 17 to 20 and strikes on 19 for 10, then
                            // the boss stands. Each strike needs only hero state 0, with no
                            // distance or hurt test.
                            if (frame < 13) {
                                subFrame++;
                                if (subFrame > 0) {
                                    frame++;
                                    subFrame = 0;
                                    if (frame == 12) {
                                        if (world.player.state == 0) {
                                            world.player.hurt = true;
                                            world.heroEnergy -= 7;
                                            world.player.posX += direction * 5;
                                            world.addElement(new Element(world.player.posX + (width >> 1),
                                                    world.player.posY + (world.player.height >> 1),
                                                    0, 0, 0, 0, false,
                                                    5, 0, 0, world));

                                        }
                                    }
                                }
                            } else {
                                setAction((byte) 2);
                            }
                            break;
                        case 2:
                            animIndex = 2;
                            // Action 2 advances a frame per tick from 14 and strikes on 16, its
                            // last frame, before handing over to action 3.
                            if (frame < 16) {
                                subFrame++;
                                if (subFrame > 0) {
                                    frame++;
                                    subFrame = 0;
                                    if (frame == 16) {
                                        if (world.player.state == 0) {
                                            world.player.hurt = true;
                                            world.heroEnergy -= 10;
                                            world.player.posX += direction * 5;
                                            world.addElement(new Element(world.player.posX + (width >> 1),
                                                    world.player.posY + (world.player.height >> 1),
                                                    0, 0, 0, 0, false,
                                                    5, 0, 0, world));
                                        }
                                    }
                                }
                            } else {
                                setAction((byte) 3);
                            }
                            break;
                        case 3:
                            animIndex = 3;
                            // Action 3 strikes on frame 19, one frame before it returns to
                            // standing through setAction(0).
                            if (frame < 20) {
                                subFrame++;
                                if (subFrame > 0) {
                                    frame++;
                                    subFrame = 0;
                                    if (frame == 19) {
                                        if (world.player.state == 0) {
                                            world.player.hurt = true;

                                            world.heroEnergy -= 10;
                                            world.player.posX += direction * 5;
                                            world.addElement(new Element(world.player.posX + (width >> 1),
                                                    world.player.posY + (world.player.height >> 1),
                                                    0, 0, 0, 0, false,
                                                    5, 0, 0, world));
                                        }
                                    }
                                }
                            } else {
                                setAction((byte) 0);
                            }
                            break;
                        case 4:
                            // Action 4 steps from frame 21 to 22 on the fourth tick, then holds
                            // until world.player.active is false.
                            if (frame < 22) {
                                subFrame++;
                                if (subFrame > 3) {
                                    frame++;
                                    subFrame = 0;
                                }

                            } else if (!world.player.active) {
                                setAction((byte) 0);
                            }
                            break;
                        case 7:
                            // The dash moves 10 pixels per tick towards the hero, from frame 2
                            // until frame passes 9. That is eight ticks and 80 pixels.
                            animIndex = 0;//dash
                            subFrame++;
                            frame++;
                            posX += direction * 10;
                            if (frame > 9) {
                                frame = 0;
                                action = 0;

                                setAction((byte) 0);
                            }
                            break;
                    }

                    // Only a latched hit (levels 2 and 5) costs health here, and health is not
                    // reduced again once it is zero or below. An unlatched hit does nothing.
                    if (heroHitsBoss()) {
                        if (heroHit) {
                            heroHit = false;
                            world.addElement(new Element(posX + (width >> 1),
                                    posY + (height >> 2),
                                    0, 0, 0, 0, false,
                                    5, 0, 0, world));
                            System.out.println("enemy is hitted by hero");
                            if (health > 0) {
                                health -= this.damage;
                            }
                        }
                    } else if ((frame == 15 || frame == 12) && !world.player.hurt
                            && GameWorld.intersects(world.player.posX, world.player.posY, world.player.width, world.player.height,
                            posX + frameTable[(frame << 3) + (direction < 0 ? 4 : 6)],
                            posY + frameTable[(frame << 3) + (direction < 0 ? 5 : 7)],
                            frameTable[(frame << 3) + 2], frameTable[(frame << 3) + 3])) {
                        // Frames 12 and 15 are tested against their drawn box and only mark the
                        // hero hurt.
                        world.player.hurt = true;
                        world.addElement(new Element(world.player.posX + (width >> 1),
                                world.player.posY + (world.player.height >> 1),
                                0, 0, 0, 0, false,
                                5, 0, 0, world));

                    }

                    break;
            }
            // Set after every state so that level 1's draw mirrors the frame to match the facing.
            flip = (byte) ((direction == 1) ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);

        } catch (Exception ex) {
            System.out.println("err in boss update " + ex);
        }
    }

    /**
     * updates the boss and draws its current frame
     */
    public void draw(Graphics g) {
        // update runs first, so the frame drawn is the one chosen this tick, on top of any layers
        // update drew.
        try {
            update(g);

            // The level picks the image source and a fixed vertical lift. Levels 0, 2, 4 and 5 use
            // direction only for the offsets, never for mirroring, and a level with no case here
            // draws nothing in this method.
            switch (GameWorld.level) {
                case 0:
                    // While maxHealth is above zero, the frame is drawn on every call; otherwise
                    // it is drawn only when idleTicks is even or above 10. Levels 0 and 5 draw
                    // from frames[animIndex], lifted 23 pixels.
                    if (maxHealth > 0 || idleTicks % 2 == 0 || idleTicks > 10) {
                        g.drawRegion(frames[animIndex], frameTable[(frame << 3)],
                                frameTable[(frame << 3) + 1],
                                frameTable[(frame << 3) + 2],
                                frameTable[(frame << 3) + 3],
                                Sprite.TRANS_NONE,
                                posX + frameTable[(frame << 3) + (direction < 0 ? 4 : 6)],
                                posY + frameTable[(frame << 3) + (direction < 0 ? 5 : 7)] - 23,
                                0);
                    }
                    break;
                case 1:
                    // Level 1 draws from the sheet with flip and skips odd values of phase.
                    if((phase%2)==0){
                    g.drawRegion(sheet, frameTable[(frame << 3)],
                                frameTable[(frame << 3) + 1],
                                frameTable[(frame << 3) + 2],
                                frameTable[(frame << 3) + 3],
                                flip,
                                posX + frameTable[(frame << 3) + (direction < 0 ? 4 : 6)],
                                posY + frameTable[(frame << 3) + (direction < 0 ? 5 : 7)] + offsetY,
                                0);

                    }
                    break;

                case 2:
                    // Level 2 draws from frames[animIndex], lifted 13 pixels.
                    if (maxHealth > 0 || idleTicks % 2 == 0 || idleTicks > 10) {
                        g.drawRegion(frames[animIndex], frameTable[(frame << 3)],
                                frameTable[(frame << 3) + 1],
                                frameTable[(frame << 3) + 2],
                                frameTable[(frame << 3) + 3],
                                Sprite.TRANS_NONE,
                                posX + frameTable[(frame << 3) + (direction < 0 ? 4 : 6)],
                                posY + frameTable[(frame << 3) + (direction < 0 ? 5 : 7)] - 13,
                                0);

                    }
                    break;
                case 4:
                     if (maxHealth > 0 || idleTicks % 2 == 0 || idleTicks > 10) {
                        // Level 4 draws from the single sheet, lifted 23 pixels.
                        g.drawRegion(sheet, frameTable[(frame << 3)],
                                frameTable[(frame << 3) + 1],
                                frameTable[(frame << 3) + 2],
                                frameTable[(frame << 3) + 3],
                                Sprite.TRANS_NONE,
                                posX + frameTable[(frame << 3) + (direction < 0 ? 4 : 6)],
                                posY + frameTable[(frame << 3) + (direction < 0 ? 5 : 7)] - 23,
                                0);

                    }
                    break;
                case 5:
                     if (maxHealth > 0 || idleTicks % 2 == 0 || idleTicks > 10) {
                        g.drawRegion(frames[animIndex], frameTable[(frame << 3)],
                                frameTable[(frame << 3) + 1],
                                frameTable[(frame << 3) + 2],
                                frameTable[(frame << 3) + 3],
                                Sprite.TRANS_NONE,
                                posX + frameTable[(frame << 3) + (direction < 0 ? 4 : 6)],
                                posY + frameTable[(frame << 3) + (direction < 0 ? 5 : 7)] - 23,
                                0);

                    }
                    break;
            }
        } catch (Exception ex) {
            System.out.println("err in boss draw>>" + ex);
        }
    }

    /**
     * checks whether the hero's current attack reaches the given box
     */
    private boolean heroHitsBox(int x, int y, int w, int h) {
        // Tests the hero's attack against a given box rather than the boss body. State 2 uses it
        // for the extended arm. Unlike heroHitsBoss it never sets heroHit.
        switch (world.player.state) {
            case Hero.FIRE:
                // The swings FIRE and STAB only count on frame 1. The hit box sits one hero width in
                // front of the hero and 12 pixels higher.
                if (world.player.frame == 1
                        && GameWorld.intersects(world.player.direction > 0 ? world.player.posX + world.player.width : world.player.posX - world.player.width,
                        world.player.posY - 12,
                        world.player.width,
                        world.player.height,
                        x, y, w, h)) {
                    // damage is left for the caller, which subtracts it straight after this call
                    // returns.
                    damage = 1;
                    return true;
                }
                break;
            case Hero.STAB:
                if (world.player.frame == 1
                        && GameWorld.intersects(world.player.direction > 0 ? world.player.posX + world.player.width : world.player.posX - world.player.width,
                        world.player.posY - 12,
                        world.player.width,
                        world.player.height,
                        x, y, w, h)) {
                    damage = 1;
                    return true;
                }
                break;
            case Hero.STAND_STAB:
                // STAND_STAB hits on both sides at once. The box starts two thirds of a width behind
                // the hero and is 7/3 of a hero width wide.
                if (world.player.frame == 1
                        && GameWorld.intersects(world.player.posX - ((world.player.width << 1) / 3),
                        world.player.posY,
                        (world.player.width) + ((world.player.width << 2) / 3),
                        world.player.height,
                        x,
                        y,
                        w,
                        h)) {
                    // For example, with a hero width of 24 the box starts 16 pixels left of his
                    // posX and spans 56, reaching 16 past his right edge.
                    damage = 1;

                    return true;
                }
                break;
            case Hero.KICK:
                // KICK counts on every frame, and deals damage 2.
                if (GameWorld.intersects(world.player.direction > 0 ? world.player.posX + (world.player.width >> 1) : world.player.posX - (world.player.width >> 1),
                        world.player.posY - 12, world.player.width, world.player.height,
                        x, y, w, h)) {
                    damage = 2;

                    return true;
                }
                break;
            default:
                break;
        }
        // Any other hero state, a swing on a frame other than 1, or no overlap gives false and
        // leaves damage as it was.
        return false;
    }

    /**
     * checks whether the hero's current attack reaches the boss
     */
    private boolean heroHitsBoss() {
        // A latched heroHit counts as a hit on every call until the caller clears it, with the
        // damage it was latched with.
        if (heroHit) {
            return true;
        }
        // The hero's attack box is tested against the boss box at posX, posY, width and height.
        // Unlike heroHitsBox, this uses the one-sided box of FIRE and STAB for STAND_STAB too, and
        // counts KICK only on frame 1.
        switch (world.player.state) {
            case Hero.FIRE:
                if (world.player.frame == 1
                        && GameWorld.intersects(world.player.direction > 0 ? world.player.posX + world.player.width : world.player.posX - world.player.width,
                        world.player.posY - 12,
                        world.player.width, world.player.height,
                        posX, posY, width, height)) {
                    damage = 1;
                    // Only levels 5 and 2 latch the hit. On other levels each call tests again, so
                    // every call returns true while the hero's frame 1 overlaps the boss.
                    if (GameWorld.level == 5
                            || GameWorld.level == 2) {
                        heroHit = true;
                    }

                    return true;
                }
                break;
            case Hero.STAB:
                if (world.player.frame == 1
                        && GameWorld.intersects(world.player.direction > 0 ? world.player.posX + world.player.width : world.player.posX - world.player.width,
                        world.player.posY - 12,
                        world.player.width, world.player.height,
                        posX, posY, width, height)) {
                    damage = 1;
                    if (GameWorld.level == 5
                            || GameWorld.level == 2) {
                        heroHit = true;
                    }

                    return true;
                }
                break;
            case Hero.STAND_STAB:
                if (world.player.frame == 1
                        && GameWorld.intersects(world.player.direction > 0 ? world.player.posX + world.player.width : world.player.posX - world.player.width,
                        world.player.posY - 12,
                        world.player.width,
                        world.player.height,
                        posX, posY, width, height)) {
                    damage = 1;
                    if (GameWorld.level == 5
                            || GameWorld.level == 2) {
                        heroHit = true;

                    }
                    return true;
                }
                break;
            case Hero.KICK:
                if (world.player.frame == 1
                        && GameWorld.intersects(world.player.direction > 0 ? world.player.posX + (world.player.width >> 1) : world.player.posX - (world.player.width >> 1),
                        world.player.posY - 12,
                        world.player.width, world.player.height,
                        posX, posY, width, height)) {
                    damage = 2;
                    if (GameWorld.level == 5
                            || GameWorld.level == 2) {
                        heroHit = true;
                        return true;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Pushes the hero, never the boss, flush against whichever side of the boss box he is on,
     * judged by his left edge. For example, with a boss at 100 of width 30 and a hero 20 wide, a
     * hero at 95 moves to 80 and one at 110 moves to 130. His vertical position is left alone.
     */
    private void keepOutOfHero() {
//do not run into hero
        if (GameWorld.intersects(world.player.posX, world.player.posY, world.player.width, world.player.height, posX, posY, width, height)) {

            if (world.player.posX < posX) {
                world.player.posX = posX - world.player.width;
            } else {
                world.player.posX = posX + width;
            }
        }

    }
    /**
     * States 3 and 4 use it as the death action. setAction and resetAction start it at different
     * frames and images.
     */
    private static final byte ACTION_DIE = 8;

    /**
     * sets velX and velY to move from the source point towards the target; returns true when the target is within one step
     */
    private boolean aimAt(int sx, int sy, int tx, int ty, int speed) {
        // If both remaining distances fit within the current step, the velocity becomes the exact
        // remaining offset and the method returns true. velX and velY start at 0, so the first
        // call snaps only when source and target coincide.
        int difX = Math.abs(sx - tx);
        int difY = Math.abs(sy - ty);

        if (difX <= (Math.abs(velX)) && difY <= (Math.abs(velY))) {
            velX = (byte) (tx - sx);
            velY = (byte) (ty - sy);
            return true;
        }

        // Otherwise the direction comes from GameWorld.angleBetween, and each component is speed
        // times GameWorld.cos or GameWorld.sin, shifted right 8 bits and cast to byte.
        int angle = GameWorld.angleBetween(tx - sx, ty - sy);
        velX = (byte) ((speed * GameWorld.cos(angle)) >> 8);
        velY = (byte) ((speed * GameWorld.sin(angle)) >> 8);

        return false;
    }

    /**
     * Used by state 4. It starts a move at its first frame and animIndex without clearing
     * subFrame. Actions 2, 3 and 4 keep idleTicks, and a value with no case, such as 5, changes
     * nothing.
     */
    public void setAction(byte newAction) {

        switch (newAction) {
            case 0:
                action = newAction;
                animIndex = 0;
                frame = 0;
                idleTicks = 0;
                break;
            case 1:
                action = newAction;
                animIndex = 1;
                frame = 10;
                idleTicks = 0;
                break;

            case 2:
                action = newAction;
                animIndex = 2;
                frame = 14;
                break;
            case 3:
                action = newAction;
                animIndex = 3;
                frame = 17;
                break;
            case 4:
                action = newAction;
                animIndex = 4;
                frame = 21;
                break;
            case 7:
                action = newAction;
                animIndex = 0;//dash
                frame = 2;
                idleTicks = 0;
                break;
            case ACTION_DIE://kill

                // Unlike the other cases, death advances on each call. frame starts at 23 or above
                // and steps every third call; once it passes 27 the boss is finished and gameState
                // becomes 10. From frame 23 with subFrame 0, that happens on the fifteenth call.
                action = newAction;

                animIndex = 5;

                frame = (byte) (frame > 23 ? frame : 23);
                idleTicks = 0;
                subFrame++;
                if (subFrame > 2) {
                    frame++;
                    subFrame = 0;
                }
                if (frame > 27) {
                    finished = true;
                    world.gameState = 10;
                }
                break;
        }
    }

    /**
     * Used by state 3. It always clears subFrame, then starts the given move: its attack 1 begins
     * on frame 6, attack 5 on frame 10, and death uses animIndex 2 from frame 14. Any other value
     * only clears subFrame.
     */
    public void resetAction(byte newAction) {
        subFrame = 0;
        switch (newAction) {
            case 0:
                action = newAction;
                animIndex = 0;
                frame = 0;
                idleTicks = 0;
                break;
            case 1:
                action = newAction;
                animIndex = 1;
                frame = 6;
                idleTicks = 0;
                break;
            // Action 5 keeps idleTicks; the caller in state 3 clears it itself.
            case 5:
                action = newAction;
                animIndex = 1;
                frame = 10;
                break;
            case 7:
                action = newAction;
                animIndex = 0;//dash
                frame = 2;
                idleTicks = 0;
                break;
            case ACTION_DIE://kill

                action = newAction;


                animIndex = 2;
                frame = 14;
                idleTicks = 0;
        }
    }

    /**
     * Selects which image in frames draw uses on levels 0, 2 and 5. Within this class, only the
     * state 3 and 4 branches, setAction and resetAction change it, so otherwise it stays 0.
     */
    private byte animIndex;
}
