/*
 * Describes one kind of terrain: its ID, display color, whether units may walk on it, and an image
 * loaded from a file, which TerrainMap looks up by ID.
 */
import java.awt.Color;
import java.awt.image.BufferedImage;

public class TerrainTile {
  private Color color;
  private int ID;
  private boolean walkable;
  private BufferedImage img;
  private String filename;
  
  
  public TerrainTile() {
    // Placeholder tile: black, ID 0, not walkable and with no image.
    color = new Color( 0, 0, 0 );
    ID = 0;
    walkable = false;
    img = null;
    filename = "";
  }
  
  public TerrainTile( Color color, int ID, boolean walkable, String filename ) {
    this.color = color;
    this.ID = ID;
    this.walkable = walkable;
    // The image is loaded only here; a later setFilename call changes the stored name but does not
    // reload it.
    this.img = ImageLoader.loadImage( filename );
    this.filename = filename;
  }
  
  
  
  
  
  //getters/setters 
  public int getID() {
    return ID;
  }
  public void setID(int id) {
    ID = id;
  }
  public Color getColor() {
    return color;
  }
  public void setColor(Color color) {
    this.color = color;
  }
  public boolean isWalkable() {
    return walkable;
  }
  public void setWalkable(boolean walkable) {
    this.walkable = walkable;
  }
  public BufferedImage getImg() {
    return img;
  }
  public void setImg(BufferedImage img) {
    this.img = img;
  }
  public String getFilename() {
    return filename;
  }
  public void setFilename(String filename) {
    this.filename = filename;
  }
  
}
