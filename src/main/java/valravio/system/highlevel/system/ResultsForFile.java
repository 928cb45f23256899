package valravio.system.highlevel.system;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Keeps which cycles each plan matched in one evaluated file; package-visible so
 * KappaFactorCalculator can read planCycleMap_ directly.
 */
public class ResultsForFile {
  
  //Collection map to save the actual state
  HashMap<String, ArrayList<Integer>> planCycleMap_ = new HashMap<String, ArrayList<Integer>>();
  
  private int evaluatedCycles_ = 0;
  
  //Set method
  protected void setEvaluatedCycles(int cycles)
  {
    this.evaluatedCycles_ = cycles;
  }
  
  //Get method
  protected int getEvaluatedCycles()
  {
    return this.evaluatedCycles_;
  }
  
  //Method to return all cycles for a plan
  protected ArrayList<Integer> getAllCyclesForPlan(String planName) {
    // Returns the live list, or null if the plan never matched.
    return this.planCycleMap_.get(planName);
  }
  
  //Method to return all plans for a cycle
  protected ArrayList<String> getAllPlansForCycle(Integer searchCycle) {
    
    ArrayList<String> result = new ArrayList<String>();
    
    for (String planName: this.planCycleMap_.keySet()) {
      ArrayList<Integer> cycleList = this.planCycleMap_.get(planName);
      if (cycleList.contains(searchCycle)) {
        result.add(planName);
      }
    }
    return result;
  }
  
  protected int getNumberOfPlans() {
    return this.planCycleMap_.size();
  }
  
  protected int getPlanCoverage() {
    
    int hit=0;
    // Cycles must lie in 1..6000; cycle 0 or below, or above 6000, throws
    // ArrayIndexOutOfBoundsException.
    boolean[] tmpArray = new boolean[6000];
    
    for( ArrayList<Integer> cycleList: this.planCycleMap_.values()) {
      for(Integer i: cycleList) {
        // A cycle matched by several plans is counted once.
        tmpArray[i-1] = true;
      }
    }
    
    for (int i=0; i<tmpArray.length; i++) {
      if (tmpArray[i])
        hit++;
    }
    return hit;
  }
  
  protected void addCycle(String planName, Integer cycle) {
    if (this.planCycleMap_.containsKey(planName)) {
      // Duplicates are kept, so adding the same cycle twice counts it twice.
      this.planCycleMap_.get(planName).add(cycle);
    }
    else {
      ArrayList<Integer> cycles = new ArrayList<Integer>();
      cycles.add(cycle);
      this.planCycleMap_.put(planName, cycles);
    }  
  }
  
  protected Set<String> getAllMatchedPlans() {
    return this.planCycleMap_.keySet();
  }
  
  /** Helpmethods for debugging and statistics: Transform the planCycleMap_ to a histogramm HashMap <planname, time appearing in the document> */
  protected HashMap<String,Integer> getPlanHistogramm(){
    
    HashMap<String,Integer> result = new HashMap<String,Integer>();   
    
    //Iterate over all Plans
    for (String planName: this.planCycleMap_.keySet() )
    {
      result.put(planName, planCycleMap_.get(planName).size());      
    }
    return result;
  }  
}
