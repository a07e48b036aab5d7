/*
 * Runs an A*-style search on its own thread over grid cells of sqSize pixels taken from the
 * obstacle map. pathFind seeds the start cell, then keeps taking the lowest-F open node from
 * getLowestFNode, closes it with removeNode and expands it with processNode, which calls addNode
 * for usable neighbours. The search stops once addNode reaches the goal cell or the open list
 * empties. It then turns the parent chain into pixel points and sets complete for polling threads.
 */
import java.util.ListIterator;
import java.util.Vector;

public class Pathfinder extends Thread {
	
	private boolean [][] space;
	private Vector openList;
	private Vector closedList;
	
	/**
	 * Cell centres in pixels, goal first and start last; empty when no route exists.
	 */
	private Vector resultPath;
	
	private Point2D start;
	private Point2D end;
	
	private int sqSize;
	
	/**
	 * Volatile, so a thread that reads true here also sees resultPath, which is filled before this
	 * write.
	 */
	private volatile boolean complete;
	
	private Viewport vp;
	
	private PathNode foundTarget;
	
	private boolean released;
		
	/**
	 * One search cell: G is the cost from the start and H the estimate to the goal, both in
	 * pixels; parent leads back toward the start.
	 */
	private class PathNode {
		public int G;
		public int H;
		public int x;
		public int y;
		
		public PathNode parent;
		
		public PathNode(int x, int y, PathNode parent) {
			super();
			this.x = x;
			this.y = y;
			this.parent = parent;
		}
		
		public int F() {
			return G + H;
		}

		public String toString() {
			return x + "," + y + ": G=" + G + ", H=" + H + ", F=" + F();
		}
	}
	
	public Pathfinder(ObstacleMap obmap, Viewport vp, Point2D start, Point2D end ){
		this.start = start;
		this.end = end;
		sqSize = obmap.getSqSize();		
		this.vp = vp;
		
		// Clamp the goal to the viewport.
		if (end.getX() >= vp.getWidth() - 1) {
			end.setX(vp.getWidth() - 1);
		}
		if (end.getX() < 0) {
			end.setX(0);
		}
		
		if (end.getY() >= vp.getHeight() - 1) {
			end.setY(vp.getHeight() - 1);
		}
		if (end.getY() < 0) {
			end.setY(0);
		}
		
		space = obmap.getObMap();
		openList = new Vector();
		closedList = new Vector();
		resultPath = new Vector();
		
		complete = false;
		foundTarget = null;
		
		released = false;
	}
	public void run() {
		setPriority(Thread.MIN_PRIORITY);
		pathFind();
		setPriority(Thread.MIN_PRIORITY);
	}
	public void pathFind() {
		// Start at beginning.
		addNode((int)start.getX() / sqSize, (int)start.getY() / sqSize, null);
		PathNode lowest = getLowestFNode();
		// The goal is caught when it is added to the open list, before it is expanded.
		while (lowest != null && foundTarget == null) {
			PathNode current = lowest;
			
			removeNode(current);
			processNode(current);
			
			lowest = getLowestFNode();
		}
		PathNode construct = foundTarget;
		
		while (construct != null) {
			// Cell (3,4) with sqSize 20 maps to its centre (70,90).
			resultPath.add(new Point2D(construct.x * sqSize + (sqSize/2), construct.y * sqSize + (sqSize/2)));
			construct = construct.parent;
		}
		complete = true;
		return;
	}
	
	/**
	 * Each of the eight flags is cleared by a grid edge, a blocked cell or a closed cell; a
	 * neighbour that is already open keeps its first parent and G.
	 */
	public void processNode(PathNode pn) {
		boolean pNW = true;
		boolean pN = true;
		boolean pNE = true;
		
		boolean pE = true;
		boolean pSW = true;
		boolean pS = true;
		boolean pSE = true;
		boolean pW = true;
		
		
		// Bounds checking.  Need to know if they're off.
		
		if (pn.x == 0) { // x min
			pNW = false;
			pW = false;
			pSW = false;	
		}
		if (pn.y == 0) { // y min
			pNW = false;
			pN = false;
			pNE = false;
		}
		
		// The last cell index is width / sqSize - 1, e.g. 31 for width 640 and sqSize 20; edge
		// flags are set first so the && tests below never index outside space.
		if (pn.x >= (int)(vp.getWidth() / sqSize) - 1) { // max x.
			pNE = false;
			pE = false;
			pSE = false;
			
		}
		if (pn.y >= (int)(vp.getHeight() / sqSize) - 1) { // max y.
			pSW = false;
			pS = false;
			pSE = false;
		}
		
		// Obstacle checking.
		
		if (pN && !space[pn.x][pn.y - 1]) {
			pN = !closed(pn.x, pn.y - 1); 
		} else {
			pN = false;
		}
		
		if (pE && !space[pn.x + 1][pn.y]) {
			pE = !closed(pn.x + 1, pn.y); 
		} else {
			pE = false;
		}
		
		if (pS && !space[pn.x][pn.y  + 1]) {
			pS = !closed(pn.x, pn.y + 1); 
		} else {
			pS = false;
		}
		
		if (pW && !space[pn.x - 1][pn.y]) {
			pW = !closed(pn.x - 1, pn.y); 
		} else {
			pW = false;
		}	
		
		// A diagonal also needs both cells beside it free, so no step cuts the corner of a blocked
		// cell.
		if (pNW && !space[pn.x - 1][pn.y - 1]) {
			if (!space[pn.x][pn.y - 1] && !space[pn.x - 1][pn.y]) {
				pNW = !closed(pn.x - 1, pn.y - 1);
			} else {
				pNW = false;
			}
		} else {
			pNW = false;
		}
		
		if (pNE && !space[pn.x + 1][pn.y - 1]) {
			if (!space[pn.x][pn.y - 1] && !space[pn.x + 1][pn.y]) {
				pNE = !closed(pn.x + 1, pn.y - 1);
			} else {
				pNE = false;
			}
		} else {
			pNE = false;
		}
		if (pSE && !space[pn.x + 1][pn.y + 1]) {
			if (!space[pn.x][pn.y + 1] && !space[pn.x + 1][pn.y]) {
				pSE = !closed(pn.x + 1, pn.y + 1);
			} else {
				pSE = false;
			}
		} else {
			pSE = false;
		}
		if (pSW && !space[pn.x - 1][pn.y + 1]) {
			if (!space[pn.x][pn.y + 1] && !space[pn.x - 1][pn.y]) {
				pSW = !closed(pn.x - 1, pn.y + 1);
			} else {
				pSW = false;
			}
		} else {
			pSW = false;
		}
		// Create nodes for good spaces.
		
		if (pNW && !open(pn.x - 1, pn.y - 1)) {
			addNode(pn.x - 1, pn.y - 1, pn);
		}
		if (pN && !open(pn.x, pn.y - 1)) {
			addNode(pn.x, pn.y - 1, pn);
		}
		if (pNE && !open(pn.x + 1, pn.y - 1)) {
			addNode(pn.x + 1, pn.y - 1, pn);
		}
		if (pE && !open(pn.x + 1, pn.y)) {
			addNode(pn.x + 1, pn.y, pn);
		}
		if (pSE && !open(pn.x + 1, pn.y + 1)) {
			addNode(pn.x + 1, pn.y + 1, pn);
		}
		if (pS && !open(pn.x, pn.y + 1)) {
			addNode(pn.x, pn.y + 1, pn);
		}
		if (pSW && !open(pn.x - 1, pn.y + 1)) {
			addNode(pn.x - 1, pn.y + 1, pn);
		}
		if (pW && !open(pn.x - 1, pn.y)) {
			addNode(pn.x - 1, pn.y, pn);
		}
	}
	
	public boolean closed(int x, int y) {
		boolean onList = false;
		ListIterator li = closedList.listIterator();
		
		while (li.hasNext() && !onList) {
			PathNode pn = (PathNode) li.next();
			if (pn.x == x && pn.y == y) {
				onList = true;
			}
		}
		return onList;
	}
	
	public boolean open(int x, int y) {
		boolean onList = false;
		ListIterator li = openList.listIterator();
		
		while (li.hasNext() && !onList) {
			PathNode pn = (PathNode) li.next();
			if (pn.x == x && pn.y == y) {
				onList = true;
			}
		}
		return onList;
	}
	
	
	public void removeNode(PathNode pn) {
		closedList.add(pn);	
		openList.remove(pn);
	}
	
	/**
	 * A straight step costs sqSize and a diagonal (int)(sqSize * 1.4), e.g. 20 and 28 for sqSize
	 * 20; the start node costs 0.
	 */
	public void addNode(int x, int y, PathNode parent) {
		PathNode pn = new PathNode(x, y, parent);
		pn.H = getH(x, y);
		if (parent != null) {
			if ((parent.x < x && parent.y == y) || (parent.x > x && parent.y == y)|| (parent.x == x && parent.y < y)|| (parent.x == x && parent.y > y)) {
				pn.G = parent.G + sqSize;
			} else {
				pn.G = parent.G + ((int)(sqSize * 1.4));
			}
			
		} else {
			pn.G = 0;
		}
		openList.add(pn);
		if ((int)(end.getX() / sqSize) == pn.x && (int)(end.getY() / sqSize) == pn.y) {
			foundTarget = pn;
		}
		
	}
	
	/**
	 * Linear scan; on ties the earliest node in the list wins, because only a strictly smaller F
	 * replaces it. Null when the open list is empty.
	 */
	public PathNode getLowestFNode() {
		if (openList.isEmpty()) {
			return null;
		}
		PathNode lowest = (PathNode) openList.get(0);
		ListIterator li = openList.listIterator();
		while(li.hasNext()) {
			PathNode lin = (PathNode)li.next();
			if (lin.F() < lowest.F()) {
				lowest = lin;
			}
		}
		return lowest;
	}

	/**
	 * Manhattan cell distance to the goal times sqSize; goal pixel (200,100), sqSize 20 and cell
	 * (7,1) give (3 + 4) * 20 = 140.
	 */
	public int getH(int x, int y) {
		return sqSize * (int)(Math.abs((end.getX() / sqSize) -x) + Math.abs((end.getY() / sqSize) -y));
	}

	public boolean isComplete() {
		return complete;
	}


	public void setComplete(boolean complete) {
		this.complete = complete;
	}


	public Vector getResultPath() {
		return resultPath;
	}
	public void setResultPath(Vector resultPath) {
		this.resultPath = resultPath;
	}


	public boolean isReleased() {
		return released;
	}

	public void setReleased(boolean released) {
		this.released = released;
	}

}
