package valravio.system.highlevel.system;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * This class stores and analysis the results of a high-level system checking on log files.
 * Each RCG log file includes x cycles, where preconditions of plans are checked and all 
 * matching plans are stored. One result includes a mapping from the name of the RCG file
 * to a ResultForFile object. This object stores all the cycle numbers for each matched plan.
 */
public class CheckOnLogResultStorage {
  /**
   * With a threshold of 0, the histogram lists every plan with at least one hit.
   */
  private static final int MIN_HITS_FOR_HISTO = 0;
   
  
  /**
   * Mapps the name of the (RCG) file to all ResultsForFile fpr this file
   */
  HashMap<String, ResultsForFile> results_;
  
  // a list conatining all matched plans (used for cache to speed up the evaluations)
  ArrayList<String> uniqueMatchedPlans_;
  

  
  /**
   * Cstr
   */
  public CheckOnLogResultStorage() {
    // set initial values
    results_ = new HashMap<String, ResultsForFile>();
    // Null marks the matched-plan cache as not yet built; it is filled on first use and never
    // rebuilt afterwards, so results added later are missing from it.
    uniqueMatchedPlans_ = null;
  }
  

  /**
   * Add a result
   * 
   * @param fileName  name of file
   * @param planName  name of plan
   * @param cycle     cycle number
   */
  public void addResult(String fileName, String planName, Integer cycle) {
    // Creates the per-file result on first use, so files can be added in any order.
    if ( results_.containsKey(fileName)) {
      results_.get(fileName).addCycle(planName, cycle);
    } else {
      ResultsForFile resultFF = new ResultsForFile();
      resultFF.addCycle(planName, cycle);
      results_.put(fileName, resultFF);
    }
    
  }

  /**
   * Reports whether any plan matched the given cycle of the given game; an unknown game gives
   * false.
   */
  public boolean hasHitInActualGame(String game, int cycle){
    if(results_.containsKey(game)){
      ResultsForFile result = results_.get(game);
      ArrayList<String> cycles = result.getAllPlansForCycle(cycle);
      if(cycles.isEmpty()){
        return false;
      }else{
        return true;
      }
    }else{
      return false;
    }
  }
  
  /**
   * Get the unique plans, i.e. plans which matched at least one situation in the game logs.
   * 
   */
  private ArrayList<String> getMatchedPlansForFiles() {
    // The cache is built once from all files, and a plan matched in several files is listed only
    // once.
    if ( uniqueMatchedPlans_ == null) {
      ArrayList<String> result = new ArrayList<String>();
      
      for ( ResultsForFile fileResults : results_.values() ) {
        for ( String planName : fileResults.getAllMatchedPlans() ) {
          if ( ! result.contains(planName) ) {
            result.add(planName);
          }
        }
      }
      
      uniqueMatchedPlans_ = result;
      return result;
    } 
    return uniqueMatchedPlans_;
    
  }
  
  
  /**
   * Sums each plan's hit counts over all files, e.g. 3 hits in one file and 2 in another give 5.
   */
  private HashMap<String, Integer> getPlanHistorgram(){
    // ~ planName,number
    HashMap<String, Integer> result = new HashMap<String, Integer>();
    for ( ResultsForFile fileResult : results_.values() ){
      HashMap<String, Integer> histForFile = fileResult.getPlanHistogramm(); 
      for(String planName : histForFile.keySet()){
        if(result.containsKey(planName)){
          // Already contain the plan: add values
          int previousCount = result.get(planName);
          int currentCount = histForFile.get(planName);
          result.put(planName, previousCount + currentCount);
        }else{
          // add it
          result.put(planName, histForFile.get(planName));
        }
      }
    }    
    return result;
  }
  
  /**
   * 
   * Returns the plan coverage ([%]).
   *  
   *  plan coverage = ( total_number of valid cycle) / ( total_number of all evaluatedcycle ) * 100
   * 
   * @return double value
   */
  private double getTotalPlanCoverageInPercent() {
    // Covered cycles and evaluated cycles are summed separately before dividing, so each file
    // counts by its size rather than by its own percentage, e.g. (10 + 30) / (100 + 100) gives 20.
    double totalCycles = 0;
    double planCycles = 0;
    
    for ( ResultsForFile fileResults : results_.values() ) {
          planCycles += (double) fileResults.getPlanCoverage();
          totalCycles += fileResults.getEvaluatedCycles();
    }
    // When no cycles were evaluated the division yields NaN or infinity, not an exception.
    double result = planCycles / totalCycles;

    return (result * 100);
  }
  
  
  /**
   * 
   * Returns the plan coverage ([%]) for *single* file.
   *  
   *  plan coverage = ( total_number of valid cycle) / ( total_number of all evaluatedcycle ) * 100
   * 
   * @return double value
   */
  private double getPlanCoverageInPercentForFile(String fileName) {
    // The file name must already be stored, or this throws a NullPointerException.
    double totalCycles = results_.get(fileName).getEvaluatedCycles();
    double planCycles = results_.get(fileName).getPlanCoverage();
    
    double result = planCycles / totalCycles;
    
    return ( result * 100 );
  }
  
  
  
  /**
   * Get number of unique plans, i.e. plans which matched at least one situation in the game logs.
   * 
   * @return int_value
   */
  public int getNumberOfMatchedPlans() {
    return getMatchedPlansForFiles().size();
  }


  /**
   * 
   * Set the number of total evaluated cycles for one rcg-file.
   * 
   * @param fileName      Actual rcg file name
   * @param cycles        Count of evaluated cycles
   */
  public void setEvaluatedCycles(String fileName, int cycles) {
    // Creates the per-file result when needed, so cycle counts can be set before any plan result
    // is added.
    if ( results_.containsKey(fileName) )  {
      results_.get(fileName).setEvaluatedCycles(cycles);
    } else {
      ResultsForFile resultFF = new ResultsForFile();
      resultFF.setEvaluatedCycles(cycles);
      results_.put(fileName, resultFF);
    }
  }
  

  /**
   * Get the number of evaluated cycles for the file.
   * 
   * @param fileName
   * @return int_value
   */
  public int getEvaluatedCycles(String fileName) {
    return results_.get(fileName).getEvaluatedCycles();
  }
  
  /**
   * 
   * Write the analysated results into a human readable text-file
   * Also a kind of histogramm for all plans is written.
   *            
   * @param target    name of the file
   */
  public void writeHumanReadable(String target) {
    try {
      FileWriter fstream = new FileWriter(target);
      BufferedWriter output = new BufferedWriter(fstream);
      // After the loop this holds the last file in hash order, which is the file whose coverage
      // appears in the per-file figure below.
      String current_filename = "";
      HashMap<String, ResultsForFile> results = results_;

      int eval_cylces = 0;
      for (String filename: results.keySet() ) {
        current_filename = filename;
        output.write("FILE: "+filename);
        output.newLine();
        ResultsForFile concrete_result = results.get(filename);
        eval_cylces += getEvaluatedCycles(filename);
        for (String matched_plan: concrete_result.getAllMatchedPlans()) {
          output.write("    PLAN: "+matched_plan);
          output.newLine();
          output.write("      Cycle: ");
          output.newLine();
          for (int cycle : concrete_result.getAllCyclesForPlan(matched_plan)) {
            output.write("             "+cycle);
            output.newLine();
          }
          output.write("--------------------------------------------------");
          output.newLine();
        }
        output.newLine();
        output.write("==================================================");
        output.newLine();
      }
      
      output.newLine();
      output.write("evaluated cycles = " + eval_cylces);
      
      output.newLine();
      output.write("Number of matched plans: "+ getNumberOfMatchedPlans());
      
      output.newLine();
      output.write("Plan Coverage [%]: "+ getPlanCoverageInPercentForFile(current_filename) + " / "+getTotalPlanCoverageInPercent());
      

      output.newLine();
      output.write("Plan Histogramm: ");
      output.newLine();
      // The histogram is rebuilt on each call here; every call yields the same counts.
      for ( String plan_name : getPlanHistorgram().keySet()){
          if(getPlanHistorgram().get(plan_name) > MIN_HITS_FOR_HISTO){
              output.write(plan_name + " hit " + getPlanHistorgram().get(plan_name)+" times");
              output.newLine();
          }
      }
      
      
      // Kappa rows are read as [plan, plan, value] triples.
      KappaFactorCalculator holsti = new KappaFactorCalculator();
      holsti.setResultsForFile(results_.values());

      ArrayList<ArrayList<String>> allHolstis = holsti.getAllKappas();
      
      output.newLine();
      output.write("Kappa factor:");
      output.newLine();
      output.newLine();
      for(ArrayList<String> holstiResult : allHolstis){
          output.write(holstiResult.get(0) + " <-> " + holstiResult.get(1) + " = "+ holstiResult.get(2));
          output.newLine();
      }
      
      
      output.newLine();
      output.write("Best plans:");
      output.newLine();
      // When no plan was matched, the list of best plans is empty.
      ArrayList<String> best_plans = getBestPlans(getPlanHistorgram(), holsti);
      for (String name : best_plans) {
          output.write(name);
          output.newLine();
        }
        
      output.flush();
      output.close();
    } catch (Exception e) {
      e.printStackTrace();
    }    
  }
  
  



  /**
   * 
   * Write the analyzed results into one text-file per plan.
   *            
   * @param dirToWrite    directory prefix of the written files
   */
  public void writePlanHitsPerFile(String dirToWrite) {
    HashMap<String, HashMap<String, ArrayList<Integer>>> map =
                      new HashMap<String, HashMap<String, ArrayList<Integer>>>();  
    
    try {
      for (String fileName : results_.keySet()) {
        ResultsForFile fileResult = results_.get(fileName);
        
        for (String planName : fileResult.planCycleMap_.keySet() ) {
          ArrayList<Integer> cycles = fileResult.planCycleMap_.get(planName);
          
          System.out.println("DEBUG>> cycles: " +cycles);
          
          // When a plan is first seen, or first seen for this file, the stored list is the file's
          // own cycle list and not a copy.
          ArrayList<Integer> tmpArray = cycles;
          if (map.containsKey(planName) ) {
            if (map.get(planName).containsKey(fileName)){
              tmpArray = map.get(planName).get(fileName);
              for (Integer currentInt : cycles) {
                if (! tmpArray.contains(currentInt) ){
                  tmpArray.add(currentInt);
                }
              }
            }
            else {
              tmpArray = cycles;
            }
          }
          
          HashMap<String, ArrayList<Integer>> tmpInnerHash = null;
          if (! map.containsKey(planName) ) {
            tmpInnerHash = new HashMap<String, ArrayList<Integer>>();
                  
          }
          else {
            tmpInnerHash = map.get(planName);
          }
          
          tmpInnerHash.put(fileName, tmpArray);
          map.put(planName, tmpInnerHash);
         }
      }
        
      for (String planName : map.keySet() ) {
        // The prefix is joined to the plan name without a separator, so it should end with a path
        // separator to be used as a directory.
        FileWriter fstream = new FileWriter(dirToWrite+"RESULT_FOR_PLAN_"+planName);
        BufferedWriter output = new BufferedWriter(fstream);
        for (String fileName : map.get(planName).keySet() ) {
          if (map.get(planName).get(fileName) != null)  {
            output.write("plan name:  "+planName+"  -  file name:  "+fileName+" -  cycles:  "+map.get(planName).get(fileName).toString());
            output.newLine();
          }
        }
        output.flush();
        output.close();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }    
    
    
  }

  

  /**
   * Writes the matched plan names and evaluated cycles into human readable txt file.
   * 
   * @param target
   */
  public void write(String target) {
    try {
      FileWriter fstream = new FileWriter(target);
      BufferedWriter output = new BufferedWriter(fstream);
      int eval_cycles = 0;
      HashMap<String, ResultsForFile> results = results_;
      for (String filename: results.keySet() ) {
        ResultsForFile concrete_result = results.get(filename);
        eval_cycles += getEvaluatedCycles(filename);

        for (String matched_plan: concrete_result.getAllMatchedPlans()) {
          for (int cycle : concrete_result.getAllCyclesForPlan(matched_plan)) {
            output.write(filename+" "+matched_plan+" "+cycle);
            output.newLine();
          }
        }
      }
      // The trailing line starting with "#" carries the evaluated-cycle total that read() expects.
      output.write("#" + eval_cycles);
      output.flush();
      output.close();
    } catch (Exception e) {
      System.err.println("Error: " + e.getMessage());
    }
    
  }
  
  
  /**
   * Reads the matched plan names and evaluate cycles from file.
   * 
   * @param srcFile
   */
  public void read(String srcFile) {
    FileReader fstream;
    try {
      fstream = new FileReader(srcFile);
    
      BufferedReader input = new BufferedReader(fstream);
      String line = "";
      int offensive_situations = 0;
      String current_filename = "";
      while ( ( line = input.readLine() ) != null ) {
        // A line containing "#" is taken as a cycle total; all other lines must hold three
        // space-separated tokens: file, plan and cycle.
        if (line.contains("#")) {
          offensive_situations = Integer.valueOf(line.substring(1));
        }
        else {
          StringTokenizer tokenizer = new StringTokenizer(line," ");
          String fileName = tokenizer.nextToken();
          current_filename = fileName;
          String planName = tokenizer.nextToken();
          int cycle       = Integer.valueOf(tokenizer.nextToken());
          addResult(fileName, planName, cycle);
        }
        // The total is assigned to the file named on the last plan line read, so a single file per
        // stored result is assumed.
        if(offensive_situations != 0){
          setEvaluatedCycles(current_filename, offensive_situations);
          offensive_situations = 0;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

  }
  
  /**
   * Return all plans which maybe are in a split play situation.
   * Sort them after their hits
   * compare them to the kappa factor and through out the plans which will not match cause of the suggested kappa
   * @param planHits a hashmap with the hits of all plans
   * @param kappaFactors all kappa factors for this situation
   * @return
   */
  private ArrayList<String> getBestPlans(HashMap<String, Integer> planHits, KappaFactorCalculator kappaFactors){
      // A candidate is kept only when its kappa with every plan already chosen is at or below
      // -0.7; a pair with no kappa row counts as 0 and so rejects the candidate.
      double threshold = -0.7;
      ArrayList<ArrayList<String>> kappas = kappaFactors.getAllKappas();
      ArrayList<String> best_plans = new ArrayList<String>();
      // The most-hit plan is always taken first.
      ArrayList<String> sortedPlans = sortPlanHits(new TreeMap<String, Integer>(planHits));
      if (sortedPlans.isEmpty()) {
          return best_plans;
      }
      best_plans.add(sortedPlans.get(0));
      sortedPlans.remove(0);
      while(!sortedPlans.isEmpty()){ 
          String possible_plan = sortedPlans.get(0);
          //check the kappa values for all plans and all plans in the list_of_plans
          //this maybe does not work, it is greedy!
          boolean isOk = true;
          for (String plan : best_plans) {
              double planKappa = 0.0;
              for (ArrayList<String> kappaList : kappas) {
                  if(kappaList.get(0).equals(plan) && kappaList.get(1).equals(possible_plan)){
                      planKappa = Double.valueOf(kappaList.get(2));
                      break;
                  }
              }
              if(planKappa > threshold){
                  isOk = false;
                  break;
              }
          }
          if(isOk){
              best_plans.add(sortedPlans.get(0));
          }
          sortedPlans.remove(0);
      }
      return best_plans;
  }

  /**
   * Sort all plans after their hits. Return a ArrayList sorted after the hist
   * @param planHits
   * @return
   */
  private ArrayList<String> sortPlanHits(TreeMap<String, Integer> planHits){
      ArrayList<String> sortedPlans = new ArrayList<String>();
      //sort
      TreeSet<Map.Entry<String, Integer>> set = new TreeSet<Map.Entry<String, Integer>>(
              new Comparator<Map.Entry<String, Integer>>()
              {
                  @Override
                  public int compare( Map.Entry<String, Integer> obj, Map.Entry<String, Integer> obj1 )
                  {
                      
                      // Orders by hit count, highest first, and equal counts by name in reverse
                      // order; since the key decides ties, no entries are merged in the set.
                      int vcomp = obj1.getValue().compareTo( obj.getValue() );
                      if ( vcomp != 0 )
                      {
                          return vcomp;
                      }
                      else
                      {
                        return obj1.getKey().compareTo( obj.getKey() );
      
                      }
                  }
              } );
              
              set.addAll( planHits.entrySet() );
              
              for ( Map.Entry<String, Integer> entry : set )
              {
                  System.out.println( entry.getKey() + " - " + entry.getValue() );
                  sortedPlans.add(entry.getKey());
              }
      return sortedPlans;
  }
  
}
