package valravio.system.highlevel.system;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/** Class which calculate the korrolations for every possible matching plan */
public class KappaFactorCalculator {
  
  /** Number of common cycles for every pair of plans */
  private HashMap<String, HashMap<String, Integer>> kappaDataStrukture_ = 
      new HashMap<String, HashMap<String, Integer>>();
  /** Calculated Kappa values*/
  private HashMap<String, HashMap<String, Double>> calculatedKappa_ = 
      new HashMap<String, HashMap<String, Double>>();
  
  /** Save how much time every plan matched */
  private HashMap<String, Integer> planHits_ = 
      new HashMap<String, Integer>();
 
  /**
   * Results are counted up over every ResultsForFile added; the kappas are computed only when
   * getAllKappas is called.
   */
  public KappaFactorCalculator() {    
  }
  
  /** Add a ResultsForFile object to calculate all kappas */
  public void setResultForFile(ResultsForFile fileResult) {
    this.updateKappaDataStrukture(fileResult);   
  }
  
  /** Add many ResultFiles */
  public void setResultsForFile(Collection<ResultsForFile> resultArray) {
    
    for (ResultsForFile fileResult: resultArray) {
      this.updateKappaDataStrukture(fileResult);
    }
  }
  
  /** Return the korrelation or 0 if not exists*/
  public double getKappa(String planNameOne, String planNameTwo) {
    
    if (this.calculatedKappa_.containsKey(planNameOne)
        && this.calculatedKappa_.get(planNameOne).get(planNameTwo) != null)
      return this.calculatedKappa_.get(planNameOne).get(planNameTwo);
    else
      return 0.0;      
  }
 
  /** Update the internal storrage to the new corelations of the plans stored in fileResult */
  private void updateKappaDataStrukture(ResultsForFile fileResult) {
    
    // Counts are per cycle, so a plan that lists one cycle twice counts it twice in both the hits
    // and the overlaps.
    HashMap<String, ArrayList<Integer>> planCycleMap = fileResult.planCycleMap_;
    
    //First update the count the planhits
    for (String planName : planCycleMap.keySet()) {
      
      //Number of new cycles for the plan
      int newCount = planCycleMap.get(planName).size();
      
      //Plan hit first time?
      if (!this.planHits_.containsKey(planName)) {
        this.planHits_.put(planName, newCount);
      }
      //Plan hit the second or higher time
      else {
        //Get the old hit value
        int oldCount = this.planHits_.get(planName);
        
        this.planHits_.put(planName, oldCount + newCount);
      }
    }
    
    //Iterate over all plans
    for (String plan: planCycleMap.keySet()) {
      //Get all cycles for the PLAN
      ArrayList<Integer> planCycles = planCycleMap.get(plan);
      //Return the old data
      HashMap<String, Integer> other = this.kappaDataStrukture_.get(plan);
      //If the first time we must create a new set
      if (other == null)
        other = new HashMap<String, Integer>();

      // Iterate over all the other plans
      for (String otherPlan : planCycleMap.keySet()) {

        // counter for the same items in both plans concerning cycles
        int counter = 0;
        // Return all cycles for the other Plan
        ArrayList<Integer> otherCycles = planCycleMap.get(otherPlan);

        // Iterate over all cycles and check if the other Plan has the same
        // cycle that is inside the current plan
        for (Integer cyle : planCycles) {
          // Pairs include a plan with itself, so the diagonal counts the plan's own cycles.
          if (otherCycles.contains(cyle))
            counter++;
        }

        // If the plans have already a corelation
        if (other.containsKey(otherPlan))
          counter = counter + other.get(otherPlan);

        // The overlap is counted from plan's side, and the reverse pair gets the same value when
        // otherPlan's turn comes.
        other.put(otherPlan, counter);
      }
      // Update the complete data strukture for same method
      this.kappaDataStrukture_.put(plan, new HashMap<String, Integer>(other));
    }
  }
    
  /** Return a ArrayList with every planName against every other planName then the kappa value*/
  public ArrayList<ArrayList <String>> getAllKappas() {
    
    //Start calculation of all korelations
    calculateAllKappas();
    
    ArrayList<ArrayList <String>> allKappas = new ArrayList<ArrayList <String>>();  
  
    for (String planNameOne: this.calculatedKappa_.keySet()) {
      for (String planNameTwo : this.calculatedKappa_.get(planNameOne).keySet()) {
        ArrayList<String> tmp = new ArrayList<String>();
        tmp.add(planNameOne);
        tmp.add(planNameTwo);
        tmp.add(this.calculatedKappa_.get(planNameOne).get(planNameTwo).toString());
        allKappas.add(tmp);
      }
    }
    
    //Debug the complete standard data-strukture
    for (String planNameOne: this.calculatedKappa_.keySet()) {
      for (String planNameTwo : this.calculatedKappa_.get(planNameOne).keySet()) {
          // This prints the raw overlap counts, not the kappa values.
          System.out.println(planNameOne+"/"+planNameTwo+"="+this.kappaDataStrukture_.get(planNameOne).get(planNameTwo).toString());
      }
    }
    
    return allKappas;
  }
  
  
  private void calculateAllKappas() {
  
    //Generate the complete calculated data strucure
    for (String planOne: this.kappaDataStrukture_.keySet()) {
      
      // Range inside the KappaFactor will be saved.
      // Plan is a given plan and otherPlan is the compare plan 
      HashMap<String, Double> tmpHashMap = new HashMap<String, Double>();      
      
      for (String planTwo : this.kappaDataStrukture_.get(planOne).keySet()) {
        //Calculate the percentage agreement
        double pa = (double)kappaDataStrukture_.get(planOne).get(planTwo) / 
            (this.planHits_.get(planOne) + this.planHits_.get(planTwo) - 
                kappaDataStrukture_.get(planOne).get(planTwo));
        
        System.out.println("DEBUG>> pa = "+pa);
                
        //Kappa with a chance agreement of 0.5
        double result = (pa - 0.5) / (1 - 0.5);
        
        tmpHashMap.put(planTwo, result);
      }
      this.calculatedKappa_.put(planOne, new HashMap<String, Double>(tmpHashMap));
    }
  }
}
