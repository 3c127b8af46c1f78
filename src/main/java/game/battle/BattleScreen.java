/*
 * Runs one battle stage. load builds the level: a fixed boss arena in area 4, a single-boss stage
 * once enough floors have been walked, or otherwise a stage of monsters, cannons, two signposts
 * and sometimes a relic. update turns key input into player actions and menu choices according to
 * the integer state. tick advances the frame counter, combo, music, actors and camera. paint draws
 * the scene and also advances the short-lived effects, popups, drops, coins and banners. Actors
 * call back through addEffect, addCoin, addDrop, addDamageNumber, updateCombo and the getters to
 * share the player, the enemy list and the level size, and load must run before enter, tick or
 * paint because they dereference what it builds.
 */
package game.battle;

import game.GameCanvas;
import game.MusicManager;
import game.GameData;
import game.StoryText;
import game.util.MathUtil;
import game.util.UiPainter;
import game.config.GameText;
import game.effect.Blink;
import game.effect.Effect;
import game.effect.EffectConstants;
import game.effect.Popup;
import game.level.Airship;
import game.level.Banner;
import game.level.Coin;
import game.level.Cannon;
import game.level.Enemy;
import game.level.Gunner;
import game.level.MonsterData;
import game.level.Pickup;
import game.level.Player2;
import game.level.Spawner;
import game.level.Scenery;
import game.level.Signpost;
import game.level.Sizes;
import game.sprite.ImageSprite;
import game.sprite.Widget;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main battle / overworld scene.
 */
public class BattleScreen extends Scene implements GameText {

   /**
    * Seven lines painted only in the help state, at x 35 and 20 pixels apart, inside a 175 by 150
    * frame.
    */
   public static final String[] helpLines =
   {
      "此版本为游戏试玩版想",
      "更好的体验游戏乐趣请",
      "手机登陆移动梦网>百宝",
      "箱>游戏百宝箱>角色扮",
      "演>圣女战.征点击下载",
      "正式版。试玩版游戏记",
      "录将在正式版中保留。"
   };

   /**
    * Built per stage from the area's four tile images and painted first, so everything else draws
    * over it.
    */
   private Scenery background;
   /**
    * Created on every non-area-4 boss stage, disabled until the boss is gone, and on a normal
    * stage only when randomInt(100) comes below 10. Otherwise it stays null, which is why paint
    * and the key-8 handlers check it first.
    */
   private Spawner relic;
   /**
    * When set, drawHitCircle outlines hit areas in white on the back buffer.
    */
   public boolean debugCircles;

   /**
    * Centre and radius of the ring drawn by paint. The centre is in level coordinates and is
    * shifted by the camera when drawn.
    */
   private int pulseX;
   private int pulseY;
   private int pulseRadius;
   private Player2 player;
   /**
    * Either the random monster array or a one-element boss array. On boss stages index 0 is the
    * boss, which tick reads directly.
    */
   private Enemy[] enemies;
   /**
    * One cannon on a boss stage, or 2 plus randomInt(4) otherwise. It stays null for an area-4
    * stage, so paint checks it.
    */
   private Cannon[] entities;
   /**
    * Left and right signposts at the two ends of the level. They are not created in area 4.
    */
   private Signpost[] guides;
   /**
    * Set when the player touches an enabled signpost and presses 8. Its labels fill and bound the
    * signpost menu.
    */
   private Signpost selectedGuide;
   /**
    * The lists from here on hold short-lived objects. Each is updated, painted and pruned once per
    * paint call.
    */
   private Vector drops;
   private Vector floatingTexts;
   private Vector coins;
   private Image superImage;
   /**
    * Two sets of ten digit frames, indexed by the popup mode. updateCombo uses mode 1.
    */
   private Image[][] numberImages;
   private Vector damageNumbers;

   /**
    * Stops frameCounter and enemy AI, blocks effect hits on the player, and makes update ignore
    * input in the active state.
    */
   private boolean paused;
   private boolean bossStage;
   private Vector effects = new Vector( 64 );
   private Image[][] effectImages;

   /**
    * comboCount is the current run of hits. lastFrame is the frameCounter value at the latest hit.
    */
   private int comboCount;
   private int lastFrame;
   private int killCount;
   private int coinCount;
   /**
    * Counts unpaused ticks. It drives the combo window, the area-4 credits trigger and the timer
    * drawn in paint.
    */
   private int frameCounter;
   /**
    * menuIndex indexes GameText.menuLabels and subMenuIndex indexes the selected signpost's
    * labels. Both are clamped to their list in update.
    */
   private int menuIndex;
   private int subMenuIndex;
   /**
    * Set to 280 by every branch of load. Player, guides, enemies and camera all measure from it.
    */
   private int groundY;
   private int levelWidth;
   /**
    * Screen y of the first credit line. It starts at 128, the bottom of the 48 to 128 credit
    * window, so the text rises in from below.
    */
   private int creditsY;
   private ImageSprite hpBar;
   private ImageSprite spBar;
   private Image battleFlyImage;
   private Image battleFaceImage;
   private Image[] coinImages;

   /**
    * States 2 (stage cleared) and 3 (defeat) have no named constant and appear as bare literals in
    * update, tick and paint.
    */
   private static final int STATE_MAIN_MENU   = -1;
   private static final int STATE_ACTIVE      = 0;
   private static final int STATE_GUIDE_MENU  = 1;
   private static final int STATE_CREDITS     = 4;
   private static final int STATE_HELP        = 5;

   /**
    * Type codes passed to the left and right Signpost.
    */
   private static final int GUIDE_LEFT_TYPE   = 2;
   private static final int GUIDE_RIGHT_TYPE  = 3;
   private static final int BOSS_SPAWN_FRAME  = 100;

   public BattleScreen( GameCanvas canvas )
   {
      // Only the short-lived lists and the combo banner image are prepared here. Everything that
      // depends on the stage waits for load.
      super( canvas );
      drops = new Vector( 16 );
      floatingTexts = new Vector( 8 );
      coins = new Vector( 32 );
      damageNumbers = new Vector( 32 );
      superImage = Scene.loadImage( "super" );
      creditsY = 128;
   }

   public void addCoin( int amount, int x, int y )
   {
      // The amount travels with the coin until updateCoins finds it touching the player.
      Coin coin = new Coin( this, coinImages, 0, amount, x, y );
      coins.addElement( coin );
   }

   public void addEffect( Effect effect )
   {
      // The effect joins the list on the next paint, where updateEffects moves it, draws it and
      // tests it for hits.
      effects.addElement( effect );
   }

   public void spawnEffect( int type, int x, int y, int direction )
   {
      // Only type 0 is handled. Any other type adds nothing.
      switch ( type )
      {
         case 0:
         {
            // The Blink gets the frames for its type and the facing direction, and is placed at
            // level position x, y.
            Widget img = new Blink( this, effectImages[type], direction );
            img.setScroll( x, y );
            effects.addElement( img );
         }
      }
   }

   public void updateCombo( int dx )
   {
      // A hit within 16 frames of the previous one extends the combo, and the popup appears from
      // the third hit on. tick clears the count only after a gap of more than 16 frames. At
      // exactly 16 the count survives until the next hit restarts it at 1.
      if ( frameCounter - lastFrame < 16 )
      {
         comboCount++;
         if ( comboCount > 2 )
         {
            // Mode 1 digits are drawn at the right screen edge, 38 pixels down. For example, the
            // third hit inside the window shows 3.
            addDamageNumber( 1, comboCount, GameCanvas.screenWidth, 38 );
         }
      }
      else
      {
         comboCount = 1;
      }
      lastFrame = frameCounter;
   }

   public void addDrop( int id, int dir, int x, int y )
   {
      // The pickup is collected by touch in updateDrops during paint.
      Pickup pickup = new Pickup( this, id, dir, x, y );
      drops.addElement( pickup );
   }

   public void addFloatingText( String text, int x )
   {
      // The banner is added at level x and moves upward each paint through rise until it hides
      // itself.
      Banner banner = new Banner( this, x, text );
      floatingTexts.addElement( banner );
   }

   public void addDamageNumber( int mode, int value, int x, int y )
   {
      // mode picks which digit set the popup uses and is also passed on to the popup.
      Popup popup = new Popup( this, numberImages[mode], value, x, y, mode );
      damageNumbers.addElement( popup );
   }

   public void goToResultScreen()
   {
      // This is the same scene number that the defeat state switches to after the player vanishes.
      canvas.setNextScene( 100 );
   }

   public void unload()
   {
      // Only the bar references are dropped. The next paint needs them set again by initStage or
      // load.
      hpBar = null;
      spBar = null;
   }

   private void spawnBoss()
   {
      // GameData.level is set to 40 before the boss frames load. The frame count comes from
      // Sizes.sizes for the area.
      GameData.level = 40;
      Image[] images = Scene.loadImages( "boss/boss" + GameData.area + "_", Sizes.sizes[GameData.area] );
      // The monster list is replaced by a single boss at index 0, where tick's state 2 looks for
      // it.
      enemies = new Gunner[1];
      // Areas below 3 get a Gunner boss, and higher values get an Airship. Both start at x
      // 200.
      if ( GameData.area < 3 )
      {
         enemies[0] = new Gunner( this, images, GameData.area, 200, groundY );
      }
      else
      {
         enemies[0] = new Airship( this, images, GameData.area, 200, groundY );
      }
   }

   private void loadEffectImages()
   {
      // One frame set per entry of EffectConstants.SIZES, with DURATIONS[i] frames each.
      // getEffectImages and spawnEffect index it by effect type.
      effectImages = new Image[EffectConstants.SIZES.length][];
      for ( int i = 0; i < effectImages.length; i++ )
      {
         effectImages[i] = Scene.loadImages( "effect/effect" + i + "_", EffectConstants.DURATIONS[i] );
      }
   }

   private void createGuides()
   {
      // Both signposts share one four-frame image set. It must run after levelWidth and groundY
      // are set, since the right one sits 40 pixels from the level's end.
      guides = new Signpost[2];
      Image[] images = Scene.loadImages( "guide", 4 );

      guides[0] = new Signpost( this, images, GUIDE_LEFT_TYPE, 40, groundY - 4 );
      guides[1] = new Signpost( this, images, GUIDE_RIGHT_TYPE, levelWidth - 40, groundY - 4 );

      // In a boss stage both guides start disabled and homeward, and tick enables them once
      // the boss is no longer visible.
      if ( bossStage )
      {
         for ( int i = 0; i < guides.length; i++ )
         {
            guides[i].setEnabled( false );
            guides[i].setHomeward( true );
         }
      }
   }

   private void createPlayer()
   {
      // On a normal stage the player starts at mid-level, for example x 160 when levelWidth is
      // 320. On a boss stage it starts at x 40, on the left signpost.
      player = new Player2( this, GameCanvas.heroImages );
      if ( !bossStage )
      {
         player.setScroll( levelWidth >> 1, groundY );
      }
      else
      {
         player.setScroll( 40, groundY );
      }
   }

   private void spawnMonsters()
   {
      Image[] images = Scene.loadImages( "monster/m" + GameData.area + "_", MonsterData.sizes[GameData.area] );
      // There are 4 plus randomInt(8) monsters.
      int count = MathUtil.randomInt( 8 ) + 4;
      enemies = new Enemy[count];

      for ( int i = 0; i < count; i++ )
      {
         // Monster i is placed in its own 100-wide band starting at 100 + i*100. For example, i =
         // 2 lands between 300 and 399 when randomInt(100) gives 0 to 99.
         int x = 100 + i * 100 + MathUtil.randomInt( 100 );
         enemies[i] = new Enemy( this, images, GameData.area, x, groundY );
      }
   }

   private void loadNumberImages()
   {
      // Two digit sets of ten frames each, selected by the popup mode.
      numberImages = new Image[2][];
      for ( int i = 0; i < numberImages.length; i++ )
      {
         numberImages[i] = Scene.loadImages( "number" + i + "_", 10 );
      }
   }

   private void initStage()
   {
      // Loads the HUD, the background and the cannons for any stage outside area 4. It reads
      // levelWidth and bossStage, so load sets those first.
      hpBar = new ImageSprite( Scene.loadImage( "HP" ) );
      spBar = new ImageSprite( Scene.loadImage( "SP" ) );
      battleFlyImage = Scene.loadImage( "battleFly" );
      battleFaceImage = Scene.loadImage( "battleface" );
      background = new Scenery( this, Scene.loadImages( "battle/tiled" + GameData.area + "_", 4 ), GameData.area, levelWidth );

      int count;

      if ( bossStage )
      {
         count = 1;
      }
      else
      {
         count = 2 + MathUtil.randomInt( 4 );
      }

      Image[] images = Scene.loadImages( "entity/entity", 4 );
      entities = new Cannon[count];

      for ( int i = 0; i < count; i++ )
      {
         // Cannon x is 60 + randomInt(levelWidth - 120), keeping cannons off the first 60 pixels.
         // For example, levelWidth 320 gives 60 plus randomInt(200). All cannons stand at y 280.
         entities[i] = new Cannon( this, images,
            60 + MathUtil.randomInt( levelWidth - 120 ), 280, GameData.area );
         entities[i].setEnabled( true );
         entities[i].setVisible( true );
      }

      if ( bossStage )
      {
         // The boss-stage relic sits at mid-level and stays disabled until tick's state 2 sees the
         // boss hidden.
         relic = new Spawner( this, Scene.loadImages( "cimelia", 2 ), levelWidth >> 1, 280 );
         relic.setEnabled( false );
      }
      else if ( MathUtil.randomInt( 100 ) < 10 )
      {
         // A normal-stage relic lands within 120 pixels either side of mid-level.
         relic = new Spawner( this, Scene.loadImages( "cimelia", 2 ),
            ( levelWidth >> 1 ) - 120 + MathUtil.randomInt( 240 ), 280 );
      }

      coinImages = Scene.loadImages( "tool/coin", 4 );
   }

   public void drawHitCircle( int x, int y, int radiusX, int radiusY )
   {
      // The ellipse is centred on x, y with the two radii as half-width and half-height. It is
      // drawn on the shared back buffer rather than on the Graphics that paint receives.
      if ( debugCircles )
      {
         GameCanvas.backBuffer.setColor( 0xFFFFFF );
         GameCanvas.backBuffer.drawArc( x - radiusX, y - radiusY, radiusX << 1, radiusY << 1, 0, 360 );
         return;
      }
      else
      {
         return;
      }
   }

   private void updateCoins( Graphics g )
   {
      // The list is copied to an array first so that removing elements during the pass cannot
      // shift indices. The effect, drop, banner and popup passes use the same pattern.
      int count = coins.size();
      if ( count > 0 )
      {
         Coin[] coinList = new Coin[count];
         for ( int i = 0; i < count; i++ )
         {
            coinList[i] = (Coin)coins.elementAt( i );
         }
         for ( int i = 0; i < count; i++ )
         {
            if ( coinList[i].isVisible() )
            {
               if ( player.collidesWith( coinList[i] ) )
               {
                  // The banner text is the amount followed by the gold character, placed 32 pixels
                  // left of the coin.
                  addFloatingText( new StringBuffer().append( coinList[i].getAmount() ).append( "金" ).toString(), coinList[i].getScrollX() - 32 );
                  // The amount given to addCoin comes back through getAmount and is added to
                  // GameData.money.
                  GameData.money += coinList[i].getAmount();
                  // A coin hidden on pickup still updates and paints once this pass, and is
                  // removed on the next pass.
                  coinList[i].setVisible( false );
               }
               coinList[i].update();
               coinList[i].paint( g );
            }
            else
            {
               coins.removeElement( coinList[i] );
            }
         }
      }
   }

   private void updateEffects( Graphics g )
   {
      // The effect list is copied first so that removals do not disturb the loop, as in
      // updateCoins.
      int count = effects.size();

      if ( count > 0 )
      {
         Effect[] effectList = new Effect[count];
         for ( int i = 0; i < count; i++ )
         {
            effectList[i] = (Effect)effects.elementAt( i );
         }

         for ( int i = 0; i < count; i++ )
         {
            if ( effectList[i].isVisible() )
            {
               effectList[i].update();
               effectList[i].paint( g );
               // Only harmful effects test for hits. An effect skips any target whose getType
               // equals its own.
               if ( effectList[i].isHarmful() )
               {
                  // There is no break after a hit, so one effect can strike several enemies and
                  // the player in the same frame, and onFinish runs once per hit.
                  for ( int j = 0; j < enemies.length; j++ )
                  {
                     if ( effectList[i].getType() != enemies[j].getType() && enemies[j].getHealth() > 0 && enemies[j].collidesWith( effectList[i] ) )
                     {
                        // takeHit receives rollReach(), the effect's x and its life span.
                        enemies[j].takeHit( effectList[i].rollReach(), effectList[i].getScrollX(), effectList[i].getLifeSpan() );
                        effectList[i].onFinish();
                     }
                  }

                  // The player is hit only while unpaused, alive and isReady.
                  if ( effectList[i].getType() != player.getType() && !paused &&  player.getHealth() > 0 && player.isReady() && player.collidesWith( effectList[i] ) )
                  {
                     player.takeHit( effectList[i].rollReach(), effectList[i].getScrollX(), effectList[i].getLifeSpan() );
                     effectList[i].onFinish();
                  }
               }
            }
            else
            {
               effects.removeElement( effectList[i] );
            }
         }
      }
   }

   private void updateDrops( Graphics g )
   {
      int count = drops.size();
      if ( count > 0 )
      {
         // The list is copied and pruned the same way as the coins.
         Pickup[] dropList = new Pickup[count];

         for ( int i = 0; i < count; i++ )
         {
            dropList[i] = (Pickup)drops.elementAt( i );
         }

         for ( int i = 0; i < count; i++ )
         {
            if ( dropList[i].isVisible() )
            {
               if ( player.collidesWith( dropList[i] ) )
               {
                  // Each pickup adds one to the stat that getItemId indexes, whatever amount the
                  // drop carries.
                  GameData.heroStats[dropList[i].getItemId()]++;
                  addFloatingText( dropList[i].getName(), dropList[i].getScrollX() - 32 );
                  // As with coins, a collected drop updates and paints once more before removal.
                  dropList[i].setVisible( false );
               }

               dropList[i].update();
               dropList[i].paint( g );
            }
            else
            {
               drops.removeElement( dropList[i] );
            }
         }
      }
   }

   private void updateFloatingTexts( Graphics g )
   {
      int count = floatingTexts.size();
      if ( count > 0 )
      {
         Banner[] textList = new Banner[count];
         for ( int i = 0; i < count; i++ )
         {
            textList[i] = (Banner)floatingTexts.elementAt( i );
         }
         for ( int i = 0; i < count; i++ )
         {
            if ( textList[i].isVisible() )
            {
               // Banners advance through rise instead of update, and leave the list once they
               // report themselves invisible.
               textList[i].rise();
               textList[i].paint( g );
            }
            else
            {
               floatingTexts.removeElement( textList[i] );
            }
         }
      }
   }

   private void updateDamageNumbers( Graphics g )
   {
      int count = damageNumbers.size();
      if ( count > 0 )
      {
         Popup[] numList = new Popup[count];
         for ( int i = 0; i < count; i++ )
         {
            numList[i] = (Popup)damageNumbers.elementAt( i );
         }
         for ( int i = 0; i < count; i++ )
         {
            if ( numList[i].isVisible() )
            {
               // Popups update and paint until they hide themselves, then drop out on the next
               // pass.
               numList[i].update();
               numList[i].paint( g );
            }
            else
            {
               damageNumbers.removeElement( numList[i] );
            }
         }
      }
   }

   public void drawBanner( Graphics g, int offset )
   {
      // The image is drawn twice through 10-pixel clips. The upper strip shows its rows 0 to 9 at
      // 48 - offset, and the lower clip starts 10 below 48 + offset, so it shows rows 10 to 19. At
      // offset 0 the halves join at 48 to 67, and at offset 5 they sit at 43 to 52 and 63 to 72.
      g.setClip( 0, 48 - offset, GameCanvas.screenWidth, 10 );
      g.drawImage( superImage, GameCanvas.screenWidth >> 1, 48 - offset, Graphics.TOP | Graphics.HCENTER );
      g.setClip( 0, 48 + offset + 10, GameCanvas.screenWidth, 10 );
      g.drawImage( superImage, GameCanvas.screenWidth >> 1, 48 + offset, Graphics.TOP | Graphics.HCENTER );
      // The full-screen clip is restored so later drawing is not cut off.
      g.setClip( 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight );
   }

   public Image[] getEffectImages( int index )
   {
      // Indexed by effect type, with frames built in loadEffectImages.
      return effectImages[index];
   }

   public Cannon[] getEntities()
   {
      // Returns null on an area-4 stage, where no cannons are built.
      return entities;
   }

   public int getLevelWidth()
   {
      return levelWidth;
   }

   public int getGroundY()
   {
      return groundY;
   }

   public Player2 getPlayer()
   {
      return player;
   }

   public Enemy[] getEnemies()
   {
      return enemies;
   }

   public int getComboCount()
   {
      return comboCount;
   }

   public int getKillCount()
   {
      return killCount;
   }

   public int getCoinCount()
   {
      return coinCount;
   }

   public void enter()
   {
      // The HP x of 78 matches what paint computes at full health, and paint resets it every
      // frame. The SP bar's x of 135 is set only here.
      hpBar.setScroll( 78, 14 );
      spBar.setScroll( 135, 14 );
   }

   public boolean isPaused()
   {
      return paused;
   }

   public void update()
   {
      // Movement and attack keys are queried with false and menu and one-off keys with true, in
      // every state.
      switch ( state )
      {
         case STATE_MAIN_MENU:
           {
              if ( isUpHeld( true ) || isNum2Held( true ) )
              {
                 // The cursor is clamped to the first and last menu label.
                 if ( menuIndex > 0 )
                 {
                    menuIndex--;
                 }
              }
            if ( isDownHeld( true ) || isNum8Held( true ) )
              {
                 if ( menuIndex < GameText.menuLabels.length - 1 )
                 {
                    menuIndex++;
                 }
              }
            if ( isFireHeld( true ) || isLeftSoftHeld( true ) ||isNum5Held( true ) )
              {
                 // Choice 0 resumes play, choice 1 switches to scene 5 and choice 2 to scene 2.
                 switch ( menuIndex )
                 {
                    case 0:
                   {
                      setPaused( false );
                      state = STATE_ACTIVE;
                       break;
                   }
                    case 1:
                   {
                      canvas.setNextScene( 5 );
                       break;
                   }
                    case 2:
                      canvas.setNextScene( 2 );
                       break;
                 }
              }
           // The right soft key resumes just like choice 0.
           if ( isRightSoftHeld( true ) )
              {
                 setPaused( false );
                 state = STATE_ACTIVE;
              }
              break;
           }
         case STATE_ACTIVE:
           {
              // While paused, active-state input is ignored entirely.
              if ( paused )
              {
                 return;
              }
           if ( isLeftHeld( false ) || isNum4Held( false ) )
              {
                 player.walk( 0 );
              }
           if ( isRightHeld( false ) || isNum6Held( false ) )
              {
                 player.walk( 1 );
              }
           if ( isFireHeld( false ) || isNum5Held( false ) )
              {
                 player.nextAttack();
              }
           // Keys 1 and 3 jump diagonally by walking and jumping in the same call.
           if ( isNum1Held( false ) )
              {
                 player.walk( 0 );
                 player.jump();
              }
           if ( isNum3Held( false ) )
              {
                 player.walk( 1 );
                 player.jump();
              }
           if ( isNum7Held( false ) )
              {
                 player.startSkill();
              }
           if ( isUpHeld( true ) || isNum2Held( true ) )
              {
                 player.jump();
              }
           // With GameCanvas.ready the key fires the special. Otherwise it opens the help box,
           // which later returns to the active state.
           if ( isNum9Held( true ) )
              {
                 if ( GameCanvas.ready )
                 {
                    player.triggerSpecial();
                 }
                 else
                 {
                    state = STATE_HELP;
                 }
              }
            if ( isNum8Held( true ) )
              {
                 // One press of 8 can both burst a touched, enabled relic and open the first
                 // enabled signpost the player touches.
                 if ( relic != null && relic.isEnabled() && relic.collidesWith( player ) )
                 {
                    relic.burst();
                 }

                 if ( guides != null )
                 {
                    for ( int i = 0; i < guides.length; i++ )
                    {
                       if ( guides[i].isEnabled() && guides[i].collidesWith( player ) )
                       {
                          selectedGuide = guides[i];
                          state = STATE_GUIDE_MENU;
                          break;
                       }
                    }
                 }
              }
           if ( isLeftSoftHeld( true ) )
              {
                 if ( GameCanvas.ready )
                 {
                    player.triggerSpecial();
                 }
                 else
                 {
                    state = STATE_HELP;
                 }
              }
           if ( isRightSoftHeld( true ) )
              {
                 // Pausing into the main menu is only offered on normal stages.
                 if ( !bossStage )
                 {
                    setPaused( true );
                    menuIndex = 0;
                    state = STATE_MAIN_MENU;
                 }
              }
              break;
           }
         case STATE_GUIDE_MENU:
           {
            if ( isUpHeld( true ) || isNum2Held( true ) )
              {
                 if ( subMenuIndex > 0 )
                 {
                    subMenuIndex--;
                 }
              }
            if ( isDownHeld( true ) || isNum8Held( true ) )
              {
                 // Key 8 also moves down here, bounded by the selected signpost's label count.
                 if ( subMenuIndex < selectedGuide.getLabels().length - 1 )
                 {
                    subMenuIndex++;
                 }
              }
            if ( isFireHeld( true ) || isLeftSoftHeld( true ) || isNum5Held( true ) )
              {
                 switch ( subMenuIndex )
                 {
                    // GameData.floorsWalked is raised here, before the next scene loads, so load
                    // sees the new count when it picks a normal or a boss stage.
                    case 0:
                       GameData.floorsWalked++;
                       // GameData.level takes the signpost's direction. Leaving a boss stage goes
                       // to scene 5, and any other stage to scene 6.
                       GameData.level = selectedGuide.getDirection();
                       if ( bossStage )
                       {
                          canvas.setNextScene( 5 );
                       }
                       else
                       {
                          canvas.setNextScene( 6 );
                       }
                       break;
                    case 1:
                   {
                      setPaused( false );
                      state = STATE_ACTIVE;
                       break;
                   }
                 }
              }
           if ( isRightSoftHeld( true ) )
              {
                 setPaused( false );
                 state = STATE_ACTIVE;
              }
              break;
           }
         // Stage cleared: the player can still walk, attack, jump and use signposts, but the
         // diagonal jumps and pause menu are absent and the paused flag is not checked.
         case 2:
           {
           if ( isLeftHeld( false ) || isNum4Held( false ) )
              {
                 player.walk( 0 );
              }
           if ( isRightHeld( false ) || isNum6Held( false ) )
              {
                 player.walk( 1 );
              }
           if ( isFireHeld( false ) || isNum5Held( false ) )
              {
                 player.nextAttack();
              }
           if ( isNum7Held( false ) )
              {
                 player.startSkill();
              }
           if ( isUpHeld( true ) || isNum2Held( true ) )
              {
                 player.jump();
              }
           if ( isNum9Held( true ) )
              {
                 if ( GameCanvas.ready )
                 {
                    player.triggerSpecial();
                 }
                 else
                 {
                    state = STATE_HELP;
                 }
              }
           if ( isNum8Held( true ) )
              {
                 if ( relic != null && relic.isEnabled() && relic.collidesWith( player ) )
                 {
                    relic.burst();
                 }

                 if ( guides != null )
                 {
                    for ( int i = 0; i < guides.length; i++ )
                    {
                       if ( guides[i].isEnabled() && guides[i].collidesWith( player ) )
                       {
                          selectedGuide = guides[i];
                          state = STATE_GUIDE_MENU;
                          break;
                       }
                    }
                 }
              }
              break;
           }
         case 3:
           {
              // After defeat, once the player is no longer visible, any key leads to scene 100.
              if ( !player.isVisible() && checkInput() )
              {
                 canvas.setNextScene( 100 );
              }
              break;
           }
         case STATE_CREDITS:
           {
              // Input is ignored until the credits have scrolled to the same bound that tick
              // stops at.
              if ( creditsY <= -( StoryText.getLines( 1 ).length * 20 - 80 - 48 ) )
              {
                 if ( checkInput() )
                 {
                    canvas.setNextScene( 2 );
                 }
              }
              break;
           }
         case STATE_HELP:
         {
            // Any of these four keys closes the help box and returns to active play.
            if( isFireHeld( true ) || isNum5Held( true ) || isLeftSoftHeld( true ) || isRightSoftHeld( true ) )
            {
               state = STATE_ACTIVE;
            }
           break;
         }
      }
   }

   public void tick()
   {
      if ( !paused )
      {
         frameCounter++;
         // Frames count only while unpaused. From area 4 upward, reaching BOSS_SPAWN_FRAME
         // in the active state pauses play and starts the credits. The timer in paint counts down
         // from a literal 100, so changing this constant alone puts the two out of step.
         if ( GameData.area >= 4 && state == STATE_ACTIVE && frameCounter >= BOSS_SPAWN_FRAME )
         {
            setPaused( true );
            state = STATE_CREDITS;
         }
      }
      // In the credits state tick only scrolls and then returns, so combo, music, actors and
      // camera stay frozen. For example, with 10 lines the bound is -72: creditsY stops at -73,
      // leaving the last line at y 107, inside the 48 to 128 window.
      if ( state == STATE_CREDITS )
      {
         // Scroll the credits up until the last line is in view
         if ( creditsY >= -( StoryText.getLines( 1 ).length * 20 - 80 - 48 ) )
         {
            creditsY--;
         }
         return;
      }
      if ( frameCounter - lastFrame > 16 )
      {
         comboCount = 0;
      }
     super.tick();
      // play is called every frame. The boss track is used only in area 4.
      if ( GameData.area != 4 )
      {
         // The track is requested on every tick that gets past the credits check.
         canvas.getSound().play( MusicManager.TRACK_BATTLE );
      }
      else
      {
         canvas.getSound().play( MusicManager.TRACK_BOSS );
      }
     switch ( state )
      {
         case STATE_ACTIVE:
           {
              // Defeat and the boss's death are checked in that order, so if both happen in one
              // frame the state ends as 2.
              if ( player.health <= 0 )
              {
                 state = 3;
                 player.die();
              }
           if ( bossStage && enemies[0].health <= 0 )
              {
                 state = 2;
              }
            // Hidden enemies are skipped. AI runs only while unpaused, but update runs either way.
            for ( int i = 0; i < enemies.length; i++ )
              {
                 if ( enemies[i].isVisible() )
                 {
                    if ( !paused )
                    {
                       enemies[i].updateAi( player );
                    }
                    enemies[i].update();
                 }
              }
              player.update();
           // The player is held 16 pixels inside each edge. For example, levelWidth 320 keeps x in
           // 16 to 304.
           if ( player.getScrollX() < 16 )
              {
                 player.setScrollX( 16 );
              }
           if ( player.getScrollX() > levelWidth - 16 )
              {
                 player.setScrollX( levelWidth - 16 );
              }
              break;
           }
         case 2:
           {
           if ( player.getScrollX() < 16 )
              {
                 player.setScrollX( 16 );
              }
           if ( player.getScrollX() > levelWidth - 16 )
              {
                 player.setScrollX( levelWidth - 16 );
              }
           // Once the boss is hidden, both signposts and the relic are enabled on every tick and
           // the player updates each frame. While the boss is visible, it and the player update on
           // alternate frames, and the odd frames skip the camera.
           if ( !enemies[0].isVisible() )
              {
                 for ( int i = 0; i < guides.length; i++ )
                 {
                    guides[i].setEnabled( true );
                 }
                 relic.setEnabled( true );
              }
              else if ( GameCanvas.frameCount % 2 != 0 )
              {
                 enemies[0].update();
                 return;
              }
              player.update();
              break;
           }
         case 3:
         {
            // While the defeated player is still visible it updates only on even frames, and odd
            // frames skip the camera. Once it is hidden it updates every frame.
            if ( !player.isVisible() || GameCanvas.frameCount % 2 == 0 )
              {
                 player.update();
              }
            else
              {
                 return;
              }
              break;
           }
      }
      // The camera follows the player after all movement for the frame.
      updateCamera( player.getScrollX(), player.getScrollY() );
   }

   public void load()
   {
      try
      {
         // Area 4 builds a fixed 320-wide boss stage. It has no guides, no cannons and no
         // relic, and its single Gunner uses the hero images.
         if ( GameData.area == 4 )
         {
            groundY = 280;
            levelWidth = 320;
            bossStage = true;

            // The setTargetLoad calls report progress from 10 to 100 as each part is built.
            canvas.setTargetLoad( 10 );
            hpBar = new ImageSprite(
               Scene.loadImage( "HP" ) );
            spBar = new ImageSprite(
               Scene.loadImage( "SP" ) );
            battleFlyImage = Scene.loadImage( "battleFly" );

            String fileName = new StringBuffer().append( "battle/tiled" ).append( GameData.area ).append( "_" ).toString();
            battleFaceImage = Scene.loadImage( "battleface" );
            background = new Scenery( this, Scene.loadImages(
               fileName,
               4 ), GameData.area, levelWidth );
            canvas.setTargetLoad( 20 );
            // createPlayer needs levelWidth and groundY, which are set just above.
            createPlayer();
            canvas.setTargetLoad( 30 );
            enemies = new Gunner[1];
            // The Gunner stands at x 160, the middle of the 320-wide arena.
            enemies[0] = new Gunner( this,
               GameCanvas.heroImages,
               GameData.area, 160, groundY );
            canvas.setTargetLoad( 60 );
            canvas.setTargetLoad( 80 );
            loadEffectImages();
            canvas.setTargetLoad( 100 );
            loadNumberImages();
            return;
         }
         else
         {
            groundY = 280;
            // Each use of a guide's first option raises GameData.floorsWalked by one, so this
            // comparison turns the next stage into the single-boss stage once it reaches
            // GameData.bossFloor. The check before the spawn below is its complement and must stay
            // in step with it.
            if ( GameData.floorsWalked >= GameData.bossFloor )
            {
               levelWidth = 320;
               bossStage = true;
            }
            else
            {
               // Normal stage width comes from GameText.levelWidths indexed by area.
               levelWidth = GameText.levelWidths[GameData.area];
               bossStage = false;
            }
            canvas.setTargetLoad( 10 );
            // initStage runs before createGuides and createPlayer, and the enemies come last. All
            // of them read the levelWidth and bossStage set above.
            initStage();
            canvas.setTargetLoad( 20 );
            createGuides();
            canvas.setTargetLoad( 30 );
            createPlayer();
            canvas.setTargetLoad( 60 );
            if ( GameData.floorsWalked < GameData.bossFloor )
            {
               spawnMonsters();
            }
            else
            {
               spawnBoss();
            }
            canvas.setTargetLoad( 80 );
            loadEffectImages();
            canvas.setTargetLoad( 100 );
            loadNumberImages();
         }
      }
      catch ( Exception e )
      {
         // Any exception is printed and swallowed, so the stage can be left partly built.
         e.printStackTrace();
      }
   }

   public void paint( Graphics g )
   {
      g.setColor( 0 );
      g.fillRect( 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight );
      // Back to front: background, cannons, enabled signposts, relic, visible enemies, player,
      // then the short-lived lists and the HUD. Signposts are drawn only while enabled, so on a
      // boss stage they appear once the boss is gone.
      background.paint( g );

      if ( entities != null )
      {
         for ( int i = 0; i < entities.length; i++ )
         {
            if ( entities[i].isVisible() )
            {
               entities[i].paint( g );
            }
         }
      }

      if ( guides != null )
      {
         for ( int i = 0; i < guides.length; i++ )
         {
            if ( guides[i].isEnabled() )
            {
               guides[i].paint( g );
            }
         }
      }

      if ( relic != null )
      {
         relic.paint( g );
      }

      for ( int i = 0; i < enemies.length; i++ )
      {
         if ( enemies[i].isVisible() )
         {
            enemies[i].paint( g );
         }
      }

      player.paint( g );

      // Effects, numbers, drops, coins and texts advance inside paint. They keep moving while
      // paused, and pickups are collected here rather than in tick.
      updateEffects( g );
      updateDamageNumbers( g );
      updateDrops( g );
      updateCoins( g );
      updateFloatingTexts( g );

      // battleFlyImage is drawn under the bars and battleFaceImage over them, both centred at the
      // top.
      g.drawImage( battleFlyImage, GameCanvas.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER );

      // The bars shrink by a quarter of the percent. At a percent of 100 the HP bar gets source x
      // 0 at screen x 78, matching enter(). At 40 it gets source 15 at x 93, so the right edge
      // stays at 103. SP width is (p >> 2) + 2, giving 27 at 100 and 2 at 0.
      hpBar.setSourceX( 25 - ( player.healthPercent() >> 2 ) );
      hpBar.setScroll( 103 - ( player.healthPercent() >> 2 ), 14 );
      hpBar.paint( g );
      spBar.setWidth( ( player.getProgressPercent() >> 2 ) + 2 );
      spBar.paint( g );
      g.drawImage( battleFaceImage, GameCanvas.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER );

      if ( GameData.area >= 4 )
      {
         // The timer counts down from 100 minus frameCounter, divided by 30, and shows value / 60
         // and value % 60 with no zero padding. For example, frameCounter 10 gives 90 / 30 = 3,
         // drawn as 0:3.
         int frames = 100 - frameCounter;
         g.setColor( 0xFFFFFF );
         int timerValue = frames / 30;
         g.drawString( timerValue / 60 + ":" + timerValue % 60,
            GameCanvas.screenWidth >> 1, 48, Graphics.TOP | Graphics.HCENTER );
      }

      switch ( state )
      {
         case STATE_MAIN_MENU:
         {
            // Each label gets a 24-pixel row starting at y 48, and the arrow marks the chosen row
            // at x 32.
            for ( int i = 0; i < GameText.menuLabels.length; i++ )
            {
               UiPainter.drawFrame( g, 0, 48 + i * 24, 240, 24 );
               g.setColor( 0xFFFFFF );
               g.drawString( GameText.menuLabels[i], GameCanvas.screenWidth >> 1, 52 + i * 24, Graphics.TOP | Graphics.HCENTER );
            }
            UiPainter.drawArrow( g, 32, 52 + menuIndex * 24, 3 );
            break;
         }
         case STATE_GUIDE_MENU:
         {
            for ( int i = 0; i < selectedGuide.getLabels().length; i++ )
            {
               UiPainter.drawFrame( g, 0, 48 + i * 24, 240, 24 );
               g.setColor( 0xFFFFFF );
               g.drawString( selectedGuide.getLabels()[i], GameCanvas.screenWidth >> 1, 52 + i * 24, Graphics.TOP | Graphics.HCENTER );
            }
            UiPainter.drawArrow( g, 32, 52 + subMenuIndex * 24, 3 );
            break;
         }
         case 2:
         {
            // States 2 and 3 draw a full-width strip at y 48 carrying the completion or failure
            // text in different colours.
            UiPainter.drawFrame( g, -4, 48, GameCanvas.screenWidth + 8, 24 );
            UiPainter.drawOutlinedString( g, "任务完成", GameCanvas.screenWidth >> 1, 55, Graphics.TOP | Graphics.HCENTER, 0xFAFAFA, 0x646464 );
            break;
         }
         case 3:
         {
            UiPainter.drawFrame( g, -4, 48, GameCanvas.screenWidth + 8, 24 );
            UiPainter.drawOutlinedString( g, "任务失败", GameCanvas.screenWidth >> 1, 55, Graphics.TOP | Graphics.HCENTER, 0xC8C8C8, 0x323232 );
            break;
         }
         case STATE_HELP:
         {
            UiPainter.drawFrame( g, 30, 30, 175, 150 );
            g.setColor( 0xFFFFFF );
            for ( int i = 0; i < helpLines.length; i++ )
            {
               g.drawString( helpLines[i], 35, 35 + i * 20, Graphics.TOP | Graphics.LEFT );
            }

            break;
         }
      }

      // A radius of 0 or anything from 160 up draws nothing.
      if ( pulseRadius > 0 && pulseRadius < 160 )
      {
         g.setColor( 0xFFFFFF );
         g.drawArc( pulseX - getCameraX() - pulseRadius, pulseY - getCameraY() - pulseRadius, pulseRadius << 1, pulseRadius << 1, 0, 360 );
      }

      if ( state == STATE_CREDITS )
      {
         // The credits are painted last, over a black band from 48 to 128. Clipping to the band
         // hides lines above and below it, and the full clip is restored afterwards.
         g.setColor( 0 );
         g.fillRect( 0, 48, GameCanvas.screenWidth, 80 );
         g.setClip( 0, 48, GameCanvas.screenWidth, 80 );
         g.setColor( 0xFFFFFF );
         for ( int i = 0; i < StoryText.getLines( 1 ).length; i++ )
         {
            g.drawString( StoryText.getLines( 1 )[i], GameCanvas.screenWidth >> 1, i * 20 + creditsY, Graphics.TOP | Graphics.HCENTER );
         }

         g.setClip( 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight );
      }
   }

   private void updateCamera( int focusX, int focusY )
   {
      cameraX = focusX - ( GameCanvas.screenWidth >> 1 );
      if ( cameraX < 0 )
      {
         cameraX = 0;
      }
      // This upper clamp runs after the zero clamp. A level narrower than the screen therefore
      // ends with a negative camera x. With a 240-wide screen and levelWidth 320, it stays in
      // 0..80.
      if ( cameraX > levelWidth - GameCanvas.screenWidth )
      {
         cameraX = levelWidth - GameCanvas.screenWidth;
      }
      // Unary minus binds before the shift, and the arithmetic shift rounds down. For example,
      // focusY 260 gives -20 >> 2 = -5, and focusY 261 gives -19 >> 2 = -5.
      cameraY = -( groundY - focusY ) >> 2;
   }

   public void setPulse( int x, int y, int radius )
   {
      // The ring is drawn by paint only while the radius is between 1 and 159.
      pulseX = x;
      pulseY = y;
      pulseRadius = radius;
   }

   public void setPaused( boolean isPaused )
   {
      paused = isPaused;
   }
}
