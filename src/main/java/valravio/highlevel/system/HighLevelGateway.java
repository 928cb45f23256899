package valravio.highlevel.system;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.components.Action;
import valravio.highlevel.system.components.YPrologDynamicAction;
import valravio.highlevel.system.events.DecisionEvent;
import valravio.highlevel.system.events.DecisionEventListener;
import valravio.highlevel.system.events.TimeEvent;
import valravio.highlevel.system.events.TimeEventListener;
import valravio.highlevel.system.yprolog.ConditionsCall;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.toolkit.JarFileClassLoader;
import valravio.toolkit.filefilter.ClassFileFilter;
import valravio.toolkit.math.SafeVector2D;

/**
 * This class is the gateway to the other classes of the package.
 */
public class HighLevelGateway implements SingleInstance
{ // *************************** public constants ****************************
  /**
   * Zero is special-cased in checkLogLevel, because 0 % n is 0 and would otherwise enable every
   * level.
   */
  public static final int LOGLEVEL_NO_LOGGING      = 0;
  public static final int LOGLEVEL_WORLDSTATES     = 3;
  public static final int LOGLEVEL_DECISIONS       = 5;
  public static final int LOGLEVEL_FORMALIZATIONS  = 7;
  public static final int LOGLEVEL_DEBUGS          = 11;
  /**
   * Log levels are distinct primes, so a level is enabled when it divides loglevel_. FULL is
   * 3*5*7*11 = 1155, which every level divides; a level of 15 enables only world states and
   * decisions.
   */
  public static final int LOGLEVEL_FULL            = LOGLEVEL_WORLDSTATES * LOGLEVEL_DECISIONS * LOGLEVEL_FORMALIZATIONS * LOGLEVEL_DEBUGS;

  public static final int LOGTYPE_FULL             = 1;
  public static final int LOGTYPE_SINGLE_STATE     = 2;

  /**
   * Only TRUE, FALSE and UNDEFINED have a string form in getEvaluationString; every other code
   * maps to null.
   */
  public final static int TRUE_EVALUATION          =  1;
  public final static int FALSE_EVALUATION         =  0;
  public final static int UNDEFINED_EVALUATION     = -1;
  /**
   * BOUND_AND_NO_MORE and NOT_EVALUATED share the value -2, so a caller cannot tell them apart by
   * value alone.
   */
  public final static int BOUND_AND_MORE           =  2;
  public final static int BOUND_AND_NO_MORE        = -2;
  public final static int INVALID_CONDITION        = -3;
  public final static int NOT_EVALUATED            = -2;

  public final static String TRUE_STRING      = "true";
  public final static String FALSE_STRING     = "false";
  public final static String UNDEFINED_STRING = "undefined";

  // *************************** private members ****************************
  private Storage                             storage_;
  /**
   * This is the current tick. Every add/clear of debug info, decisions, formalizations and world
   * states is stored under this time.
   */
  private int                                 time_;
  private int                                 loglevel_ = LOGLEVEL_NO_LOGGING;
  private int                                 logtype_  =  LOGTYPE_SINGLE_STATE;
  private ArrayList<TimeEventListener>        time_listeners_;
  private ArrayList<DecisionEventListener>    decision_listeners_;

  private Statistics                          statistics_;
  private Prolog                              prolog_;
  private Execution                           execution_;
  /**
   * The no-argument constructor followed by init(), or the six-argument test constructor, creates
   * plan_pool_, but the five-argument test constructor never sets it.
   */
  private PlanElementPool                     plan_pool_;

  // ************************** public interface ***************************

  public HighLevelGateway()
  { time_listeners_     = new ArrayList<TimeEventListener> ();
    decision_listeners_ = new ArrayList<DecisionEventListener> ();
  }
  /**
   * This constructor must only be used for tests.
   *
   * @param evaluation an instance the module formalisation of which shall be
   *               used for the evaluation of conditions.
   * @param data_dir the path of the data directory (of the module containing
   *        the hlgateway). Note that this directory must exist!
   */
  @Deprecated
  public HighLevelGateway(Evaluation  evaluation,
                          String             data_dir,
                          int                logtype,
                          int                loglevel,
                          boolean            use_inis)
  {
    HighLevelConst.setDataDir(data_dir);

    logtype_   = logtype;
    loglevel_  = loglevel;

    time_listeners_     = new ArrayList<TimeEventListener>();
    decision_listeners_ = new ArrayList<DecisionEventListener>();

    statistics_ = new Statistics();

    // setStorage reads logtype_, so the log type must be assigned before this call.
    setStorage();

    time_ = 0;

    // The conditions gateway is registered as a time listener before prolog_, so on every tick it
    // is notified first.
    ConditionsGateway gateway = new ConditionsGateway(storage_, evaluation);
    addTimeEventListener(gateway);
    prolog_   = new Prolog(gateway, storage_);
    addTimeEventListener(prolog_);

    // The Prolog file is consulted only after prolog_ is listening for time events.
    prolog_.consultFile(HighLevelConst.PROLOG_PATH);
  }

  /**
   * This constructor must only be used for tests.
   *
   * @param evaluation an instance the module formalisation of which shall be
   *               used for the evaluation of conditions.
   * @param data_dir the path of the data directory (of the module containing
   *        the hlgateway). Note that this directory must exist!
   */
  @Deprecated
  public HighLevelGateway(Execution  execution,
                          Evaluation evaluation,
                          String             data_dir,
                          int                logtype,
                          int                loglevel,
                          boolean            use_inis)
  {
    // This constructor builds storage and Prolog first, because initExecution needs prolog_ to
    // construct the actions.
    this(evaluation, data_dir, logtype, loglevel, use_inis);

    plan_pool_ = new PlanElementPool();
    initExecution(execution, use_inis);
  }

  /**
   * This sets up statistics, storage, the plan pool, Prolog, the actions and the plans, in that
   * order. Actions are added to plan_pool_, so the pool must exist before initExecution, and
   * PlansBuilder runs last so the plans can use the loaded actions. Listeners added by an earlier
   * init stay registered.
   */
  public void init(SingleInstanceStorage storage)
  {
    statistics_ = new Statistics();

    // The storage type follows the log type already set, for example by setInformation, which
    // should be called before init.
    setStorage();

    plan_pool_ = new PlanElementPool();

    time_ = 0;
    
    ConditionsGateway gateway = new ConditionsGateway(storage_, storage.getEvaluation());
    addTimeEventListener(gateway);
    prolog_   = new Prolog(gateway, storage_);
    addTimeEventListener(prolog_);
    
    prolog_.consultFile(HighLevelConst.PROLOG_PATH);
    
    // Actions are always found through the fixed generated-actions package here, never through the
    // ini files.
    initExecution(storage.getExecute(), false);
    
    PlansBuilder builder = new PlansBuilder(prolog_, plan_pool_);
    builder.initPlans(HighLevelConst.PLAN_DIR);
  }
  
  /**
   * Sets the data directory, the log type and the log level.
   */
  public void setInformation(String            data_dir,
                             int                logtype,
                             int                loglevel,
                             boolean            use_inis)
  {
    // The log type set here takes effect only at the next setStorage, which runs in init; it does
    // not replace an existing storage.
    HighLevelConst.setDataDir(data_dir);
    
    logtype_   = logtype;
    loglevel_  = loglevel;
  }
  
  /**
   * sets the prolog-gateway.
   * @param prolog the prolog to be set
   */
  protected void setProlog(Prolog prolog)
  {
    prolog_ = prolog;
  }
  
  public static String getEvaluationString(int evaluation)
  {
    switch(evaluation)
    {
      case TRUE_EVALUATION:
        return TRUE_STRING;
      case FALSE_EVALUATION:
        return FALSE_STRING;
      case UNDEFINED_EVALUATION:
        return UNDEFINED_STRING;
      default:
        return null;
    }
  }

  public Prolog getProlog()
  {
    return prolog_;
  }

  public ConditionsCall getConditionsGateway()
  {
    // This returns null until a Prolog has been created by init, by a test constructor or by
    // setProlog.
    return prolog_ == null ? null : prolog_.getConditionsCall();
  }

  // ************************* private methods ***************************
  private void setStorage()
  {
    // Any log type other than FULL or SINGLE_STATE falls back to single-state storage after
    // printing a warning.
    switch(logtype_)
    {
      case LOGTYPE_FULL:
        storage_ = new FullStorage();
      break;
      case LOGTYPE_SINGLE_STATE:
        storage_ = new SingleStateStorage();
      break;
      default:
        System.err.println("Warning: no explicit storagetype was specified - using single-state-storage.");
        storage_ = new SingleStateStorage();
      }
  }
  
  /**
   * Action classes are loaded from a directory of class files, or from the jar when that directory
   * does not exist. Each class needs a public constructor taking (the exact runtime class of
   * prolog_, Execution), because getConstructor matches parameter types exactly.
   */
  private void initExecution(Execution execution, boolean use_inis)
  {
    execution_ = execution;
    String action_package;
    File   dir;
    if (use_inis)
    {
      action_package = HighLevelConst.getActionsIniDoc().getRootElement().
                                  getChildTextNormalize("action-package");
      dir = HighLevelConst.createActionClassDir();
    }
    else
    {
      action_package = "valravio.highlevel.generatedactions";
      dir = new File(HighLevelConst.ACTION_PACKAGE_DIR +
                     "valravio/highlevel/generatedactions");
    }

    // When the directory is missing, the jar is tried instead, and the method returns whatever the
    // jar yields.
    if (!dir.isDirectory())
    { //load actions from jar
      boolean success = loadActionsFromJar(execution);
      if (!success)
        System.err.println(" Action folder " + dir.getAbsolutePath() + " does not exist");
      return;
    }
    
    // A class that fails to load or construct is reported and skipped, so loading continues with
    // the remaining files.
    for (File file: dir.listFiles(new ClassFileFilter()))
    {
      try
      {
        // The class name is the package plus the file name with ".class" removed, for example
        // "Kick.class" becomes "<package>.Kick".
        String action_classname = action_package + '.' +
                                   file.getName().replace(".class", "");
        Class action_class = Class.forName(action_classname);
        Action action = (Action) action_class.
                       getConstructor(prolog_.getClass(), Execution.class).
                       newInstance(prolog_, execution);
        plan_pool_.addAction(action);
      } catch (ClassNotFoundException ex) {
        System.err.println("ClassNotFoundException");
        ex.printStackTrace();
      } catch (InstantiationException ex) {
        System.err.println("InstantiationException");
      } catch (IllegalAccessException ex) {
        System.err.println("IllegalAccessException");
      } catch (NoSuchMethodException ex) {
        System.err.println("NoSuchMethodException");
      } catch (InvocationTargetException ex) {
        System.err.println("InvocationTargetException");
        ex.printStackTrace();
      }
    }
  }

  /**
   * Every jar entry whose path contains the generated-actions directory is treated as an action
   * class. This returns false only when the jar cannot be opened; failures on single classes are
   * printed and the loading goes on.
   */
  private boolean loadActionsFromJar(Execution execution)
  {
    try
    {
      JarFile jar_file = new JarFile("ValraVio.jar");
      Enumeration<JarEntry> entries = jar_file.entries();
  
      while(entries.hasMoreElements())
      {
        JarEntry entry = entries.nextElement();
        // path of the action package inside the jar
        String action_package = "classes/valravio/highlevel/generatedactions/";
        if (entry.toString().contains(action_package))
        {
          // The entry path is turned into a binary class name, for example
          // "classes/valravio/highlevel/generatedactions/A.class" becomes
          // "valravio.highlevel.generatedactions.A".
          String class_name = entry.toString().replace("/", ".");
          class_name = class_name.replace("classes.", "");
          class_name = class_name.replace(".class", "");
          try
          {
              Class<?> clazz = JarFileClassLoader.loadClassFromClasspath(class_name, "classes" );

            Action action = (Action) clazz.getConstructor(prolog_.getClass(), Execution.class).newInstance(prolog_, execution);          
            plan_pool_.addAction(action);

          } catch (IllegalArgumentException e) {
            e.printStackTrace();
          } catch (SecurityException e) {
            e.printStackTrace();
          } catch (InstantiationException e) {
            e.printStackTrace();
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          } catch (InvocationTargetException e) {
            e.printStackTrace();
          } catch (NoSuchMethodException e) {
            e.printStackTrace();
          }
        }
      }

      return true;

    } catch (IOException e) {
      System.err.println("FAILED to load JAR!");
      return false;
    }

  }

  /**
   * A fresh ClassLoader is created per call, and it defines the class from the bytes of the given
   * entry.
   */
  private Class<?> loadClassFromJar(String class_name, final JarFile jar_file,
                                    final JarEntry entry) throws ClassNotFoundException
  {
    Class<?> loaded_class;

    loaded_class = new ClassLoader()
                          {
            @Override
            public Class<?> findClass(String name)
            {
              try
              {
                InputStream is = jar_file.getInputStream(entry);
                // The byte array is sized from available(), and a single read fills it.
                int available = is.available();
                byte[] data = new byte[available];
                is.read(data);
                return defineClass(name, data, 0,
                data.length);
              }
              catch(IOException ioe)
              {
                System.out.println("Exception: " + ioe);
                return null;
              }
            }
          }.loadClass(class_name);
          
          return loaded_class;
  }
  
  public void removeTheory(String theory)
  {
    prolog_.remove(theory);
  }

  public void addTheory(String theory)
  {
    prolog_.consult(theory);
  }

  /**
   * Makes a decision of type type (by firing DecisionEvents to the
   * DecisionEventListeners)
   *
   * @param type the type of decision that has to be made.
   */
  public void decide(String type)
  {
    throwDecisionEvent(type);
  }

  /**
   * calls reset of all DecisionEventListeners
   */
  public void resetDM()
  {
    for (DecisionEventListener listener: decision_listeners_)
    { listener.reset();
    }
  }

  /**
   * @return the highest last performance (in microseconds) of all
   *         DecisionEventListeners
   */
  public long getHighestLastPerformanceMicroSeconds()
  {
    // With no listeners this returns 0.
    long highest = 0L;
    for (DecisionEventListener listener: decision_listeners_)
    { highest = Math.max(highest, listener.getLastPerformanceMicroSeconds());
    }
    return highest;
  }

  public PlanElementPool getPlanPool()
  { return plan_pool_;
  }

  /**
   * Sets the time attribute to time and fires a new timeevent to all
   * listeneners
   *
   * @param time the new value for the current time.
   */
  public synchronized void setTime(int time)
  {
    time_ = time;

    throwTimeEvent(time);
  }
  
  public int getTime()
  {return time_; }
  
  /**
   * Add a TimeEventListener (for a full description: see listener
   * interface).
   *
   * @param listener the listener to be added
   */
  public synchronized void addTimeEventListener(TimeEventListener listener)
  {
    time_listeners_.add(listener);
  }
  
  public synchronized void addDecisionEventListener(DecisionEventListener listener)
  {
    decision_listeners_.add(listener);
  }
  
  /**
   * Removes a TimeEventListener (for a full description: see listener
   * interface).
   *
   * @param listener the listener to remove
   */
  public synchronized void removeTimeEventListener(TimeEventListener listener)
  {
    time_listeners_.remove(listener);
  }
  
  /**
   * Removes a DecisionEventListener (for a full description: see listener
   * interface).
   *
   * @param listener the listener to remove
   */
  public synchronized void removeDecisionEventListener(DecisionEventListener listener)
  {
    decision_listeners_.remove(listener);
  }

  /**
   * Adds a dynamic Action to all DecisionEventListeners.
   *
   * @param type the type of the action. 
   * @param id the id of the action.
   * @param conditions a String array containing all conditions that have to
   *        evaluate to true, so that the Action can be performed.
   * @param validity_period the validity period of the action.
   * @param execution_method the Method that is to be run when the action is
   *        fired.
   * @param objects the parameters that shall be attached to the Action.
   */
  public synchronized void addDynamicAction(String type, String id, String[] conditions,
                               int validity_period, Method execution_method,
                               Object...   objects)
  {
    YPrologDynamicAction action;
    // One action instance is shared by every decision listener, each registering it under the
    // given type.
    action = new YPrologDynamicAction(this, prolog_, id, conditions, 
                                      validity_period, execution_, execution_method,
                                      objects);
    for (DecisionEventListener listener: decision_listeners_)
    { listener.addAction(action, type);
    }
  }

  public synchronized void addDynamicCondition(int validity_period, String condition,
                                  Object... objects)
  {
    prolog_.addDynamicCondition(validity_period, condition, objects);
  }

  /**
   * Saves the Storage-object to XML from time=0 to the current time.
   *
   * @param filename the name of the file to be created.
   * @param xsd_filename the name of the XSD-file to validate the XML-file
   *        against.
   */
  public synchronized void saveToXML(String filename, String xsd_filename)
  {
    if(checkLogLevel(LOGLEVEL_WORLDSTATES))
    { storage_.saveToXML(filename, xsd_filename, 0, time_);
    }
  }

  /**
   * Saves a desired time-frame of the Storage-object to XML.
   *
   * @param filename the name of the file to be created.
   * @param xsd_filename the name of the XSD-file to validate the XML-file
   *        against.
   * @param start_time the time to start with.
   * @param end_time the time to end with.
   */
  public synchronized void saveToXML(String filename, String xsd_filename,
                                     int start_time, int end_time)
  {
    if(checkLogLevel(LOGLEVEL_WORLDSTATES))
    { storage_.saveToXML(filename, xsd_filename, start_time, end_time);
    }
  }
  
  /**
   * Saves the Storage-object from time=0 to the current time to XML and
   * allows (by transferring the handler object) the adding of xml-code to
   * <world-state></world-state>
   *
   * @param filename the name of the file to be created.
   * @param xsd_filename the name of the XSD-file to validate the XML-file
   *        against.
   * @param xml_wm_handler the handler object that allows the adding of
   *        xml-code for the world model.
   */
  public synchronized void saveToXMLWithWM(String filename, String xsd_filename,
                                           WorldStateXMLHandler xml_wm_handler)
  {
    if(checkLogLevel(LOGLEVEL_WORLDSTATES))
    { storage_.saveToXMLWithWM(filename, xsd_filename, 0, time_,
                               xml_wm_handler);
    }
  }

  /**
   * Serializes the Storage-object to a file.
   *
   * @param filename the name of the file to be created.
   */
  public synchronized void serializeStorage(String filename)
  {
    storage_.serializeStorage(filename);
  }

  public synchronized void serializeObjects(String filename)
  {
    storage_.serializeObjects(filename);
  }

  public synchronized void serializeVectors(String filename)
  {
    storage_.serializeVectors(filename);
  }

  /**
   * Passes every stored world state to the given serializer.
   *
   * @param serializer the serializer handling the world states
   */
  public synchronized void serializeWorldStates(WorldStateSerializer serializer)
  {
    // Every time from min to max inclusive is passed on, including times with no stored state,
    // which then reach the serializer as whatever the storage returns.
    int min_ws_time = storage_.getMinWorldStateTime();
    int max_ws_time = storage_.getMaxWorldStateTime();

    serializer.init();

    for (int i = min_ws_time; i <= max_ws_time; i++)
    { Object ws = storage_.getWorldState(i);
      serializer.handleWorldState(i, ws);
    }

    serializer.finish();
  }

  /**
   * Saves a desired time-frame of the Storage-object to XML and allows (by
   * transferring the handler object) the adding of xml-code to
   * <world-state></world-state>
   *
   * @param filename the name of the file to be created.
   * @param xsd_filename the name of the XSD-file to validate the XML-file
   *        against.
   * @param start_time the time to start with.
   * @param end_time the time to end with.
   * @param xml_wm_handler the handler object that allows the adding of
   *        xml-code for the world model.
   */
  public synchronized void saveToXMLWithWM(String filename, String xsd_filename,
                                           int start_time, int end_time,
                                           WorldStateXMLHandler xml_wm_handler)
  {
    if(checkLogLevel(LOGLEVEL_WORLDSTATES))
    { storage_.saveToXMLWithWM(filename, xsd_filename, start_time, end_time,
                               xml_wm_handler);
    }
  }

  /**
   * fires a new TimeEvent to all TimeEventListeners
   * @param time the new time the listeners are informed about. (If the value
   *        is != the time previously set in the HighLevelGateway, the result
   *        may be unspecified).
   */
  private void throwTimeEvent(int time)
  {
    TimeEvent event = new TimeEvent(time, this);
    for (TimeEventListener listener: time_listeners_)
    { listener.timeChanged(event);
    }
  }
  
  /**
   * fires a new DecisionEvent to all DecisionEventListeners
   * @param type the type of decision that is to be made.
   */
  private void throwDecisionEvent(String type)
  {
    DecisionEvent event = new DecisionEvent(type, this);
    for (DecisionEventListener listener: decision_listeners_)
    {listener.decisionRequired(event);
    }
  }

  public boolean checkLogLevel(int loglevel_type)
  {
    if (loglevel_ == LOGLEVEL_NO_LOGGING)
      return false;
    // Divisibility test, for example 15 % 5 == 0 enables decisions and 15 % 7 != 0 disables
    // formalizations.
    return (loglevel_ % loglevel_type == 0);
  }

  public synchronized void addDebugInfo(String category, String info)
  {
    if (checkLogLevel(LOGLEVEL_DEBUGS))
    { storage_.addDebugInfo(time_, category, info);
    }
  }

  public synchronized void addIntDebugInfo(String category, int info)
  {
    if (checkLogLevel(LOGLEVEL_DEBUGS))
    { storage_.addIntDebugInfo(time_, category, info);
    }
  }

  public synchronized void addDoubleDebugInfo(String category, double info)
  {
    if (checkLogLevel(LOGLEVEL_DEBUGS))
    { storage_.addDoubleDebugInfo(time_, category, info);
    }
  }

  public synchronized void addDebugVector(String category, SafeVector2D vector)
  {
    if (checkLogLevel(LOGLEVEL_DEBUGS))
    { storage_.addDebugVector(time_, category, vector);
    }
  }

  public synchronized void addDebugObjects(String category, Object object)
  {
    if (checkLogLevel(LOGLEVEL_DEBUGS))
    { storage_.addDebugObject(time_, category, object);
    }
  }

  public synchronized ArrayList<String> getDebugInfo(int time, String category)
  {
    // When debug logging is off, this returns null rather than an empty list.
    if (checkLogLevel(LOGLEVEL_DEBUGS))
      return storage_.getDebugInfo(time, category);
    return null;
  }

  /**
   * adds a decision to the storage-object (at time time_)
   *
   * @param decision the selected action
   */
  public synchronized void addDecision(String decision)
  {
    if (checkLogLevel(LOGLEVEL_DECISIONS))
    { storage_.addDecision(time_, decision);
    }
  }

  /**
   * returns the decision taken at time "time"
   */
  public synchronized ArrayList<String> getDecisions(int time)
  {
    if (checkLogLevel(LOGLEVEL_DECISIONS))
    { return storage_.getDecision(time);
    }
    return null;
  }

  /**
   * adds a formalization to the storage-object (at time time_)
   *
   * @param formalization the formalization to add
   * @param evaluation the evaluation of the formalization
   */
  public synchronized void addFormalization(String formalization, Integer evaluation,
                               Object... objects)
  {
    if (checkLogLevel(LOGLEVEL_FORMALIZATIONS))
    { String clause = ConditionsGateway.buildClause(formalization, objects);
      storage_.addFormalization(time_, clause, evaluation);
    }
  }

  public synchronized void addFormalization(String formalization, Integer evaluation)
  {
    if (checkLogLevel(LOGLEVEL_FORMALIZATIONS))
    { storage_.addFormalization(time_, formalization, evaluation);
    }
  }

  public synchronized int getEvaluation(int time, String formalization)
  {
    if (checkLogLevel(LOGLEVEL_FORMALIZATIONS))
    { return storage_.getEvaluation(time, formalization);
    }
    // When formalizations are not logged, this returns NOT_EVALUATED (-2), which equals
    // BOUND_AND_NO_MORE.
    return NOT_EVALUATED;
  }

  public synchronized int getEvaluation(String formalization)
  {
    if (checkLogLevel(LOGLEVEL_FORMALIZATIONS))
    { return storage_.getEvaluation(time_, formalization);
    }
    return NOT_EVALUATED;
  }

  /**
   * sets the current world-model (at time time_) in the storage-object
   */
  public synchronized void addWorldState(Object world_state)
  {
    if (checkLogLevel(LOGLEVEL_WORLDSTATES))
    {storage_.addWorldState(time_, world_state);}
  }

  public synchronized Object getWorldState(int time)
  {
    if (checkLogLevel(LOGLEVEL_WORLDSTATES))
      return storage_.getWorldState(time);
    return null;
  }

  public synchronized void clearFormalizations()
  {
    if (checkLogLevel(LOGLEVEL_FORMALIZATIONS))
    { storage_.clearFormalizations(time_);
    }
  }

  public synchronized void clearDecisions()
  {
    if (checkLogLevel(LOGLEVEL_DECISIONS))
    { storage_.clearDecisions(time_);
    }
  }

  public synchronized void clearDebugInfo()
  {
    if (checkLogLevel(LOGLEVEL_DEBUGS))
    { storage_.clearDebugInfo(time_);
    }
  }

  public synchronized int getNewStatisticIndex(String name)
  { return statistics_.getNewIndex(name);
  }

  public synchronized int getNewStatisticIndex(String name, long max_length)
  { return statistics_.getNewIndex(name, max_length);
  }

  public synchronized int getStatisticIndex(String name)
  { return statistics_.getIndex(name);
  }

  public synchronized void addMeasurement(int type, long nano_length)
  { statistics_.addMeasurement(type, nano_length);
  }

  public synchronized StatisticMeasurement getStatisticMeasurement(int index)
  { return statistics_.getStatisticMeasurement(index);
  }

  public synchronized String getMeasurementResult(int index)
  { return statistics_.getMeasurementResult(index);
  }

  public Storage getStorage()
  { return storage_;
  }

  public FullStorage getFullStorage() throws IllegalAccessException
  {
    if (storage_ instanceof FullStorage)
    { return (FullStorage) storage_;
    }
    // Throws when the storage has a different type, including when storage_ is null because no
    // storage was created.
    throw new IllegalAccessException();
  }

  public SingleStateStorage getSingleStateStorage() throws IllegalAccessException
  {
    if (storage_ instanceof SingleStateStorage)
    { return (SingleStateStorage) storage_;
    }
    throw new IllegalAccessException();
  }
}
