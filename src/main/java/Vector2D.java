public class Vector2D {
  private Point2D origin;
  private float angle;
  private double length;
  
  
  public Vector2D() {
    origin = new Point2D( 0, 0 );
    angle = 0;
    length = 0;
  }
  
  /**
   * Returns a new point length away at angle in degrees; origin is unchanged. Positive y is down on
   * screen, so rising angles turn clockwise.
   */
  public Point2D extendVector( double length ) {
    Point2D nv = new Point2D();
    nv.setX(origin.getX() + (length * Math.cos( angle / 180 * Math.PI )));
    nv.setY(origin.getY() + (length * Math.sin( angle / 180 * Math.PI )));
    
    return nv;
  }
  
  
  
  
  
  
  
  
  
  //getters/setters
  public float getAngle() {
    return angle;
  }
  public void setAngle(float angle) {
    this.angle = angle;
  }
  public double getLength() {
    return length;
  }
  public void setLength(double length) {
    this.length = length;
  }
  public Point2D getOrigin() {
    return origin;
  }
  public void setOrigin(Point2D origin) {
    this.origin = origin;
  }
}
