/*
 * Drives a key-driven character as a per-update state machine and draws it from sprite strips. On
 * each step, handleInput reads keys and only switches state and seeds counters. update then
 * advances the current state's animation and movement, sets pose and imageIndex, and derives
 * frameIndex as frameBase[pose] plus frame. draw cuts clipRegions[frameIndex*4..+3] out of
 * images[imageIndex] and places it with the offset pair at frameIndex*2 from the table for the
 * facing side. updateSimple and handleInputSimple run a reduced version of the same loop on
 * frameBaseLite and the five image slots that loadImages fills in mode 0. World flags such as
 * onGround, ledgeInReach, ropeAbove and the zoom flags live in GameWorld, while health, sounds and
 * game-state changes go through the game instance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Hero {

	/**
	 * World instance passed to the constructor; used here for sounds, health, ledge and rope
	 * coordinates, the camera offset, game state changes and adding Elements.
	 */
	private GameWorld game;
	/**
	 * Position before the per-frame draw offset is added; movement code adds to it directly, and
	 * ledge and rope entries overwrite it with coordinates taken from the game.
	 */
	public int posX,posY;
	/**
	 * width sets the camera offset when facing right and the half-width shift when leaving a
	 * ladder; height is subtracted from posY when climbing onto a ledge.
	 */
	public int width,height;
	/**
	 * Every horizontal step is multiplied by it, and update and draw treat exactly 1 as right, so
	 * any other value is drawn mirrored with the left offsets.
	 */
	public byte direction=1;//-1 left, 1 right
	/**
	 * Frame within the current pose, added to frameBase[pose]; several entries set it to -1 so the
	 * first increment shows frame 0, and it has to stay inside the pose's frame count or
	 * frameIndex lands on another pose's frames.
	 */
	public byte frame;
	public byte speed=1;
	/**
	 * Sub-frame counter shared by all states: idle advances frame every fourth update, FIRE and
	 * STAB every second, ROPE_FIRE every fourth, and the landing wait counts ground updates with
	 * it; not every state entry resets it.
	 */
	public byte tick;
	/**
	 * Global frame number recomputed at the end of each update and read by draw; it indexes four
	 * clip values and two offset values per frame.
	 */
	public byte frameIndex;
	/**
	 * Jump rise steps taken so far; each counted step lifts posY by 12.
	 */
	public int stepCount;
	/**
	 * Number of 12-unit rise steps in the current jump: 4 for normal jumps, 3 for jumps off a
	 * ledge or ladder, which holding UP can raise back to 4.
	 */
	public int stepLimit;
	/**
	 * Set once stepCount reaches stepLimit; the following JUMP update hands control to FALL.
	 */
	public boolean jumpDone;	
	/**
	 * Row in frameBase (0 to 21) for update, or in frameBaseLite (0 to 5) for updateSimple.
	 */
	public byte pose=0;
	/**
	 * When true at the end of an update, damage is taken once and the flag clears by itself after
	 * 9 updates.
	 */
	public boolean hurt=false;
	/**
	 * Counts updates since hurt was seen; damage is applied only while it is 0 and hurt clears
	 * once it passes 8.
	 */
	private byte hurtTimer=0;
	public boolean active=false;
	/**
	 * Set only when STAB starts from idle key 256; STAB reads it at frame 3, returning to idle and
	 * clearing it when set, and continuing into STAND_STAB when clear.
	 */
	public boolean attackQueued=false;	
	/**
	 * Set to 1 when a rope is fired and reset to 0 by every idle update.
	 */
	public byte fireState=0;	
	/**
	 * When true, FALL drops 12 per update with a fixed frame and switches to DIE as soon as
	 * onGround is also true; state 9 also dies when this and onGround are both true.
	 */
	public boolean grounded;
	/**
	 * Extra attack presses counted during FIRE; FIRE turns into STAB at frame 2 when it is above
	 * 0, and each attack start resets it.
	 */
	public byte hitCount;
	/**
	 * Distance of the current fall: 12 is added per airborne FALL update, it resets whenever state
	 * is not FALL, and landing with more than 144 sets health to 0.
	 */
	public short travel;
	/**
	 * Skips input reading in update and updateSimple, while the current state keeps animating and
	 * moving.
	 */
	public boolean frozen;
	public boolean visible=false;
	/**
	 * Phase of the scripted states 40 and 43; those states advance it but never set it back to 0.
	 */
	public byte subState = 0;
	/**
	 * Far end of a scripted walk; 0 means no walk in progress, so states 40 and 43 fill it from
	 * posX on their first update.
	 */
	public int targetX = 0;
	/**
	 * Far end of the scripted rise in state 40.
	 */
	public int targetY = 0;
	/**
	 * Current behaviour; the switch statements use the named constants below plus bare numbers (0
	 * idle, 1 run, 3 hang, 4 pull-up, 16 climb onto ledge, 28 crouch walk, 30 ladder, 39 rope, 40
	 * to 43 scripted), so a new state needs a value not used by either.
	 */
	public byte state = 0;

	/**
	 * State codes with names; the values are only meaningful through the case labels that use them
	 * in update, handleInput and their simple counterparts.
	 */
	static final byte JUMP=2;
	static final byte FALL=6;
	static final byte CROUCH=8;
	static final byte FIRE=25;
	static final byte STAB = 26;
	static final byte STAND_STAB = 27;
	static final byte ROPE_FIRE=31;
	static final byte HURT=35;
	static final byte DIE=36;
	static final byte KICK=37;

	/**
	 * Slot in images to draw from: 0 to 14 in update, 0 to 4 in updateSimple, matching the slots
	 * loadImages fills for each mode.
	 */
	public  byte imageIndex;
	/**
	 * TRANS_NONE or TRANS_MIRROR, chosen from direction at the start of each update and passed
	 * unchanged to drawRegion.
	 */
	private byte transform;

	/**
	 * Shared by every instance and filled by loadImages; the slot count and contents depend on
	 * GameWorld.mode when it was called.
	 */
	public static Image[] images;
	// x, y, width and height of each frame in its image strip
	public short [] clipRegions={0, 0, 28, 64, 28, 1, 28, 63, 56, 5, 64, 59, 120, 5, 64, 59, 184, 6, 64, 58, 248, 5, 64, 59, 312,
            4, 64, 60, 376, 4, 64, 60, 440, 5, 64, 59, 504, 6, 64, 58, 0, 22, 32, 59, 32, 14, 31, 67, 32, 14, 31, 67,
            63, 14, 38, 67, 101, 0, 66, 80, 168, 1, 67, 80, 101, 0, 67, 81, 235, 22, 70, 59, 0, 0, 32, 59, 32, 9, 59,
            50, 91, 16, 39, 43, 130, 30, 43, 29, 173, 15, 39, 44, 212, 18, 40, 41, 0, 0, 32, 59, 0, 0, 33, 54, 34, 0,
            33, 61, 68, 0, 32, 59, 68, 0, 32, 59, 68, 0, 32, 59, 0, 0, 33, 54, 34, 0, 33, 61, 101, 0, 42, 56, 0, 8, 38,
            61, 39, 0, 88, 71, 127, 19, 62, 50, 0, 0, 28, 81, 28, 6, 33, 75, 0, 0, 28, 81, 61, 10, 28, 71, 89, 27, 29,
            54, 118, 6, 25, 75, 0, 9, 39, 62, 0, 10, 42, 65, 42, 0, 101, 75, 143, 22, 73, 53, 0, 0, 37, 58, 37, 7, 71,
            51, 108, 3, 55, 55, 0, 0, 37, 58, 143, 15, 63, 66, 206, 17, 63, 64, 143, 15, 63, 66, 206, 17, 63, 64, 143,
            15, 63, 66, 0, 0, 53, 61, 53, 1, 44, 60, 97, 0, 43, 61, 140, 3, 46, 58, 0, 0, 30, 64, 30, 5, 32, 59, 62, 0,
            30, 64, 92, 5, 38, 58, 130, 28, 55, 36, 185, 51, 70, 13, 0, 0, 32, 59, 32, 3, 63, 56, 0, 0, 32, 59, 95, 2,
            63, 57, 0, 0, 32, 59, 158, 10, 32, 49, 190, 5, 52, 54, 242, 6, 64, 53, 310, 6, 65, 53, 379, 6, 45, 53, 0, 0,
            32, 59, 0, 17, 39, 62, 0, 17, 40, 62, 40, 0, 100, 79, 140, 26, 73, 53, 0, 0, 43, 77, 43, 0, 49, 32, 94, 0,
            94, 97, 0, 77, 61, 42, 43, 32, 51, 45, 0, 0, 29, 66, 30, 0, 29, 66, 60, 0, 32, 66, 0, 0, 22, 64, 22, 1, 18,
            63, 40, 0, 26, 64, 66, 1, 28, 63, 94, 0, 28, 64, 0, 0, 28, 64, 28, 0, 26, 64, 54, 0, 28, 64, 56, 6, 40, 58,
            96, 7, 49, 57, 145, 5, 47, 59, 192, 6, 35, 58, 227, 6, 48, 58, 275, 7, 45, 57, 0, 8, 32, 59, 32, 0, 32, 67,
            32, 0, 32, 67, 64, 23, 39, 44, 103, 28, 44, 39, 147, 23, 39, 44, 186, 28, 44, 39, 32, 0, 32, 67, 32, 0, 32,
            67, 0, 8, 32, 59};

	// x, y draw offset of each frame when facing right
	public short [] rightOffsets = {0, 0, 0, 1, -11, 5, -11, 5, -11, 4, -11, 5, -11, 4, -11, 4, -11, 3, -11, 5, 3, 5, 2, -6, 2, -17,
            -4, -20, -27, -27, -27, -19, -27, -17, -29, 5, 5, 5, 0, 14, 0, 21, 0, 35, 0, 20, -1, 23, 5, 5, 18, 0, 13, 0,
            9, -4, -2, -27, 2, -41, 22, -4, 17, -4, 28, -30, 3, 2, 5, -7, 5, 14, -20, 0, -25, -3, 0, -17, 0, -12, 1, -9,
            1, -16, 2, 2, 5, -1, -12, -11, -24, 11, 2, 6, 0, 13, 0, 9, 2, 6, -26, -5, -26, -3, -26, -5, -26, -3, -26,
            -5, 0, 6, 11, 6, 12, 6, 11, 7, -11, 0, -19, 6, -11, 0, -22, 5, -36, 28, -52, 51, 3, 5, 3, 8, 3, 5, 3, 7, 3,
            5, -3, -4, -11, 10, 4, 11, 4, 11, 1, 11, 3, 5, 2, 2, 2, 2, 8, -15, 3, 11, 0, -9, -1, 35, 0, 0, 24, 26, 27,
            13, 2, 0, -2, 0, -1, 0, 3, 0, 13, 1, 12, 0, 21, -4, 21, -5, -2, 0, 4, 6, 5, 6, 9, 6, 0, 3, 2, 5, 9, 6, 0, 4,
            2, 6, 3, 0, 2, 0, 2, 0, -5, 0, -2, 0, 12, 0, -2, 0, 8, 0, 8, 0, 9, 0};

	// x, y draw offset of each frame when facing left
	public short [] leftOffsets = {0, 0, 0, 1, -25, 5, -25, 5, -25, 4, -25, 5, -25, 4, -25, 4, -25, 3, -25, 5, -7, 5, -5, -6, -6,
            -17, -6, -20, -12, -27, -12, -19, -12, -17, -13, 5, -9, 5, -31, 14, -11, 21, -15, 35, -11, 20, -11, 23, -9,
            5, -1, 0, 0, 0, 8, -4, 19, -27, 15, -41, -1, -4, -1, -4, -21, -30, -14, 2, -65, -7, -39, 14, -4, 0, -3, -3,
            18, -17, 18, -12, 16, -9, 16, -16, -13, 2, -19, -1, -61, -11, -21, 11, -11, 6, -43, 13, -27, 9, -11, 6, -9,
            -5, -9, -3, -9, -5, -9, -3, -9, -5, -9, 6, -11, 6, -11, 6, -13, 7, 9, 0, 15, 6, 9, 0, 12, 5, 9, 28, 10, 51,
            -7, 5, -38, 8, -7, 5, -38, 7, -7, 5, -1, -4, -13, 10, -44, 11, -45, 11, -18, 11, -7, 5, -13, 2, -13, 2, -80,
            -15, -48, 11, 0, -9, -1, 35, 0, 0, 24, 26, 27, 13, 2, 0, -2, 0, -1, 0, 3, 0, -3, 1, -10, 0, -21, -4, -21,
            -5, 2, 0, -2, 6, -5, 6, -21, 6, -21, 3, -21, 5, -16, 6, -20, 4, -19, 6, -7, 0, -6, 0, -6, 0, -6, 0, -14, 0,
            -23, 0, -14, 0, -12, 0, -12, 0, -13, 0};

	// first frame of each pose
	public byte[] frameBase = {
             0,96,10,  18, 25, 30,33,36,38,
             42,	
             46,	
             50,	
             55,	
             59,	
             65,	
             76,
             80,
             85, 
             88, 
             93,
             96,
             102,
             };

	// first frame of each pose in the simple mode
	public byte[] frameBaseLite = {0, 2, 8, 16, 23, 30};
   
      /**
       * Stores the world and starting rectangle; dir is narrowed to a byte, and since every move
       * multiplies by direction, 1 and -1 are the values the rest of the class expects.
       */
      public Hero(
          int x, 
          int y,
          int w,
          int h,
          int dir, 
          boolean vis,
          GameWorld gW) {
          
          game=gW;	
        
          posX=x;
          posY=y;
          width=w;
          height=h;
          direction=(byte)dir;
          // simple mode reads the clip tables from resources
          if(GameWorld.mode==0)
          {
             // GameWorld.mode is read only here, so tables chosen at construction stay in place if
             // the mode changes later; in other modes the inline arrays are used as written.
             clipRegions =gW.parseShorts(gW.readResource("/heroClip"));
             rightOffsets =gW.parseShorts(gW.readResource("/heroClipRt"));
             leftOffsets =gW.parseShorts(gW.readResource("/heroClipLf"));
          }

      }
        
         /**
          * Replaces the static images array for the current GameWorld.mode: five strips in mode 0
          * and slots 0 to 14 of a sixteen-slot array otherwise. Each load except one has its own
          * try, so a missing file prints a message and leaves only that slot null; draw then fails
          * inside its own catch whenever a frame uses that slot.
          */
         public static void loadImages(){
             
    	      try{
              switch(GameWorld.mode){
            	  case 0:
           	  			try {
           	  			    // A new array is allocated on every call, so each null check passes
           	  			    // and every strip is loaded again from resources.
           	  			    images=new Image[5];
                            if (images[0] == null) {
                                images[0] = Image.createImage("/intro_h_st_run.png");
                            }
                        } catch (Exception e) {
                            System.out.println("Error in initResources() Image intro_h_st_run.png has not been loaded");
                        }
           	  			try {
                            if (images[1] == null) { 
                                images[1] = Image.createImage("/lenord_h_attack.png");
                            }
                        } catch (Exception e) {     
                            System.out.println("Error in initResources() Image lenord_h_attack.png has not been loaded");
                        }
           	  			
           	  			try {
                            if (images[2] == null) {  
                                images[2] = Image.createImage("/lenord_h_kick.png");                        }
                        } catch (Exception e) {
                            System.out.println("Error in initResources() Image lenord_h_kick.png has not been loaded");
                        }
           	  			
           	  			try {
                            if (images[3] == null) {
                                images[3] = Image.createImage("/lenord_h_die.png");
                            }
                        } catch (Exception e) {            
                            System.out.println("Error in initResources() Image lenord_h_die.png has not been loaded");            
                        }
           	  			
           	  			try {
                            if (images[4] == null) {
                                images[4] = Image.createImage("/lenord_h_punch.png");                        }
                        } catch (Exception e) {
                            System.out.println("Error in initResources() Image lenord_h_punch.png has not been loaded");
                        }
            	 break;
            	  default:  
            		  // Sixteen slots, of which 0 to 14 are loaded below; update selects
            		  // imageIndex values up to 14.
            		  images=new Image[16]; 
             	   try {  
                       if (images[0] == null) {
                           images[0] = Image.createImage("/h_st_run.png");
                       }  
                   } catch (Exception e) {
                       System.out.println("Error in initResources() Image h_st_run.png has not been loaded");
                   }
            	   
            	   try {
                       if (images[1] == null) {
                           images[1] = Image.createImage("/h_jump.png");
                       }
                   } catch (Exception e) {
                       System.out.println("Error in initResources() Image h_jump.png has not been loaded");
                   }
            	   try {
                       if (images[2] == null) {
                           images[2] = Image.createImage("/h_crouch.png");
                       }
                   } catch (Exception e) {
                       System.out.println("Error in initResources() Image h_crouch.png has not been loaded");
                   }
            	   
            	   try {
                       if (images[3] == null) {
                           images[3] = Image.createImage("/h_eg_hang.png");
                       }
                   } catch (Exception e) {
                       System.out.println("Error in initResources() Image h_eg_hang.png has not been loaded");
                   }
            	   
            	   try {
                       if (images[4] == null) {
                           images[4] = Image.createImage("/h_sword1.png");
                       }
                   } catch (Exception e) {
                       System.out.println("Error in initResources() Image h_sword1.png has not been loaded");
                   }
            	   
            	   try {
                       if (images[5] == null) {
                           images[5] = Image.createImage("/h_rope.png");
                       }
                   } catch (Exception e) {
                       System.out.println("Error in initResources() Image h_rope.png has not been loaded");
                   }
            	   
            	   try {
                       if (images[6] == null) {
                           images[6] = Image.createImage("/h_sword2.png");
                       }
                   } catch (Exception e) {
                       System.out.println("Error in initResources() Image h_sword2.png has not been loaded");
                   }
            	   // This load has no try of its own: if it throws, control leaves the switch for
            	   // the outer catch, and slots 8 to 14 stay null.
            	   images[7] = Image.createImage("/h_knife.png");
            	   
            	   try {
                       if (images[8] == null) {
                           images[8] = Image.createImage("/h_sword3.png");
                       }
                   } catch (Exception e) { 
                       System.out.println("Error in initResources() Image h_sword3.png has not been loaded");
                   }
            	   
            	   try {
                       if (images[9] == null) {
                           images[9] = Image.createImage("/h_hurt_die.png");
                       }
                   } catch (Exception e) {
                       System.out.println("Error in initResources() Image h_hurt_die.png has not been loaded");
                   }
                   
            	   try {
                       if (images[10] == null) {
                           images[10] = Image.createImage("/h_kick.png");
                       }
                   } catch (Exception e) {
                       System.out.println("Error in initResources() Image h_kick.png has not been loaded");
                   }
            	   
            	   try {
                       if (images[11] == null) {
                           images[11] = Image.createImage("/h_captured.png");
                       }
                   } catch (Exception e) {
                       System.out.println("Error in initResources() Image h_captured.png has not been loaded");
                   }
                	   
            	   try {
                       if (images[12] == null) {
                           images[12] = Image.createImage("/h_climb.png");
                       }
                   } catch (Exception e) {
                       System.out.println("Error in initResources() Image h_climb.png has not been loaded");
                   }
                	   
            	   try {
                       if (images[13] == null) {
                           images[13] = Image.createImage("/h_going_in.png");
                       }  
                   } catch (Exception e) {
                       System.out.println("Error in initResources() Image h_going_in.png has not been loaded");
                   }
            	   
                	   try {
                           if (images[14] == null) {
                               images[14] = Image.createImage("/h_going_out.png");
                           }
                       } catch (Exception e) {
                           System.out.println("Error in initResources() Image h_going_out.png has not been loaded");
                       } 
			   break;
             }
              }catch(Exception e){ 
                         // Catches anything thrown outside the per-image tries and only logs it;
                         // images keeps whatever was loaded so far.
                         System.out.println("Error in Hero Image Creation :"+e.toString());
              } 
   }  
	          
   
   /**
    * Reads keys for the current state and changes only state, direction, counters and some
    * positions. update calls it first and then runs the new state's code in the same call, so a
    * value set here such as frame=-1 is adjusted before frameIndex is computed. Keys are bit codes
    * tested with GameWorld.keyPressed, keyHeld and keyReleased. An exception is logged and ends
    * input handling for this update.
    */
   void handleInput(){       
        try{
           switch(state){
               case 0://IDLE
                  // A press of RIGHT or LEFT only turns the character; running starts from the
                  // keyHeld checks, which are reached only when neither side key counts as pressed
                  // in this update.
                  if(GameWorld.keyPressed(4)){//RIGHT
                	  direction=1; 
                     } else if(GameWorld.keyPressed(64)){//LEFT
                    	 direction=-1;
                     } else if(GameWorld.keyHeld(4)) {
                      state=1;
                      direction=1;
                   } else if(GameWorld.keyHeld(64)) {
                      state=1;
                      direction=-1;
                   }
                                 
                   if(GameWorld.keyPressed(1))//UP
                   {     
                        // Jumps unless a rope or pole is above with no rope below; in that case
                        // posX is set 27 left of ropeX and rope climbing (state 39) begins.
                        if((!GameWorld.ropeAbove&&!GameWorld.poleAbove)||GameWorld.ropeBelow){
                           state=JUMP;
                           // frame starts at -1 so the first JUMP update raises it to 0; frame 0
                           // adds no height, so the rise starts on the second update.
                           frame=-1;                                            
                           // Four steps of 12 give a 48-unit rise.
                           stepLimit=4;
                           stepCount=0;
                           jumpDone=false;     
                        } else{
                          posX=game.ropeX-27;
                          state=39;                                                                   
                        }             
                  } else if(GameWorld.keyPressed(16)){//DOWN
                           // DOWN with a rope below moves onto the rope at ropeX itself, without
                           // the 27 shift used when climbing up, and enters state 39; otherwise
                           // the character crouches.
                           if(GameWorld.ropeBelow){
                              posX=game.ropeX;
                              state=39;                                                                   
                           } else{
                             state=CROUCH;
                           }

                  }else if(GameWorld.keyPressed(32)){
                            // frame and tick are zeroed so FIRE's two-update frame timer starts
                            // from the beginning; hitCount is not touched on this path.
                            state=FIRE;
                            game.playSound(3);
                            frame=0;
                            tick=0;

                   }else if(GameWorld.keyPressed(256)){
                       // attackQueued is set here, so this stab returns to idle at frame 3 instead
                       // of continuing into STAND_STAB.
                       state=STAB;
                       attackQueued=true;
                       game.playSound(3);
                       frame=0;
                       hitCount=0;
                   } else if(GameWorld.keyPressed(8))
                   {
                       state=KICK;
                       game.playSound(1);
                       frame=0;
                       hitCount=0;
                   } else if(GameWorld.keyPressed(2048) && game.ropeCount>0){
                        // Needs game.ropeCount above zero and spends one at once, several updates
                        // before update adds the Element at frame 1.
                        state=ROPE_FIRE;
                        game.playSound(2);
                        frame=0;
                        tick=0;
                        fireState=1;
                        game.ropeCount--;
                    }       
                   else if(GameWorld.keyPressed(128)){//jump to the left
                        // Same start as the UP jump with direction forced left; unlike UP, it does
                        // not check for ropes or poles.
                        state=JUMP;
                        frame=-1;                           
                        stepLimit=4;
                        stepCount=0;
                        jumpDone=false;     
                        direction=-1; 
                   }
                   else if(GameWorld.keyPressed(2)){//jump to the right
                        state=JUMP;
                        frame=-1;
                        stepLimit=4;
                        stepCount=0;
                        jumpDone=false;
                        direction=1;                         
                   }
                    break;
                                            
                case 1: //RUN
                                   if( GameWorld.keyReleased(4)//STOP RUNNING
                                        ||GameWorld.keyReleased(64)){
                                       // Releasing either side key drops to idle, but the keyHeld
                                       // checks that follow run in the same update and restore
                                       // state 1 if either key is still held, so releasing one
                                       // while holding the other keeps running.
                                       state=0;
                                       frame=0;
                                       tick=0;
                                   }
                
                               if(GameWorld.keyHeld(4)) {
                                   state=1;
                                   direction=1;
                               } else if(GameWorld.keyHeld(64)) {
                                   state=1;
                                   direction=-1;    
                               } else if(GameWorld.keyPressed(16))
                               {                                   
                                          state=CROUCH;
                               }else if(GameWorld.keyPressed(32)){
                                       // Two separate rolls: random(0, 10) below 2 picks
                                       // STAND_STAB, otherwise a fresh roll below 3 picks STAB,
                                       // else FIRE; no sound is played on this path, unlike the
                                       // idle attacks.
                                       if(GameWorld.random(0, 10)<2){
                                            state=STAND_STAB;
                                        }else if(GameWorld.random(0, 10)<3){
                                        	  state=STAB;
                                        }else{                                       
                                            state=FIRE;
                                        }
                
                                        frame=0;
                                        hitCount=0;   
                                        
                               } else if(GameWorld.keyPressed(256)){
                                   // Key 256 while running always starts STAND_STAB with sound 3.
                                   state=STAND_STAB;
                                   game.playSound(3);
                                   frame=-1;
                                   hitCount=0;   
                          }
                  // jump while running
                  if(GameWorld.keyPressed(1)) {                                                            
                           // This check comes after all the others, so UP overrides any state
                           // picked above in the same update.
                           state=JUMP;
                           frame=-1;                                            
                           stepLimit=4;
                           stepCount=0;
                           jumpDone=false;     
                        }                                                                            
                        break;

             case JUMP:
               GameWorld.jumpReady=false;
                  // holding UP makes the jump higher
                  if(GameWorld.keyHeld(1)&&stepLimit<4) {
                        // Only limits below 4 grow, which in this class are the 3-step jumps from
                        // a ledge or ladder; holding UP lifts their rise from 36 to the normal 48.
                        stepLimit++;
                  }
                  break;

             case 3://hanging on a ledge
                  // UP with ledgeInReach snaps to ledgeX, ledgeY and climbs onto the ledge (state
                  // 16); without it, state 4 plays the pull-up and then drops into FALL 48 higher.
                  if(GameWorld.keyPressed(1)){
                      if(GameWorld.ledgeInReach){
                          state=16;
                          posX=game.ledgeX;
                          posY=game.ledgeY;
                      } else{
                          state=4;
                          frame=0;
                      }
                  } else if(GameWorld.keyPressed(16)){
                      // DOWN lets go: the state becomes FALL and posY drops 12 at once.
                      state=FALL;
                      posY+=24>>1;
                  } else if(direction>0&&(GameWorld.keyPressed(64)||GameWorld.keyPressed(128))){
                      state=JUMP;
                      direction=-1;
                      frame=-1;
                      stepLimit=3;
                      stepCount=0;
                      jumpDone=false;
                  } else if(direction<0&&(GameWorld.keyPressed(4)||GameWorld.keyPressed(2))){
                      state=JUMP;
                      direction=1;
                      frame=-1;
                      stepLimit=3;
                      stepCount=0;
                      jumpDone=false;
                  }
                  break;

               case FALL:
                       // Holding either side key while ledgeInReach is true catches the ledge;
                       // both branches act alike and keep the current direction. The frame=-1 they
                       // set is replaced by 0 when the hang code in update runs in the same call.
                       if(GameWorld.keyHeld(4)
                                 ||GameWorld.keyHeld(2)){
                       
                          if(GameWorld.ledgeInReach){ // catch the ledge
                          state=3;
                          posX=game.ledgeX;
                          posY=game.ledgeY;
                          frame=-1;
                          }
                       
                      } else if(
                              GameWorld.keyHeld(64)||
                              GameWorld.keyHeld(128)
                       ){
                           if(GameWorld.ledgeInReach){
                           state=3;
                           posX=game.ledgeX;
                           posY=game.ledgeY;
                           frame=-1;
                          }
                       
                      } 
                   break;
              case CROUCH:
                  // Standing up needs ceilingAbove to be false; under a ceiling the UP press is
                  // ignored.
                  if(!GameWorld.ceilingAbove&&GameWorld.keyPressed(1)){
                     state=0;
                     frame=0;
                     tick=0;
                  } else if(GameWorld.keyPressed(64)){
                     if(direction==-1){
                        state=28;
                        frame=0; 
                     } else{
                        direction=-1;
                     }
                 } else if(GameWorld.keyPressed(4)){
                    if(direction==1){
                        state=28;
                        frame=0;
                     }else {
                        direction=1;
                     }

               } else if(!GameWorld.ceilingAbove&&
                       GameWorld.keyPressed(256)){
                    // With a free ceiling, random(0, 6) below 3 picks KICK with sound 1, else FIRE
                    // with sound 3.
                    if(GameWorld.random(0, 6)<3){
                       state=KICK;
                    }else {
                       state=FIRE;                        
                    }
                    if(state==KICK){
                       game.playSound(1);
                    }else{
                       game.playSound(3);
                    }

                   frame=0;
                   hitCount=0;
               }                    
               break;
             case 9:
                  // UP jumps, but keys 128 and 2 are checked afterwards and, if also pressed,
                  // replace it with a jump that also sets direction.
                  if(GameWorld.keyPressed(1)){
                            state=JUMP;
                            frame=-1;
                            stepLimit=4;
                            stepCount=0;
                            jumpDone=false;                                         
                  }
                  if(GameWorld.keyPressed(128)){
                      state=JUMP;
                      frame=-1;
                      stepLimit=4;
                      stepCount=0;
                      jumpDone=false;
                      direction=-1;
                   } else if(GameWorld.keyPressed(2)){
                      state=JUMP;
                      frame=-1;
                      stepLimit=4;
                      stepCount=0;
                      jumpDone=false;   
                      direction=1;
                   }
                  break;
                                   
             case FIRE: // another press chains the next attack
                     if(GameWorld.keyPressed(32)){
                        // Each press adds one, but update only checks for a value above 0 and
                        // resets it on chaining, so extra presses queue no further attacks.
                        hitCount++;  
                     }
                 break;
             case 30: //Climb on Ladder                       

                // Any side or jump key leaves the ladder with a 3-step jump: direction becomes -1
                // for keys 128 and 64 and 1 for 2 and 4, and posX shifts half the width that way.
                // onLadder is cleared here, so update's support checks no longer count the ladder.
                if(GameWorld.keyPressed(128)||
                        GameWorld.keyPressed(2)||
                        GameWorld.keyPressed(64)||
                        GameWorld.keyPressed(4)){
                           state=JUMP;
                           direction=(byte)(GameWorld.keyPressed(128)||GameWorld.keyPressed(64)?-1:1);
                           frame=-1;
                           stepLimit=3;
                           stepCount=0;
                           posX+=(width>>1)*direction;
                           jumpDone=false;   
                            GameWorld.onLadder=false;   
                 } else if(GameWorld.keyPressed(1)||GameWorld.keyHeld(1)){
                    tick++;
                    if(tick>=2){
                       tick=0;
                       frame++; 
                    }
                    if(!GameWorld.climbBlocked){
                       posY-=3;                    
                    }                
                 } else  if(GameWorld.keyPressed(16)||GameWorld.keyHeld(16)){
                    frame=0;                    
                    posY+=6;
                 } else {
                    frame=0;
                 }         
                 if(GameWorld.keyPressed(64)){
                  direction=-1;
               } else if(GameWorld.keyPressed(4)){
                 direction=1; 
               }
                                 
               break;               
            case 39: // climbing a rope
                    // Image and pose for rope climbing are set here, while update's case 39 keeps
                    // them, forces direction right and checks for falling.
                    imageIndex=12;pose=17;
                    if(GameWorld.keyHeld(1)){
                        // Climbing with a rope below ends the climb at once, back to idle, without
                        // moving.
                        if(GameWorld.ropeBelow) {
                              state=0;
                              break;
                        }
                        // Climbs 6 per update, with frame toggling between 0 and 1 every second
                        // update.
                        posY-=6;
                        tick+=1;                        
                        if(tick>1){
                           frame++;
                           if(frame>1){                              
                              frame=0;                              
                           }
                           tick=0;
                        }                    
                     } else if(GameWorld.keyHeld(16)) { 
                           // DOWN returns to idle only when on ground with a rope or pole above
                           // and no rope below; otherwise it slides down 12 per update.
                           if(
                                 GameWorld.onGround&&
                                 (GameWorld.ropeAbove||GameWorld.poleAbove)
                                  &&!GameWorld.ropeBelow){
                           		  state=0;                           		  
                           		  break;
                           	  }
                        posY+=12;                        
                        frame=0;
                   } 
			break;
         default:
                     break;
           }                      

       }catch(Exception e){
              // Any exception is logged and the rest of this input step is skipped; update still
              // runs the state code afterwards.
              System.out.println("err in updateHero>>"+e);
       }
	}
        
   /**
    * Runs one step in a fixed order: input (skipped while gameState is 18 or frozen), facing,
    * state code, frameIndex from pose and frame, and finally the hurt check, which may replace the
    * state and frameIndex just computed. draw reads frameIndex, imageIndex and transform exactly
    * as left here.
    */
   void update(){
        try{  
           if(game.gameState!=18&&!frozen){
              handleInput();
           }                               
           // Facing right sets the camera offset to half the screen minus width, facing left to
           // half the screen; with a 240-wide screen and width 32 that is 88 versus 120.
           if(direction==1){ 
               transform=Sprite.TRANS_NONE;
               game.cameraOffsetX=(GameWorld.screenWidth>>1)-width;

           } else{               
               transform=Sprite.TRANS_MIRROR;                           
               game.cameraOffsetX=(GameWorld.screenWidth>>1);
           } 

           // travel only accumulates over consecutive FALL updates, so the fatal-landing check
           // measures one uninterrupted fall.
           if(state!=FALL){
              travel=0;
           }
           switch(state){
                 case 0:                   
                   fireState=0;
                   pose=0;
                   // Idle toggles between frames 0 and 1, changing on every fourth update once
                   // tick passes 3.
                   tick++;
                   if(tick>3){
                      frame++;
                      tick=0;
                   }
                   imageIndex=0;
                   if(frame>1){
                      frame=0;
                   }
                   // nothing underfoot: start falling
                   if(!(GameWorld.onGround||(GameWorld.onPlatform)||GameWorld.onLadder)){
                              // Walking off starts the airborne sequence of pose 21 at frame 2,
                              // from which FALL counts up to 9.
                              imageIndex=1;
                              frame=2;
                              state=FALL;
                              pose=21;
                   }
                   
                   break;
                 case 1: //RUN
                          // Run advances one frame per update through 0 to 5 and moves 10 per
                          // update in the facing direction.
                          pose=20;
                          frame++;
                          imageIndex=0;
                          if(frame>5){
                             frame=0;
                          }                              
                          posX+=10*direction;  
                          // Same support check as idle: without ground, platform or ladder the run
                          // turns into a fall.
                          if(!(GameWorld.onGround||(GameWorld.onPlatform)||GameWorld.onLadder)){
                              imageIndex=1;
                              frame=2;
                              state=FALL;
                              pose=21;                                       
                   }
                                                                
                   break;
             case JUMP:
                        // Each JUMP update moves 14 sideways. Trace with stepLimit 4: frame goes
                        // from -1 to 0 with no rise, then frames 1 to 4 each rise 12 and count a
                        // step. jumpDone is therefore set on the fifth update after a 48-unit
                        // rise, and the sixth hands over to FALL.
                        pose=21;
                        imageIndex=1;
                        posX+=14*direction;                                               
                        // In the air, frame moves on from the rise (4 becomes 5) and the first
                        // 12-unit drop is applied; on ground, frame 1 is used and FALL's landing
                        // wait takes over.
                        if(jumpDone&&!GameWorld.onGround){
                                    if(frame<8){
                                       frame++;
                                    } 
                                    state=FALL;                                    
                                    posY+=24>>1;
                                    break;
                              }else 
                        if(jumpDone&&GameWorld.onGround){                                                                   
                              frame=1;                              
                              state=FALL;
                                    break;
                        }else {  	
                           // frame is capped at 5 during the rise, and only updates with frame
                           // above 0 add height and count a step.
                           if(stepCount<stepLimit){
                              if(frame<5){                                     
                                 frame++;
                              }
                              if(frame!=0){
                                  posY-=24>>1;                                  
                                  stepCount++;                               
                              }
                              if(stepCount>=stepLimit){
                                 jumpDone=true;
                              }                                                              
                           }                     
                        }
                 	break;
                 case 3: //hanging on a ledge
                         // The hang holds frame 0 of pose 4 on every update; all exits come from
                         // the input code.
                         pose=4;
                         imageIndex=3;
                         frame=0; 
                         
                 	break;
                 case 4: //pulling up from the ledge
                             pose=4;
                             imageIndex=3;
                             // Pull-up shows one frame per update; at frame 4 it moves 48 up and
                             // lets FALL handle the landing.
                             frame++; 
                             if(frame==4){
                                    state=FALL;
                                    posY-=24*2;
                             }
                             
                     	break;
                 case FALL:
                        // The DIE pose and image set here are replaced by pose 13 on the next
                        // update, when DIE's own code runs.
                        if(grounded){
                               posY+=24>>1;                               
                               pose=2;
                               imageIndex=1;
                               frame=4; 
                               if(GameWorld.onGround){
                                    imageIndex=9; 
                                    pose=6;
                                    frame=0;  
                                    state=DIE;
                            }
                                    
                        }else{
                        	
                           pose=21;
                           // On ground, tick counts ground updates and frame is forced to 0. After
                           // airborne updates, which zero tick, idle resumes on the fourth ground
                           // update.
                           if(GameWorld.onGround){ 
                              tick++;
                        	   if(frame==0&&tick>=4){
                                     jumpDone=false;
                        	   	  	 state=0;   
                                       frame=0;
                                        pose=0;
                                       imageIndex=0; 
                                       tick=0;
                        	   }else{
                        		      frame=0;
                        	   }
                              
                            // landing after a long fall kills
                            if(travel>(24*6)){
                               // travel above 144 means at least 13 airborne updates of 12 each;
                               // the check repeats on every update of the landing wait.
                               game.health=0;
                            }
                             
                           } else{                              
                              // In the air, FALL drifts 4 sideways and 12 down per update and adds
                              // the 12 to travel.
                              posX+=4*direction;

                              tick=0;
                              
                              pose=21;                        
                              imageIndex=1;

                              // The airborne frame counts up from its entry value to 9, then drops
                              // to 0 and stays there; a fall entered at frame 0, as from a rope,
                              // shows frame 0 throughout.
                              if(frame<9
                                    &&frame!=0){ 
                                 frame++;
                              }else{
                                 frame=0;
                              }
                                                                                                                                         
                              posY+=24>>1;
                              travel+=24>>1;
                           }
                           
                        }
                  	break;
                    case CROUCH:
                         imageIndex=2;
                         pose=3;   
                         // Crouch holds frame 5 of pose 3; the empty branch below is the supported
                         // case, and only losing all support changes the state.
                         frame=5;
                         if(GameWorld.onGround||(GameWorld.onPlatform)||GameWorld.onLadder){
                         
                         }else{
                                 imageIndex=1;
                                 frame=2;
                                 state=FALL;
                                     pose=21;                                       
                      }
                     break;
                 case 9:
                       // State 9 toggles frames 0 and 1 of pose 11 while moving 6 sideways and 3
                       // down per update; losing ground turns it into FALL.
                       if(grounded&&GameWorld.onGround){
                           imageIndex=9;
                           pose=6;
                           frame=0;
                           state=DIE;
                           break;
                       }
                       pose=11;
                       imageIndex=5;
                       frame=(byte)(frame==0?1:0);
                       posX+=(24>>2)*direction;
                       posY+=24>>3;
                       if(!GameWorld.onGround){
                           imageIndex=1;
                           frame=2;
                           state=FALL;
                           pose=21;
                       }
                     break;
                 case 16: // climbing onto the ledge
                       // One frame per update; at frame 3 the character stands on the ledge, with
                       // posY raised by height and posX moved 48 toward the facing side.
                       pose=5;
                       imageIndex=3;
                       frame++;
                       if(frame>=3){
                           state=0;
                           frame=0;
                           pose=0;
                           imageIndex=0;
                           tick=0;
                           posY-=height;
                           posX+=24*2*direction;
                       }
                     break;
                 case 17:
                       // State 17 pins the position to the ledge and counts frame down to 0, then
                       // hangs in state 3, where the hang's input exits apply.
                       pose=5;
                       imageIndex=3;
                       posX=game.ledgeX;
                       posY=game.ledgeY;
                       frame--;
                       if(frame<=0){
                           state=3;
                       }
                     break;
                 case FIRE:
                      imageIndex=4;
                       pose=6;                     
                       
                      // FIRE advances one frame every second update, so from tick 0 it reaches
                      // frame 2 after four updates and frame 3 after six.
                      tick++;
                      if(tick>1){
                         frame++;
                         tick=0;
                      }
                      
                      // A chained press turns FIRE into STAB at frame 2. Without one, FIRE goes
                      // back to idle at frame 3.
                      if(frame>=2&&hitCount>0){
                                  // Image, pose and frame are set here so the frameIndex computed
                                  // after the switch already shows the stab on this update.
                                  state=STAB;
                                   imageIndex=6;
                                   pose=9;   
                                   frame=0;    
                                   hitCount=0;
                                   break;
                      }
                      
                      if(frame>=3){
                           state=0;
                           imageIndex=0;
                           pose=0;
                           frame=0;
                      }
                     break;
                 case STAB:                        
                       imageIndex=6;
                       pose=9;
                       
                       // STAB also advances every second update and decides its exit at frame 3.
                       tick++;
                          if(tick>1){
                              frame++;
                              tick=0;
                          }                     
                          if(frame>=3){
                               if(!attackQueued){
                                   // Without the flag the stab continues into STAND_STAB, so a
                                   // chained FIRE plays FIRE, STAB and STAND_STAB in turn.
                                   state=STAND_STAB;                                                                   
                                   imageIndex=8;
                                   pose=15;   
                                   frame=0;
                               } else{
                            	  attackQueued=false;
                                  state=0;
                                  imageIndex=0;
                                  pose=0;
                                  frame=0;
                               }
                          }
                     break;
                 case STAND_STAB:
                       imageIndex=8;
                       pose=15;   
                       // STAND_STAB shows frames 0 to 3 at one frame per two updates and returns
                       // to idle at frame 4.
                       tick++;
                          if(tick>1){
                              frame++;
                              tick=0;
                          }                     
                          if(frame >= 4){
                              state=0 ;
                              imageIndex=0;
                              pose=0;
                              frame=0; 
                           }
                     break;
                 case 28: // crouch walk
                     // Crouch walk moves 8 per update while frame is below 5; from tick 0, frame
                     // reaches 5 on the tenth update after nine moves (72 units) and the character
                     // crouches again.
                     imageIndex=2;
                     pose=3;   
                     tick++;
                     if(tick>=2){
                        frame++;
                        tick=0;
                     }

                     if(frame>=5){
                         state=CROUCH;
                         frame=0;
                      }else{
                           posX+=8*direction;
                      } 
                   // Losing support mid-walk overrides the walk and starts a fall.
                   if(!(GameWorld.onGround||(GameWorld.onPlatform)||GameWorld.onLadder)){
                              imageIndex=1;
                              frame=2;
                              state=FALL;
                              pose=21;                                  
                   }
                                break;  
                 case 29:
                      // State 29 only sets pose 7 and image 5; frame keeps whatever value it had.
                      pose=7;   
                      imageIndex=5;  
                       break;
                 case 30:
                      pose=8;
                      imageIndex=5;
                      // Climbing input raises frame, and this wraps it to 0 once it passes 2,
                      // giving a three-frame cycle.
                      frame=frame>2?0:frame;
                      // A ladder state with no ground, platform or ladder beneath falls, which
                      // happens after jumping off clears onLadder.
                      if(!(GameWorld.onGround||(GameWorld.onPlatform)||GameWorld.onLadder)){
                              imageIndex=1;
                              frame=2;
                              state=FALL;
                              pose=21;
                      }
                       break;
                 case ROPE_FIRE:
                     // frame advances every fourth update; the Element is added on the update
                     // where frame becomes 1, so once per throw, and idle returns when frame
                     // reaches 3, which is twelve updates when tick starts at 0.
                     imageIndex=7;
                     pose=10;  
                     tick++;
                     if(tick>=4){
                    	 tick=0;
                    	 frame++;
                    	 if(frame==1){
                    		 // The spawn point is 52 ahead of posX when facing right or 28 behind
                    		 // it when facing left, 19 below posY; one argument is
                    		 // (24>>1)*direction, which is 12 or -12.
                    		 game.addElement(new  Element(
                    				 	 posX+(direction>0?52:-28),posY+19,
                    			          20,4,
                    			          (24>>1)*direction,
                    			          0, 	
                    			          false,
                    			          0,0,0,game));
                    	 }
                     }
                     
                     if(frame>=3){
                        state=0;
                        imageIndex=0;
                        pose=0;
                        frame=0;
                     }    
                      
                    break;
                    case HURT:
                        // HURT shows frame 1 and then, at frame 2, returns to idle or switches to
                        // DIE depending on health; DIE entered this way starts from frame 2, past
                        // the frame at which it plays its sound.
                        pose=13;   
                        imageIndex=9; 
                        frame++;
                        if(game.health>0&&frame>=2){
                            state=0;
                            imageIndex=0;
                            pose=0;
                            frame=0;
                         }
                          else if(game.health<=0&&frame>=2){
                            state=DIE;
                         }
                         break;
                     case DIE:
                       pose=13;   
                       imageIndex=9;
                       // The death sound plays when frame becomes 1. Once frame reaches 6 it is
                       // set back to 5, so every later update reaches 6 again and repeats the
                       // end-of-life branch.
                       frame++;                       
                       if(frame==1){
                           game.playSound(6);
                       }
                       if(frame>=6){
                    	   frame=5;
                    	   // In mode 2 with a boss present and not yet defeated, death sets
                    	   // gameState 20 and calls endGame; otherwise gameState 9 starts the
                    	   // death sequence with deathTimer 0 and deathDelay 48.
                    	   if(GameWorld.mode==2){
                     		  if(!GameWorld.bossDefeated&&game.boss!=null){
                     			 game.gameState=20;                             
                                  game.endGame(); 
                                  break;
                     		  }
                     	  }                          
                           game.gameState=9;
                            game.deathTimer=0;
                            game.deathDelay=24*2;
                       }                         
                         
                     break;
                 case KICK:
                       pose=14;   
                        imageIndex=10;
                        // tick is zeroed whenever it is not negative, so the kick normally
                        // advances one frame per update and ends after 11 updates; a negative tick
                        // first counts up to 0 before frames move.
                        if(tick>=0){
                             frame++;
                             tick=0;
                        } else{
                           tick++;
                        }                                  
                          if(frame>=11){
                                state=0 ;
                                imageIndex=0;
                                pose=0;
                                frame=0; 
                             }
                            
                      break;
                  case 38:
                         // Pose 16 shows frame 0 while tick is below 10 and frame 1 after it.
                         pose=16;  
                         imageIndex=11;
                          tick++;
                          frame=(byte)((tick<10)?0:1);
                          // Once tick passes 20 the stage stops, scrolling resets to 0 and
                          // gameState becomes 20; tick keeps rising, so this repeats on every
                          // later update.
                          if(tick>20){
                            	          game.gameState=20;
                            	          game.scrollX=0;
                            	          game.scrollY=0;
                                          GameWorld.stageRunning=false;
                          }
                       break;
                 case 39: // on a rope
                     imageIndex=12;
                     pose=17;
                     // Direction is forced to 1 on the rope, so rope frames always use the
                     // unmirrored image and the right offsets.
                     direction=1;
                     // Without a rope or pole above and without ground, the rope state turns into
                     // a fall from frame 0.
                     if(!GameWorld.ropeAbove&&!GameWorld.poleAbove&&!GameWorld.onGround){
                         imageIndex=1;
                         frame=0;
                         state=FALL;
                         pose=21;
                     }
                    break;
                 case 40: // scripted walk, climb and walk again
                  {
                    // Trace facing right: subState 0 sets targetX to posX+144, and each update
                    // adds 6 to posX and takes 6 from targetX, closing the gap by 12. The walk
                    // therefore ends after 12 updates and 72 units. The rise and the second walk,
                    // each with a 216 gap, take 18 updates and 108 units.
                    int riseTiles=9;
                    int walkTiles=9;
                    switch(subState){
                       case 0:
                          if(targetX==0){
                             targetX=posX+6*24;
                          }
                          if(posX<targetX){
                             posX+=direction*(24>>2);
                             targetX-=direction*(24>>2);
                             break;
                          }
                          subState++;
                          // The rise target is measured from the position reached by the walk.
                          targetY=posY-riseTiles*24;
                          break;
                       case 1:
                          if(posY>targetY){
                             posY-=direction*(24>>2);
                             targetY+=direction*(24>>2);
                             break;
                          }
                          subState++;
                          // The second walk's target is measured from the top of the rise.
                          targetX=posX+walkTiles*24;
                          break;
                       case 2:
                          if(posX<targetX){
                             posX+=direction*(24>>2);
                             targetX-=direction*(24>>2);
                             break;
                          }
                          // At the end zoomOut is cleared and panFinished is set, so state 42
                          // takes its running branch; tick restarts at 0.
                          if(GameWorld.zoomOut){
                             GameWorld.zoomOut=false;
                          }
                          GameWorld.panFinished=true;
                          state=42;
                          tick=0;
                          break;
                       default:
                          break;
                    }
                   break;
                  }
              case 41:
                              // frame advances every fourth update and wraps after 4. The zoom
                              // flag set here hides the character, because draw skips drawing
                              // while zoomIn or zoomOut is set.
                              pose=18;   
                              imageIndex=13; 
                              tick++;
                              if(tick>3){
                                 frame++;
                                 tick=0;
                              }                              
                              if(frame>4){
                                   frame=0;
                                   // A pending zoom-in request turns zoomIn on, consumes the
                                   // request and walks through state 43; otherwise zoomOut is
                                   // turned on and state 40 runs.
                                   if(GameWorld.zoomInRequested){
                                	   if(!GameWorld.zoomIn){
                                           	GameWorld.zoomIn=true;                                           		   
                                           }
                                       state=43;
                                       GameWorld.zoomInRequested=false;
                                   } else{
                                	   if(!GameWorld.zoomOut){
                                    		GameWorld.zoomOut=true;                                           		   
                                    	}
                                       state=40;
                                   }
                              }
                      
                   break;
             case 42: // zoom panning

            	 // Without panFinished, pose 19 plays frames 0 and 1 at one frame per two updates,
            	 // then both zoom flags are cleared and the character idles.
            	 if(!GameWorld.panFinished){
            		 System.out.println("i m in zpan");
            		 pose=19;                              
                       imageIndex=14; 
                       tick++;
                       if(tick>1){
                    	          System.out.println("i m in zpan faramctr>1");
                               frame++;
                               tick=0;
                       }                              
                       if(frame>1){
                    	   System.out.println("i m in zpan faramctr>22222222");
                               frame=0;                               
                               if(GameWorld.zoomIn){
                            	   GameWorld.zoomIn=false;
                                  }
                               state=0;
                               if(GameWorld.zoomOut){
                                  	GameWorld.zoomOut=false;
                                }
                        }
            	 }
            	 else{
            		 System.out.println("you are in else part of Z-PanningZZZZZZZZZZZZZZZZZZ ");
            		       // With panFinished, zoomIn is cleared and the state becomes run; the
            		       // frame cycled here covers 0 to 2, and the run code takes over pose and
            		       // frame from the next update.
            		       GameWorld.zoomIn=false;
            		        pose=1;
            		        imageIndex=0;
            		        state=1;
                      tick++;
                         frame++;                         
                         System.out.println("frame="+frame);
                          if(frame>=3){
                             frame=0;
                          }                              
             }
                         
                         break;
               case 43:
                  // Only subState 0 has code, so state 43 moves only while subState is 0.
                  switch(subState){
                     case 0:
                        if(targetX==0){
                           // Same shrinking gap as state 40: facing right, a 264 gap closes by 12
                           // per update, so the walk lasts 22 updates and covers 132 units.
                           // targetX is then zeroed so the next scripted walk starts fresh.
                           targetX=posX+(11*24);                           
                        }
                        if(posX<targetX){
                           posX+=direction*(24>>2);
                           targetX-=direction*(24>>2);                      
                        } else{
                           if(GameWorld.zoomIn){
             	         	  GameWorld.zoomIn=false;
             	            }
                           GameWorld.zoomInRequested=false;
                           targetX=0;                         
                           state=42;
                        }

                        break;
                     default:
                          break;
                  }
                  break;
                 default:
                     break;    
                  }

           // Example: STAB uses pose 9 and frameBase[9] is 42, so frame 2 gives 44, and draw reads
           // clipRegions[176] to [179] and offset entries 88 and 89. A frame below 0 or past the
           // pose's count selects another pose's frame.
           frameIndex=(byte)(frameBase[pose]+frame);    
           
           // Damage is applied only on the update where hurtTimer is 0: 10 in mode 1, 5 otherwise.
           // hurt then stays set for 9 updates in all, so setting it again within that window adds
           // no damage. Only idle, run, crouch and crouch walk switch to the HURT animation; other
           // states take the damage without changing state.
           if(hurt){
               if(hurtTimer==0&&
                       (
                          state==0||
                          state==1||
                          state==CROUCH||
                          state==28
                       ))
               {
                   imageIndex=9;
                   pose=13;
                   frame=0;
                   // frameIndex is recomputed so the hurt frame is drawn on this same update.
                   frameIndex=(byte)(frameBase[pose]+frame);    
                   state=HURT;                                                                            
               } 
              
               if(hurtTimer==0){
                  if(GameWorld.mode==1){
                     game.health-=10;
                  } else {
                     game.health-=5;
                  }
               }
               
               hurtTimer++;
               if(hurtTimer>8){
                  hurt=false;
                  hurtTimer=0;
               }
            }
        }catch(Exception e){
              System.out.println("err in hero update>>"+state + " "+e);
        }    


   }
   
   /**
    * Draws nothing while zoomIn or zoomOut is set. Otherwise it clips frame frameIndex from
    * images[imageIndex], mirrors it when transform says so, and places it at the position plus the
    * offset pair for the facing side. Mirrored frames use their own offset table, so a new frame
    * needs entries in both tables. A null image or an out-of-range index is caught and logged with
    * both indices.
    */
   public void draw(Graphics g){
     try{
    	 if((!GameWorld.zoomIn)&&(!GameWorld.zoomOut)){
	  // Anchor 0 is treated by MIDP as top-left, so the offsets position the clip's top-left
	  // corner.
	  g.drawRegion(
      images[imageIndex],    
      clipRegions[frameIndex*4],      
      clipRegions[frameIndex*4+1],      
      clipRegions[frameIndex*4+2],      
      clipRegions[frameIndex*4+3],      
      transform,
      posX+(direction==1? rightOffsets[frameIndex*2]:leftOffsets[frameIndex*2]),    
      posY+(direction==1? rightOffsets[frameIndex*2+1]:leftOffsets[frameIndex*2+1]),    
      0); 

       }
    }catch(Exception e){
       System.out.println("err in hero draw>>"+e+"framePtr----->"+frameIndex+" imageno -->"+imageIndex);
    }	

   }

   
   /**
    * Same step order as update (input, facing, state code, frameIndex, hurt), but only idle, run,
    * FIRE, STAND_STAB, DIE and KICK have code here; any other state keeps its pose and frame
    * unchanged. Frames index frameBaseLite, and images come from slots 0 to 4.
    */
   void updateSimple(){
	      try{  
	    	  if(game.gameState!=18&&!frozen){
		                  handleInputSimple();
		               }                               
		               if(direction==1){ 
		                   transform=Sprite.TRANS_NONE;
		                   game.cameraOffsetX=(GameWorld.screenWidth>>1)-width;

		               } else{               
		                   transform=Sprite.TRANS_MIRROR;                           
		                   game.cameraOffsetX=(GameWorld.screenWidth>>1);
		               } 

		               if(state!=FALL){
		            	   travel=0;
		               }
		               switch(state){
          	 case 0:                   
                            fireState=0;
                            pose=0;
                            // Idle toggles frames 0 and 1 every fourth update, as in update.
                            tick++;
                            if(tick>3){
                               frame++;
                               tick=0;
                            }
                            imageIndex=0;
                            if(frame>1){
                               frame=0;
                            }
                 	break;
                 case 1:
                          // tick is zeroed each update, so run advances one frame per update
                          // through 0 to 4 and moves 4 per update; with frameBaseLite[1] equal to
                          // 2, frame 3 gives frameIndex 5.
                          pose=1;
                          tick++;
                          if(tick>0){
                             frame++;
                             tick=0;
                          }
                          imageIndex=0;
                          if(frame>=5){
                             frame=0;
                          }                              
                          posX+=4*direction;  
                 	break;
                 case FIRE:
                	 imageIndex=1;
                	 pose=2;   
                	 // FIRE shows one frame per update and returns to idle on reaching frame 7.
                	 frame++;
                     if(frame>=7){
                    	 state=0;
                         imageIndex=0;
                         pose=0;
                         frame=0;
                     }
                    break; 
                 case STAND_STAB:                        
                       imageIndex=4;
                       pose=5;
                       
                       // STAND_STAB advances one frame per update and returns to idle at frame 4.
                       tick++;
                          if(tick>0){
                              frame++;
                              tick=0;
                          }                     
                          if(frame>=4){
                                  state=0;
                                  imageIndex=0;
                                  pose=0;
                                  frame=0;
                          }
                     break;
                     case DIE:
                       imageIndex=3;
                       pose=4;
                       frame++;                       
                       // Unlike update, the end frame is held at 6. Mode 0 sets gameState 25,
                       // other modes start the death sequence with gameState 9; either repeats on
                       // every later update.
                       if(frame>=6){
                    	   frame=6;
                    	   if(GameWorld.mode==0){
                     			 game.gameState=25;
                                  break;
                     		  }
                          game.gameState=9;
                          game.deathTimer=0;
                          game.deathDelay=24*2;
                       }
                         
                     break;
                 case KICK:
                       pose=3;
                        imageIndex=2;
                        // Same tick rule as update's kick, but it ends once frame passes 6, after
                        // seven updates from frame 0.
                        if(tick>=0){
                             frame++;
                             tick=0;
                        } else{ 
                           tick++;
                        }                                  
                          if(frame>6){
                                state=0 ;
                                imageIndex=0;
                                pose=0;
                                frame=0; 
                             }
                      break;
                 default:
                     break;    
                  }

           frameIndex=(byte)(frameBaseLite[pose]+frame);    
           
           if(hurt){
            	   // Damage is a fixed 5, applied once per 9-update hurt window; simple mode has
            	   // no HURT animation, so the state is not interrupted.
            	   if(hurtTimer==0){
            		   game.health-=5;
            	   }
               
               hurtTimer++;
               if(hurtTimer>8){
                  hurt=false;
                  hurtTimer=0;
               }
            }
        }catch(Exception e){
              System.out.println("err in hero update1>>"+state + " "+e);
        }    
	   }
	   
   /**
    * Handles input for updateSimple's states; key 256 is the main attack and key 8 kicks.
    */
   void handleInputSimple(){       
       try{
          switch(state){
              case 0:
                 // Pressing or holding a side key runs only when already facing that way;
                 // otherwise it just turns, so reversing takes a second update before running
                 // starts.
                 if(GameWorld.keyPressed(4)||GameWorld.keyHeld(4)){
               	  if(direction==1){
               		  state=1;
               	  } else{
               		  direction=1;
               	  }
                    } else if(GameWorld.keyPressed(64)||GameWorld.keyHeld(64)){
                    	if(direction==-1){
                    		  state=1;
                    	  } else{
                    		  direction=-1;
                    	  }
                   } 
                 else  if(GameWorld.keyPressed(256)){
                        // random(0, 10) below 3 picks KICK, else FIRE with sound 3; the kick sound
                        // here depends on frame being 5 or 9, read before frame is reset to 0.
                        if(GameWorld.random(0, 10)<3){
                          state=KICK;
                          if(state==KICK){
                        	  if(frame==5){
                        		  game.playSound(1);
                        	  }else if(frame==9){
                        		  game.playSound(5);
                        	  }
                          }else{
                             game.playSound(3);                        
                          }
                       }else 
                       {
                          state=FIRE;                        
                          game.playSound(3);
                       }

                      frame=0;
                      tick=0;
                 }
                  else if(GameWorld.keyPressed(8)){
                      // Key 8 always starts a kick with sound 1 and resets hitCount.
                      state=KICK;
                      game.playSound(1);
                      frame=0;
                      hitCount=0;
              }  
                  else if(GameWorld.keyPressed(2048)){
                      // Key 2048 starts STAND_STAB in simple mode, with no rope count
                      // checked.
                      state=STAND_STAB;
                      game.playSound(1);
                      frame=0;
                      tick=0;
              }
               
              break;
 
          case 1:
              // Releasing either side key returns to idle, but a side key still held, checked
              // right after, restores running in the same update.
              if( GameWorld.keyReleased(4)//STOP RUNNING
              ){
                  state=0;
                  frame=0;
                  tick=0;
              }
              else if(  
                  GameWorld.keyReleased(64)) {
                  state=0;
                  frame=0;
                  tick=0;
              }
           if(GameWorld.keyHeld(4)) {
               state=1;
               direction=1;
           } else if(GameWorld.keyHeld(64)) {
               state=1;
               direction=-1;    
           }
           else if(!GameWorld.keyPressed(16)){
               if(GameWorld.keyPressed(256)){
                if(GameWorld.random(0, 10)<3){
                   state=KICK;
                }else
                        {                                       
                            state=FIRE;
                        }
               if(state==KICK){
            	   game.playSound(1);
              }else{
                  game.playSound(3);                        
              }
               frame=0;
               hitCount=0; 
               }else if(!GameWorld.keyPressed(32)&&GameWorld.keyPressed(8)){
                   state=KICK;
                   game.playSound(1);
                   frame=0;
                   hitCount=0;
               }
           }
           break;

          case FIRE:
              // FIRE's image and pose are also set here, and each 256 press adds to hitCount.
              imageIndex=1;
              pose=2;
              if(GameWorld.keyPressed(256)){
                  hitCount++;  
              }
              break;
          default:
              break;
               }
     }catch(Exception e){
            // An exception is logged and ends input handling; updateSimple still runs the state
            // code afterwards.
            System.out.println("err in updateHero1>>"+e);
     }
}
 
	}
