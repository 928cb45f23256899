/*
 * Checks that the gateway passes decide and setTime calls, in call order, to every registered
 * listener. Before each test, setUp builds a new gateway with the six-argument test constructor,
 * full storage and full logging. It then registers two recording listeners of each kind. Each test
 * compares what the listeners recorded with the values it sent.
 */
package valravio.highlevel.system;

import java.util.ArrayList;

import valravio.highlevel.HighLevelConst;
import valravio.highlevel.system.components.PlanElement;
import valravio.highlevel.system.events.DecisionEvent;
import valravio.highlevel.system.events.DecisionEventListener;
import valravio.highlevel.system.events.TimeEvent;
import valravio.highlevel.system.events.TimeEventListener;
import valravio.highlevel.system.generation.TestConditions;
import valravio.highlevel.system.generation.TestExecution;

/**
 * This class tests the HighLevelGateway (gateway to the other classes of the
 * package).
 */
public class HighLevelGatewayTest extends HighLevelTestBase
{
  private HighLevelGateway                    hlgw_ = null;
  private SomeDecisionEventListener           decision_listener_;
  private SomeDecisionEventListener           decision_listener2_;
  private SomeTimeEventListener               time_listener_;
  private SomeTimeEventListener               time_listener2_;
  
  public HighLevelGatewayTest(String name)
  {
    super(name);
    // ACTION_PACKAGE_DIR is a static field on HighLevelConst, so every test instance sees the same
    // value; the check keeps the test home from being prefixed a second time.
    if (!HighLevelConst.ACTION_PACKAGE_DIR.startsWith(getTestHome()))
    { HighLevelConst.ACTION_PACKAGE_DIR
            = getTestHome() + HighLevelConst.ACTION_PACKAGE_DIR;
    }  
  }

  @Override
  protected void setUp() throws Exception
  {
    super.setUp();

    Execution execution = new TestExecution();
    Evaluation evaluation = new TestConditions();
    
    // Generated action files are removed before the gateway is built, because building it loads
    // action classes from the action directory.
    removeGeneratedActionFiles();

    // The six-argument constructor creates the plan pool before initExecution adds actions to it.
    // LOGLEVEL_FULL is 3*5*7*11 = 1155, so checkLogLevel passes for each level. With use_inis
    // true, the action package and directory come from the actions ini.
    hlgw_ = new HighLevelGateway(execution, evaluation, getModuleDataDir(),
                                 HighLevelGateway.LOGTYPE_FULL,
                                 HighLevelGateway.LOGLEVEL_FULL, true);
    
    decision_listener_  = new SomeDecisionEventListener();
    decision_listener2_ = new SomeDecisionEventListener();
    // Two listeners of each kind show that an event reaches every registered listener, not just
    // the first.
    hlgw_.addDecisionEventListener(decision_listener_);
    hlgw_.addDecisionEventListener(decision_listener2_);
    
    time_listener_ = new SomeTimeEventListener();
    time_listener2_ = new SomeTimeEventListener();
    hlgw_.addTimeEventListener(time_listener_);
    hlgw_.addTimeEventListener(time_listener2_);
  }

  @Override
  protected void tearDown() throws Exception
  {
    hlgw_ = null;
    super.tearDown();
  }

  /*
   * Test of decide method, of class HighLevelGateway.
   */
  public void testDecide()
  {
    final int TEST_COUNT = 10;

    String[] types = new String[TEST_COUNT];

    for (int i = 0; i < TEST_COUNT; i++)
    {
      // Types are "0" through "9", each sent as its own decision.
      types[i] = "" + i;
      hlgw_.decide(types[i]);
    }

    ArrayList<String> type_list1 = decision_listener_.getTypeList();
    ArrayList<String> type_list2 = decision_listener2_.getTypeList();

    assertEquals("type list 1 size", TEST_COUNT, type_list1.size());
    assertEquals("type list 2 size", TEST_COUNT, type_list2.size());

    for (int i = 0; i < TEST_COUNT; i++)
    {
      // The per-index comparison also proves that listeners receive decisions in the order decide
      // was called.
      assertEquals("run " + i + " list 1", true,
                   types[i].equals(type_list1.get(i)));
      assertEquals("run " + i + " list 2", true,
                   types[i].equals(type_list2.get(i)));
    }
  }
  
  /*
   * Test of setTime method, of class HighLevelGateway.
   */
  public void testSetTime()
  {
    final int TEST_COUNT = 10;

    int[] times = new int[TEST_COUNT];

    for (int i = 0; i < TEST_COUNT; i++)
    {
      // Times are 0, 2, ..., 18, so each recorded entry can be matched to the call that sent it.
      times[i] = i * 2;
      hlgw_.setTime(times[i]);
    }

    ArrayList<Integer> time_list1 = time_listener_.getTimeList();
    ArrayList<Integer> time_list2 = time_listener2_.getTimeList();

    assertEquals("time list 1 size", TEST_COUNT, time_list1.size());
    assertEquals("time list 2 size", TEST_COUNT, time_list2.size());

    for (int i = 0; i < TEST_COUNT; i++)
    {
      assertEquals("run " + i + " list 1", times[i],
                   time_list1.get(i).intValue());
      assertEquals("run " + i + " list 2", times[i],
                   time_list2.get(i).intValue());
    }
  }
  
  // ************************* inner classes *********************

  private static class SomeTimeEventListener implements TimeEventListener
  { private ArrayList<Integer> time_;
    
    SomeTimeEventListener()
    {  time_ = new ArrayList<Integer>();
    }

    /**
     * Records the time carried by the event, which setTime passes straight through from its
     * argument.
     */
    @Override
    public void timeChanged(TimeEvent event)
    { time_.add(event.getTime());
    }
    
    public ArrayList<Integer> getTimeList()
    { return time_;
    }
  }
  
  private static class SomeDecisionEventListener
                                               implements DecisionEventListener
  { private ArrayList<String> type_;

    SomeDecisionEventListener()
    { type_ = new ArrayList<String>();
    }

    @Override
    public void decisionRequired(DecisionEvent e) 
    { type_.add(e.getType());
    }

    public ArrayList<String> getTypeList()
    { return type_;
    }
    
    /**
     * These are empty because the tests only check decisionRequired;
     * getLastPerformanceMicroSeconds returns 0 for the same reason.
     */
    @Override public void addAction(PlanElement action, String type) { };

    @Override public void reset() { };

    @Override
    public long getLastPerformanceMicroSeconds() 
    { return 0L;
    }
  }

}
