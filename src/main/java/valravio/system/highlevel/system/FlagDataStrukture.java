/*
 * Holds three independent boolean flags, each starting false, that callers set and read through
 * plain setter and getter pairs; no method checks or links one flag to another, so each getter
 * returns its own last set value.
 */
package valravio.system.highlevel.system;

public class FlagDataStrukture {

  // =======================================================================
  // Private members

  private boolean no_ = false;
  private boolean notSelf_ = false;
  private boolean evaluateOnEnemies_ = false;
  
  // =======================================================================
  // Methods

  public void setNo(boolean no) {
    this.no_ = no;
  }

  public boolean getNo() {
    return this.no_;
  }
  
  public void setNotSelf(boolean notSelf) {
    this.notSelf_ = notSelf;
  }

  public boolean getNotSelf() {
    return this.notSelf_;
  }
  
  public void setEvaluateOnEnemies(boolean evaluateOnEnemies) {
    this.evaluateOnEnemies_ = evaluateOnEnemies;
  }

  public boolean getEvaluateOnEnemies() {
    return this.evaluateOnEnemies_;
  }
}
