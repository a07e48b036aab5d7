/**
 * Tracks which part of the world the screen shows: width and height are the world size, scrwidth
 * and scrheight the screen size, and the heading's origin is the world point to center on. update
 * first moves that point one heading-length step along its angle, then puts the top-left corner
 * half a screen up and left of it, clamped to [0, world minus screen] on each axis: with a world
 * 2000 wide and a screen 800 wide, a focus at 100 gives corner 0 and a focus at 1900 gives 1200.
 * focus sets the point in place; offsetX and offsetY truncate the corner to ints.
 */
public class Viewport {
  private Point2D corner;
  private double width;
  private double height;
  private int scrwidth;
  private int scrheight;
  private Vector2D heading;
  
  public Viewport( double width, double height, int scrwidth, int scrheight ) {
    this.width = width;
    this.height = height;
    this.scrwidth = scrwidth;
    this.scrheight = scrheight;
    heading = new Vector2D();
    corner = new Point2D();
    heading.getOrigin().setX(scrwidth / 2);
    heading.getOrigin().setY(scrheight / 2);
    
  }
  
  
  public void update() {
    Point2D nc = heading.extendVector( heading.getLength() );
    heading.setOrigin( nc );
    corner.setX(heading.getOrigin().getX() - (scrwidth / 2));
    corner.setY(heading.getOrigin().getY() - (scrheight / 2));
    
    if( corner.getX() < 0 ) {
      corner.setX(0);
    } else if( corner.getX() > width - scrwidth ) {
      corner.setX( width - scrwidth );
    }
    if( corner.getY() < 0 ) {
      corner.setY(0);
    } else if( corner.getY() > height - scrheight ) {
      corner.setY( height - scrheight );
    }
  
  }
  
  
  public void focus( Point2D p ) {
    heading.getOrigin().setX(p.getX() );
    heading.getOrigin().setY(p.getY() );
  }
  
  
  //getters/setters
  public int offsetX() {
    return (int)corner.getX();
  }
  
  public int offsetY() {
    return (int)corner.getY();
  }
  
  public Point2D getCorner() {
    return corner;
  }





  public void setCorner(Point2D corner) {
    this.corner = corner;
  }





  public double getHeight() {
    return height;
  }





  public void setHeight(double height) {
    this.height = height;
  }





  public int getScrheight() {
    return scrheight;
  }





  public void setScrheight(int scrheight) {
    this.scrheight = scrheight;
  }





  public int getScrwidth() {
    return scrwidth;
  }





  public void setScrwidth(int scrwidth) {
    this.scrwidth = scrwidth;
  }





  public double getWidth() {
    return width;
  }





  public void setWidth(double width) {
    this.width = width;
  }





  public Vector2D getHeading() {
    return heading;
  }





  public void setHeading(Vector2D heading) {
    this.heading = heading;
  }
  
  
  
}
