/*
 * Models one game unit: position, facing and step length live in a Vector2D heading, combat stats
 * in plain fields, and behaviour in two layers, a Stance updated every tick and a stack of
 * UnitState objects of which only the top runs. Callers push states with addState and prune them
 * with clearStates or clearAllStates; update advances the stance, then the top state, removing it
 * once complete. forward moves along the heading, optionally refusing steps that leave the world
 * or enter a blocked obstacle-map cell, and turnCW rotates the heading.
 */
import java.util.ListIterator;
import java.util.Stack;
import java.util.Vector;

public class Unit {
  /**
   * A fresh Vector2D has angle 0 and length 0, so forward does not move the unit until the
   * heading's length is set.
   */
  protected Vector2D heading = new Vector2D();
  
  protected Vector otherUnits;
  protected ObstacleMap obmap;
  protected Viewport vp;
  protected ParticleManager partman;
  protected int owner;                //0 player, 1 computer
  protected boolean selected;
  protected int width;
  protected int height;
  protected Stack state = new Stack();
  protected Stance stance;
  protected boolean targeted;
  
  protected String name;
  protected int health;
  protected int maxHealth;
  protected double speed;
  protected int attackRange;  //range at which attacks can be made
  protected int attackPower;  //amount of damage per attack
  protected int attackSpeed;
  protected int senseRadius;  //radius at which threats are noticed
  protected long lastUpdate;
  protected Sprite sprite;
  protected String creature;
  
  public static final int 
        OWN_PLAYER = 0,
        OWN_COMP = 1;
  
  
  
  /**
   * Leaves the state stack empty, the sprite null and the stance a StanceNull; UnitFactory then
   * overwrites the stats and pushes a StateNull.
   */
  public Unit( Vector otherUnits, ObstacleMap obmap, Viewport vp, ParticleManager partman ) {
    selected = false;
    this.otherUnits = otherUnits;
    this.obmap = obmap;
    this.vp = vp;
    owner = OWN_PLAYER;
    width = 20;
    height = 20;  
    health = 20;
    maxHealth = 20;
    speed = 2;
    attackRange = 30;
    attackPower = 2;
    attackSpeed = 200;
    senseRadius = 500;
    creature = "person";
    name = "Test Unit";
    this.partman = partman;
    stance = new StanceNull( this, otherUnits, obmap, vp, partman );
    targeted = false;
  }  
  
  
  
  /**
   * Only one state runs per update. A finished state is removed, also when it pushed new states
   * above itself, so the top one runs on the next update.
   */
  public void update() {
    // The stance runs on every call, before the state and even when the state stack is empty.
    stance.update();
    
    
    if( !state.isEmpty() ) {
      // A null on top blocks the stack: nothing runs and nothing is removed.
      if( state.peek() != null ) {
        UnitState us = (UnitState)state.peek();
        us.update();
        if( us.isComplete() ) {
          // Stack.remove(Object) deletes the first equal entry counting from the bottom, so it
          // finds this state wherever it now sits.
          state.remove( us );
        }
        
      }
    }
    
    
    
  }
  
  //get this unit's status
  public boolean isDead() {
    // Zero health counts as dead, as does any negative value left by damage beyond the remaining
    // health.
    if( health <= 0 ) {
      return true;
    } 
    return false;
  }
  
  
  
  //remove states from the stack that don't have to run to completion
  public void clearStates() {
    ListIterator si = state.listIterator();
    
    while( si.hasNext() ) {
      UnitState us = (UnitState)si.next();
      // Walks from the bottom; states that report runToCompletion survive in their original order,
      // and removing through the iterator keeps the walk valid while the list shrinks.
      if( !us.runToCompletion() ) {
        si.remove();
      }
    }
    
    
  }
  
  //clear out every other state and add null state to stack
  public void clearAllStates() {
    state.clear();
    // Leaves exactly one StateNull, so the stack is not empty afterwards.
    state.add( new StateNull(this) );
  }
  
  //add a new state onto the stack
  public void addState( UnitState newState ) {
    state.push( newState );
  }
  
  
  //MOVEMENT METHODS ========================================================
  
  //move one step along the heading, optionally blocked by map edges and obstacles
  public void forward( boolean clip ) {
        int mx, my;
    
        if( clip ) {
          // The candidate point is one heading-length step along the current angle; the move is
          // all or nothing.
          Point2D testPoint = heading.extendVector( heading.getLength() );
          
          //obstacle map cell of the target point
          mx = (int)(testPoint.getX() / obmap.getSqSize());
          my = (int)(testPoint.getY() / obmap.getSqSize());
      
      
                  
          // Bounds are strict, so a point exactly on 0 or on the world edge is refused, and
          // because && short-circuits the obstacle grid is read only after the point passes all
          // four bounds tests.
          if(  testPoint.getX() < vp.getWidth() && testPoint.getX() > 0 && 
               testPoint.getY() < vp.getHeight() && testPoint.getY() > 0 &&
               !obmap.getObMap()[mx][my] ) {
            heading.setOrigin( testPoint );
          } 
        } else {
        // Unclipped moves ignore bounds and obstacles and can carry the unit outside the world.
        heading.setOrigin( heading.extendVector( heading.getLength() ) );
    
        }
        
        
    }
    
    public void turnCW( float amount ) {
      // Wraps once into [0, 360) when the current angle is in that range and amount lies strictly
      // between -360 and 360: 350 plus 20 gives 10, and 10 plus -30 gives 340.
      float na = heading.getAngle() + amount;
      if( na >= 360 ) {
        na -= 360;
      } else if( na < 0 ) {
        na += 360;
      }
    
        
      heading.setAngle(na);
    }
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  
  //getters/setters
  public double getX() {
    return heading.getOrigin().getX();
  }
  
  public double getY() {
    return heading.getOrigin().getY();
  }
  
  /**
   * Unlike forward, which swaps a new Point2D into the heading, setX and setY change the current
   * origin object in place, so any other holder of that same object sees the move.
   */
  public void setX( double X ) {
    heading.getOrigin().setX(X);
  }
  
  public void setY( double Y ) {
    heading.getOrigin().setY(Y);
  }
  
  
  public Vector2D getHeading() {
    return heading;
  }
  public void setHeading(Vector2D heading) {
    this.heading = heading;
  }
  public int getOwner() {
    return owner;
  }
  public void setOwner(int owner) {
    this.owner = owner;
  }
  
  public int getHeight() {
    return height;
  }
  public void setHeight(int height) {
    this.height = height;
  }
  public int getWidth() {
    return width;
  }
  public void setWidth(int width) {
    this.width = width;
  }
  public Stack getState() {
    return state;
  }
  public void setState(Stack state) {
    this.state = state;
  }
  public int getHealth() {
    return health;
  }
  public void setHealth(int health) {
    this.health = health;
  }
  public int getMaxHealth() {
    return maxHealth;
  }
  public void setMaxHealth(int maxHealth) {
    this.maxHealth = maxHealth;
  }
  public double getSpeed() {
    return speed;
  }
  public void setSpeed(int speed) {
    this.speed = speed;
  }
  public int getAttackPower() {
    return attackPower;
  }
  public void setAttackPower(int attackPower) {
    this.attackPower = attackPower;
  }
  public int getAttackRange() {
    return attackRange;
  }
  public void setAttackRange(int attackRange) {
    this.attackRange = attackRange;
  }
  
  public int getAttackSpeed() {
    return attackSpeed;
  }
  
  public void setAttackSpeed(int attackSpeed) {
    this.attackSpeed = attackSpeed;
  }
  public int getSenseRadius() {
    return senseRadius;
  }
  public void setSenseRadius(int senseRadius) {
    this.senseRadius = senseRadius;
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public Sprite getSprite() {
    return sprite;
  }
  public void setSprite(Sprite sprite) {
    this.sprite = sprite;
  }
  public String getCreature() {
    return creature;
  }
  public void setCreature(String creature) {
    this.creature = creature;
  }
  public long getLastUpdate() {
    return lastUpdate;
  }
  public void setLastUpdate(long lastUpdate) {
    this.lastUpdate = lastUpdate;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public Stance getStance() {
    return stance;
  }

  public void setStance(Stance stance) {
    this.stance = stance;
  }

  public boolean isTargeted() {
    return targeted;
  }

  public void setTargeted(boolean targeted) {
    this.targeted = targeted;
  }
  
  
  



}
