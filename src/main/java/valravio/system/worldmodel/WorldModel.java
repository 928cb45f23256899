package valravio.system.worldmodel;

import java.io.Serializable;

import valravio.highlevel.system.HighLevelGateway;
import valravio.highlevel.system.events.TimeEvent;
import valravio.highlevel.system.events.TimeEventListener;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.CoachInfo;
import valravio.system.server.HearInfo;
import valravio.system.server.SenseInfo;
import valravio.system.server.coach.CoachVision;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.server.synchronisation.SynchronisationObserver;

/**
 * This class manages a WorldState object. Every action is initialized
 * by this object. The other player objects, such tactics calculation
 * and low level control action are listener of this class.
 */
public interface WorldModel extends Serializable, TimeEventListener, SingleInstance, SynchronisationObserver {

    /**
     * Called once with the shared instances before any other method.
     */
    @Override
    public void init(SingleInstanceStorage single_instance_stora);

    @Deprecated
    public void setHighLevelGateway(HighLevelGateway hlgw);

    /**
     * Stores the see; the processing happens in doSee.
     */
    public void see(RelativeWorldState rws);

    public void doSee();

    /**
     * For a state that is already absolute: commits without running the estimation models.
     */
    public void seeAbsolute(int cycle);

    /**
     * Sets the cycle of the current state and reports to the synchronisation, as absolute or
     * relative depending on see_abs.
     */
    public void seeCommit(int cycle, boolean see_abs);

    @Override
    public void notifyObserver(int see_arrived);

    /**
     * Stores the sense; the processing happens in doSense.
     */
    public void sense(SenseInfo sense_info);

    public void doSense();

    public void hear(HearInfo hear_info);

    public WorldState getWorldState();

    public WorldState getLastWorldState();

    /**
     * Age 0 is the current state and 1 the previous one.
     */
    public WorldState getWorldState(int age);

    public Impression getLastImpression();

    public Impression getImpression();

    public Impression getImpression(int age);

    @Override
    public void timeChanged(TimeEvent event);

    /**
     * Put an exactly given state into the WorldModel.
     * To be used carefully (especially not during regular state
     * estimation!)
     * @param ws the full WorldState
     * @param cycle the current cycle
     */
    public void setFullWorldState(WorldState ws, int cycle);

    /**
     * Resets the current command container when the coach has said something.
     */
    void coachHear(CoachInfo info);

    /**
     * Replaces the whole current state with the vision and keeps the current play mode.
     */
    void coachSee(CoachVision see);
}
