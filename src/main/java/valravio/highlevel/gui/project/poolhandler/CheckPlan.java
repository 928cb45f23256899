package valravio.highlevel.gui.project.poolhandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import valravio.highlevel.gui.project.UserInfo;
import valravio.highlevel.gui.project.ConsoleUserInfo;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.components.RootNode;
import valravio.highlevel.system.xmlhandler.Condition;
import valravio.highlevel.system.xmlhandler.ParameterDefinition;
import valravio.highlevel.system.xmlhandler.PlanElementXMLHandler;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.highlevel.system.xmlhandler.ProjectXMLHandler;

import org.sat4j.core.LiteralsUtils;
import org.sat4j.core.VecInt;
import org.sat4j.minisat.SolverFactory;
import org.sat4j.specs.ContradictionException;
import org.sat4j.specs.IConstr;
import org.sat4j.specs.ISolver;
import org.sat4j.specs.IVecInt;
import org.sat4j.specs.TimeoutException;
import org.sat4j.tools.xplain.Xplain;

public class CheckPlan {
  /**
   * Takes a plan as an input
   * and computes all paths.
   * 
   * For each path, a CNF is built up which states
   * which conditions are necessary during
   * the path.
   * 
   * Afterwards, sat4j is used to check for problems
   * along a path.
   * 
   * If a problem is found (E.g. a precondition could possibly be violated),
   * the involved conditions + the path are presented to the user.
   */
  
  /**
   * This list maps the numbers used in the CNFs to condition strings.
   * 
   * Note that this list is used like a simple array and that
   * for any number in the CNF the string in the condition_list_
   * on the corresponding array position is referred.
   * 
   * Conditions are identified by their string only: same conditions
   * (same name plus same parameters) have to have the same
   * name and thus the same string. Also, "false" is treated
   * as the negation of "true".
   */
  private static List<String> condition_list_;
  
  private static List<PathAndCNF> path_and_cnf_list_;
  
  private static List<List<String>> conflicts_;

  private PlanElementPoolHandler plan_element_pool_handler_;
  
  public static final String SIBLING_INDICATOR = "|-sibling-|";
  
  public static final String IGNORE_LIST_FILE_NAME = "checkPlanIgnoreList.txt";
  
  private UserInfo user_info_;
  
  public class PathInfo {
    private String name_;
    private List<String> preconditions_ = new ArrayList<String>();
    private List<String> invariants_ = new ArrayList<String>();
    private List<String> postconditions_ = new ArrayList<String>();
    
    public void setName(String name_in) {
      name_ = name_in;
    }
    
    public String getName() {
      return name_;
    }
    
    public void addPrecondition(String precondition_in) {
      preconditions_.add(precondition_in);
    }
    
    public List<String> getPreconditions() {
      return preconditions_;
    }
    
    public void addInvariants(String invariant_in) {
      // Invariants can be added again when the same parent is revisited, so duplicates are
      // dropped. Pre- and postconditions are kept as given.
      if (!invariants_.contains(invariant_in)) {
        invariants_.add(invariant_in);
      }
    }
    
    public List<String> getInvariants() {
      return invariants_;
    }
    
    public void addPostcondition(String postcondition_in) {
      postconditions_.add(postcondition_in);
    }
    
    public List<String> getPostconditions() {
      return postconditions_;
    }
  }
  
  public class PathAndCNF {
    private List<PathInfo> path_info_list_ = new ArrayList<PathInfo>();
    private String cnf_;
    
    public void setPathInfoList(List<PathInfo> path_info_list_in) {
      path_info_list_ = path_info_list_in;
    }
    
    public void setCNF(String cnf_in) {
      cnf_ = cnf_in;
    }
    
    public List<PathInfo> getPathInfoList() {
      return path_info_list_;
    }
    
    public String getCNF() {
      return cnf_;
    }
    
    public void addPathInfo(PathInfo path_info_in) {
      path_info_list_.add(path_info_in);
    }
  }
  
  public CheckPlan(HighLevelProject project_in, UserInfo user_info_in) {
    plan_element_pool_handler_ = new PlanElementPoolHandler(project_in, user_info_in);
    user_info_ = user_info_in;
    path_and_cnf_list_ = new ArrayList<PathAndCNF>();
    condition_list_ = new ArrayList<String>();
    /**
     * I want the list to start at 1.
     */
    condition_list_.add("i am just a dummy");
    conflicts_ = new ArrayList<List<String>>();
  }

  public CheckPlan(PlanElementPoolHandler plan_element_pool_handler_in, UserInfo user_info_in) {
    plan_element_pool_handler_ = plan_element_pool_handler_in;
    user_info_ = user_info_in;
    path_and_cnf_list_ = new ArrayList<PathAndCNF>();
    condition_list_ = new ArrayList<String>();
    /**
     * I want the list to start at 1.
     */
    condition_list_.add("i am just a dummy");
    conflicts_ = new ArrayList<List<String>>();
  }
  
  /**
   * Creates the paths with the corresponding CNFs. These are
   * stored in the internal path and cnf list.
   * 
   * @param cnf_in
   * @param path_info_list_in
   * @param current_node_in
   * @param parent_node_in
   * @param params_in
   */
  private void buildPathsAndCnfs(String cnf_in,
                                 List<PathInfo> path_info_list_in,
                                 PlanElementNode current_node_in,
                                 PlanElementNode parent_node_in,
                                 Map<String, String> params_in) throws IOException {
    /**
     * Initializations
     */
    String cnf = "";
    if (cnf_in != null) {
      cnf = cnf_in;
    }
    List<PathInfo> path_info_list;
    if (path_info_list_in != null) {
      path_info_list = path_info_list_in;
    } else {
      path_info_list = new ArrayList<PathInfo>();
    }
    if (current_node_in == null) {
      System.err.println("current_node_in null. need node to build up tree!");
      return;
    }
    PlanElementNode current_node = current_node_in;
    PlanElementNode parent_node = parent_node_in;
    // This returns a fresh copy of the map once the current node's parameter names are bound. It
    // returns null when the node's handler cannot be resolved, and in that case the whole subtree
    // is skipped.
    Map<String, String> params_in_clone = addCurrentNodeParams(params_in, current_node);
    if (params_in_clone == null) {
      return;
    }
    
    /**
     * If there was a previous node in this path, add its invariants
     * to the CNF and to the parent's path info (these are needed downward the tree).
     */
    PathAndCNF path_and_cnf = new PathAndCNF();
    PathInfo path_info = new PathInfo();
    path_info.setName(current_node.getInternalName());
    // The parent's invariants are added as unit clauses. The clauses of this path and of every
    // path below it must respect them.
    cnf = cnf + getInvariants(parent_node, params_in);
    if (parent_node != null) {
      // This relies on depth-first order: the most recently added PathAndCNF is the one the parent
      // itself added just before recursing into its children. If that entry is not the parent's,
      // the invariants land on the wrong PathInfo, or on none.
      int index = path_and_cnf_list_.size() - 1;
      PathAndCNF parent_path_and_cnf = path_and_cnf_list_.get(index);
      List<PathInfo> parent_path_info_list = parent_path_and_cnf.getPathInfoList();
      PathInfo parent_path_info = null;
      for (int i = 0; i < parent_path_info_list.size(); i++) {
        if (parent_path_info_list.get(i).getName().equals(parent_node.getInternalName())) {
          parent_path_info = parent_path_info_list.get(i);
        }
      }
      if (parent_path_info == null) {
        System.out.println("can not be. parent must be in path");
      } else {
        getInvariants(parent_node, params_in, parent_path_info);
      }
    }
    // From here the path's own CNF takes the node's preconditions together with its negated
    // postconditions. It is satisfiable exactly when the preconditions can hold while the
    // postconditions fail. The outer cnf only carries what holds after the node.
    String cnf_clone = cnf;
    List<PathInfo> path_info_list_clone = new ArrayList<PathInfo>(path_info_list);
  
    /**
     * Add the conditions of the current node (as preconditions)
     * to the path. Then, add this path to the paths.
     */
    try {
      cnf_clone += getCNFPrecondition(current_node, params_in, path_info) +
                   getNegatedCNFPostcondition(current_node, params_in_clone, path_info);
      path_info_list_clone.add(path_info);
      path_and_cnf.setPathInfoList(path_info_list_clone);
      path_and_cnf.setCNF(cnf_clone);
      path_and_cnf_list_.add(path_and_cnf);
      
      path_info = new PathInfo();
      path_info.setName(current_node.getInternalName());
      /**
       * If the current node is the root, add the postconditions
       * as preconditions to the next node! (Else, this will be done in
       * the "for loop" when this function is called recursively).
       */
      if (current_node instanceof RootNode) {
        cnf += getCNFPrecondition(current_node, params_in_clone, path_info) +
               getNegatedCNFPostcondition(current_node, params_in_clone, path_info);
        path_info_list.add(path_info);
      } else {
        // For a non-root node, its postconditions become facts for its children.
        cnf += getCNFPostcondition(current_node, params_in_clone, path_info);
        path_info_list.add(path_info);
      }
    } catch (NullPointerException e) {
      String path = "";
      if (path_info_list != null) {
        for (int i = 0; i < path_info_list.size(); i++) {
          path += path_info_list.get(i).getName() + " ";
        }
      }
      user_info_.addErrorMessage("treepath: " + path);
      user_info_.addErrorMessage("An exception was caught! Maybe \"" +
          current_node.getInternalName() + "\" does not exist!");
      e.printStackTrace();
    }
    
    /**
     * Now go on to the child(ren).
     */
    @SuppressWarnings("rawtypes")
    Enumeration children = current_node.children();
    while (children.hasMoreElements()) {
      PlanElementNode child = (PlanElementNode)children.nextElement();
      // A child that is a plan of its own is expanded through that plan's root node. It gets a
      // copy of the parameter map, so bindings made inside that plan do not leak back into this
      // level.
      if (plan_element_pool_handler_.hasPlan(child.getInternalName())) {
        PlanXMLHandler plan_xml_handler = (PlanXMLHandler) plan_element_pool_handler_.getElement(child.getInternalName());
        buildPathsAndCnfs(cnf, new ArrayList<PathInfo>(path_info_list),
            plan_xml_handler.getRootNode(), current_node, new HashMap<String, String>(params_in_clone));
      } else {
        buildPathsAndCnfs(cnf, new ArrayList<PathInfo>(path_info_list),
            child, current_node, params_in_clone);
      }
      /**
       * After that, add the negated pre- and postconditions of the child and
       * mark its name as a sibling entry (non-duplicate).
       */
      path_info = new PathInfo();
      // After a child's subtree is done, later siblings see the child as not taken. A clause
      // saying some precondition fails, and another saying some postcondition fails, are added to
      // the running cnf.
      cnf += getNegatedCNFPrecondition(child, params_in_clone, path_info) +
             getNegatedCNFPostcondition(child, params_in_clone, path_info);
      /**
       * Appending the sibling to the path -- just for
       * the user to see which problems arise between different siblings.
       */
      path_info.setName(SIBLING_INDICATOR + child.getInternalName());
      path_info_list.add(path_info);
    }
  }
  
  private Xplain<ISolver> buildSolver(String cnf) {
    Xplain<ISolver> solver = new Xplain<ISolver>(SolverFactory.newDefault());
    // One variable per entry of condition_list_, counting the dummy entry at index 0. Indices from
    // getCNF therefore always fall between 1 and size-1.
    solver.newVar(condition_list_.size());
    // Clauses are split on " 0 ", so every clause in the CNF, including the last one, has to end
    // with "0 ". A trailing "0" with no space after it stays on the last clause, and
    // Integer.valueOf then reads it as the literal 0. An empty CNF (a path without conditions)
    // has no clauses at all, so nothing on it can conflict.
    String[] clauses = cnf.isEmpty() ? new String[0] : cnf.split(" 0 ");
    solver.setExpectedNumberOfClauses(clauses.length);
    
    IVecInt clause = new VecInt();
    try {
      for (int i = 0; i < clauses.length; i++) {
        String[] lits = clauses[i].split(" ");
        for (int j = 0; j < lits.length; j++) {
          clause.push(Integer.valueOf(lits[j]));
        }
        solver.addClause(clause);
        clause.clear();
      }
    } catch (ContradictionException e) {
      System.err.println("Caught ContradictionException in CheckPlan.buildSolver");
      e.printStackTrace();
    }
    
    return solver;
  }
  
  private Collection<IConstr> solve(String cnf) {
    Collection<IConstr> explanation;
    
    try {
      Xplain<ISolver> solver = buildSolver(cnf);
      // Only an unsatisfiable CNF, whose conditions along the path cannot all hold, has an
      // explanation; the solver has none to give for a satisfiable one.
      explanation = solver.isSatisfiable() ? new ArrayList<IConstr>() : solver.explain();
    } catch (Exception e) {
      e.printStackTrace();
      user_info_.addErrorMessage("Exception: " + cnf);
      return null;
    }
    
    return explanation;
  }
  
  /**
   * Takes the explanation and creates the involved conflicts by
   * looking up the conditions. 
   * 
   * @param explanation
   * @return
   */
  private List<String> getConflicts(Collection<IConstr> explanation) {
    Iterator<IConstr> iter = explanation.iterator();
    List<String> conflicts = new ArrayList<String>();
    
    // collect the conditions referenced by the explanation
    while (iter.hasNext()) {
      IConstr constr = iter.next();
      for (int i = 0; i < constr.size(); i++) {
        int lit = LiteralsUtils.toDimacs(constr.get(i));
        // Only literals that map to a condition are looked up. Xplain adds its own selector
        // variables, numbered above condition_list_.size()-1, and those are skipped here. Negative
        // literals also pass this check, which is why the lookup uses Math.abs.
        if (lit < condition_list_.size()) {
          String conflict = condition_list_.get(Math.abs(lit));
          if (!conflicts.contains(conflict)) {
            conflicts.add(conflict);
          }
        }
      }
    }
    
    return conflicts;
  }
  
  /**
   * Given a string of conflicts (as get'd from getConflicts)
   * and the path info, returns the conditions where the conflict(s) came
   * from.
   * ... So it is basically the path_info, but reduced to all occurring conflicts.
   * 
   * @param conflicts
   * @param path_info
   * @return
   */
  public String getConflictConditions(List<String> conflicts, PathInfo path_info) {
    String ret = "";
    
    if ((conflicts == null) || path_info == null) {
      return ret;
    }
    
    for (int j = 0; j < conflicts.size(); j++) {
      for (String cond : path_info.getPreconditions()) {
        // This undoes the "false" to "!true" mapping for matching, then strips "!" so the name can
        // be compared with the conflict names, which are always unsigned.
        String helper = (cond.equals("false"))?"true":cond;
        String cond_name = (helper.startsWith("!"))?helper.substring(1, helper.length()):helper;
        if (cond_name.equals(conflicts.get(j))) {
          ret += "Pre: " + helper + " ";
        }
      }
      for (String cond : path_info.getInvariants()) {
        String helper = (cond.equals("false"))?"true":cond;
        String cond_name = (helper.startsWith("!"))?helper.substring(1, helper.length()):helper;
        if (cond_name.equals(conflicts.get(j))) {
          ret += "Inv: " + helper + " ";
        }
      }
      for (String cond : path_info.getPostconditions()) {
        String helper = (cond.equals("false"))?"true":cond;
        String cond_name = (helper.startsWith("!"))?helper.substring(1, helper.length()):helper;
        if (cond_name.equals(conflicts.get(j))) {
          ret += "Post: " + helper + " ";
        }
      }
    }
    
    // This is a reference comparison. It works only because ret stays the very same "" literal
    // when nothing was appended.
    if (ret == "") {
      return ret;
    }
    
    return ret.trim() + " : ";
  }
  

  private String getCNFPrecondition(PlanElementNode node,
                                    Map<String, String> params_in,
                                    PathInfo path_info) throws NullPointerException {
    String ret = "";
    
    PlanElementXMLHandler current_node_xml_handler = plan_element_pool_handler_.getElement(node.getInternalName());   
    if (current_node_xml_handler == null) {
      return ret;
    }
    
    for (Condition cond : current_node_xml_handler.getPreconditions()) {
      // A condition named "false" is stored as "!true", so both share one variable with "true".
      String condition = (cond.getName().equals("false"))?"!true":cond.getName();
      condition += getParameters(cond, params_in);
      ret += getCNF(condition);
      path_info.addPrecondition(condition);
    }
    
    return ret;
  }
  
  private String getCNFPostcondition(PlanElementNode node,
                                    Map<String, String> params_in,
                                    PathInfo path_info) throws NullPointerException {
    String ret = "";
    
    PlanElementXMLHandler current_node_xml_handler = plan_element_pool_handler_.getElement(node.getInternalName());   
    if (current_node_xml_handler == null) {
      return ret;
    }
    
    for (Condition cond : current_node_xml_handler.getPostconditions()) {
      String condition = (cond.getName().equals("false"))?"!true":cond.getName();
      condition += getParameters(cond, params_in);
      ret += getCNF(condition);
      path_info.addPostcondition(condition);
    }
    
    return ret;
  }
  
  private String getNegatedCNFPrecondition(PlanElementNode node,
      Map<String, String> params_in,
      PathInfo path_info) throws NullPointerException {
    String ret = "";
  
    PlanElementXMLHandler current_node_xml_handler = plan_element_pool_handler_.getElement(node.getInternalName());   
    if (current_node_xml_handler == null) {
      return ret;
    }
    
    for (Condition cond : current_node_xml_handler.getPreconditions()) {
      String condition = (cond.getName().equals("false"))?"!true":cond.getName();
      condition += getParameters(cond, params_in);
      ret += getNegatedCNF(condition);
      if (condition.startsWith("!")) {
        condition = condition.substring(1, condition.length());
      } else {
        condition = "!" + condition;
      }
      path_info.addPrecondition(condition);
    }
  
    // Closes the disjunction of negated preconditions as one clause, "not all preconditions hold".
    // For example, preconditions 3 and 5 give "-3 -5 0 ". When there are no preconditions, nothing
    // is added, which avoids an empty clause.
    return ret + ((ret != "")?"0 ":"");
  }
  
  private String getNegatedCNFPostcondition(PlanElementNode node,
                                    Map<String, String> params_in,
                                    PathInfo path_info) throws NullPointerException {
    String ret = "";
    
    PlanElementXMLHandler current_node_xml_handler = plan_element_pool_handler_.getElement(node.getInternalName());   
    if (current_node_xml_handler == null) {
      return ret;
    }
    
    for (Condition cond : current_node_xml_handler.getPostconditions()) {
      String condition = (cond.getName().equals("false"))?"!true":cond.getName();
      condition += getParameters(cond, params_in);
      ret += getNegatedCNF(condition);
      if (condition.startsWith("!")) {
        condition = condition.substring(1, condition.length());
      } else {
        condition = "!" + condition;
      }
      path_info.addPostcondition(condition);
    }
    
    // Same closing rule as for the preconditions: one clause saying at least one postcondition
    // fails. When there are no postconditions, nothing is emitted.
    return ret + ((ret != "")?"0 ":"");
  }
  
  private String getInvariants(PlanElementNode node,
      Map<String, String> params_in) {
    String ret = "";
    if (node == null) {
      return ret;
    }
    
    PlanElementXMLHandler current_node_xml_handler = plan_element_pool_handler_.getElement(node.getInternalName());   
    if (current_node_xml_handler == null) {
      return ret;
    }
    
    for (Condition inv : current_node_xml_handler.getInvariants()) {
      String condition = (inv.getName().equals("false"))?"!true":inv.getName();
      condition += getParameters(inv, params_in);
      ret += getCNF(condition);
    }
  
    return ret;
  }

  private void getInvariants(PlanElementNode node,
                             Map<String, String> params_in,
                             PathInfo path_info) {
    PlanElementXMLHandler current_node_xml_handler = plan_element_pool_handler_.getElement(node.getInternalName());   
    if (current_node_xml_handler == null) {
      return;
    }
  
    for (Condition inv : current_node_xml_handler.getInvariants()) {
      String condition = (inv.getName().equals("false"))?"!true":inv.getName();
      condition += getParameters(inv, params_in);
      path_info.addInvariants(condition);
    }
  }

  
  private String getCNF(String condition) {
    boolean negation = false;
    if (condition.startsWith("!")) {
      negation = true;
    }
    if (!condition_list_.contains((negation)?condition.substring(1, condition.length()):condition)) {
      condition_list_.add((negation)?condition.substring(1, condition.length()):condition);
    }
    // Emits a DIMACS unit clause terminated by " 0 "; for example, "!p(x)" with p(x) at index 4
    // gives "-4 0 ". The index is looked up on the name without the leading "!", so a condition
    // and its negation share one variable.
    return ((negation)?"-":"") + condition_list_.indexOf((negation)?condition.substring(1, condition.length()):condition) + " 0 ";
  }
  
  private String getNegatedCNF(String condition) {
    boolean negation = false;
    if (condition.startsWith("!")) {
      negation = true;
    }
    if (!condition_list_.contains((negation)?condition.substring(1, condition.length()):condition)) {
      condition_list_.add((negation)?condition.substring(1, condition.length()):condition);
    }
    // Emits a single literal with the sign flipped and no terminator, so several of them form one
    // clause. For example, "p" at index 4 gives "-4 " and "!p" gives "4 ". The caller has to
    // append the closing "0".
    return ((negation)?"":"-") + condition_list_.indexOf((negation)?condition.substring(1, condition.length()):condition) + " ";
  }
  
  private String getParameters(Condition cond, Map<String, String> params_in) {
    String ret = "";
    
    // Parameters without a binding appear under their declared name. The list is written as "(a,
    // b)", or as nothing when there are no variables.
    for (String parameter : cond.getVariables()) {
      if (!params_in.containsKey(parameter)) {
        ret += (parameter + ", ");
        
      } else {
        ret += (params_in.get(parameter) + ", ");
      }
    }
    
    if (ret == "") {
      return ret;
    }
    
    return "(" + ret.substring(0, ret.length() - 2) + ")";
  }
  
  /**
   * Add new parameters to the old list and return it. Parameters
   * will be the current node's used parameter bound to the incoming
   * parameters.
   * 
   * Use this later to get the parameter names in the CNF.
   * 
   * @param params_in
   * @param node
   */
  private Map<String, String> addCurrentNodeParams(Map<String, String> params_in, PlanElementNode node) {
    List<ParameterDefinition> incoming_params = node.getIncomingUsedParameters();
    
    PlanElementXMLHandler current_node_xml_handler = plan_element_pool_handler_.getElement(node.getInternalName());   
    try {
      List<ParameterDefinition> current_params = current_node_xml_handler.getIncomingParameters();
  
      String help = " ";
      for (int i = 0; i < incoming_params.size(); i++) {
        help += incoming_params.get(i).getName() + ", ";
      }
      help = " ";
      for (int i = 0; i < current_params.size(); i++) {
        help += current_params.get(i).getName() + ", ";
      }
      // A parameter count mismatch leaves the bindings unchanged and returns the caller's own map
      // instead of a copy.
      if (incoming_params.size() != current_params.size()) {
        return params_in;
      }
      
      for (int i = 0; i < incoming_params.size(); i++) {
        // Each parameter name declared by the node is mapped to the name the parent passes in at
        // the same position. For example, a declared "x" receiving "robot1" makes the condition
        // p(x) print as p(robot1). This put also changes the caller's map.
        params_in.put(current_params.get(i).getName(), incoming_params.get(i).getName());
      }
    } catch (Exception e) {
      user_info_.addErrorMessage("Exception: Check node " + node.getInternalName() + " for existence!");
      return null;
    }
    
    return new HashMap<String, String>(params_in);
  }
  
  public void start(PlanElementNode node) {
    try {
      Map<String, String> parameter = new HashMap<String, String>();      
      
      PlanXMLHandler plan_element_xml_handler = (PlanXMLHandler) plan_element_pool_handler_.getElement(node.getInternalName());
      /**
       * Build up the path cnf list by traversing the tree.
       */
      buildPathsAndCnfs(null, null, plan_element_xml_handler.getRootNode(), null, parameter);
      
      String path;
      
      /**
       * Many paths in this tree do not make sense at configuration level.
       * The "ignore file" lists path prefixes that are not taken into account.
       * 
       * The file is read into a list, where each
       * entry is a path.
       */
      List<String> ignore_list = new ArrayList<String>();
      // The file is read from the working directory, one prefix per line. The prefixes are
      // compared with path strings made of node names each followed by a space.
      try (BufferedReader reader = new BufferedReader(new FileReader(IGNORE_LIST_FILE_NAME))) {
        String in;
        while ((in = reader.readLine()) != null) {
          ignore_list.add(in);
        }
      } catch (FileNotFoundException exc) {
        user_info_.addWarningMessage(IGNORE_LIST_FILE_NAME + " missing.");
      }
      
      List<PathAndCNF> reduced_list = new ArrayList<PathAndCNF>();
      /**
       * Traverse the paths and check them for consistency. Every node is
       * a condition here. Actions are neglected this way.
       */
      for (int j = 0; j < path_and_cnf_list_.size(); j++) {
        path = "";
        List<PathInfo> path_info_list = path_and_cnf_list_.get(j).getPathInfoList();
        for (int i = 0; i < path_info_list.size(); i++) {
          path += path_info_list.get(i).getName() + " ";
        }
        boolean ignore = false;
        for (int i = 0; i < ignore_list.size(); i++) {
          // Every path that begins with an ignored prefix is skipped. Since paths are built
          // depth-first, a conflicting path added below also masks its whole subtree.
          if (path.startsWith(ignore_list.get(i))) {
            ignore = true;
          }
        }
        
        if (!ignore) {
          Collection<IConstr> explanation = solve(path_and_cnf_list_.get(j).getCNF());
          if ((explanation != null) && (explanation.size() != 0)) {
            conflicts_.add(getConflicts(explanation));            
            reduced_list.add(path_and_cnf_list_.get(j));
            /**
             * Since a subtree will always be the same, it is necessary
             * to ignore all paths with the same prefix.
             */
            ignore_list.add(path);
          }
        }
      }
      /**
       * Now we only care about the paths where a conflict occured.
       */
      path_and_cnf_list_ = reduced_list;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Should be called after start was. Will return all the paths of the project.
   */
  public List<List<PathInfo>> getPathInfoList() {
    List<List<PathInfo>> ret = new ArrayList<List<PathInfo>>();
    for (int i = 0; i < path_and_cnf_list_.size(); i++) {
      ret.add(path_and_cnf_list_.get(i).getPathInfoList());
    }
    
    return ret;
  }
  
  /**
   * Should be called after start was. Will return the conflict list.
   */
  public List<List<String>> getConflictList() {
    return conflicts_;
  }
  
  /**
   * Expects a project file name as the only argument.
   * 
   * @param args
   */
  public static void main(String[] args) {
    if (args.length != 1) {
      System.err.println("Usage: projectfilename");
      return;
    }
    File file = new File(args[0]);
    if (!file.exists()) {
      System.err.println("Project file does not exist");
      return;
    }
    
    ProjectXMLHandler pxh = new ProjectXMLHandler(file);
    HighLevelProject project = new HighLevelProject(pxh.getProjectPath());
    UserInfo ui = new ConsoleUserInfo();
    PlanElementPoolHandler pool = new PlanElementPoolHandler(project, ui);
    // One CheckPlan per plan, as in the plan tree: the constructor resets the static lists.
    for (PlanXMLHandler plan : pool.getPlans()) {
      CheckPlan check_plan = new CheckPlan(pool, ui);
      check_plan.start(plan.getRootNode());
      List<List<PathInfo>> path_infos = check_plan.getPathInfoList();
      List<List<String>> conflicts = check_plan.getConflictList();
      for (int i = 0; i < path_infos.size(); i++) {
        ui.addWarningMessage(plan.getInternalName() + ": " + String.join(" ", conflicts.get(i)));
        for (PathInfo path_info : path_infos.get(i)) {
          String conflict_conditions = check_plan.getConflictConditions(conflicts.get(i), path_info);
          if (!conflict_conditions.isEmpty()) {
            ui.addWarningMessage("  " + conflict_conditions + path_info.getName());
          }
        }
      }
    }
  }
  
  public void testAlmostGlobalInconsistency() throws ContradictionException, TimeoutException{

    Xplain<ISolver> solver = new Xplain<ISolver>(SolverFactory.newDefault());
    
    int solver_vars = 3;
    solver.newVar(solver_vars);
   
    IVecInt clause = new VecInt();

    clause.push(-1);
    solver.addClause(clause);
    clause.clear();
    
    clause.push(-2);
    solver.addClause(clause);
    clause.clear();
    
    clause.push(1);
    clause.push(2);
    solver.addClause(clause);
    clause.clear();

    System.out.println(solver.isSatisfiable());

    Collection<IConstr> explanation = solver.explain();

    System.out.println(explanation.toString());
    System.out.println("size: " + explanation.size());
    System.out.println("nVars: " + solver.nVars());

    // print constraints in explanation
    Iterator<IConstr> iter = explanation.iterator();
    int counter = 1;
    while (iter.hasNext()) {
      IConstr constr = iter.next();
      for(int i = 0; i < constr.size(); i++) {
        int lit = LiteralsUtils.toDimacs(constr.get(i));
        // This is the same filter as in getConflicts. Literals at or above the variable count
        // belong to Xplain's selector variables.
        if (lit < solver_vars) {
          System.out.println(lit);
        }
      }
      counter++;
    }
  }   
}
