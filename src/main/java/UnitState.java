/**
 * Base state does nothing and never completes. runToComplete defaults to false, so clearStates
 * removes it.
 */
public class UnitState implements StateInterface {
  protected Unit unit;          //unit associated with this state adapter
  protected boolean complete;   //flag for whether the target task has finished
  protected boolean runToComplete;
  
  public UnitState( Unit unit ) {
    this.unit = unit;     //unit associated with state
    complete = false;     //state end flag
  }
  
  
  /**
   * Subclasses do the work and set complete when done.
   */
  public void update() {}
  
  public boolean isComplete() {
    return complete;
  }
  
  public boolean runToCompletion() {
    return runToComplete;
  }
}
