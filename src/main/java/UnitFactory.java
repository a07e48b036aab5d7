/*
 * Builds ready-to-run units of each creature type from one shared game context. Each creator makes
 * a Unit, places it at (x, y), stores the owner as given, sets its per-type stats, picks a sprite
 * from the animation list and pushes a StateNull as its first state. The creators differ only in
 * stat values, name and creature string, plus a guard stance anchored at the spawn point for the
 * default unit. Unit defines OWN_PLAYER and OWN_COMP for the owner argument.
 */
import java.util.Vector;

public class UnitFactory {
  
  private Vector otherUnits;        //list of other units
  private ObstacleMap obmap;        //level obstacle map
  private Viewport vp;              //screen
  private AnimationList aniList;    //set of animations
  private ParticleManager partman;  //particle effect manager
  
  
  /**
   * Every unit built by this factory receives these same references, so all of them hold the one
   * otherUnits Vector, obstacle map, viewport and particle manager.
   */
  public UnitFactory( Vector otherUnits, ObstacleMap obmap, Viewport vp, AnimationList aniList, ParticleManager partman ) {
    this.otherUnits = otherUnits;
    this.obmap = obmap;
    this.vp = vp;
    this.aniList = aniList;
    this.partman = partman;
  }
  
  //create a funky new zombie at position x, y
  public Unit CreateZombie( int owner, double x, double y ) {
    Unit uni = new Unit( otherUnits, obmap, vp, partman );
    // Replaces the heading's origin with a new point; the angle and step length stay 0 from the
    // fresh Vector2D.
    uni.getHeading().setOrigin( new Point2D( x, y ) );
    uni.setOwner( owner );
    uni.setWidth(20);
    uni.setHeight(20);
    
    // Health and maxHealth are set together so the unit starts at full health.
    uni.setHealth(30);
    uni.setMaxHealth( 30 );
    uni.setSpeed(2);
    uni.setAttackRange(30);
    uni.setAttackPower(3);
    uni.setAttackSpeed(300);
    uni.setSenseRadius(100);
    uni.setName("Zombie");
    uni.setCreature("zombie");
    
    // Sprite choice: the creature's walk animation, else the first animation in the list; with an
    // empty list the unit keeps a null sprite.
    if( !aniList.getAnis().isEmpty() ) {
      Animation fa = aniList.getAniByName( uni.getCreature(), "walk" );
      if( fa == null ) {
        // With this fallback a creature lacking a walk animation shows the first animation's
        // creature and action instead of its own.
        fa = (Animation)aniList.getAnis().get(0);
      }
    uni.setSprite(new Sprite( aniList, fa.getCreature(), fa.getAction() ) );
    }
    
    // Pushing StateNull gives update a state to run from the first tick, since the constructor
    // leaves the stack empty.
    uni.addState( new StateNull(uni) );
    
    return uni;
  }
  
  
  //create a fast ninja at position x, y
  public Unit CreateNinja( int owner, double x, double y ) {
    Unit uni = new Unit( otherUnits, obmap, vp, partman );
    uni.getHeading().setOrigin( new Point2D( x, y ) );
    uni.setOwner( owner );
    uni.setWidth(20);
    uni.setHeight(20);
    
    uni.setHealth(60);
    uni.setMaxHealth( 60 );
    // Speed 6 is three times the zombie's 2, and sense radius 800 is eight times the zombie's 100.
    uni.setSpeed(6);
    uni.setAttackRange(40);
    uni.setAttackPower(7);
    uni.setAttackSpeed(150);
    uni.setSenseRadius(800);
    uni.setName("Ninja");
    uni.setCreature("ninja");
    
    if( !aniList.getAnis().isEmpty() ) {
      Animation fa = aniList.getAniByName( uni.getCreature(), "walk" );
      if( fa == null ) {
        fa = (Animation)aniList.getAnis().get(0);
      }
    uni.setSprite( new Sprite( aniList, fa.getCreature(), fa.getAction() ) );
    }
    
    uni.addState( new StateNull(uni) );
    
    return uni;
  }
  
  
  //create a normal pirate at position x, y
  public Unit CreatePirate( int owner, double x, double y ) {
    Unit uni = new Unit( otherUnits, obmap, vp, partman );
    uni.getHeading().setOrigin( new Point2D( x, y ) );
    uni.setOwner( owner );
    uni.setWidth(20);
    uni.setHeight(20);
    
    // Pirate stats sit between zombie and ninja on health (45), speed (4) and sense radius (400).
    uni.setHealth(45);
    uni.setMaxHealth( 45 );
    uni.setSpeed(4);
    uni.setAttackRange(40);
    uni.setAttackPower(4);
    uni.setAttackSpeed(200);
    uni.setSenseRadius(400);
    uni.setName("Pirate");
    uni.setCreature("pirate");
    
    if( !aniList.getAnis().isEmpty() ) {
      Animation fa = aniList.getAniByName( uni.getCreature(), "walk" );
      if( fa == null ) {
        fa = (Animation)aniList.getAnis().get(0);
      }
    uni.setSprite( new Sprite( aniList, fa.getCreature(), fa.getAction() ) );
    }
    
    uni.addState( new StateNull(uni) );
    
    return uni;
  }
  
  //create a slow but tough robot at position x, y
  public Unit CreateRobot( int owner, double x, double y ) {
    Unit uni = new Unit( otherUnits, obmap, vp, partman );
    uni.getHeading().setOrigin( new Point2D( x, y ) );
    uni.setOwner( owner );
    uni.setWidth(20);
    uni.setHeight(20);
    
    uni.setHealth(100);
    uni.setMaxHealth( 100 );
    uni.setSpeed(1);
    // Attack range 1000, attack speed value 3000 and sense radius 2000 are the largest of all the
    // creators here, paired with speed 1.
    uni.setAttackRange(1000);
    uni.setAttackPower(12);
    uni.setAttackSpeed(3000);
    uni.setSenseRadius(2000);
    uni.setName("Robot");
    uni.setCreature("robot");
    
    if( !aniList.getAnis().isEmpty() ) {
      Animation fa = aniList.getAniByName( uni.getCreature(), "walk" );
      if( fa == null ) {
        fa = (Animation)aniList.getAnis().get(0);
      }
    uni.setSprite( new Sprite( aniList, fa.getCreature(), fa.getAction() ) );
    }
    
    uni.addState( new StateNull(uni) );
    
    return uni;
  }
  
  //create a lousy townfolk at position x, y
  public Unit CreateTownfolk( int owner, double x, double y ) {
    Unit uni = new Unit( otherUnits, obmap, vp, partman );
    uni.getHeading().setOrigin( new Point2D( x, y ) );
    uni.setOwner( owner );
    uni.setWidth(20);
    uni.setHeight(20);
    
    // Health, range, power and attack speed match the Unit constructor defaults; only speed 3,
    // sense radius 200, name and creature differ.
    uni.setHealth(20);
    uni.setMaxHealth( 20 );
    uni.setSpeed(3);
    uni.setAttackRange(30);
    uni.setAttackPower(2);
    uni.setAttackSpeed(200);
    uni.setSenseRadius(200);
    uni.setName("Townfolk");
    uni.setCreature("townfolk");
    
    if( !aniList.getAnis().isEmpty() ) {
      Animation fa = aniList.getAniByName( uni.getCreature(), "walk" );
      if( fa == null ) {
        fa = (Animation)aniList.getAnis().get(0);
      }
    uni.setSprite( new Sprite( aniList, fa.getCreature(), fa.getAction() ) );
    }
    
    uni.addState( new StateNull(uni) );
    
    return uni;
    
  }
  
  
  
  //create a pretty tough samuri at position x, y
  public Unit CreateSamuri( int owner, double x, double y ) {
    Unit uni = new Unit( otherUnits, obmap, vp, partman );
    uni.getHeading().setOrigin( new Point2D( x, y ) );
    uni.setOwner( owner );
    uni.setWidth(20);
    uni.setHeight(20);
    
    uni.setHealth(70);
    uni.setMaxHealth( 70 );
    // Speed 6 matches the ninja, with more health (70 against 60) and the lowest attack speed
    // value of all creators, 125.
    uni.setSpeed(6);
    uni.setAttackRange(40);
    uni.setAttackPower(6);
    uni.setAttackSpeed(125);
    uni.setSenseRadius(700);
    uni.setName("Samuri");
    uni.setCreature("samuri");
    
    if( !aniList.getAnis().isEmpty() ) {
      Animation fa = aniList.getAniByName( uni.getCreature(), "walk" );
      if( fa == null ) {
        fa = (Animation)aniList.getAnis().get(0);
      }
    uni.setSprite( new Sprite( aniList, fa.getCreature(), fa.getAction() ) );
    }
    
    uni.addState( new StateNull(uni) );
    
    return uni;
  }
  
  
  
  
  //create a standard sailor at position x, y
  public Unit CreateSailor( int owner, double x, double y ) {
    Unit uni = new Unit( otherUnits, obmap, vp, partman );
    uni.getHeading().setOrigin( new Point2D( x, y ) );
    uni.setOwner( owner );
    uni.setWidth(20);
    uni.setHeight(20);
    
    // Same speed, range, power and attack speed as the pirate, with 5 more health and a smaller
    // sense radius, 300 against 400.
    uni.setHealth(50);
    uni.setMaxHealth( 50 );
    uni.setSpeed(4);
    uni.setAttackRange(40);
    uni.setAttackPower(4);
    uni.setAttackSpeed(200);
    uni.setSenseRadius(300);
    uni.setName("Sailor");
    uni.setCreature("sailor");
    
    if( !aniList.getAnis().isEmpty() ) {
      Animation fa = aniList.getAniByName( uni.getCreature(), "walk" );
      if( fa == null ) {
        fa = (Animation)aniList.getAnis().get(0);
      }
    uni.setSprite( new Sprite( aniList, fa.getCreature(), fa.getAction() ) );
    }
    
    uni.addState( new StateNull(uni) );
    
    return uni;
  }
  
  //create a strong, slow, long range war machine at position x, y
  public Unit CreateWarMachine( int owner, double x, double y ) {
    Unit uni = new Unit( otherUnits, obmap, vp, partman );
    uni.getHeading().setOrigin( new Point2D( x, y ) );
    uni.setOwner( owner );
    uni.setWidth(20);
    uni.setHeight(20);
    
    uni.setHealth(80);
    uni.setMaxHealth( 80 );
    uni.setSpeed(1);
    // Second only to the robot in range (700), attack speed value (2000) and sense radius (1500);
    // speed 1 ties it with the robot for slowest.
    uni.setAttackRange(700);
    uni.setAttackPower(8);
    uni.setAttackSpeed(2000);
    uni.setSenseRadius(1500);
    uni.setName("War Machine");
    uni.setCreature("warmachine");
    
    if( !aniList.getAnis().isEmpty() ) {
      Animation fa = aniList.getAniByName( uni.getCreature(), "walk" );
      if( fa == null ) {
        fa = (Animation)aniList.getAnis().get(0);
      }
    uni.setSprite( new Sprite( aniList, fa.getCreature(), fa.getAction() ) );
    }
    
    uni.addState( new StateNull(uni) );
    
    return uni;
  }
  
  /**
   * Stats repeat the Unit constructor defaults, but unlike the other creators this one also
   * replaces StanceNull with a StanceGuard.
   */
  public Unit CreateDefaultUnit( int owner, double x, double y ) {
    Unit uni = new Unit( otherUnits, obmap, vp, partman );
    uni.getHeading().setOrigin( new Point2D( x, y ) );
    uni.setOwner( owner );
    uni.setWidth(20);
    uni.setHeight(20);

    uni.setHealth(20);
    uni.setMaxHealth( 20 );
    uni.setSpeed(2);
    uni.setAttackRange(30);
    uni.setAttackPower(2);
    uni.setAttackSpeed(200);
    uni.setSenseRadius(500);
    uni.setName("Default");
    uni.setCreature("person");
    
    if( !aniList.getAnis().isEmpty() ) {
      Animation fa = aniList.getAniByName( uni.getCreature(), "walk" );
      if( fa == null ) {
        fa = (Animation)aniList.getAnis().get(0);
      }
    uni.setSprite( new Sprite( aniList, fa.getCreature(), fa.getAction() ) );
    }
    
    uni.addState( new StateNull(uni) );
    
    
    // The guard stance receives the very Point2D that holds the spawn position; forward later
    // swaps new points into the heading, so this object stays at the spawn point unless setX or
    // setY changes it before the first move.
    uni.setStance( new StanceGuard( uni, otherUnits, obmap, vp, partman, uni.getHeading().getOrigin() ) );
    
    return uni;
  }
  
  
  
  
}
