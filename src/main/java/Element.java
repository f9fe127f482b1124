/*
 * Element is one game object whose kind is chosen by type: a projectile, spark, trap, pickup,
 * ladder, door, boss shot or level-end marker. Each frame, draw advances the object's motion and
 * animation counters for its kind and paints it from sprite sheets and frame tables held by
 * GameWorld. It then marks the object done if it has left the screen, unless its kind is exempt,
 * and calls checkCollision. checkCollision tests overlap with the player, enemies or boss and sets
 * flags, health or world state. Because movement happens inside draw, calling draw twice in one
 * frame moves an object twice. Elements can spawn further elements through game.addElement: type 7
 * sparks, type 11 spreading drops and type 18 player effects.
 */
import javax.microedition.lcdui.Graphics;

public class Element {
    /**
     * The world this element belongs to. Both draw and checkCollision read its images, frame
     * tables, level map, player, enemies and boss through it, and write its health, tileIndex,
     * flags and gameState.
     */
    private GameWorld game;
   
    /**
     * Left edge in pixels. drawRegion is called with anchor 0, which Graphics treats as TOP|LEFT,
     * so most sprites extend right and down from this point.
     */
    public int posX;

    /**
     * Vertical position. Kinds 19, 20, 21, 22, 27 and 28 paint rows above it, so for them it acts
     * as a base line rather than a top edge.
     */
    public int posY;
    /**
     * Box width for most kinds. Kinds 1 and 3 use it as arrowhead length. Kind 15 uses it as the
     * spread area and halves it for the particle count. Kind 12 uses it as a code that picks a
     * sprite cell.
     */
    public int width;
    /**
     * Box height for most kinds. Kind 8 uses it as the column's current length, which grows and
     * shrinks. Kinds 1 and 3 use it as the arrowhead's half-height.
     */
    public int height;
    /**
     * Horizontal step added to posX each call by the moving kinds; its sign also picks mirroring.
     * Kind 5 reads -1, 0 or 1 as which half to draw, and kind 12 overwrites it every call.
     */
    public byte dirX;
    /**
     * Vertical step per call. Kind 8 uses it as both the growth step and the slice height, and
     * kind 11 as the drop per drawn frame.
     */
    public byte dirY;
    /**
     * Only the sign is read: a negative value picks offset entries 4 and 5 of a boss frame-table
     * row, otherwise entries 6 and 7 are used. This class never assigns it.
     */
    public byte facing;
    /**
     * Per-kind counter. For kinds 13, 16 and 17 it is a four-step rotation index into
     * game.transforms; for kinds 11, 12 and 18 it counts calls.
     */
    public byte frame;
    /**
     * Selects the branch in both draw and checkCollision. Values 0 to 30 fit the byte that the
     * constructor narrows it to.
     */
    public byte type;
    /**
     * Finished flag, set by draw, by collisions or by the off-screen test. Nearly every collision
     * branch checks it, so a finished element stops hurting or healing.
     */
    public boolean done;
    /**
     * Set when kinds 14, 16 or 17 are struck or touch the player; it switches them to their
     * closing frames. Kinds 1, 3, 23, 2, 8, 13 and 17 skip player damage while it is set.
     */
    public boolean held;
    /**
     * Kind 8 uses it as its pause counter, kind 11 as the accumulated drop offset, and kind 15 as
     * its lifetime count.
     */
    private int timer;
    /**
     * Scratch index into a frame table, rewritten by most kinds each call. Kinds 14 and 16 keep
     * their animation step in it between calls.
     */
    private int frameIndex;
    /**
     * Call counter that paces kind 2's two-frame blink.
     */
    private int subTimer;
    /**
     * For kind 8, true while the column is shrinking. For kind 13, true once the player has
     * reflected it toward enemies. For kind 17 it blocks vertical motion, but this class never
     * sets it for that kind.
     */
    public boolean flipped;
    /**
     * levelMap cell this element reads or writes. The map is indexed [row][col].
     */
    int col;
    int row;
    /**
     * Animation step within the current kind; it is also printed at the front of draw's error
     * message.
     */
    private byte anim = 0x0;
    /**
     * Kind 26 increments it on first contact, so the level-end trigger fires only once.
     */
    public byte hits = 0x0;
    /**
     * Kind 24 moves it from 0 to 1 on first contact, so the entrance triggers only once.
     */
    public byte phase = 0x0;
    /**
     * Kind 29's trap frame, 0 to 3, advanced after each draw, so checkCollision sees the value for
     * the next frame.
     */
    private byte cycle = 0x0;

    /**
     * Updates and paints this element for one frame, then runs the off-screen test and
     * checkCollision in that order. Any exception inside the kind switch is printed and swallowed,
     * so the off-screen test and collision still run for that call.
     */
    public void draw(Graphics graphics) {
        try {
            // Kinds 4, 6, 9, 10 and 24 have no branch, so they draw nothing here but still reach
            // the off-screen test and checkCollision.
            switch (this.type) {
                // Paints a 3-wide by 5-high grid of 24-pixel tiles, with the bottom row at posY
                // and the top row at posY-96. tileFrames holds four ints per tile (x, y, w, h), so
                // tile 78 reads entries 312 to 315. game.tileIndex is shared scratch and is left
                // holding 90 after this branch.
                case 20: {
                    this.game.tileIndex = 78;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY - 96, 0);
                    this.game.tileIndex = 82;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 24, this.posY - 96, 0);
                    this.game.tileIndex = 87;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 48, this.posY - 96, 0);
                    this.game.tileIndex = 79;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY - 72, 0);
                    this.game.tileIndex = 83;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 24, this.posY - 72, 0);
                    this.game.tileIndex = 88;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 48, this.posY - 72, 0);
                    this.game.tileIndex = 79;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY - 48, 0);
                    this.game.tileIndex = 84;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 24, this.posY - 48, 0);
                    this.game.tileIndex = 89;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 48, this.posY - 48, 0);
                    this.game.tileIndex = 80;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY - 24, 0);
                    this.game.tileIndex = 85;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 24, this.posY - 24, 0);
                    this.game.tileIndex = 89;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 48, this.posY - 24, 0);
                    this.game.tileIndex = 81;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY, 0);
                    this.game.tileIndex = 86;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 24, this.posY, 0);
                    this.game.tileIndex = 90;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 48, this.posY, 0);
                    break;
                }
                // A column of seven copies of tile 16, stacked upward: i runs 0 to 6, so the top
                // copy sits at posY-144.
                case 21: {
                    for (int i = 0; i <= 6; ++i) {
                        this.game.tileIndex = 16;
                        graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY - i * 24, 0);
                    }
                    break;
                }
                // Three tower images are stacked upward from posY, each offset by the heights
                // below it. Each is then drawn again with transform 2 (mirror) just to its right
                // at posX plus its own width, forming a symmetric pair.
                case 22: {
                    graphics.drawRegion(this.game.towerParts[0], 0, 0, this.game.towerParts[0].getWidth(), this.game.towerParts[0].getHeight(), 0, this.posX, this.posY - this.game.towerParts[0].getHeight(), 0);
                    graphics.drawRegion(this.game.towerParts[1], 0, 0, this.game.towerParts[1].getWidth(), this.game.towerParts[1].getHeight(), 0, this.posX, this.posY - this.game.towerParts[1].getHeight() - this.game.towerParts[0].getHeight(), 0);
                    graphics.drawRegion(this.game.towerParts[2], 0, 0, this.game.towerParts[2].getWidth(), this.game.towerParts[2].getHeight(), 0, this.posX, this.posY - this.game.towerParts[2].getHeight() - this.game.towerParts[0].getHeight() - this.game.towerParts[1].getHeight(), 0);
                    graphics.drawRegion(this.game.towerParts[0], 0, 0, this.game.towerParts[0].getWidth(), this.game.towerParts[0].getHeight(), 2, this.posX + this.game.towerParts[0].getWidth(), this.posY - this.game.towerParts[0].getHeight(), 0);
                    graphics.drawRegion(this.game.towerParts[1], 0, 0, this.game.towerParts[1].getWidth(), this.game.towerParts[1].getHeight(), 2, this.posX + this.game.towerParts[1].getWidth(), this.posY - this.game.towerParts[1].getHeight() - this.game.towerParts[0].getHeight(), 0);
                    graphics.drawRegion(this.game.towerParts[2], 0, 0, this.game.towerParts[2].getWidth(), this.game.towerParts[2].getHeight(), 2, this.posX + this.game.towerParts[2].getWidth(), this.posY - this.game.towerParts[2].getHeight() - this.game.towerParts[0].getHeight() - this.game.towerParts[1].getHeight(), 0);
                    break;
                }
                // Moves one step, then draws a fixed 9x5 region of Enemy.images[6]. The region is
                // mirrored unless dirX is positive.
                case 23: {
                    this.posX += this.dirX;
                    this.posY += this.dirY;
                    graphics.drawRegion(Enemy.images[6], 202, 161, 9, 5, this.dirX > 0 ? 0 : 2, this.posX, this.posY, 0);
                    break;
                }
                // One tile 16 sits just above posY; six more run downward from posY to posY+120.
                // This is the reverse of kind 21's upward stack.
                case 25: {
                    this.game.tileIndex = 16;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY - 24, 0);
                    for (int i = 0; i <= 5; ++i) {
                        this.game.tileIndex = 16;
                        graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY + i * 24, 0);
                    }
                    break;
                }
                // Moves one step and draws a fixed 9x9 region of effectsImage, mirrored unless
                // dirX is positive. checkCollision then tests this kind against enemies and the
                // boss.
                case 0: {
                    this.posX += this.dirX;
                    this.posY += this.dirY;
                    graphics.drawRegion(GameWorld.effectsImage, 135, 75, 9, 9, this.dirX > 0 ? 0 : 2, this.posX, this.posY, 0);
                    break;
                }
                // A two-tone shaft plus a triangular head. For example, at (100,50) with dirX 4,
                // width 3 and height 2: the shaft runs from (100,50) back to (92,50), and the head
                // is the triangle (101,51), (97,48), (97,52).
                case 1: {
                    this.posX += this.dirX;
                    this.posY += this.dirY;
                    graphics.setColor(0xB8A300);
                    graphics.drawLine(this.posX, this.posY, this.posX - 2 * this.dirX, this.posY - 2 * this.dirY);
                    graphics.setColor(0x4E1A00);
                    graphics.drawLine(this.posX + 1, this.posY + 1, this.posX - 2 * this.dirX + 1, this.posY - 2 * this.dirY + 1);
                    graphics.setColor(0xADADAD);
                    graphics.fillTriangle(this.posX + (this.dirX < 0 ? -1 : 1), this.posY + 1, this.posX + this.width * (this.dirX < 0 ? 1 : -1), this.posY - this.height, this.posX + this.width * (this.dirX < 0 ? 1 : -1), this.posY + this.height);
                    break;
                }
                // subTimer counts to 3, then anim toggles and the counter resets. Each of the two
                // frames therefore shows for three consecutive calls.
                case 2: {
                    this.subTimer++;
                    if (this.subTimer > 2) {
                        this.anim++;
                        if (this.anim > 1) {
                            this.anim = 0;
                        }
                        this.subTimer = 0;
                    }
                    switch (this.anim) {
                        case 0: {
                            // Reads effectFrames entries 12 to 15 as x, y, w, h; the other frame
                            // reads entries 96 to 99.
                            graphics.drawRegion(GameWorld.effectsImage, this.game.effectFrames[12], this.game.effectFrames[13], this.game.effectFrames[14], this.game.effectFrames[15], 0, this.posX, this.posY, 0);
                            break;
                        }
                        case 1: {
                            graphics.drawRegion(GameWorld.effectsImage, this.game.effectFrames[96], this.game.effectFrames[97], this.game.effectFrames[98], this.game.effectFrames[99], 0, this.posX, this.posY, 0);
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                // Same shape as kind 1, with two differences: the shaft offset uses a shift, and
                // the head's base is twice as far back, at 2*width.
                case 3: {
                    this.posX += this.dirX;
                    this.posY += this.dirY;
                    graphics.setColor(0xB8A300);
                    graphics.drawLine(this.posX, this.posY, this.posX - (this.dirX << 1), this.posY - (this.dirY << 1));
                    graphics.setColor(0x4E1A00);
                    graphics.drawLine(this.posX + 1, this.posY + 1, this.posX - (this.dirX << 1) + 1, this.posY - (this.dirY << 1) + 1);
                    graphics.setColor(0xADADAD);
                    graphics.fillTriangle(this.posX + (this.dirX < 0 ? -1 : 1), this.posY + 1, this.posX + this.width * (this.dirX < 0 ? 2 : -2), this.posY - this.height, this.posX + this.width * (this.dirX < 0 ? 2 : -2), this.posY + this.height);
                    break;
                }
                // effectFrames rows hold six ints (x, y, w, h, offset x, offset y); anim 0, 1 and
                // 2 give rows starting at 42, 48 and 54. dirX 0 draws both halves around posX.
                // dirX 1 draws only the left half, ending at posX; dirX -1 draws only the mirrored
                // right half. Both are centred vertically on posY.
                case 5: {
                    this.frameIndex = (7 + this.anim) * 6;
                    if (this.dirX == 0 || this.dirX == 1) {
                        graphics.drawRegion(GameWorld.effectsImage, this.game.effectFrames[this.frameIndex], this.game.effectFrames[this.frameIndex + 1], this.game.effectFrames[this.frameIndex + 2], this.game.effectFrames[this.frameIndex + 3], 0, this.posX - this.game.effectFrames[this.frameIndex + 2], this.posY - (this.game.effectFrames[this.frameIndex + 3] >> 1), 0);
                    }
                    if (this.dirX == 0 || this.dirX == -1) {
                        graphics.drawRegion(GameWorld.effectsImage, this.game.effectFrames[this.frameIndex], this.game.effectFrames[this.frameIndex + 1], this.game.effectFrames[this.frameIndex + 2], this.game.effectFrames[this.frameIndex + 3], 2, this.posX, this.posY - (this.game.effectFrames[this.frameIndex + 3] >> 1), 0);
                    }
                    // Because anim increments after drawing, the third call pushes it to 3 and
                    // marks the element done, so the effect lasts exactly three frames.
                    this.anim++;
                    if (this.anim > 2) {
                        this.done = true;
                    }
                    break;
                }
                // The spark spawned on impact: rows 60, 66 and 72 over three calls. Entry 4 of the
                // row shifts both x and y.
                case 7: {
                    this.frameIndex = (10 + this.anim) * 6;
                    graphics.drawRegion(GameWorld.effectsImage, this.game.effectFrames[this.frameIndex], this.game.effectFrames[this.frameIndex + 1], this.game.effectFrames[this.frameIndex + 2], this.game.effectFrames[this.frameIndex + 3], 0, this.posX + this.game.effectFrames[this.frameIndex + 4], this.posY + this.game.effectFrames[this.frameIndex + 4], 0);
                    this.anim++;
                    if (this.anim > 2) {
                        this.done = true;
                    }
                    break;
                }
                // While timer is 0, height moves by dirY toward 96 (24<<2) or back toward 0.
                // Reaching either limit flips the direction and sets timer to 1. Calls then raise
                // timer to 10, and the next call resets it to 0. The column therefore pauses for
                // ten calls at each end before moving again.
                case 8: {
                    if (this.timer == 0) {
                        if (this.flipped) {
                            this.height -= this.dirY;
                            if (this.height <= 0) {
                                this.flipped = false;
                                ++this.timer;
                            }
                        }
                        else {
                            this.height += this.dirY;
                            if (this.height >= 24 << 2) {
                                this.flipped = true;
                                ++this.timer;
                            }
                        }
                    }
                    else if (this.timer < 10) {
                        ++this.timer;
                    }
                    else {
                        this.timer = 0;
                    }
                    // Level 4 uses tile row 0 for the body and other levels use row 9. anim is not
                    // changed in this branch, so the body tile is 0 or 9 and the cap is 11.
                    this.frameIndex = ((GameWorld.level == 4 ? 0 : 9) + this.anim) * 4;
                    // The body is painted as slices dirY pixels tall, each clipped from the tile's
                    // top, every dirY pixels from posY down to the current height.
                    for (int i = 0; i < this.height; i += this.dirY) {
                        graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.frameIndex], this.game.tileFrames[this.frameIndex + 1], this.game.tileFrames[this.frameIndex + 2], this.dirY, 0, this.posX, this.posY + i, 0);
                    }
                    this.frameIndex = (11 + this.anim) * 4;
                    // The cap tile is drawn at the moving end, posY+height.
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.frameIndex], this.game.tileFrames[this.frameIndex + 1], this.game.tileFrames[this.frameIndex + 2], this.game.tileFrames[this.frameIndex + 3], 0, this.posX, this.posY + this.height, 0);
                    break;
                }
                case 11: {
                    // Addition binds tighter than the shift, so this is (14+anim)<<2, giving tiles
                    // 14, 15 and 16 for anim 0 to 2.
                    this.frameIndex = 14 + this.anim << 2;
                    // Nothing is drawn for the first seven calls. From the eighth call on, the
                    // cell is turned from '~' to '@', one frame is drawn at posY+timer, and the
                    // drop grows by dirY.
                    if (++this.frame >= 8) {
                        if (this.game.levelMap[this.row][this.col] == '~') {
                            this.game.levelMap[this.row][this.col] = '@';
                        }
                        graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.frameIndex], this.game.tileFrames[this.frameIndex + 1], this.game.tileFrames[this.frameIndex + 2], this.game.tileFrames[this.frameIndex + 3], 0, this.posX, this.posY + this.timer, 0);
                        this.timer += this.dirY;
                        ++this.anim;
                    }
                    // On the fifth call, a new kind 11 element with dirY 6 is spawned into each
                    // side cell that still holds '~'. Because a cell stops being '~' once its own
                    // element reaches its eighth call, spreading stops at cells already converted.
                    // The break also skips the done check on this call.
                    if (this.frame == 5) {
                        // spread to neighbouring cells that are still marked
                        if (this.game.levelMap[this.row][this.col + 1] == '~') {
                            this.game.addElement(new Element(this.posX + 24, this.posY, 24, 24, 0, 24 >> 2, false, 11, this.col + 1, this.row, this.game));
                        }
                        if (this.game.levelMap[this.row][this.col - 1] == '~') {
                            this.game.addElement(new Element(this.posX - 24, this.posY, 24, 24, 0, 24 >> 2, false, 11, this.col - 1, this.row, this.game));
                        }
                        break;
                    }
                    // anim exceeds 2 after the drawn calls 8, 9 and 10, so the element ends on its
                    // tenth call.
                    if (this.anim > 2) {
                        this.frame = 0;
                        this.done = true;
                    }
                    break;
                }
                // width acts as a code, not a size. 75 gives (0,0), 76 gives (1,0), 77 gives
                // (0,1), 78 gives (1,1), 73 gives (2,0), and any other value gives (2,1) as column
                // and row. These step the source rectangle from effectFrames entry 18 in whole
                // cells.
                case 12: {
                    this.dirX = (byte)(this.width != 75 && this.width != 77 ? (this.width != 76 && this.width != 78 ? 2 : 1) : 0);
                    this.dirY = (byte)(this.width != 75 && this.width != 76 && this.width != 73 ? 1 : 0);
                    this.frameIndex = 18;
                    // Drawn at the player's position, 24 pixels up, rather than at this element's
                    // own position.
                    graphics.drawRegion(GameWorld.effectsImage, this.game.effectFrames[this.frameIndex] + this.game.effectFrames[this.frameIndex + 2] * this.dirX, this.game.effectFrames[this.frameIndex + 1] + this.game.effectFrames[this.frameIndex + 3] * this.dirY, this.game.effectFrames[this.frameIndex + 2], this.game.effectFrames[this.frameIndex + 3], 0, this.game.player.posX, this.game.player.posY - 24, 0);
                    // frame starts at 0, and the element ends once it passes 10, so the sprite
                    // shows for eleven calls.
                    this.frame++;
                    if (this.frame > 10) {
                        this.done = true;
                    }
                    break;
                }
                // Moves horizontally only. frame cycles 0 to 3 to pick a rotation from
                // game.transforms for the fixed 21x18 sprite.
                case 13: {
                    this.posX += this.dirX;
                    if (this.frame < 3) {
                        ++this.frame;
                    }
                    else {
                        this.frame = 0;
                    }
                    graphics.drawRegion(GameWorld.effectsImage, 152, 0, 21, 18, this.game.transforms[this.frame], this.posX, this.posY, 0);
                    break;
                }
                // Boss frame-table rows hold eight ints: x, y, w, h, then offset pairs at 4/5 and
                // 6/7 chosen by facing. The element ends as soon as there is no boss, since every
                // frame comes from the boss's sheet.
                case 14: {
                    if (this.game.boss == null) {
                        this.done = true;
                        break;
                    }
                    // Once held, frameIndex jumps to 3, then steps to 4 and 5, drawing rows 16, 17
                    // and 18 (row 16 starts at entry 128). A plain copy and a mirrored copy are
                    // drawn side by side. done becomes true on the call that reaches 5.
                    if (this.held) {
                        if (this.frameIndex < 3) {
                            this.frameIndex = 3;
                        } else {
                            ++this.frameIndex;
                        }
                        this.done = this.frameIndex >= 5;
                        this.anim = (byte)(13 + this.frameIndex);
                        graphics.drawRegion(this.game.boss.sheet, this.game.boss.frameTable[this.anim << 3], this.game.boss.frameTable[(this.anim << 3) + 1], this.game.boss.frameTable[(this.anim << 3) + 2], this.game.boss.frameTable[(this.anim << 3) + 3], 0, this.posX + this.game.boss.frameTable[(this.anim << 3) + 4], this.posY + this.game.boss.frameTable[(this.anim << 3) + (this.facing < 0 ? 5 : 7)], 0);
                        graphics.drawRegion(this.game.boss.sheet, this.game.boss.frameTable[this.anim << 3], this.game.boss.frameTable[(this.anim << 3) + 1], this.game.boss.frameTable[(this.anim << 3) + 2], this.game.boss.frameTable[(this.anim << 3) + 3], 2, this.posX + this.game.boss.frameTable[(this.anim << 3) + 6], this.posY + this.game.boss.frameTable[(this.anim << 3) + (this.facing < 0 ? 5 : 7)], 0);
                        break;
                    }
                    // In flight it moves by dirX, and vertically only while the hero is not
                    // powered. frameIndex cycles 0, 1, 2, giving boss rows 13 to 15, mirrored when
                    // moving right.
                    this.posX += this.dirX;
                    if (!GameWorld.heroPowered) {
                        this.posY += this.dirY;
                    }
                    if (this.frameIndex < 2) {
                        ++this.frameIndex;
                    } else {
                        this.frameIndex = 0;
                    }
                    this.anim = (byte)(13 + this.frameIndex);
                    graphics.drawRegion(this.game.boss.sheet, this.game.boss.frameTable[this.anim << 3], this.game.boss.frameTable[(this.anim << 3) + 1], this.game.boss.frameTable[(this.anim << 3) + 2], this.game.boss.frameTable[(this.anim << 3) + 3], this.dirX > 0 ? 2 : 0, this.posX + this.game.boss.frameTable[(this.anim << 3) + (this.facing < 0 ? 4 : 6)], this.posY + this.game.boss.frameTable[(this.anim << 3) + (this.facing < 0 ? 5 : 7)], 0);
                    break;
                }
                // Scatters width/2 sparks at random points inside the width-by-height box. Each
                // spark picks row 13 plus random(0,2), with that row's own offsets added.
                case 15: {
                    for (int i = 0; i < this.width / 2; ++i) {
                        this.frameIndex = (13 + GameWorld.random(0, 2)) * 6;
                        graphics.drawRegion(GameWorld.effectsImage, this.game.effectFrames[this.frameIndex], this.game.effectFrames[this.frameIndex + 1], this.game.effectFrames[this.frameIndex + 2], this.game.effectFrames[this.frameIndex + 3], 0, this.posX + this.game.effectFrames[this.frameIndex + 4] + GameWorld.random(0, this.width), this.posY + this.game.effectFrames[this.frameIndex + 5] + GameWorld.random(0, this.height), 0);
                    }
                    // timer reaches 17 on the seventeenth call, so the burst lasts that many
                    // frames.
                    ++this.timer;
                    if (this.timer > 16) {
                        this.done = true;
                    }
                    break;
                }
                // Like kind 14, it ends as soon as there is no boss.
                case 16: {
                    if (this.game.boss == null) {
                        this.done = true;
                        break;
                    }
                    // When held, anim moves from 17 or 18 to 19, then to 20, where done is set.
                    // The closing animation therefore takes two calls.
                    if (this.held) {
                        this.anim = (byte)(this.anim != 19 ? 19 : 20);
                        graphics.drawRegion(this.game.boss.sheet, this.game.boss.frameTable[this.anim << 3], this.game.boss.frameTable[(this.anim << 3) + 1], this.game.boss.frameTable[(this.anim << 3) + 2], this.game.boss.frameTable[(this.anim << 3) + 3], 0, this.posX + this.game.boss.frameTable[(this.anim << 3) + 4], this.posY + this.game.boss.frameTable[(this.anim << 3) + (this.facing < 0 ? 5 : 7)], 0);
                        this.done = this.anim == 20;
                        break;
                    }
                    // In flight, frameIndex toggles to alternate boss rows 17 and 18, while frame
                    // spins the sprite through game.transforms. No frame-table offsets are applied
                    // here.
                    this.posX += this.dirX;
                    this.posY += this.dirY;
                    this.frameIndex = this.frameIndex == 0 ? 1 : 0;
                    this.anim = (byte)(17 + this.frameIndex);
                    if (this.frame < 3) {
                        ++this.frame;
                    }
                    else {
                        this.frame = 0;
                    }
                    graphics.drawRegion(this.game.boss.sheet, this.game.boss.frameTable[this.anim << 3], this.game.boss.frameTable[(this.anim << 3) + 1], this.game.boss.frameTable[(this.anim << 3) + 2], this.game.boss.frameTable[(this.anim << 3) + 3], this.game.transforms[this.frame], this.posX, this.posY, 0);
                    break;
                }
                // When held, anim goes to 15, then to 16, and ends. Otherwise anim is raised to at
                // least 11 and then stepped up to a ceiling of 14. Starting from 0, the first call
                // draws 12, then 13, then 14 from the third call on.
                case 17: {
                    if (this.held) {
                        this.anim = (byte)(this.anim != 15 ? 15 : 16);
                        this.done = this.anim == 16;
                    } else {
                        this.anim = this.anim < 11 ? 11 : this.anim;
                        this.anim = this.anim < 14 ? (byte)(this.anim + 1) : 14;
                        this.posX += this.dirX;
                        if (!this.flipped) {
                            this.posY += this.dirY;
                        }
                    }
                    // GameWorld.animOffsets[3] is the base frame for this enemy sheet. frameRects
                    // holds four ints per frame and frameOffsets holds two.
                    this.frameIndex = (byte)(GameWorld.animOffsets[3] + this.anim);
                    int transform;
                    // At anim 14 the sprite spins through the four transforms; before that it is
                    // mirrored unless dirX is negative.
                    if (this.anim == 14) {
                        if (this.frame < 3) {
                            ++this.frame;
                        }
                        else {
                            this.frame = 0;
                        }
                        transform = this.game.transforms[this.frame];
                    } else {
                        transform = this.dirX < 0 ? 0 : 2;
                    }
                    graphics.drawRegion(Enemy.images[3], GameWorld.frameRects[this.frameIndex << 2], GameWorld.frameRects[(this.frameIndex << 2) + 1], GameWorld.frameRects[(this.frameIndex << 2) + 2], GameWorld.frameRects[(this.frameIndex << 2) + 3], transform, this.posX + GameWorld.frameOffsets[this.frameIndex << 1], this.posY + GameWorld.frameOffsets[(this.frameIndex << 1) + 1], 0);
                    break;
                }
                // frame%3+2 gives anim 2, 3, 4, 2, 3, 4 over frames 0 to 5. These are added to the
                // player's frameBase[16] to index clipRegions (four ints each) and rightOffsets
                // (two ints each).
                case 18: {
                    this.anim = (byte)(this.frame % 3 + 2);
                    this.frameIndex = (byte)(this.game.player.frameBase[16] + this.anim);
                    graphics.drawRegion(Hero.images[11], this.game.player.clipRegions[this.frameIndex * 4], this.game.player.clipRegions[this.frameIndex * 4 + 1], this.game.player.clipRegions[this.frameIndex * 4 + 2], this.game.player.clipRegions[this.frameIndex * 4 + 3], 0, this.posX + this.game.player.rightOffsets[this.frameIndex * 2], this.posY + this.game.player.rightOffsets[this.frameIndex * 2 + 1], 0);
                    // frame reaches 6 on the sixth call, so the effect plays exactly two rounds of
                    // its three frames.
                    this.done = ++this.frame > 5;
                    break;
                }
                // The same 3-by-5 grid layout as kind 20, using tiles 101 to 115. Each column
                // takes five consecutive tiles: 101 to 105 for the left column, 106 to 110 for the
                // middle and 111 to 115 for the right.
                case 19: {
                    this.game.tileIndex = 101;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY - 96, 0);
                    this.game.tileIndex = 106;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 24, this.posY - 96, 0);
                    this.game.tileIndex = 111;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 48, this.posY - 96, 0);
                    this.game.tileIndex = 102;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY - 72, 0);
                    this.game.tileIndex = 107;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 24, this.posY - 72, 0);
                    this.game.tileIndex = 112;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 48, this.posY - 72, 0);
                    this.game.tileIndex = 103;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY - 48, 0);
                    this.game.tileIndex = 108;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 24, this.posY - 48, 0);
                    this.game.tileIndex = 113;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 48, this.posY - 48, 0);
                    this.game.tileIndex = 104;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY - 24, 0);
                    this.game.tileIndex = 109;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 24, this.posY - 24, 0);
                    this.game.tileIndex = 114;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 48, this.posY - 24, 0);
                    this.game.tileIndex = 105;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY, 0);
                    this.game.tileIndex = 110;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 24, this.posY, 0);
                    this.game.tileIndex = 115;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX + 48, this.posY, 0);
                    break;
                }
                case 26: {
                    this.game.tileIndex = 118;
                    graphics.drawRegion(GameWorld.tilesImage, this.game.tileFrames[this.game.tileIndex << 2], this.game.tileFrames[(this.game.tileIndex << 2) + 1], this.game.tileFrames[(this.game.tileIndex << 2) + 2], this.game.tileFrames[(this.game.tileIndex << 2) + 3], 0, this.posX, this.posY, 0);
                    break;
                }
                // After the gate is touched, a 48x88 region at x 0 is drawn; before that, a 48x72
                // region at x 49. Both start 48 pixels above posY.
                case 27: {
                    if (GameWorld.gateTouched) {
                        graphics.drawRegion(GameWorld.gateImage, 0, 0, 48, 88, 0, this.posX, this.posY - (24 << 1), 0);
                        break;
                    }
                    graphics.drawRegion(GameWorld.gateImage, 49, 0, 48, 72, 0, this.posX, this.posY - (24 << 1), 0);
                    break;
                }
                case 28: {
                    graphics.drawRegion(GameWorld.decorImage, 0, 0, GameWorld.decorImage.getWidth(), GameWorld.decorImage.getHeight(), 0, this.posX, this.posY - (24 << 1), 0);
                    break;
                }
                // trapImage holds four equal frames stacked vertically, each a quarter of its
                // height tall. cycle picks one frame per call, and the call that draws frame 3
                // also marks the element done.
                case 29: {
                    switch (this.cycle) {
                        case 0: {
                            graphics.drawRegion(GameWorld.trapImage, 0, 0, GameWorld.trapImage.getWidth(), GameWorld.trapImage.getHeight() >> 2, 0, this.posX, this.posY, 0);
                            break;
                        }
                        case 1:
                        case 2: {
                            graphics.drawRegion(GameWorld.trapImage, 0, (GameWorld.trapImage.getHeight() >> 2) * this.cycle, GameWorld.trapImage.getWidth(), GameWorld.trapImage.getHeight() >> 2, 0, this.posX, this.posY, 0);
                            break;
                        }
                        case 3: {
                            graphics.drawRegion(GameWorld.trapImage, 0, (GameWorld.trapImage.getHeight() >> 2) * this.cycle, GameWorld.trapImage.getWidth(), GameWorld.trapImage.getHeight() >> 2, 0, this.posX, this.posY, 0);
                            this.done = true;
                            break;
                        }
                        default:
                            break;
                    }
                    // cycle advances after drawing, so during this call's checkCollision it
                    // already holds the next frame number. The damage test for cycle 2 therefore
                    // matches the call that drew frame 1.
                    ++this.cycle;
                    if (this.cycle > 3) {
                        this.cycle = 0x0;
                    }
                    break;
                }
                // Each call draws one of effect rows 17 onward, picked by random(0,2) with stride
                // 6. Since subTimer is reset right after it is incremented, it does not pace this
                // kind.
                case 30: {
                    this.subTimer++;
                    this.anim = (byte)GameWorld.random(0, 2);
                    this.subTimer = 0;
                    this.frameIndex = this.anim + 17;
                    graphics.drawRegion(GameWorld.effectsImage, this.game.effectFrames[this.frameIndex * 6], this.game.effectFrames[this.frameIndex * 6 + 1], this.game.effectFrames[this.frameIndex * 6 + 2], this.game.effectFrames[this.frameIndex * 6 + 3], 0, this.posX, this.posY, 0);
                    break;
                }
                default:
                    break;
            }
        }
        catch (Exception ex) {
            System.out.println(anim + "err in Elements draw " + this.type + " type>>" + ex);
        }
        // Any kind outside the exempt list (11, 2, 19, 20, 21, 24, 25, 26, 27, 28, 22, 30) ends
        // once isOnScreen rejects its box. The box uses the current width and height, which for
        // kind 8 is the column's current length.
        if (!this.game.isOnScreen(this.posX, this.posY, this.width, this.height) && this.type != 11 && this.type != 2 && this.type != 19 && this.type != 20 && this.type != 21 && this.type != 24 && this.type != 25 && this.type != 28 && this.type != 27 && this.type != 26 && this.type != 22 && this.type != 30) {
            this.done = true;
            // For kinds 8, 9 and 10 the element's map cell is lowered by 32 as a character code:
            // for example 'a' (97) becomes 'A' (65).
            if (this.type == 8 || this.type == 9 || this.type == 10) {
                this.game.levelMap[this.row][this.col] = (char)(this.game.levelMap[this.row][this.col] - 32);
            }
        }
        // Collision runs after the move, so it tests the position just drawn. It also runs when
        // done was set earlier in this call, which is why most branches check done themselves.
        this.checkCollision();
    }
    /**
     * Passing done as true creates an element that is already finished. Direction values are
     * narrowed to byte.
     */
    public Element(int px, int py, int pw, int ph, int dX, int dY, boolean done, int type, int col, int row, GameWorld world) {
      
        // Only these values are set here. Every counter, flipped, held and facing start at their
        // defaults of zero or false. As an example of the byte narrowing, a dX of 200 becomes -56.
        this.game = world;
        this.posX = px;
        this.posY = py;
        this.width = pw;
        this.height = ph;
        this.dirX = (byte)dX;
        this.dirY = (byte)dY;
        this.done = done;
        this.col = col;
        this.row = row;
        this.type = (byte)type;
    }
    /**
     * Reacts to overlaps for the element's kind. Many branches test a reduced player box: when the
     * player is in CROUCH or state 28, only the lower half (y offset height/2, height/2) counts,
     * so low shots miss a standing player less often than a crouching one. Exceptions are printed
     * and swallowed.
     */
    private void checkCollision() {
        try {
            switch (this.type) {
                case 0: {
                    // Enemies of type 0 or 8, and defeated enemies, are ignored. The loop stops at
                    // the first enemy hit, flags it hitPending, spawns a kind 7 spark and ends
                    // this projectile.
                    if (this.game.enemies != null) {
                        for (int i = 0; i < this.game.enemies.length; ++i) {
                            if (this.game.enemies[i] != null && this.game.enemies[i].type != 0 && this.game.enemies[i].type != 8 && !this.game.enemies[i].defeated && GameWorld.intersects(this.posX, this.posY, this.width, this.height, this.game.enemies[i].posX, this.game.enemies[i].posY, this.game.enemies[i].width, this.game.enemies[i].height)) {
                                this.game.enemies[i].hitPending = true;
                                this.game.addElement(new Element(this.posX, this.posY, 0, 0, 0, 0, false, 7, 0, 0, this.game));
                                this.done = true;
                                break;
                            }
                        }
                    }
                    // The boss is tested only if no enemy was hit this call, because done is
                    // already set in that case. One projectile therefore damages at most one
                    // target.
                    if (this.game.boss == null || this.done || !GameWorld.intersects(this.posX, this.posY, this.width, this.height, this.game.boss.posX, this.game.boss.posY, this.game.boss.width, this.game.boss.height)) break;
                    this.game.boss.heroHit = true;
                    this.game.addElement(new Element(this.posX, this.posY, 0, 0, 0, 0, false, 7, 0, 0, this.game));
                    this.done = true;
                    break;
                }
                case 1: 
                case 3: 
                case 6: 
                case 23: {
                    // The player's attack is checked first. If the current attack frame reaches
                    // the shot, the shot is destroyed with a spark and cannot hurt the player on
                    // the same call. Kind 6 shares this branch even though draw has no case for
                    // it.
                    if (!this.done && this.hitByPlayer()) {
                        this.done = true;
                        this.game.addElement(new Element(this.posX, this.posY, 0, 0, 0, 0, false, 7, 0, 0, this.game));
                    } else if (!this.game.player.hurt && !this.done && !this.held && GameWorld.intersects(this.posX, this.posY, this.width, this.height, this.game.player.posX, this.game.player.posY + (this.game.player.state == Hero.CROUCH || this.game.player.state == 28 ? this.game.player.height / 2 : 0), this.game.player.width, this.game.player.height / (this.game.player.state == Hero.CROUCH || this.game.player.state == 28 ? 2 : 1))) {
                        this.game.player.hurt = true;
                        this.done = true;
                        this.game.addElement(new Element(this.posX, this.posY, 0, 0, 0, 0, false, 7, 0, 0, this.game));
                    }
                    break;
                }
                case 2: {
                    // Uses a fixed 48x48 pickup box instead of width and height. It writes 'p'
                    // into the map cell and adds 25 health capped at 100: for example, 90 gives
                    // 115, which is clamped to 100.
                    if (!this.game.player.hurt && !this.done && !this.held && GameWorld.intersects(this.posX, this.posY, 48, 48, this.game.player.posX, this.game.player.posY, this.game.player.width, this.game.player.height)) {
                        this.game.levelMap[this.row][this.col] = 'p';
                        this.game.health += 25;
                        if (this.game.health > 100) {
                            this.game.health = 100;
                        }
                        this.game.playSound(4);
                        this.done = true;
                        break;
                    }
                    break;
                }
                case 8: {
                    // Damage comes only from a 24-pixel band just below the column's current
                    // height, tested against half the player's height (a quarter in CROUCH).
                    if (!this.game.player.hurt && !this.done && !this.held && GameWorld.intersects(this.posX, this.posY + this.height, this.width, 24, this.game.player.posX, this.game.player.posY + (this.game.player.state == Hero.CROUCH ? this.game.player.height / 2 : 0), this.game.player.width, this.game.player.height / (this.game.player.state == Hero.CROUCH ? 4 : 2))) {
                        this.game.player.hurt = true;
                        this.game.health -= 5;
                    }
                    // push the player out sideways
                    if (GameWorld.intersects(this.game.player.posX, this.game.player.posY, this.game.player.width, this.game.player.height, this.posX, this.posY, this.width, this.height + 24)) {
                        // The side is chosen by comparing left edges. A player whose left edge is
                        // left of posX is placed flush against the column's left side; otherwise
                        // flush against its right side.
                        if (this.game.player.posX < this.posX) {
                            this.game.player.posX = this.posX - this.game.player.width;
                            break;
                        }
                        this.game.player.posX = this.posX + this.width;
                        break;
                    }
                    break;
                }
                case 9: {
                    // Hurts only while anim is 0, using a box shifted 12 pixels down. Damage is 5
                    // and sets hurt, so repeated contact does not stack while hurt stays set.
                    if (this.game.player.hurt || this.done || this.anim != 0) break;
                    if (GameWorld.intersects(this.posX, this.posY + (24 >> 1), this.width, this.height, this.game.player.posX, this.game.player.posY + (this.game.player.state == Hero.CROUCH ? this.game.player.height / 2 : 0), this.game.player.width, this.game.player.height / (this.game.player.state == Hero.CROUCH ? 2 : 1))) {
                        this.game.player.hurt = true;
                        this.game.health -= 5;
                        break;
                    }
                    break;
                }
                case 10: {
                    if (this.game.player.hurt || this.done) break;
                    // Contact sets health straight to 0 without setting hurt. Only hurt and done
                    // block it.
                    if (GameWorld.intersects(this.posX, this.posY + (24 >> 1), this.width, this.height, this.game.player.posX, this.game.player.posY + (this.game.player.state == Hero.CROUCH ? this.game.player.height / 2 : 0), this.game.player.width, this.game.player.height / (this.game.player.state == Hero.CROUCH ? 2 : 1))) {
                        this.game.health = 0;
                        break;
                    }
                    break;
                }
                case 13: {
                    // A hit from the player's attack reverses dirX and sets flipped. From then on
                    // the shot no longer hurts the player or can be reflected again, and the next
                    // block aims it at enemies instead.
                    if (!this.flipped && !this.done && this.hitByPlayer()) {
                        this.dirX *= -1;
                        this.flipped = true;
                        break;
                    }
                    if (!this.flipped && !this.game.player.hurt && !this.done && !this.held && GameWorld.intersects(this.posX, this.posY, this.width, this.height, this.game.player.posX, this.game.player.posY + (this.game.player.state == Hero.CROUCH || this.game.player.state == 28 ? this.game.player.height / 2 : 0), this.game.player.width, this.game.player.height / (this.game.player.state == Hero.CROUCH || this.game.player.state == 28 ? 2 : 1))) {
                        this.game.player.hurt = true;
                        this.done = true;
                    }
                    // Unlike kind 0, this test does not skip enemy types 0 or 8. It marks the
                    // first overlapping live enemy hitPending and ends the shot.
                    if (this.flipped && this.game.enemies != null) {
                        for (int i = 0; i < this.game.enemies.length; ++i) {
                            if (this.game.enemies[i] != null && !this.game.enemies[i].defeated && GameWorld.intersects(this.posX, this.posY, this.width, this.height, this.game.enemies[i].posX, this.game.enemies[i].posY, this.game.enemies[i].width, this.game.enemies[i].height)) {
                                this.game.enemies[i].hitPending = true;
                                this.done = true;
                                break;
                            }
                        }
                    }
                    break;
                }
                case 14: {
                    // Only a powered hero's attack can stop this shot. Otherwise contact either
                    // grabs the player or hurts them.
                    if (!this.held && !this.done && GameWorld.heroPowered && this.hitByPlayer()) {
                        this.held = true;
                    } else if (!this.game.player.hurt && !this.done && !this.held && GameWorld.intersects(this.posX, this.posY, this.width, this.height, this.game.player.posX, this.game.player.posY + (this.game.player.state == Hero.CROUCH || this.game.player.state == 28 ? this.game.player.height / 2 : 0), this.game.player.width, this.game.player.height / (this.game.player.state == Hero.CROUCH || this.game.player.state == 28 ? 2 : 1))) {
                        // An unpowered hero is put into state 38 with frame and tick reset, and a
                        // kind 18 effect is spawned 28 pixels left of and 36 pixels above the
                        // player. A powered hero is instead marked hurt and gains 10 health.
                        if (!GameWorld.heroPowered) {
                            this.game.player.state = 38;
                            this.game.player.frame = 0;
                            this.game.player.tick = 0;
                            this.held = true;
                            this.game.addElement(new Element(this.game.player.posX - 28, this.game.player.posY - 36, 0, 0, 0, 0, false, 18, 0, 0, this.game));
                            break;
                        }
                        this.game.player.hurt = true;
                        this.game.health += 10;
                        this.held = true;
                    }
                    break;
                }
                case 16: {
                    if (!this.held && !this.done && this.hitByPlayer()) {
                        this.held = true;
                    } else if (!this.game.player.hurt && !this.done && !this.held && GameWorld.intersects(this.posX, this.posY, this.width, this.height, this.game.player.posX, this.game.player.posY + (this.game.player.state == Hero.CROUCH || this.game.player.state == 28 ? this.game.player.height / 2 : 0), this.game.player.width, this.game.player.height / (this.game.player.state == Hero.CROUCH || this.game.player.state == 28 ? 2 : 1))) {
                        this.game.player.hurt = true;
                        this.game.health += 10;
                        this.held = true;
                    }
                    break;
                }
                case 17: {
                    // Skipped entirely while the player is in JUMP, so jumping clears this object.
                    // Otherwise the first contact hurts the player and sets held, which starts the
                    // closing frames in draw.
                    if (this.game.player.hurt || this.done || this.held || this.game.player.state == Hero.JUMP || !GameWorld.intersects(this.posX, this.posY, this.width, this.height, this.game.player.posX, this.game.player.posY + (this.game.player.state == Hero.CROUCH || this.game.player.state == 28 ? this.game.player.height / 2 : 0), this.game.player.width, this.game.player.height / (this.game.player.state == Hero.CROUCH || this.game.player.state == 28 ? 2 : 1))) break;
                    this.game.player.hurt = true;
                    this.held = true;
                    break;
                }
                case 21: {
                    // Tests the middle half of the player (starting at width/3, width/2 wide)
                    // against a 12-pixel strip at posX+24, from posY-144 down 120 pixels. Every
                    // kind 21 element writes nearLadderUp on every call, so with several of them
                    // the last one checked decides the value.
                    if (!GameWorld.intersects(this.game.player.posX + this.game.player.width / 3, this.game.player.posY, this.game.player.width / 2, this.game.player.height, this.posX + 24, this.posY - 24 * 6, 24 >> 1, 24 * 5)) {
                        GameWorld.nearLadderUp = false;
                        break;
                    }
                    GameWorld.nearLadderUp = true;
                    this.game.ladderX = this.posX + 24;
                    break;
                }
                case 24: {
                    // Prints phase on every call, touched or not.
                    System.out.println("goInsideCtr1" + this.phase);
                    // The first contact while phase is 0 sets goingInside and player state 41.
                    // phase then becomes 1, so later contacts do nothing.
                    if (GameWorld.intersects(this.game.player.posX, this.game.player.posY, this.game.player.width, this.game.player.height, this.posX, this.posY, this.width, this.height) && this.phase == 0) {
                        GameWorld.goingInside = true;
                        this.game.player.state = 41;
                        this.phase = 1;
                        break;
                    }
                    break;
                }
                case 25: {
                    // Same strip test as kind 21, but the strip starts just 24 pixels above posY,
                    // matching the downward ladder drawn by this kind. ladderX is set to the
                    // strip's left edge.
                    if (!GameWorld.intersects(this.game.player.posX + this.game.player.width / 3, this.game.player.posY, this.game.player.width / 2, this.game.player.height, this.posX + 24, this.posY - 24, 24 >> 1, 24 * 5)) {
                        GameWorld.nearLadderDown = false;
                        break;
                    }
                    GameWorld.nearLadderDown = true;
                    this.game.ladderX = this.posX + 24;
                    break;
                }
                case 26: {
                    // Fires once, guarded by hits. It sets levelEndReached and puts the player in
                    // state 40 with frame 0.
                    if (GameWorld.intersects(this.game.player.posX, this.game.player.posY, this.game.player.width, this.game.player.height, this.posX, this.posY, this.width, this.height) && this.hits == 0) {
                        if (!GameWorld.levelEndReached) {
                            GameWorld.levelEndReached = true;
                        }
                        this.game.player.state = 40;
                        this.game.player.frame = 0;
                        ++this.hits;
                        break;
                    }
                    break;
                }
                case 27: {
                    // Only ever sets gateTouched; nothing here clears it. draw then keeps using
                    // the open-gate image.
                    if (GameWorld.intersects(this.game.player.posX, this.game.player.posY, this.game.player.width, this.game.player.height, this.posX, this.posY, this.width, this.height)) {
                        GameWorld.gateTouched = true;
                        break;
                    }
                    break;
                }
                case 29: {
                    // Deals 1 damage only when cycle is 2, which is the call right after frame 1
                    // was drawn. Health is clamped at 0.
                    if (!this.game.player.hurt && this.cycle == 2 && !this.done && GameWorld.intersects(this.posX, this.posY, this.width, this.height, this.game.player.posX, this.game.player.posY, this.game.player.width, this.game.player.height)) {
                        this.game.player.hurt = true;
                        --this.game.health;
                        if (this.game.health < 0) {
                            this.game.health = 0;
                            break;
                        }
                        break;
                    }
                    break;
                }
                case 30: {
                    // The player is tested against the element's box moved 24 pixels down. Contact
                    // sets game.gameState to 25.
                    if (!this.game.player.hurt && !this.done && GameWorld.intersects(this.posX, this.posY + 24, this.width, this.height, this.game.player.posX, this.game.player.posY, this.game.player.width, this.game.player.height)) {
                        this.game.gameState = 25;
                        break;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        catch (Exception ex) {
            System.out.println("err in elements type " + this.type + " checkCollison>>" + ex);
        }
    }
    // True when the player's current attack frame reaches this element.
    private boolean hitByPlayer() {
        // FIRE and STAB count only on player frame 1. They use a box two player-widths wide on the
        // facing side, raised 12 pixels. For example, with width 20 at x 100, the box spans 120 to
        // 160 when facing right (direction > 0) and 60 to 100 otherwise.
        switch (this.game.player.state) {
            case Hero.FIRE: {
                if (this.game.player.frame == 1 && GameWorld.intersects(this.game.player.direction > 0 ? this.game.player.posX + this.game.player.width : this.game.player.posX - (this.game.player.width << 1), this.game.player.posY - 12, this.game.player.width << 1, this.game.player.height, this.posX, this.posY, this.width, this.height)) {
                    return true;
                }
                break;
            }
            case Hero.STAB: {
                if (this.game.player.frame == 1 && GameWorld.intersects(this.game.player.direction > 0 ? this.game.player.posX + this.game.player.width : this.game.player.posX - (this.game.player.width << 1), this.game.player.posY - 12, this.game.player.width << 1, this.game.player.height, this.posX, this.posY, this.width, this.height)) {
                    return true;
                }
                break;
            }
            case Hero.STAND_STAB: {
                // STAND_STAB covers both sides equally: it reaches 2w/3 beyond each edge. With
                // width 30 at x 100, the box runs from 80 to 150.
                if (this.game.player.frame == 1 && GameWorld.intersects(this.game.player.posX - (this.game.player.width << 1) / 3, this.game.player.posY, this.game.player.width + (this.game.player.width << 2) / 3, this.game.player.height, this.posX, this.posY, this.width, this.height)) {
                    return true;
                }
                break;
            }
            case Hero.KICK: {
                // KICK counts only on player frame 2, with a box one player-width wide on the
                // facing side, raised 12 pixels.
                if (this.game.player.frame == 2 && GameWorld.intersects(this.game.player.direction > 0 ? this.game.player.posX + this.game.player.width : this.game.player.posX - this.game.player.width, this.game.player.posY - 12, this.game.player.width, this.game.player.height, this.posX, this.posY, this.width, this.height)) {
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }
}
