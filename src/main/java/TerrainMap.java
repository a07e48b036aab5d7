/*
 * Keeps a grid of terrain tile IDs, one cell per obstacle-map square across the viewport's world
 * size, plus a list of tile definitions. Tiles are registered with addTile; updateStatMap then
 * resolves each cell's ID to a tile object through getTileByID, filling the parallel statmap grid.
 * Both grids are indexed [x][y].
 */
import java.util.ListIterator;
import java.util.Vector;

public class TerrainMap {

  private ObstacleMap obmap;
  private Viewport vp;
  private Vector tiles;
  private int[][]map;
  private int width;
  private int height;
  private TerrainTile[][]statmap;
  
  public TerrainMap( ObstacleMap obmap, Viewport vp ) {
    this.obmap = obmap;
    this.vp = vp;
    tiles = new Vector();
    // Cell counts use integer division, so a partial square at the right or bottom edge is
    // dropped: a width of 810 with squares of 20 gives 40 columns.
    width = (int)vp.getWidth() / obmap.getSqSize();
    height = (int)vp.getHeight() / obmap.getSqSize();
    map = new int[width][height];
    
    for( int y = 0; y < height; y ++ ) {
      for( int x = 0; x < width; x ++ ) {
        map[x][y] = 0;
      }
    }
    
    statmap = new TerrainTile[width][height];
    
    for( int y = 0; y < height; y ++ ) {
      for( int x = 0; x < width; x ++ ) {
        statmap[x][y] = new TerrainTile();
      }
    }
    
  }
  
  public void updateStatMap() {
    for( int y = 0; y < height; y ++ ) {
      for( int x = 0; x < width; x ++ ) {
        // Run after changing map or the tile list; a cell whose ID matches no registered tile
        // becomes null here, replacing the placeholder tile set in the constructor.
        statmap[x][y] = getTileByID( map[x][y] );
      }
    }
    
  }
  
  public void addTile( TerrainTile tile ) {
    tiles.add(tile);
  }
  
  public TerrainTile getTileByID( int id ) {
    ListIterator li = tiles.listIterator();
    TerrainTile tile;
    while( li.hasNext() ) {
      tile = (TerrainTile)li.next();
      // Linear scan in insertion order, so with duplicate IDs the earliest added tile wins; null
      // means no tile has that ID.
      if( tile.getID() == id ) {
        return tile;
      }
    }
    return null;
  }
  
  
  
  
  
  //getters/setters
  public int getHeight() {
    return height;
  }
  public void setHeight(int height) {
    this.height = height;
  }
  public int[][] getMap() {
    return map;
  }
  public void setMap(int[][] map) {
    this.map = map;
  }
  public ObstacleMap getObmap() {
    return obmap;
  }
  public void setObmap(ObstacleMap obmap) {
    this.obmap = obmap;
  }
  public Vector getTiles() {
    return tiles;
  }
  public void setTiles(Vector tiles) {
    this.tiles = tiles;
  }
  public Viewport getVp() {
    return vp;
  }
  public void setVp(Viewport vp) {
    this.vp = vp;
  }
  public int getWidth() {
    return width;
  }
  public void setWidth(int width) {
    this.width = width;
  }
  public TerrainTile[][] getStatmap() {
    return statmap;
  }
  public void setStatmap(TerrainTile[][] statmap) {
    this.statmap = statmap;
  }

}
