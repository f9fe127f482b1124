/*
 * Moves, attacks and draws one enemy. Each call to paint first runs think, which moves the enemy,
 * runs its attack and advances its animation according to type, and then draws the current frame
 * from the shared images array. The static loadImages fills the sprite slots for the current
 * level, and it must run before any enemy is painted, because every draw indexes images by
 * imageIndex. Frame rectangles and anchor offsets come from GameWorld tables: four ints per frame
 * in frameRects and two per frame in frameOffsets or flippedFrameOffsets, found through
 * animOffsets[animSet] plus a frame number. Enemies read and change the shared player object
 * directly: they push it aside, hurt it, carry it on the chain, and take damage from its attack
 * frames through checkHit. An enemy that is killed or leaves the screen sets dead, and on leaving
 * the screen its spawn tile is written back into levelMap.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

 /**
  * posX, posY, width and height form the enemy's box. diffX and diffY hold this enemy's centre
  * minus the player's, recomputed each update by most types. dir is a ±1 multiplier for movement
  * and facing. type picks the branch of think, and phase is used only by types 12 to 17. defeated
  * starts the death animation, and dead marks the end of it; this class sets dead but never clears
  * it. turning means something different in each type: a patrol direction, a leg ping-pong
  * direction, or permission to strike.
  */
 public class Enemy { private GameWorld game; int posX; int posY; int width; int height; int diffX; int diffY; byte dir; byte type; byte phase = 0; boolean dead; boolean defeated; boolean attacking; boolean turning; boolean hitPending; private int offsetX; private int cooldown; private int drawX; private int drawY;
   /**
    * velocity is reused: for type 0 it is the chain's swing angle argument, and for type 6 it is a
    * body frame number cycling from 3 to 8. hitsToKill is always replaced by the constructor's
    * power. frame indexes within the current animSet, subFrame selects the part drawn by drawPart,
    * and tick is a per-type delay counter. frameIndex is the absolute frame number that the draws
    * and hit boxes read.
    */
   public byte hitsToKill = 1; public byte hitsTaken; private byte imageIndex; private byte flip; public short velocity; public byte frame; public byte subFrame; public byte tick; private byte frameIndex;
   /**
    * actionTimer is a byte that most types use as an attack cooldown counting up to a reset value.
    * Type 0 uses it as the swing amplitude instead, and types 12 to 17 use it as a phase timer.
    * steps is how many chain links follow the swing angle, and 10 means the full chain. hitPower
    * is written by checkHit just before the caller adds it to hitsTaken. While hitCounter is odd,
    * the main sprite and parts are not drawn.
    */
   public byte actionTimer; public byte stepX; public byte stepY; public byte animSet; private byte hitPower; private byte steps = 10; private byte toggle; private byte hitCounter; private byte yOffset;
   /**
    * images is static, so all enemies share the sprite slots that loadImages fills. dxAbs and
    * dyAbs are scratch values for aimAt only.
    */
   int tileX; int tileY; char tile; public static Image[] images; int dxAbs; int dyAbs;
   /**
    * power becomes hitsToKill. tileX, tileY and tile record the map cell this enemy was
    * spawned from, so the tile can be written back when it leaves the screen.
    */
   public Enemy(int x, int y, int width, int height, int dir, int power, int type, int imageIndex, int animSet, GameWorld game, int tileX, int tileY, char tile) {
     this.game = game;
     this.posX = x;
     this.posY = y;
     this.width = width;
     this.height = height;
     // dir, type, imageIndex and animSet are narrowed to byte here. Callers must pass dir as 1 or
     // -1, because think multiplies positions and speeds by it directly.
     this.dir = (byte)dir;
     this.type = (byte)type;
     this.imageIndex = (byte)imageIndex;
     this.animSet = (byte)animSet;
     this.hitsToKill = (byte)power;
     this.tileX = tileX;
     this.tileY = tileY;
     this.tile = tile;
   }
   /**
    * Loads the enemy sprite sheets into fixed slots. Slots 0, 3 and 7 are always loaded. Slots 1 and 6 get
    * different files depending on the level, and slot 4 is loaded only after level 2. Each file
    * has its own try, so one missing file leaves only its slot null; a draw from that slot then
    * fails and is logged by paint().
    */
   public static void loadImages() {
     try {
       // A fresh array is created first, so every null test below passes and each call reloads the
       // slots for the current level. Slots 2, 5 and 8 are never filled by this method.
       images = new Image[9];
       try {
         if (images[0] == null) {
           images[0] = Image.createImage("/e_A_chainLink.png");
         }
       }
       catch (Exception ex) {
         System.out.println("Error in initResources() Image e_A_chainLink.png has not been loaded");
       }
       try {
         if (images[3] == null) {
           images[3] = Image.createImage("/e_shot.png");
         }
       }
       catch (Exception ex) {
         System.out.println("Error in initResources() Image e_shot.png has not been loaded");
       }
       try {
         if (images[7] == null) {
           images[7] = Image.createImage("/e_archer.png");
         }
       }
       catch (Exception ex) {
         System.out.println("Error in initResources() Image e_archer.png has not been loaded");
       }
       // Only level 1 fills slots 1 and 6 from these files. Levels 3 and 4 leave both slots null,
       // so any enemy type that draws from them on those levels hits the logging catch in paint or
       // drawPart.
       if (GameWorld.level == 1) {
         try {
           if (images[1] == null) {
             images[1] = Image.createImage("/e_B_student.png");
           }
         }
         catch (Exception ex) {
           System.out.println("Error in initResources() Image e_B_student.png has not been loaded");
         }
         try {
           if (images[6] == null) {
             images[6] = Image.createImage("/bowAndArrow.png");
           }
         }
         catch (Exception ex) {
           System.out.println("Error in initResources() Image bowAndArrow.png has not been loaded");
         }
       }
       // For example, level 5 ends up with slots 0, 3, 7, 1, 6 and, through the next test, 4
       // loaded.
       if (GameWorld.level == 2 || GameWorld.level == 5) {
         try {
           if (images[1] == null) {
             images[1] = Image.createImage("/e_Red_enemy.png");
           }
         }
         catch (Exception ex) {
           System.out.println("Error in initResources() Image e_Red_enemy.png has not been loaded");
         }
         try {
           if (images[6] == null) {
             images[6] = Image.createImage("/red_bow_enemy.png");
           }
         }
         catch (Exception ex) {
           System.out.println("Error in initResources() Image red_bow_enemy.png has not been loaded");
         }
       }
       // Every level above 2 also gets slot 4, so level 5 has both this slot and the slots from
       // the branch above.
       if (GameWorld.level > 2) {
         try {
           if (images[4] == null) {
             images[4] = Image.createImage("/e_R_flyCrow.png");
           }
         }
         catch (Exception ex) {
           System.out.println("Error in initResources() Image e_R_flyCrow.png has not been loaded");
         }
       }
     } catch (Exception e) {
       System.out.println("Error in Enemy Image Creation :" + e.toString());
     }
   }
   /**
    * Runs one update step for this enemy by its type and may draw parts onto dst along the way,
    * which is why it takes the Graphics. Most types follow the same order: compute diffX and
    * diffY, play the death animation and stop if defeated, push the player out with separate,
    * attack or patrol, then apply checkHit damage. After the switch, flip and frameIndex are
    * recomputed for paint. Any exception is logged and the rest of the update is skipped, but the
    * off-screen test after the try still runs.
    */
   private void think(Graphics dst) {
     try {
       // Each case ends with a break that leaves only this switch, so the flip and frameIndex
       // lines after it run for every type. The break statements inside the phase switches of
       // types 12 to 17 leave only that inner switch.
       switch (this.type) {
         // Chain the player can hang from. Ten links 12 pixels apart hang from posX, posY and
         // swing with velocity as the angle argument. actionTimer is the swing amplitude, and
         // attacking means the player is on the chain.
         case 0:
           // A grab needs the chain at rest, with velocity and actionTimer both 0, and no other
           // chain held. The box tested is a quarter player width ahead in the facing direction
           // and half the player's height, and it must meet the lower three quarters of the
           // chain's box.
           if (!GameWorld.chainGrabbed && this.velocity == 0 && this.actionTimer == 0 && this.game.lives > 0 &&
             GameWorld.intersects(this.game.player.posX + (this.game.player.width >> 2) * this.game.player.direction, this.game.player.posY, this.game.player.width, this.game.player.height >> 1, this.posX, this.posY + (this.height >> 2), this.width, this.height - (this.height >> 2))) {
             GameWorld.chainGrabbed = true;
             this.game.player.state = 29;
             this.game.player.pose = 7;
             this.game.player.frame = 0;
             this.game.player.frameIndex = (byte)(this.game.player.frameBase[this.game.player.pose] + this.game.player.frame);
             this.game.player.tick = 5;
             this.game.player.posX = this.posX;
             // This puts the player's vertical centre at the chain's bottom edge. That position is
             // used only to size steps below, because the player is then moved to a link each
             // update.
             this.game.player.posY = this.posY + this.height - (this.game.player.height >> 1);
             this.attacking = true;
             // The grab starts a swing of amplitude 15, away from the player's facing.
             this.actionTimer = 15;
             this.dir = (byte)-this.game.player.direction;
             // steps counts the links above the player. For example, a player 60 pixels below the
             // anchor gives steps 5, so links 0 to 4 follow the swing and links 5 to 9 hang
             // straight down from link 4.
             this.steps = (byte)((this.game.player.posY - this.posY) / 12);
           }
           // While toggle is 0, the angle moves by actionTimer / 3 each update toward dir. When it
           // reaches the amplitude, dir reverses and toggle goes to 1. The next update only moves
           // toggle to 2 and back to 0, so the swing holds still for one update at each end.
           if (this.toggle == 0) {
             this.velocity = (short)(this.velocity + this.actionTimer / 3 * this.dir);
             // Example: with amplitude 15 the step is 5, so velocity goes 5, 10, 15 and then
             // reverses at 15.
             if (Math.abs(this.velocity) >= this.actionTimer) {
               this.turning = !this.turning;
               this.dir = (byte)(this.dir * -1);
               this.toggle++;
             }
           } else {
             this.toggle++;
             if (this.toggle > 1) {
               this.toggle = 0;
             }
           }
           // tick is borrowed here as the frame rectangle number for a link, so links use
           // rectangle 1 of the table. It is set back to 0 after the loop.
           this.tick = 1;
           // The link offsets are scaled from the sine and cosine of velocity + 90, divided by
           // 255, so link p sits 12 * p pixels from the anchor along the swing direction.
           for (byte p = 0; p < 10; p = (byte)(p + 1)) {
             if (p < this.steps) {
               this.drawY = this.posY + 12 * p *
                 GameWorld.sin(this.velocity + 90) /
                 255;
             } else {
               // Links at or past steps drop 12 pixels below the previous link and keep its drawX,
               // so the chain below the player hangs straight.
               this.drawY += 12;
             }  if (p < this.steps) {
               this.drawX = this.posX + 12 * p *
                 GameWorld.cos(this.velocity + 90) /
                 255;
             }
             dst.drawRegion(images[0], GameWorld.frameRects[this.tick * 4], GameWorld.frameRects[this.tick * 4 + 1], GameWorld.frameRects[this.tick * 4 + 2], GameWorld.frameRects[this.tick * 4 + 3], 0, this.drawX, this.drawY, 0);
           }
           // The player is placed on link steps - 1, which is the last link that still follows the
           // swing.
           if (this.attacking && this.game.lives > 0) {
             this.game.player.posX = this.posX + 12 * (this.steps - 1) *
               GameWorld.cos(this.velocity + 90) / 255;
             this.game.player.posY = this.posY + 12 * (this.steps - 1) *
               GameWorld.sin(this.velocity + 90) / 255;
           }
           // While the player hangs on the chain: jump off, climb or drop
           if (this.attacking && (
             GameWorld.keyPressed(128) || GameWorld.keyPressed(2))) {
             this.game.player.state = Hero.JUMP;
             // Jumping off goes in direction -1 while key 128 is held and in direction 1
             // otherwise.
             this.game.player.direction = (byte)(GameWorld.keyHeld(128) ? -1 : 1);
             this.game.player.frame = -1;
             this.game.player.stepLimit = 3;
             this.game.player.stepCount = 0;
             this.game.player.grounded = false;
             GameWorld.chainGrabbed = false;
             this.attacking = false;
             // Both release paths reset steps to 10, so the whole chain follows the swing again
             // once the player is gone.
             this.steps = 10;
           } else if (this.attacking && (GameWorld.keyHeld(4) || GameWorld.keyHeld(64))) {
             this.game.player.frame = 1;
             // Holding key 4 or 64 pumps the amplitude by one each update, up to 45. The
             // per-update step then grows to 45 / 3 = 15.
             if (this.actionTimer < 45)
               this.actionTimer = (byte)(this.actionTimer + 1);
           } else if (this.attacking && GameWorld.keyPressed(16)) {
             this.game.player.state = Hero.FALL;
             GameWorld.chainGrabbed = false;
             this.attacking = false;
             this.steps = 10;
           } else {
             if (this.attacking && !this.game.player.active) {
               this.game.player.frame = 0;
             }
             // Each time the swing reaches its amplitude, the amplitude shrinks and velocity is
             // clamped to it. Above 5 it loses a fifth, rounded down: 15, 12, 10, 8, 7, 6, 5. From
             // 5 it loses one at a time down to 0, and then velocity is forced to 0, which lets a
             // later grab happen.
             if (this.actionTimer > 5 && Math.abs(this.velocity) >= this.actionTimer) {
               this.actionTimer = (byte)(this.actionTimer - this.actionTimer / 5);
               this.velocity = (short)((this.velocity > 0 ? 1 : -1) * this.actionTimer);
               this.velocity = (this.actionTimer == 0) ? 0 : this.velocity;
             } else if (this.actionTimer > 0 && Math.abs(this.velocity) >= this.actionTimer) {
               this.actionTimer = (byte)(this.actionTimer - 1);
               this.velocity = (short)((this.velocity > 0 ? 1 : -1) * this.actionTimer);
               this.velocity = (this.actionTimer == 0) ? 0 : this.velocity;
             }
           }
           this.tick = 0;
           break;
         // Melee walker that faces the player, strikes when close, patrols when near, and idles
         // otherwise.
         case 1:
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY;
           this.stepX = 4;
           // Death: the frame is forced to at least 7 and advances every fourth update up to 9. At
           // frame 9 hitCounter counts up each update, and paint skips drawing on odd counts, so
           // the body blinks. Once hitCounter passes 10, dead is set.
           if (this.defeated) {
             if (this.hitCounter > 10) {
               this.dead = true;
             } else if (this.frame == 9) {
               this.hitCounter = (byte)(this.hitCounter + 1);
             }
             this.frame = (this.frame < 7) ? 7 : this.frame;
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 3) {
               this.tick = 0;
               this.frame = (byte)(this.frame + 1);
               if (this.frame >= 10) {
                 this.frame = 9;
               }
             }  break;
           }
           // separate runs before any range test, so the distances tested below come from diffX
           // and diffY taken before the push, while the player's box no longer overlaps this one.
           separate();
           this.dir = (byte)((this.diffX > 0) ? -1 : 1);
           // Vertically level means |diffY| under half this enemy's height. The near range is
           // twice the player's width plus twice this width. Any nonzero actionTimer is a cooldown
           // that sends control to the idle branch.
           if (Math.abs(this.diffY) < this.height >> 1 && Math.abs(this.diffX) < (this.game.player.width << 1) + (this.width << 1) && this.actionTimer == 0) {
             if (Math.abs(this.diffX) < (this.game.player.width >> 1) + this.width) {
               this.frame = (this.frame < 2) ? 2 : this.frame;
               // Striking frames cycle 3, 4, 5, 6, 3, and so on. A frame below 2 is first raised
               // to 2 and then stepped to 3.
               this.frame = (this.frame >= 6) ? 3 : (byte)(this.frame + 1);
               // Damage is checked only on frame 5, against a player box twice its usual width.
               // The enemy box comes from frameIndex as left by the end of the previous update, so
               // moving that assignment changes where this strike lands.
               if (this.frame == 5 && !this.game.player.hurt &&
                 GameWorld.intersects(this.game.player.posX, this.game.player.posY, this.game.player.width << 1, this.game.player.height, this.posX + ((this.dir == 1) ?
                   GameWorld.flippedFrameOffsets[this.frameIndex * 2] :
                   GameWorld.frameOffsets[this.frameIndex * 2]), this.posY + ((this.dir == 1) ?
                   GameWorld.flippedFrameOffsets[this.frameIndex * 2 + 1] :
                   GameWorld.frameOffsets[this.frameIndex * 2 + 1]), GameWorld.frameRects[this.frameIndex * 4 + 2], GameWorld.frameRects[this.frameIndex * 4 + 3])) {
                 this.game.player.hurt = true;
                 this.game.addElement(new Element(this.game.player.posX + ((this.game.player.direction == 1) ? (this.game.player.width >> 1) : (this.game.player.width >> 1)), this.game.player.posY + (this.game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               }
               // The cooldown starts only on frame 6 while the player is hurt. The idle branch
               // then counts it from 1 up to 15 and resets it to 0, which is 15 updates before the
               // next strike.
               this.actionTimer = (byte)((this.game.player.hurt && this.frame == 6) ? 1 : 0);
             } else if (this.tick < 2) {
               this.tick = (byte)(this.tick + 1);
             } else {
               // Walking frames alternate between 0 and 2 on every third update, because tick
               // counts 0, 1, 2.
               this.tick = 0;
               this.frame = (byte)((this.frame == 0) ? 2 : 0);
               // Patrol when close but not in striking range. The enemy walks left in stepX steps
               // until offsetX reaches -48, then back until offsetX returns to 0, so it stays
               // within 48 pixels left of its spawn.
               if (this.offsetX > -48 && !this.turning) {
                 this.offsetX -= this.stepX;
                 this.posX -= this.stepX;
               } else {
                 this.turning = true;
                 this.offsetX += this.stepX;
                 this.posX += this.stepX;
                 if (this.offsetX >= 0) {
                   this.turning = false;
                 }
               }
             }
           } else {
             // When idle, frames alternate between 0 and 1 every fourth update.
             if (this.tick < 3) {
               this.tick = (byte)(this.tick + 1);
             } else {
               this.tick = 0;
               this.frame = (byte)((this.frame == 0) ? 1 : 0);
             }  this.actionTimer =
               (byte)((this.actionTimer != 0 && this.actionTimer < 15) ? (this.actionTimer + 1) : 0);
           }
           // Every hit adds hitPower and shows hurt frame 7. When the total reaches hitsToKill,
           // the score grows by 100 and frame and tick reset so the death branch starts from frame
           // 7 next update. For example, hitsToKill 3 and two KICK hits of power 2 give 4, which
           // defeats the enemy.
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             this.frame = 7;
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             // A hit through hitPending places its Element, built with 5 as its eighth argument,
             // at this enemy's centre. It also leaves the switch before the melee placement below
             // runs.
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             // For a melee hit the Element goes to the player's attack side: two player widths
             // right of posX when facing right, or one width left of it when facing left.
             this.game.addElement(new Element(this.game.player.posX + ((this.game.player.direction == 1) ? (this.game.player.width << 1) : -this.game.player.width), this.game.player.posY + (this.game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Shooter that faces the player and fires when level with it and within 144 pixels
         // horizontally.
         case 2:
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY - (this.height >> 1);
           this.stepX = 4;
           if (this.defeated) {
             if (this.hitCounter > 10) {
               this.dead = true;
             } else if (this.frame == 16) {
               this.hitCounter = (byte)(this.hitCounter + 1);
             }
             this.frame = (this.frame < 15) ? 15 : this.frame;
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 4) {
               this.tick = 0;
               this.frame = (byte)(this.frame + 1);
               if (this.frame >= 17) {
                 this.frame = 16;
               }
             }  break;
           }
           separate();
           this.dir = (byte)((this.diffX > 0) ? -1 : 1);
           this.subFrame = 0;
           // drawPart draws subFrame 0 of the set before paint draws the main frame over it. It
           // also overwrites frameIndex until the end of think.
           drawPart(dst);
           if (Math.abs(this.diffY) < this.height >> 1 && Math.abs(this.diffX) < 144 && this.actionTimer == 0) {
             // From the idle frame 3, frames run 4, 5 and 6. Frame 5 fires, and the step past 6 is
             // clamped back to 6 and starts the cooldown at 1.
             this.frame = (byte)(this.frame + 1);
             if (this.frame >= 7) {
               this.frame = 6;
               this.actionTimer = (byte)(this.actionTimer + 1);
             } else if (this.frame == 5) {
               // The Element starts 16 pixels left of posX or 54 pixels right of it, 16 pixels
               // down. Its fifth and sixth arguments are cos(0) * 24 >> 9 signed by dir, and
               // sin(0) * 24 >> 9.
               this.game.addElement(new Element(this.posX + ((this.dir < 0) ? -16 : 54), this.posY + 16, 5, 3, (GameWorld.cos(0) * 24 >> 9) * this.dir, GameWorld.sin(0) * 24 >> 9, false, 1, 0, 0, this.game));
             }
           } else {
             this.frame = 3;
             // A running cooldown counts up each update and resets at 20, so 19 updates pass after
             // a shot before the next approach.
             this.actionTimer = (byte)((this.actionTimer != 0) ? (this.actionTimer + 1) : this.actionTimer);
             this.actionTimer = (byte)((this.actionTimer >= 20) ? 0 : this.actionTimer);
           }
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             this.frame = 14;
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.game.player.posX + ((this.game.player.direction == 1) ? (this.game.player.width << 1) : -this.game.player.width), this.game.player.posY + (this.game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Melee patroller with animated legs, drawn through drawPart. It strikes only when closer
         // than half the player's width plus its own width.
         case 3:
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY;
           if (this.defeated) {
             if (this.hitCounter > 10) {
               this.dead = true;
             } else if (this.frame == 16) {
               this.hitCounter = (byte)(this.hitCounter + 1);
             }
             this.frame = (this.frame < 15) ? 15 : this.frame;
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 4) {
               this.tick = 0;
               this.frame = (byte)(this.frame + 1);
               if (this.frame >= 17) {
                 this.frame = 16;
               }
             }  break;
           }
           separate();
           if (Math.abs(this.diffY) < this.height >> 1 && Math.abs(this.diffX) < (this.game.player.width >> 1) + this.width) {
             this.dir = (byte)((this.diffX > 0) ? -1 : 1);
             this.subFrame = 0;
             drawPart(dst);
             // Frames run 7, 8, 9, 10. On the next update frame 10 sends control to the else
             // branch, which starts the cooldown at 1 and shows frame 7.
             if (this.frame != 10 && this.actionTimer == 0) {
               this.frame = (this.frame >= 7 && this.frame <= 10) ? (byte)(this.frame + 1) : 7;
             } else {
               this.actionTimer = (byte)(this.actionTimer + 1);
               this.frame = 7;
               // Past 10 the cooldown clears, so a pause lasts 11 updates before the strike
               // sequence starts again.
               if (this.actionTimer > 10) {
                 this.actionTimer = 0;
                 this.frame = 7;
               }
             }
             // The hit test uses frameIndex as drawPart just set it, from subFrame 0, not the
             // index of frame 10.
             if (this.frame == 10 &&
               !this.game.player.hurt &&
               GameWorld.intersects(this.game.player.posX, this.game.player.posY, this.game.player.width << 1, this.game.player.height, this.posX + ((this.dir == 1) ?
                 GameWorld.flippedFrameOffsets[this.frameIndex * 2] :
                 GameWorld.frameOffsets[this.frameIndex * 2]), this.posY + ((this.dir == 1) ?
                 GameWorld.flippedFrameOffsets[this.frameIndex * 2 + 1] :
                 GameWorld.frameOffsets[this.frameIndex * 2 + 1]), GameWorld.frameRects[this.frameIndex * 4 + 2], GameWorld.frameRects[this.frameIndex * 4 + 3])) {
               this.actionTimer = (byte)(this.actionTimer + 1);
               this.game.player.hurt = true;
             }
           } else {
             // Patrol moves 3 pixels per update while |offsetX| is under 48 and no pause is
             // running. From offsetX 0 it takes 16 steps to reach 48.
             if (Math.abs(this.offsetX) < 24 << 1 && this.cooldown == 0) {
               this.offsetX += (24 >> 3) * this.dir;
               this.posX += (24 >> 3) * this.dir;
               // Here turning only reverses the leg cycle, so subFrame runs 0, 1, 2, 1, 0 as the
               // enemy walks.
               if (this.turning) {
                 this.subFrame = (this.subFrame > 0) ? (byte)(this.subFrame - 1) : 0;
                 if (this.subFrame <= 0) {
                   this.turning = false;
                 }
               } else {
                 this.subFrame = (this.subFrame < 2) ? (byte)(this.subFrame + 1) : 2;
                 if (this.subFrame >= 2) {
                   this.turning = true;
                 }
               }
               drawPart(dst);
               this.frame = 7;
             } else {
               this.subFrame = 0;
               drawPart(dst);
               this.frame = 7;
               // At the patrol limit the enemy stands. cooldown counts 1 to 6 and then wraps to 0,
               // which is seven updates of standing.
               this.cooldown = (this.cooldown > 5) ?
                 0 : (
                 this.cooldown + 1);
               // When the pause ends, the enemy turns and steps 6 pixels back inside the limit.
               // For example, offsetX 48 becomes 42, so the walk in the new direction can start on
               // the next update.
               if (this.cooldown == 0) {
                 this.dir = (byte)(this.dir * -1);
                 this.offsetX += (24 >> 2) * this.dir;
                 this.posX += (24 >> 2) * this.dir;
               }
             }
           }
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             this.frame = 14;
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.game.player.posX + ((this.game.player.direction == 1) ? (this.game.player.width << 1) : -this.game.player.width), this.game.player.posY + (this.game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Shooter like type 2, but its throw uses frames 7 to 11 and an Element with a horizontal
         // argument of 12 signed by dir and 13 as its eighth argument.
         case 4:
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY - (this.height >> 1);
           this.stepX = 4;
           if (this.defeated) {
             if (this.hitCounter > 10) {
               this.dead = true;
             } else if (this.frame == 16) {
               this.hitCounter = (byte)(this.hitCounter + 1);
             }
             this.frame = (this.frame < 15) ? 15 : this.frame;
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 4) {
               this.tick = 0;
               this.frame = (byte)(this.frame + 1);
               if (this.frame >= 17) {
                 this.frame = 16;
               }
             }  break;
           }
           separate();
           this.dir = (byte)((this.diffX > 0) ? -1 : 1);
           this.subFrame = 0;
           drawPart(dst);
           if (Math.abs(this.diffY) < this.height >> 1 && Math.abs(this.diffX) < 144 && this.actionTimer == 0) {
             // Frame 10 is skipped: the sequence is 7, 8, 9, 11. The step to 12 is clamped back to
             // 11 and starts the cooldown, so only the first update that lands on 11 spawns.
             this.frame = (this.frame >= 7 && this.frame <= 11) ? (byte)(this.frame + 1) : 7;
             this.frame = (this.frame == 10) ? 11 : this.frame;
             if (this.frame >= 12) {
               this.frame = 11;
               this.actionTimer = (byte)(this.actionTimer + 1);
             }
             else if (this.frame == 11) {
               // The spawn point is 19 pixels left of posX or 37 pixels right of it, and 5 pixels
               // below posY.
               this.game.addElement(new Element(this.posX + ((this.dir < 0) ? -19 : 37), this.posY - 25 + 30, 20, 20, (24 >> 1) * this.dir, 0, false, 13, 0, 0, this.game));
             }
           }
           else {
             this.frame = 7;
             this.actionTimer = (byte)((this.actionTimer != 0) ? (this.actionTimer + 1) : this.actionTimer);
             this.actionTimer = (byte)((this.actionTimer >= 20) ? 0 : this.actionTimer);
           }
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             this.frame = 14;
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.game.player.posX + ((this.game.player.direction == 1) ? (this.game.player.width << 1) : -this.game.player.width), this.game.player.posY + (this.game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Melee patroller like type 3, with standing frame 12 and attack frame 13.
         case 5:
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY;
           if (this.defeated) {
             if (this.hitCounter > 10) {
               this.dead = true;
             } else if (this.frame == 16) {
               this.hitCounter = (byte)(this.hitCounter + 1);
             }
             this.frame = (this.frame < 15) ? 15 : this.frame;
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 4) {
               this.tick = 0;
               this.frame = (byte)(this.frame + 1);
               if (this.frame >= 17) {
                 this.frame = 16;
               }
             }  break;
           }
           separate();
           if (Math.abs(this.diffY) < this.height >> 1 && Math.abs(this.diffX) < (this.game.player.width >> 1) + this.width) {
             this.dir = (byte)((this.diffX > 0) ? -1 : 1);
             this.subFrame = 0;
             drawPart(dst);
             if (this.frame != 13 && this.actionTimer == 0) {
               // This branch needs frame != 13, so the range test here always picks 13. The attack
               // frame therefore lasts one update, and the next update starts a cooldown that
               // shows frame 12 and clears after passing 10.
               this.frame = (this.frame >= 13 && this.frame <= 13) ? (byte)(this.frame + 1) : 13;
             } else {
               this.actionTimer = (byte)(this.actionTimer + 1);
               this.frame = 12;
               if (this.actionTimer > 10) {
                 this.actionTimer = 0;
               }
             }
             if (this.frame == 13) {
               // frameIndex is recomputed from the attack frame so the hit test uses frame 13's
               // box, not the part index drawPart left.
               this.frameIndex = (byte)(GameWorld.animOffsets[this.animSet] + this.frame);
               if (!this.game.player.hurt &&
                 GameWorld.intersects(this.game.player.posX, this.game.player.posY, this.game.player.width, this.game.player.height, this.posX + ((this.dir == 1) ?
                   GameWorld.flippedFrameOffsets[this.frameIndex * 2] :
                   GameWorld.frameOffsets[this.frameIndex * 2]), this.posY + ((this.dir == 1) ?
                   GameWorld.flippedFrameOffsets[this.frameIndex * 2 + 1] :
                   GameWorld.frameOffsets[this.frameIndex * 2 + 1]), GameWorld.frameRects[this.frameIndex * 4 + 2], GameWorld.frameRects[this.frameIndex * 4 + 3])) {
                 this.actionTimer = (byte)(this.actionTimer + 1);
                 this.game.player.hurt = true;
               }
             }
           } else {
             if (Math.abs(this.offsetX) < 24 << 1 && this.cooldown == 0) {
               this.offsetX += (24 >> 3) * this.dir;
               this.posX += (24 >> 3) * this.dir;
               if (this.turning) {
                 this.subFrame = (this.subFrame > 0) ? (byte)(this.subFrame - 1) : 0;
                 if (this.subFrame <= 0) {
                   this.turning = false;
                 }
               } else {
                 this.subFrame = (this.subFrame < 2) ? (byte)(this.subFrame + 1) : 2;
                 if (this.subFrame >= 2) {
                   this.turning = true;
                 }
               }
               drawPart(dst);
               this.frame = 12;
             } else {
               this.subFrame = 0;
               drawPart(dst);
               this.frame = 12;
               this.cooldown = (this.cooldown > 5) ?
                 0 : (
                 this.cooldown + 1);
               if (this.cooldown == 0) {
                 this.dir = (byte)(this.dir * -1);
                 this.offsetX += (24 >> 2) * this.dir;
                 this.posX += (24 >> 2) * this.dir;
               }
             }
           }
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             this.frame = 14;
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.game.player.posX + ((this.game.player.direction == 1) ? (this.game.player.width << 1) : -this.game.player.width), this.game.player.posY + (this.game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Archer that draws its body itself, twice per update: once plain and once mirrored with
         // transform 2, at matching offsets. It fires on a random delay.
         case 6:
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY - (this.height >> 1);
           if (this.defeated) {
             // Death advances every third update through frames 9 to 11, and dead is set as soon
             // as it passes 11. This type has no blink stage.
             this.frame = (this.frame < 9) ? 9 : this.frame;
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 2) {
               this.tick = 0;
               this.frame = (byte)(this.frame + 1);
               if (this.frame >= 12) {
                 this.dead = true;
                 this.frame = 11;
               }
             }  break;
           }
           separate();
           this.dir = (byte)((this.diffX > 0) ? -1 : 1);
           this.yOffset = 0;
           // velocity steps 3, 4, ..., 8 and wraps to 3, choosing the body frame. A starting value
           // of 0 jumps straight to 3.
           this.velocity = (short)((this.velocity >= 3 && this.velocity < 8) ? (this.velocity + 1) : 3);
           this.frameIndex = (byte)(GameWorld.animOffsets[this.animSet] + this.velocity);
           dst.drawRegion(images[this.imageIndex], GameWorld.frameRects[this.frameIndex << 2], GameWorld.frameRects[(this.frameIndex << 2) + 1], GameWorld.frameRects[(this.frameIndex << 2) + 2], GameWorld.frameRects[(this.frameIndex << 2) + 3], 0, this.posX + GameWorld.frameOffsets[this.frameIndex << 1], this.posY + GameWorld.frameOffsets[(this.frameIndex << 1) + 1], 0);
           dst.drawRegion(images[this.imageIndex], GameWorld.frameRects[this.frameIndex << 2], GameWorld.frameRects[(this.frameIndex << 2) + 1], GameWorld.frameRects[(this.frameIndex << 2) + 2], GameWorld.frameRects[(this.frameIndex << 2) + 3], 2, this.posX + GameWorld.flippedFrameOffsets[this.frameIndex << 1], this.posY + GameWorld.flippedFrameOffsets[(this.frameIndex << 1) + 1], 0);
           // In this type the range is the player's width plus four times this width, and
           // actionTimer up to 5 still counts as ready.
           if (Math.abs(this.diffY) < this.height >> 1 && Math.abs(this.diffX) < this.game.player.width + (this.width << 2) && this.actionTimer <= 5) {
             this.subFrame = 2;
             drawPart(dst);
             // Below 3 the timer advances only when random(0, 1) returns 0. At 3 it always
             // advances, so 3 is held for exactly one update and the shot fires once per cycle.
             this.actionTimer = ((GameWorld.random(0, 1) != 0 && this.actionTimer != 3) ? this.actionTimer : (byte)(this.actionTimer + 1));
             if (this.actionTimer == 3) {
               // The Element starts 4 pixels left of posX or 37 pixels right of it, 13 pixels
               // above posY, with size arguments of 12 and speed arguments of 6 signed by dir, and
               // 6.
               this.game.addElement(new Element(this.posX + ((this.dir < 0) ? -4 : 37), this.posY - 13, 24 >> 1, 24 >> 1, (24 >> 2) * this.dir, 24 >> 2, false, 17, 0, 0, this.game));
             }
           } else {
             // Out of range the bow part bobs: it moves up one pixel on body frames 4 and 8 and
             // down one on frame 6. After timer 5 the idle branch counts the timer to 25 before it
             // resets.
             if (this.velocity == 4 || this.velocity == 8) {
               this.yOffset = -1;
             } else if (this.velocity == 6) {
               this.yOffset = 1;
             }
             this.subFrame = 1;
             drawPart(dst);
             this.actionTimer = (byte)((this.actionTimer != 0) ? (this.actionTimer + 1) : this.actionTimer);
             this.actionTimer = (byte)((this.actionTimer >= 25) ? 0 : this.actionTimer);
           }
           // The main sprite always shows frame 0, because body motion comes from the two draws
           // above.
           this.frame = 0;
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Flyer that crosses the screen horizontally and swoops at the player when within two
         // player widths.
         case 7:
           // Death runs frames 16 and 17, one per update. dead is set on the update that starts at
           // frame 17, so nothing else happens in between.
           if (this.defeated) {
             if (this.frame == 17) {
               this.dead = true;
             }
             this.frame = (this.frame < 15) ? 15 : this.frame;
             this.frame = (byte)(this.frame + 1);
             if (this.frame >= 18) {
               this.frame = 17;
             }
             break;
           }
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY;
           // Flight frames cycle 0 to 3, and the flyer moves 6 pixels per update whatever else
           // happens.
           this.frame = (this.frame < 3) ? (byte)(this.frame + 1) : 0;
           this.posX += 6 * this.dir;
           if (Math.abs(this.diffX) <= this.game.player.width * 2) {
             // diffX * -dir is positive when the flyer is heading toward the player. For example,
             // diffX 30 with dir -1 gives 30, meaning it is right of the player and flying left.
             if (this.diffX * -this.dir > 0) {
               // While approaching, it dives toward a point at the player's centre x, one eighth
               // of the player's height below the player's top. Only stepY is applied. Once aimAt
               // reports the target is within a step, vertical movement stops.
               if (!aimAt(this.posX, this.posY, this.game.player.posX + (this.game.player.width >> 1), this.game.player.posY + (this.game.player.height >> 3), 12))
                 this.posY += this.stepY;
               // Players in FIRE and STAB cannot be hurt by this enemy.
               if (!this.game.player.hurt && this.game.player.state != Hero.FIRE && this.game.player.state != Hero.STAB && GameWorld.intersects(this.game.player.posX, this.game.player.posY, this.game.player.width, this.game.player.height, this.posX + ((this.dir == 1) ?
                   GameWorld.flippedFrameOffsets[this.frameIndex * 2] :
                   GameWorld.frameOffsets[this.frameIndex * 2]), this.posY + ((this.dir == 1) ?
                   GameWorld.flippedFrameOffsets[this.frameIndex * 2 + 1] :
                   GameWorld.frameOffsets[this.frameIndex * 2 + 1]), GameWorld.frameRects[this.frameIndex * 4 + 2], GameWorld.frameRects[this.frameIndex * 4 + 3])) {
                 this.frame = 4;
                 this.game.player.hurt = true;
                 this.actionTimer = (byte)(this.actionTimer + 1);
               }
             } else if (this.diffX * -this.dir < 0 && this.diffY < this.height &&
               !aimAt(this.posX, this.posY, this.game.player.posX + (this.game.player.width >> 1), this.game.player.posY - this.game.player.height * 2, 12)) {
               this.posY += this.stepY;
             }
           }
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game)); break;
             }
             this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
             // On a hit the case ends here, so the edge test below is skipped for that update.
             break;
           }
           // It turns only when past an edge and still moving outward, so a flyer already turned
           // is not flipped back on the next update.
           if (this.posX < 0 && this.dir < 0 || this.posX + this.width > GameWorld.screenWidth && this.dir > 0) {
             this.dir = (byte)(this.dir * -1);
           }
           break;
         // Hazard with no checkHit, so it cannot be damaged here. posX and offsetX move 3 pixels
         // per update together.
         case 8:
           this.posX += 3 * this.dir;
           this.offsetX += 3 * this.dir;
           this.frameIndex = GameWorld.animOffsets[this.animSet];
           // The three copies are drawn at posX - offsetX, which is the starting position, plus
           // -24, 0 and 24, so they stay in place while the main sprite from paint moves.
           for (byte p = -1; p < 2; p = (byte)(p + 1)) {
             dst.drawRegion(images[this.imageIndex], GameWorld.frameRects[this.frameIndex << 2], GameWorld.frameRects[(this.frameIndex << 2) + 1], GameWorld.frameRects[(this.frameIndex << 2) + 2], GameWorld.frameRects[(this.frameIndex << 2) + 3], 0, this.posX + GameWorld.frameOffsets[this.frameIndex << 1] + p * 24 - this.offsetX, this.posY + GameWorld.frameOffsets[(this.frameIndex << 1) + 1], 0);
           }
           // The direction flips once offsetX reaches -24 or offsetX + width reaches 48.
           if (this.offsetX <= -24 || this.offsetX + this.width >= 48) {
             this.dir = (byte)(this.dir * -1);
           }
           // Frames alternate between 1 and 2 on every update.
           this.frame = (byte)((this.frame != 1) ? 1 : 2);
           // In player states CROUCH and 28 only the lower half of the player's box can be hit.
           if (!this.game.player.hurt && GameWorld.intersects(this.game.player.posX, this.game.player.posY + ((this.game.player.state == Hero.CROUCH || this.game.player.state == 28) ? (this.game.player.height / 2) : 0), this.game.player.width, this.game.player.height / ((this.game.player.state == Hero.CROUCH || this.game.player.state == 28) ? 2 : 1), this.posX + ((this.dir == 1) ?
               GameWorld.flippedFrameOffsets[this.frameIndex * 2] :
               GameWorld.frameOffsets[this.frameIndex * 2]), this.posY + ((this.dir == 1) ?
               GameWorld.flippedFrameOffsets[this.frameIndex * 2 + 1] :
               GameWorld.frameOffsets[this.frameIndex * 2 + 1]), GameWorld.frameRects[this.frameIndex * 4 + 2], GameWorld.frameRects[this.frameIndex * 4 + 3])) {
             this.game.player.hurt = true;
           }
           break;
         // Melee enemy that lunges in short runs before striking.
         case 9:
           if (this.defeated) {
             if (this.frame == 16) {
               this.dead = true;
             }
             this.frame = (this.frame < 14) ? 14 : this.frame;
             this.frame = (byte)(this.frame + 1);
             if (this.frame >= 17) {
               this.frame = 16;
             }
             break;
           }
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY;
           this.dir = (byte)((this.diffX > 0) ? -1 : 1);
           separate();
           if (Math.abs(this.diffY) < this.height >> 1 && this.actionTimer == 0) {
             // A strike needs turning, which is set only when the lunge reaches frame 11 or while
             // idle. Close range alone is not enough.
             if (Math.abs(this.diffX) < (this.game.player.width >> 1) + this.width && this.turning && this.actionTimer == 0) {
               // The strike frame advances only when tick is 0, and tick cycles 0 to 4, so frames
               // 12 and 13 each show for five updates. Reaching 13 starts the cooldown.
               if (this.tick == 0) {
                 this.frame = (this.frame < 12) ? 12 : (byte)(this.frame + 1);
                 this.actionTimer = (this.frame >= 13) ? (byte)(this.actionTimer + 1) : this.actionTimer;
                 this.tick = 0;
               }
               this.tick = (this.tick > 3) ? 0 : (byte)(this.tick + 1);
               if (this.frame == 13 &&
                 !this.game.player.hurt &&
                 GameWorld.intersects(this.game.player.posX, this.game.player.posY, this.game.player.width << 1, this.game.player.height, this.posX + ((this.dir == 1) ?
                   GameWorld.flippedFrameOffsets[this.frameIndex * 2] :
                   GameWorld.frameOffsets[this.frameIndex * 2]), this.posY + ((this.dir == 1) ?
                   GameWorld.flippedFrameOffsets[this.frameIndex * 2 + 1] :
                   GameWorld.frameOffsets[this.frameIndex * 2 + 1]), GameWorld.frameRects[this.frameIndex * 4 + 2], GameWorld.frameRects[this.frameIndex * 4 + 3])) {
                 this.actionTimer = (byte)(this.actionTimer + 1);
                 this.game.player.hurt = true;
               }
             } else if ((Math.abs(this.offsetX) < 96 || !this.turning) && this.actionTimer == 0) {
               this.frame = (this.frame < 6) ? 6 : this.frame;
               this.frame = (byte)(this.frame + 1);
               this.actionTimer = (this.frame >= 11) ? (byte)(this.actionTimer + 1) : this.actionTimer;
               // turning is true only on the update that lands on frame 11, which is what allows a
               // strike after the cooldown.
               this.turning = (this.frame == 11);
               if (Math.abs(this.offsetX) < 96) {
                 this.posX += 4 * this.dir;
                 this.offsetX += 4 * this.dir;
               }
             }
           } else {
             // The idle branch also runs during any cooldown. The timer counts 1 to 15 and then
             // wraps to 0. Frames alternate 5 and 6 every fifth update, and switch at once if
             // neither is showing.
             this.turning = true;
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 4 || this.frame != 5 && this.frame != 6) {
               this.frame = (byte)((this.frame == 5) ? 6 : 5);
               this.tick = 0;
             }
             this.actionTimer = (this.actionTimer >= 15) ?
               0 : (
               byte)(this.actionTimer + 1);
           }
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.game.player.posX + ((this.game.player.direction == 1) ? (this.game.player.width << 1) : -this.game.player.width), this.game.player.posY + (this.game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Fixed shooter with a blinking death on frames 3 and 4. It never calls separate.
         case 10:
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY - (this.height >> 1);
           this.stepX = 4;
           if (this.defeated) {
             if (this.hitCounter > 10) {
               this.dead = true;
             } else if (this.frame == 4) {
               this.hitCounter = (byte)(this.hitCounter + 1);
             }
             this.frame = (this.frame < 3) ? 3 : this.frame;
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 4) {
               this.tick = 0;
               this.frame = (byte)(this.frame + 1);
               if (this.frame >= 5) {
                 this.frame = 4;
               }
             }  break;
           }
           // Facing comes from the level map, not the player: the cell right of the spawn cell
           // holding '{' means left, and anything else means right.
           this.dir = (byte)((this.game.levelMap[this.tileY][this.tileX + 1] == '{') ? -1 : 1);
           // Shooting is suppressed while the game state is 18.
           if (Math.abs(this.diffY) < this.height >> 1 && Math.abs(this.diffX) < 192 && this.actionTimer == 0 && this.game.gameState != 18) {
             // Frames 0, 1, 2 build up. The update that would reach 3 stays at 2, fires and starts
             // the cooldown, which resets at 20.
             this.frame = (byte)(this.frame + 1);
             if (this.frame >= 3) {
               this.frame = 2;
               this.actionTimer = (byte)(this.actionTimer + 1);
               this.game.addElement(new Element(this.posX + ((this.dir < 0) ? -16 : 54), this.posY + 16, 5, 3, (GameWorld.cos(0) * 24 >> 9) * this.dir, GameWorld.sin(0) * 24 >> 9, false, 1, 0, 0, this.game));
             }
           } else {
             this.frame = 0;
             this.actionTimer = (byte)((this.actionTimer != 0) ? (this.actionTimer + 1) : this.actionTimer);
             this.actionTimer = (byte)((this.actionTimer >= 20) ? 0 : this.actionTimer);
           }
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             this.frame = 3;
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.game.player.posX + ((this.game.player.direction == 1) ? (this.game.player.width << 1) : -this.game.player.width), this.game.player.posY + (this.game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Shooter with a longer reach of 192 pixels and a burst timer in place of a frame count.
         case 11:
           if (this.defeated) {
             if (this.frame == 16) {
               this.dead = true;
             }
             this.frame = (this.frame < 14) ? 14 : this.frame;
             this.frame = (byte)(this.frame + 1);
             if (this.frame >= 17) {
               this.frame = 16;
             }
             break;
           }
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY;
           this.dir = (byte)((this.diffX > 0) ? -1 : 1);
           separate();
           // Ready means actionTimer at most 7, so each burst lasts 8 updates. The idle branch
           // then counts from 8 up to 15 and wraps to 0.
           if (Math.abs(this.diffY) < this.height >> 1 && Math.abs(this.diffX) < 192 && this.actionTimer <= 7) {
             this.actionTimer = (byte)(this.actionTimer + 1);
             // Timer values 1 and 2 show frame 12, and 3 onward show frame 14. The shot fires only
             // on the update where the timer becomes 3.
             this.frame = (byte)((this.actionTimer < 3) ? 12 : 14);
             // This Element's horizontal argument shifts by 8, not 9, which is twice the value the
             // other shooters pass. Its vertical argument uses sin(10), and its eighth argument is
             // 3.
             if (this.frame == 14 && this.actionTimer == 3)
               this.game.addElement(new Element(this.posX + ((this.dir < 0) ? -16 : 54), this.posY + 16, 5, 3, (GameWorld.cos(0) * 24 >> 8) * this.dir, GameWorld.sin(10) * 24 >> 9, false, 3, 0, 0, this.game));
           } else {
             this.turning = true;
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 4 || this.frame != 5 && this.frame != 6) {
               this.frame = (byte)((this.frame == 5) ? 6 : 5);
               this.tick = 0;
             }
             this.actionTimer = (this.actionTimer >= 15) ?
               0 : (
               byte)(this.actionTimer + 1);
           }
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.game.player.posX + ((this.game.player.direction == 1) ? (this.game.player.width << 1) : -this.game.player.width), this.game.player.posY + (this.game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Two-phase shooter on slot 6. Phase 0 waits, then phase 1 plays a firing animation and
         // returns to phase 0.
         case 12:
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY;
           this.dir = (byte)((this.diffX > 0) ? -1 : 1);
           // Death switches to animSet 14 and advances frames every second update up to 4. After
           // that, hitCounter makes the sprite blink until it passes 10.
           if (this.defeated) {
             this.imageIndex = 6;
             this.animSet = 14;
             if (this.frame > 3) {
               if (this.hitCounter > 10) {
                 this.dead = true; break;
               }
               this.hitCounter = (byte)(this.hitCounter + 1); break;
             }
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 1) {
               this.frame = (byte)(this.frame + 1);
               this.tick = 0;
             }
             break;
           }
           switch (this.phase) {
             case 0:
               this.imageIndex = 6;
               this.animSet = 7;
               this.tick = (byte)(this.tick + 1);
               if (this.tick > 1) {
                 this.frame = (byte)(this.frame + 1);
                 this.tick = 0;
               }
               // frame is reset to 0 as soon as it reaches 1, so phase 0 always shows the first
               // frame of animSet 7.
               if (this.frame >= 1) {
                 this.frame = 0;
               }
               // The timer is reset to 0 and then increased after this test, so the first wait
               // lasts 17 updates (0 to 16) and each later wait 16 (1 to 16).
               if (this.actionTimer >= 16) {
                 this.phase = 1;
                 this.imageIndex = 6;
                 this.animSet = 8;
                 this.frame = 0;
                 this.actionTimer = 0;
               }
               this.actionTimer = (byte)(this.actionTimer + 1);
               break;
             case 1:
               this.imageIndex = 6;
               this.animSet = 8;
               // Phase 1 steps one frame per update and fires on frame 1. The update that finds
               // frame 3 switches back to phase 0.
               if (this.frame < 3) {
                 if (this.frame == 1) {
                   this.game.addElement(new Element(this.posX + ((this.dir < 0) ? -16 : 54), this.posY + 16, 5, 3, (GameWorld.cos(0) * 24 >> 9) * this.dir, GameWorld.sin(0) * 24 >> 9, false, 1, 0, 0, this.game));
                 }
                 this.frame = (byte)(this.frame + 1);
               } else {
                 this.phase = 0;
                 this.imageIndex = 6;
                 this.animSet = 7;
                 this.frame = 0;
               }
               break;
           }
           separate();
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             this.frame = 4;
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Two-phase shooter like type 12, using animSets 11 and 12. It has no separate call and
         // no blink stage in its death.
         case 13:
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY;
           this.dir = (byte)((this.diffX > 0) ? -1 : 1);
           // Death advances every third update, and dead is set when frame reaches 4.
           if (this.defeated) {
             this.imageIndex = 6;
             this.animSet = 14;
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 2) {
               this.frame = (byte)(this.frame + 1);
               this.tick = 0;
             }
             if (this.frame >= 4) {
               this.frame = 0;
               this.dead = true;
             }
             break;
           }
           switch (this.phase) {
             case 0:
               this.imageIndex = 6;
               this.animSet = 11;
               this.tick = (byte)(this.tick + 1);
               if (this.tick > 1) {
                 this.frame = (byte)(this.frame + 1);
                 this.tick = 0;
               }
               // Here phase 0 alternates frames 0 and 1 every second update.
               if (this.frame > 1) {
                 this.frame = 0;
               }
               if (this.actionTimer >= 16) {
                 this.phase = 1;
                 this.imageIndex = 6;
                 this.animSet = 12;
                 this.frame = 0;
                 this.actionTimer = 0;
               }
               this.actionTimer = (byte)(this.actionTimer + 1);
               break;
             case 1:
               this.imageIndex = 6;
               this.animSet = 12;
               // Phase 1 advances every second update, and the spawn test runs on each update
               // while frame is 1.
               this.tick = (byte)(this.tick + 1);
               if (this.frame < 3) {
                 if (this.frame == 1) {
                   this.game.addElement(new Element(this.posX + ((this.dir < 0) ? -16 : 49), this.posY + 16, 9, 5, (GameWorld.cos(0) * 24 >> 9) * this.dir, GameWorld.sin(0) * 24 >> 9, false, 1, 0, 0, this.game));
                 }
                 if (this.tick > 1) {
                   this.frame = (byte)(this.frame + 1);
                   this.tick = 0;
                 }
               } else {
                 this.phase = 0;
                 this.imageIndex = 0;
                 this.animSet = 0;
                 this.frame = 0;
               }
               break;
           }
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             this.frame = 4;
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Two-phase shooter like type 12, using animSets 11 and 12 and spawning an Element with
         // 23 as its eighth argument. It has no separate call.
         case 14:
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY;
           this.dir = (byte)((this.diffX > 0) ? -1 : 1);
           if (this.defeated) {
             this.imageIndex = 6;
             this.animSet = 14;
             if (this.frame > 3) {
               if (this.hitCounter > 10) {
                 this.dead = true; break;
               }
               this.hitCounter = (byte)(this.hitCounter + 1); break;
             }
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 1) {
               this.frame = (byte)(this.frame + 1);
               this.tick = 0;
             }
             break;
           }
           switch (this.phase) {
             case 0:
               this.imageIndex = 6;
               this.animSet = 11;
               this.tick = (byte)(this.tick + 1);
               if (this.tick > 1) {
                 this.frame = (byte)(this.frame + 1);
                 this.tick = 0;
               }
               if (this.frame >= 1) {
                 this.frame = 0;
               }
               if (this.actionTimer >= 16) {
                 this.phase = 1;
                 this.imageIndex = 6;
                 this.animSet = 12;
                 this.frame = 0;
                 this.actionTimer = 0;
               }
               this.actionTimer = (byte)(this.actionTimer + 1);
               break;
             case 1:
               this.imageIndex = 6;
               this.animSet = 12;
               // The frame is advanced before the test, so the spawn happens on the update where
               // frame becomes 1. The phase ends when it becomes 3, after three updates.
               this.frame = (byte)(this.frame + 1);
               if (this.frame < 3) {
                 if (this.frame == 1) {
                   this.game.addElement(new Element(this.posX + ((this.dir < 0) ? -16 : 54), this.posY + 17, 5, 3, (GameWorld.cos(0) * 24 >> 9) * this.dir, GameWorld.sin(0) * 24 >> 9, false, 23, 0, 0, this.game));
                 }
                 break;
               }
               this.phase = 0;
               this.imageIndex = 6;
               this.animSet = 11;
               this.frame = 0;
               break;
           }
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             this.frame = 4;
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Same as type 14, except the spawn is 20 pixels below posY and separate runs after the
         // phase logic.
         case 15:
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY;
           this.dir = (byte)((this.diffX > 0) ? -1 : 1);
           if (this.defeated) {
             this.imageIndex = 6;
             this.animSet = 14;
             if (this.frame > 3) {
               if (this.hitCounter > 10) {
                 this.dead = true; break;
               }
               this.hitCounter = (byte)(this.hitCounter + 1); break;
             }
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 1) {
               this.frame = (byte)(this.frame + 1);
               this.tick = 0;
             }
             break;
           }
           switch (this.phase) {
             case 0:
               this.imageIndex = 6;
               this.animSet = 11;
               this.tick = (byte)(this.tick + 1);
               if (this.tick > 1) {
                 this.frame = (byte)(this.frame + 1);
                 this.tick = 0;
               }
               if (this.frame >= 1) {
                 this.frame = 0;
               }
               if (this.actionTimer >= 16) {
                 this.phase = 1;
                 this.imageIndex = 6;
                 this.animSet = 12;
                 this.frame = 0;
                 this.actionTimer = 0;
               }
               this.actionTimer = (byte)(this.actionTimer + 1);
               break;
             case 1:
               this.imageIndex = 6;
               this.animSet = 12;
               this.frame = (byte)(this.frame + 1);
               if (this.frame < 3) {
                 if (this.frame == 1) {
                   this.game.addElement(new Element(this.posX + ((this.dir < 0) ? -16 : 54), this.posY + 20, 5, 3, (GameWorld.cos(0) * 24 >> 9) * this.dir, GameWorld.sin(0) * 24 >> 9, false, 23, 0, 0, this.game));
                 }
                 break;
               }
               this.phase = 0;
               this.imageIndex = 6;
               this.animSet = 11;
               this.frame = 0;
               break;
           }
           separate();
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             this.frame = 4;
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Same pattern as type 12 but drawn from slot 7, which loadImages fills on every level.
         case 16:
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY;
           this.dir = (byte)((this.diffX > 0) ? -1 : 1);
           if (this.defeated) {
             this.imageIndex = 7;
             this.animSet = 14;
             if (this.frame > 3) {
               if (this.hitCounter > 10) {
                 this.dead = true; break;
               }
               this.hitCounter = (byte)(this.hitCounter + 1); break;
             }
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 1) {
               this.frame = (byte)(this.frame + 1);
               this.tick = 0;
             }
             break;
           }
           switch (this.phase) {
             case 0:
               this.imageIndex = 7;
               this.animSet = 7;
               this.tick = (byte)(this.tick + 1);
               if (this.tick > 1) {
                 this.frame = (byte)(this.frame + 1);
                 this.tick = 0;
               }
               if (this.frame >= 1) {
                 this.frame = 0;
               }
               if (this.actionTimer >= 16) {
                 this.phase = 1;
                 this.imageIndex = 7;
                 this.animSet = 8;
                 this.frame = 0;
                 this.actionTimer = 0;
               }
               this.actionTimer = (byte)(this.actionTimer + 1);
               break;
             case 1:
               this.imageIndex = 7;
               this.animSet = 8;
               if (this.frame < 3) {
                 if (this.frame == 1) {
                   this.game.addElement(new Element(this.posX + ((this.dir < 0) ? -16 : 54), this.posY + 16, 5, 3, (GameWorld.cos(0) * 24 >> 9) * this.dir, GameWorld.sin(0) * 24 >> 9, false, 1, 0, 0, this.game));
                 }
                 this.frame = (byte)(this.frame + 1);
                 break;
               }
               this.phase = 0;
               this.imageIndex = 7;
               this.animSet = 7;
               this.frame = 0;
               break;
           }
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             this.frame = 4;
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.game.player.posX + ((this.game.player.direction == 1) ? (this.game.player.width << 1) : -this.game.player.width), this.game.player.posY + (this.game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
         // Same as type 12, with animSets 7 and 8 on slot 6, and separate called after the phase
         // logic.
         case 17:
           this.diffX = this.posX + (this.width >> 1) - (this.game.player.posX + (this.game.player.width >> 1));
           this.diffY = this.posY - this.game.player.posY;
           this.dir = (byte)((this.diffX > 0) ? -1 : 1);
           if (this.defeated) {
             this.imageIndex = 6;
             this.animSet = 14;
             if (this.frame > 3) {
               if (this.hitCounter > 10) {
                 this.dead = true; break;
               }
               this.hitCounter = (byte)(this.hitCounter + 1); break;
             }
             this.tick = (byte)(this.tick + 1);
             if (this.tick > 1) {
               this.frame = (byte)(this.frame + 1);
               this.tick = 0;
             }
             break;
           }
           switch (this.phase) {
             case 0:
               this.imageIndex = 6;
               this.animSet = 7;
               this.tick = (byte)(this.tick + 1);
               if (this.tick > 1) {
                 this.frame = (byte)(this.frame + 1);
                 this.tick = 0;
               }
               if (this.frame >= 1) {
                 this.frame = 0;
               }
               if (this.actionTimer >= 16) {
                 this.phase = 1;
                 this.imageIndex = 6;
                 this.animSet = 8;
                 this.frame = 0;
                 this.actionTimer = 0;
               }
               this.actionTimer = (byte)(this.actionTimer + 1);
               break;
             case 1:
               this.imageIndex = 6;
               this.animSet = 8;
               if (this.frame < 3) {
                 if (this.frame == 1) {
                   this.game.addElement(new Element(this.posX + ((this.dir < 0) ? -16 : 54), this.posY + 16, 5, 3, (GameWorld.cos(0) * 24 >> 9) * this.dir, GameWorld.sin(0) * 24 >> 9, false, 1, 0, 0, this.game));
                 }
                 this.frame = (byte)(this.frame + 1);
                 break;
               }
               this.phase = 0;
               this.imageIndex = 6;
               this.animSet = 7;
               this.frame = 0;
               break;
           }
           separate();
           if (checkHit()) {
             this.hitsTaken = (byte)(this.hitsTaken + this.hitPower);
             this.frame = 4;
             if (this.hitsTaken >= this.hitsToKill) {
               this.defeated = true;
               this.game.score += 100;
               this.frame = 0;
               this.tick = 0;
             }
             if (this.hitPending) {
               this.hitPending = false;
               this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
               break;
             }
             this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
           }
           break;
       }
       // Transform 2 mirrors the region, so an enemy facing right (dir 1) is drawn flipped and
       // uses the flipped offset table.
       this.flip = (byte)((this.dir == 1) ? 2 : 0);
       // frameIndex is a byte, so animOffsets[animSet] + frame must stay within 0 to 127 for the
       // four-per-frame and two-per-frame table lookups.
       this.frameIndex = (byte)(GameWorld.animOffsets[this.animSet] + this.frame);
     } catch (Exception ex) {
       System.out.println("err in Enemy update in " + this.type + " type>>" + ex);
     }
     // This test is outside the try, so it runs even when the update failed. The saved tile is
     // written back to its map cell, and an enemy already marked dead is left as it is.
     if (!this.dead && !this.game.isOnScreen(this.posX, this.posY, this.height, this.width)) {
       this.dead = true;
       this.game.levelMap[this.tileY][this.tileX] = this.tile;
     }
   }
   /**
    * Runs think first, because think sets frameIndex, flip and position for this draw and may
    * already have drawn parts underneath. Exceptions from either step are logged, not thrown.
    */
   public void paint(Graphics g) {
     try {
       think(g);
       // On odd hitCounter values the main sprite is skipped. Since the death stages raise
       // hitCounter by one each update, the enemy blinks on and off until it is removed.
       if (this.hitCounter % 2 == 0) {
         // The rectangle occupies four consecutive frameRects entries (x, y, width, height)
         // starting at frameIndex * 4. The anchor occupies two entries starting at frameIndex * 2,
         // from the flipped table when dir is 1, with yOffset added to y.
         g.drawRegion(images[this.imageIndex], GameWorld.frameRects[this.frameIndex << 2], GameWorld.frameRects[(this.frameIndex << 2) + 1], GameWorld.frameRects[(this.frameIndex << 2) + 2], GameWorld.frameRects[(this.frameIndex << 2) + 3], this.flip, this.posX + ((this.dir == 1) ?
             GameWorld.flippedFrameOffsets[this.frameIndex << 1] :
             GameWorld.frameOffsets[this.frameIndex << 1]), this.posY + ((this.dir == 1) ?
             GameWorld.flippedFrameOffsets[(this.frameIndex << 1) + 1] :
             GameWorld.frameOffsets[(this.frameIndex << 1) + 1]) + this.yOffset, 0);
       }
     }
     catch (Exception ex) {
       System.out.println("err in Enemy in type>>" + this.type + " frame>>" + this.frame + " draw>>" + ex);
     }
   }
   /**
    * Draws one sub-part, chosen by subFrame within the current animSet, using the same placement
    * and blink rules as paint.
    */
   public void drawPart(Graphics g) {
     try {
       // This overwrites the shared frameIndex, so hit tests in think that follow a drawPart call
       // use the part's box until the end of think recomputes it.
       this.frameIndex = (byte)(GameWorld.animOffsets[this.animSet] + this.subFrame);
       if (this.hitCounter % 2 == 0) {
         g.drawRegion(images[this.imageIndex], GameWorld.frameRects[this.frameIndex << 2], GameWorld.frameRects[(this.frameIndex << 2) + 1], GameWorld.frameRects[(this.frameIndex << 2) + 2], GameWorld.frameRects[(this.frameIndex << 2) + 3], this.flip, this.posX + ((this.dir == 1) ?
             GameWorld.flippedFrameOffsets[this.frameIndex << 1] :
             GameWorld.frameOffsets[this.frameIndex << 1]), this.posY + ((this.dir == 1) ?
             GameWorld.flippedFrameOffsets[(this.frameIndex << 1) + 1] :
             GameWorld.frameOffsets[(this.frameIndex << 1) + 1]) + this.yOffset, 0);
       }
     }
     catch (Exception ex) {
       System.out.println("err in Enemy in drawPart type>>" + this.type + " frame>>" + this.frame + " >>" + ex);
     }
   }
   /**
    * Reports whether the enemy is hit this update and sets hitPower for the caller to add. A
    * pending hit counts first and deals 2.
    */
   private boolean checkHit() {
     if (this.hitPending) {
       this.hitPower = 2;
       return true;
     }
     // Only FIRE, STAB, STAND_STAB and KICK deal melee damage, and each only on its listed frame.
     // A hit therefore lands once per swing rather than every frame the boxes overlap.
     switch (this.game.player.state) {
       case Hero.FIRE:
         // The attack box is one player width wide, placed one width ahead in the facing direction
         // and raised 12 pixels. Any overlap with this enemy's full box counts.
         if (this.game.player.frame == 1 &&
           GameWorld.intersects((this.game.player.direction > 0) ? (this.game.player.posX + this.game.player.width) : (this.game.player.posX - this.game.player.width), this.game.player.posY - 12, this.game.player.width, this.game.player.height, this.posX, this.posY, this.width, this.height)) {
           this.hitPower = 1;
           return true;
         }
         break;
       case Hero.STAB:
         if (this.game.player.frame == 2 &&
           GameWorld.intersects((this.game.player.direction > 0) ? (this.game.player.posX + this.game.player.width) : (this.game.player.posX - this.game.player.width), this.game.player.posY - 12, this.game.player.width, this.game.player.height, this.posX, this.posY, this.width, this.height)) {
           this.hitPower = 1;
           return true;
         }
         break;
       case Hero.STAND_STAB:
         // STAND_STAB uses the same box without the 12-pixel raise and deals 2, where FIRE and
         // STAB deal 1.
         if (this.game.player.frame == 1 &&
           GameWorld.intersects((this.game.player.direction > 0) ? (this.game.player.posX + this.game.player.width) : (this.game.player.posX - this.game.player.width), this.game.player.posY, this.game.player.width, this.game.player.height, this.posX, this.posY, this.width, this.height)) {
           this.hitPower = 2;
           return true;
         }
         break;
       case Hero.KICK:
         // KICK hits on two frames, 3 and 9, so one animation of that state can hit twice. Its
         // box starts half a player width ahead instead of a full width.
         if ((this.game.player.frame == 3 || this.game.player.frame == 9) &&
           GameWorld.intersects((this.game.player.direction > 0) ? (this.game.player.posX + (this.game.player.width >> 1)) : (this.game.player.posX - (this.game.player.width >> 1)), this.game.player.posY - 12, this.game.player.width, this.game.player.height, this.posX, this.posY, this.width, this.height)) {
           this.hitPower = 2;
           return true;
         }
         break;
     }
     return false;
   }
   // Pushes the player out of this enemy's box, to the side it came from.
   private void separate() {
     // Only x is corrected. The player lands flush against the nearer-looking side, and equal posX
     // values push the player to the right.
     if (GameWorld.intersects(this.game.player.posX, this.game.player.posY, this.game.player.width, this.game.player.height, this.posX, this.posY, this.width, this.height)) {
       if (this.game.player.posX < this.posX) {
         // Example: enemy at posX 100 and player at posX 90 with width 20 puts the player at posX
         // 80, touching the enemy's left edge.
         this.game.player.posX = this.posX - this.game.player.width;
       } else {
         this.game.player.posX = this.posX + this.width;
       }
     }
   }
   // Sets the step toward the target point; returns true when the target is within one step.
   private boolean aimAt(int sx, int sy, int tx, int ty, int speed) {
     // Distances are measured from the start point to the target point. stepX and stepY from
     // the previous call double as the step size for the "close enough" test, so the test tightens
     // or loosens with the last step taken.
     this.dxAbs = Math.abs(sx - tx);
     this.dyAbs = Math.abs(sy - ty);
     // Example: a start 5 pixels left of and 8 above the target, after a last step of (6, -8),
     // passes both tests, so the step becomes exactly (5, 8) and true is returned.
     if (this.dxAbs <= Math.abs(this.stepX) && this.dyAbs <= Math.abs(this.stepY)) {
       this.stepX = (byte)(tx - sx);
       this.stepY = (byte)(ty - sy);
       return true;
     }
     // The direction is taken from the start toward the target.
     int angle = GameWorld.angleBetween(tx - sx, ty - sy);
     // The step has length speed along that direction. The >> 8 strips the fixed-point scale of
     // the trig tables. Both results are cast to byte, so speed must stay small enough that the
     // product fits in -128..127.
     this.stepX = (byte)(speed * GameWorld.cos(angle) >> 8);
     this.stepY = (byte)(speed * GameWorld.sin(angle) >> 8);
     return false;
   }
 }
