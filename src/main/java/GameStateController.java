/*
 * Owns the current game state and the level list, and moves between states by ending the old
 * state, rewiring which input handler listens on the shared component, and tracking the current
 * level index. The index starts at -1 so that the first forward step selects level 0. update
 * drives the current state each tick; once a play-level state is finished, it reloads that level
 * on failure or advances on completion. Each level that is left behind has its record released.
 */
import java.awt.Component;

public class GameStateController {
	public GameState currentState;
	public Component observer;
	public LevelList levels;
	public int currentLevel;
	
	public GameStateController(){
		levels = new LevelList();
		currentLevel = -1;
	}
	
	public void addLevel(String filename){
		levels.addLevel(filename);
	}
	
	/**
	 * Ends the current state, loads the current level record again and starts a fresh play state
	 * on it. currentLevel must already index a valid level.
	 */
	public void reloadLevel(){
		currentState.end();
		LevelRecord lr = (LevelRecord)levels.getLevels().get(currentLevel);
		lr.load();
		InputHandlerPlayLevel in = new InputHandlerPlayLevel(lr.getLevel(), this);
		GameState gs = new GameStatePlayLevel(observer, in, lr.getLevel(), this); 
		this.switchState(gs);
	}
	
	/**
	 * With three levels and currentLevel at -1, the index becomes 0 and no earlier level is
	 * released. From 2, the last level, the else branch releases level 2 and shows the final
	 * poster, and currentLevel stays 2.
	 */
	public void forwardLevel(){
		currentState.end();
		if (currentLevel < (levels.getLevels().size()-1)){
			currentLevel++;
			// release the level that was left behind:
			if (currentLevel > 0){
				LevelRecord plr = (LevelRecord)levels.getLevels().get(currentLevel-1);
				plr.release();
			}
			LevelRecord lr = (LevelRecord)levels.getLevels().get(currentLevel);
			InputHandlerPlayLevel in = new InputHandlerPlayLevel(lr.getLevel(), this);
			GameState gs = new GameStatePlayLevel(observer, in, lr.getLevel(), this); 
			this.switchState(gs);
		}
		else {
			// release the level being left, so that a new game reads it again:
			((LevelRecord)levels.getLevels().get(currentLevel)).release();
			this.switchState(new GameStatePoster(observer, new InputHandlerPoster(this), "congrads.jpg"));
		}
	}

	public void backLevel(){
		currentState.end();
		if (currentLevel > 0){
			currentLevel--;
			// release the level that was left behind:
			if (currentLevel < (levels.getLevels().size()-1)){
				LevelRecord plr = (LevelRecord)levels.getLevels().get(currentLevel+1);
				plr.release();
			}
			LevelRecord lr = (LevelRecord)levels.getLevels().get(currentLevel);
			InputHandlerPlayLevel in = new InputHandlerPlayLevel(lr.getLevel(), this);
			GameState gs = new GameStatePlayLevel(observer, in, lr.getLevel(), this); 
			this.switchState(gs);
		}
	}
	
	/**
	 * The old handler's listeners are removed before the new handler's are added, so events reach
	 * only the new state. cleanup runs on the old state but end does not, which is why the callers
	 * shown end it first.
	 */
	public void switchState(GameState newState){
		if (currentState != null){
			currentState.cleanup();
			observer.removeMouseListener(currentState.getInputHandler());
			observer.removeMouseMotionListener(currentState.getInputHandler());
			observer.removeKeyListener(currentState.getInputHandler());
		}
		currentState = newState;
		observer.addMouseListener(newState.getInputHandler());
		observer.addMouseMotionListener(newState.getInputHandler());
		observer.addKeyListener(newState.getInputHandler());
	}
	
	/**
	 * Failure is checked before completion. A finished state that is not a play level, or a play
	 * level that has neither failed nor completed, stays current.
	 */
	public void update(){
		currentState.update();
		if (currentState.isFinished()){
			if (currentState instanceof GameStatePlayLevel){  
				GameStatePlayLevel gspl = (GameStatePlayLevel)currentState;
				if (gspl.getLevel().getObjList().failed()){
					reloadLevel();
				}
				else if (gspl.getLevel().getObjList().allComplete()){ 
					forwardLevel();
				}
			}
		}
	}

	public GameState getCurrentState() {
		return currentState;
	}

	public void setCurrentState(GameState currentState) {
		this.currentState = currentState;
	}

	public Component getObserver() {
		return observer;
	}

	public void setObserver(Component observer) {
		this.observer = observer;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public LevelList getLevels() {
		return levels;
	}

	public void setLevels(LevelList levels) {
		this.levels = levels;
	}
}
