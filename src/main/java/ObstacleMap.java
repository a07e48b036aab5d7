/**
 * Grid of blocked cells, one per sqSize square of the world: true means blocked. Sized like
 * TerrainMap, so a partial square at the edge is dropped.
 */
public class ObstacleMap {
	private boolean[][] obMap;
	private int sqSize;
	
	public ObstacleMap(Viewport vp, int sqSize) {
		this.sqSize = sqSize;
		obMap = new boolean[(int)vp.getWidth() / sqSize][(int)vp.getHeight() / sqSize];
	}
	
	public int getSqSize() {
		return sqSize;
	}
	public boolean[][] getObMap() {
		return obMap;
	}
}
