package valravio.system.highlevel.system;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.HighLevelProject;
import valravio.highlevel.system.components.PlanElementNode;
import valravio.highlevel.system.components.RootNode;
import valravio.highlevel.system.xmlhandler.ConditionXMLHandler;
import valravio.highlevel.system.xmlhandler.ParameterDefinition;
import valravio.highlevel.system.xmlhandler.ParameterInUse;
import valravio.highlevel.system.xmlhandler.PlanXMLHandler;
import valravio.highlevel.system.yprolog.Term;
import valravio.system.highlevel.gui.strategyscans.ScannedAction;
import valravio.system.worldmodel.Player;
import valravio.toolkit.filefilter.XMLFileFilter;

/** Class which writes all needed plans for the plan catalog */
public class CondtionsToPlan {
  
  /**
   * Maps a condition's internal name to one list of parameters per occurrence of that condition;
   * an empty outer list means the condition takes no parameters.
   */
  private HashMap<String, ArrayList<ArrayList<Object>>> conditionsMap_;
  private HighLevelProject project_;
  private static final String PATH = HighLevelConst.COMPONENT_TEST_DATA_DIR;
  private PlanXMLHandler handler_ = null;
  /**
   * Abstraction number to the plan variable letter it was given; each abstraction gets its letter
   * once and keeps it for the rest of this object's life.
   */
  private HashMap <Integer, String> xmlVariables_ = new HashMap<Integer, String>();
  /** Abstractions whose ownPlayer or enemyPlayer binding is already in the current plan. */
  private HashSet <Integer> boundAbstractions_ = new HashSet<Integer>();
  private HashMap <String, ConditionXMLHandler> internalNameConditonHandlerMap_ = new HashMap<String, ConditionXMLHandler>();
  /**
   * Free variable letters A to Z, used up from the front; after 26 distinct abstractions get(0)
   * throws IndexOutOfBoundsException.
   */
  private ArrayList <String> letters_ = new ArrayList <String>();
  HashMap<Player, ArrayList<ScannedAction>> playerActionMap_ = null;
 
  
  public CondtionsToPlan(HashMap<String, ArrayList<ArrayList<Object>>> conditionsMap,
      HashMap<Player, ArrayList<ScannedAction>> playerActionMap) {
    this.conditionsMap_ = conditionsMap;
    this.playerActionMap_ = playerActionMap;

    System.out.println("DEBUG >>  INIT with PlayerActionMap");
    // init must run before writePlan, since it creates handler_ and loads the condition handlers
    // that addPreConditions looks up.
    init();
  }
  
  /** Writes the plan with the given internal name */
  public void writePlan(String internalName) {
    
    System.out.println("DEBUG >> WritePLAN "+internalName);
    
    // The handler is reused across calls, so old content is cleared first; xmlVariables_ and
    // letters_ are not reset, so letters keep counting up across plans.
    handler_.emptyChildrenContent();
    this.boundAbstractions_.clear();
    handler_.setInternalName(internalName);
    // Preconditions go in before the player coordinate bindings, so the object variables and their
    // ownPlayer or enemyPlayer bindings come first in the plan.
    addPreConditions();
    if (this.playerActionMap_ != null)
    {
      bindPlayerCoordinates();
    }
    
    // The file is set only after the preconditions, and the relative path depends on the working
    // directory.
    File file = new File ("data/standard/plans/" + internalName + ".xml");
    handler_.setFile(file);
    
    if (this.playerActionMap_ != null)
    {
      addActions();   
    }
   
       
   boolean can_save = handler_.save();
   
    if (can_save){
      System.out.println("can save ");
      }
    else 
      System.out.println("DEBUG >> Error: "+handler_.getErrorLine());    
  }
    
  private void init() {
    
    //Initialize Mappings
    this.initLetters();
    this.initInternalNameMap();
    
    
    
    //Setup the plan writer
    this.project_ = new HighLevelProject();
    // Plans are built against the test data directory, but writePlan saves them under
    // data/standard/plans.
    this.project_.setDataDir(PATH);
    
    File working_xsd = new File("data/xsd/plan.xsd"); 
    System.out.println("Path: " + working_xsd.getPath());
    this.project_.setPlanXSD(working_xsd);
    this.handler_ = new PlanXMLHandler(this.project_);
  }
  
  private void initLetters () {
    for (char x='A'; x<= 'Z'; x++)
    { 
      this.letters_.add(String.valueOf(x)); 
    }
  }

  /**
   * Every key in conditionsMap_ must have a condition file with that internal name, otherwise
   * handler is null and getParameters throws.
   */
  private void addPreConditions() {
        
    //Iterate over all existing conditions
    for (String methodName: this.conditionsMap_.keySet()) { 
      
      ConditionXMLHandler handler = this.internalNameConditonHandlerMap_.get(methodName);
      ArrayList<ParameterInUse> list = handler.getParameters();
      
      ArrayList<ArrayList<Object>> methodParameters = this.conditionsMap_.get(methodName);
            
      //Condition has parameters
      if (methodParameters.size() != 0) {
        
        //Set the condition once for every parameter set
        for (ArrayList<Object> innerList: methodParameters) { 
          //Transform our list of java objects to a list of strings
          String [] xmlConditionParameters = new String[innerList.size()];
          // Values are matched to parameter definitions by position, so an inner list longer than
          // the definition list throws IndexOutOfBoundsException.
          int index = 0;
          
          //Step through all parameters
          for (Object currentObject: innerList) {
           
        	//Get the name of the parameter definition
        	String currentParam = list.get(index).getName();

        	// An "object" value is an Integer abstraction turned into a variable letter; any other
        	// parameter type leaves its array slot null.
        	if (currentParam.equals("object"))
        		xmlConditionParameters[index] = mapXMLVariable((Integer)currentObject);
        	else if (currentParam.equals("int-object"))       	
        		xmlConditionParameters[index] = String.valueOf((Integer)currentObject);
        	else if (currentParam.equals("double-object"))
        		xmlConditionParameters[index] = String.valueOf((Double)currentObject);
            
            index++;         
          }  
          this.handler_.setPrecondition(methodName, xmlConditionParameters);
        }
      }
      //Condition does not have parameters!
      else {
        // No parameter sets at all still adds the condition once, with an empty argument list.
        this.handler_.setPrecondition(methodName, new ArrayList<String>());
      }
    }
  }
  
  /**
   * Adds setX/setY and the matching within-field checks for every scanned action; each setX/setY
   * gets the abstraction, the offset and a fresh Term as its third argument.
   */
  private void bindPlayerCoordinates(){
    
    System.out.println("DEBUG >> bindPlayerCoordinates");
    
    for (Player player: playerActionMap_.keySet()) 
    {
      ArrayList<String []> parametersX = new ArrayList<String[]>();
      ArrayList<String []> parametersY = new ArrayList<String[]>();
      double oldOffSetX = 0.0;
      double oldOffSetY = 0.0;
      
           
      ArrayList <ScannedAction>  actionList = this.playerActionMap_.get(player);      
      
       for(int i=0; i<actionList.size(); i++) 
       {
         // The previous offset carries over between passes and is cleared for kicks.
         
         ScannedAction  action = actionList.get(i);
         double currentOffSetX = action.getOffSetX();
         double currentOffSetY = action.getOffSetY();
         
         String conditionParametersX[] = new String[3];
         String conditionParametersY[] = new String[3];
                     
         //Reset the old offset for kicks
         if (action.getType().equals("kick"))
         {
           oldOffSetX = 0;
           oldOffSetY = 0;           
         }
         
         //Write the parameters for our setXY condition
         conditionParametersX[0] = String.valueOf(player.getAbstraction());
         // For example, an offset of 3.5 with 0.0 before gives "3.5".
         conditionParametersX[1] = String.valueOf(oldOffSetX + currentOffSetX);
         conditionParametersX[2] = (new Term()).toString();
         
         conditionParametersY[0] = String.valueOf(player.getAbstraction());
         conditionParametersY[1] = String.valueOf(oldOffSetY + currentOffSetY);
         conditionParametersY[2] = (new Term()).toString();
        
         parametersX.add(conditionParametersX);
         parametersY.add(conditionParametersY);
          
         //Update the bindings to the new data
         oldOffSetX = currentOffSetX;
         oldOffSetY = currentOffSetY;        
       }
       
       for (String[] currentParams: parametersX)
       {
    	  this.handler_.setPrecondition("setX", currentParams);
    	 
    	  // The within-field checks take only the abstraction and the coordinate, not the Term.
    	  String [] paramArray = {
    			  currentParams[0],
    			  currentParams[1]
      		  };
    	  
    	  this.handler_.setPrecondition("isPlayerActionXWithinField", paramArray);
    	 
       }
       
       for (String[] currentParams: parametersY)
       {
    	  this.handler_.setPrecondition("setY", currentParams);
    	  
    	  String [] paramArray = {
    			  currentParams[0],
    			  currentParams[1]
      		  };
    	  
    	  this.handler_.setPrecondition("isPlayerActionYWithinField", paramArray);
      }
     }
  }
 
  private void initInternalNameMap() {
    
    FileFilter filter = new XMLFileFilter();
    // The directory is relative to the working directory; if it is missing, listFiles returns null
    // and the loop throws NullPointerException.
    File dir = new File("data/standard/conditions/condition/");
    
    // Map every condition file by its internal name.
    for (File file : dir.listFiles(filter)) {
             
      ConditionXMLHandler handler = new ConditionXMLHandler(file);
      String internalName = handler.getInternalName();
    
      // If two files share an internal name, the last one read wins.
      this.internalNameConditonHandlerMap_.put(internalName, handler);      
    }    
  }

  /**
   * Gives each abstraction its own variable letter; a negative abstraction is bound as enemyPlayer
   * and any other as ownPlayer, once per plan.
   */
  private String mapXMLVariable(Integer abstraction) {
    
  //Check if the given abstraction already has a mapping
    if (!this.xmlVariables_.containsKey(abstraction)) {
          
      //Add a unused variable
      this.xmlVariables_.put(abstraction, this.letters_.get(0));
      
      //Remove that variable because it is now mapped
      this.letters_.remove(0);
      // trimToSize only shrinks storage; the list order is unchanged, so the next letter is still
      // at index 0.
      this.letters_.trimToSize();
     
      
    }
    //Set the binding
    if (this.boundAbstractions_.add(abstraction)) {
      if (abstraction.intValue() < 0) {
        this.handler_.setPrecondition("enemyPlayer", this.xmlVariables_.get(abstraction));
      }
      else
        this.handler_.setPrecondition("ownPlayer", this.xmlVariables_.get(abstraction));
    }
  //Return the XML variable    
    return this.xmlVariables_.get(abstraction);
  }
  
  /**
   * Builds one chain under root per player: a gateAction node, then one node per action, each
   * nested under the previous one, so the actions run in scan order.
   */
  private void addActions() {
    
    RootNode root = new RootNode("root");
    
    // Stays true only if every player has no actions (or there are no players); only then is the
    // single "stand" node added.
    boolean setDefault = true;
    
    for (Player player: this.playerActionMap_.keySet()) 
    {
      //Only set the default stand-plan, when no scanned actions available
      if (this.playerActionMap_.get(player).size() != 0) 
      {
        setDefault = false;
        
        //Add the gate-action for the current player
        PlanElementNode node = new PlanElementNode ("gateAction", root);
        ParameterDefinition param = new ParameterDefinition ("Self", "object", String.valueOf(player.getAbstraction()));
        node.addIncomingParameter(param);
        root.addChild(node);
        
        //Temp storage for last(parent element of new elements) and current action pointers about tree nodes
        PlanElementNode lastNode = node;
        PlanElementNode actionNode = null;
        
        //Iterate over all actions for the current player
        for (ScannedAction action: this.playerActionMap_.get(player)) 
        {
          // First Get the correct generated Plans- Element for the action 
          if (action.getType().equals("dribble"))
          {
            actionNode = new PlanElementNode ("dribbleGeneratedPlans", lastNode);
          }
          else if (action.getType().equals("kick"))
          {
            actionNode = new PlanElementNode ("kickGeneratedPlans", lastNode);
          }
          else if (action.getType().equals("run"))
          {
            actionNode = new PlanElementNode ("runGeneratedPlans", lastNode);
          }
          
          //Set Parameter for the action-PlanElementNode
          ParameterDefinition param1 = new ParameterDefinition ("Self", "object", String.valueOf(player.getAbstraction()));
          // Positions are the action's end coordinates; offsets are used only in the
          // preconditions.
          ParameterDefinition param2 = new ParameterDefinition ("PosX", "double-object", String.valueOf(action.getEndX_()));
          ParameterDefinition param3 = new ParameterDefinition ("PosY", "double-object", String.valueOf(action.getEndY_()));
          // An action type other than dribble, kick or run leaves actionNode null on the first
          // action, which throws here, or reuses the previous node later.
          actionNode.addIncomingParameter(param1);
          actionNode.addIncomingParameter(param2);
          actionNode.addIncomingParameter(param3);
          
          //Bind the new ActionNode to the list
          lastNode.addChild(actionNode);
          
          // Update parent node pointer to the new added node
          lastNode = actionNode;
        }
      } 
    }
    
    if (setDefault) 
    {
      PlanElementNode node = new PlanElementNode ("stand", root);
      root.addChild(node);    
    }
    this.handler_.setRootNode(root);
  }
}
