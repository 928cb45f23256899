package valravio.highlevel.gui;

import java.util.HashMap;

import valravio.system.DebugAgent;
import valravio.system.ProgramArgument;
import valravio.system.ValraVioInitialisationException;
import valravio.system.worldmodel.WorldState;

/**
 * Visualisation of an agent replayed from its network message log by a DebugAgent. The agent runs
 * on the frame's single instance storage, so the frame shows the agent's own world model and the
 * visualisations show its own calculations. The log can only be replayed forwards: moving the
 * cycle back shows the state the agent has reached.
 * 
 */
public class DebugAgentFrame extends VisualisationFrame {

    private static final long serialVersionUID = -1638023545017208164L;

    private static final String WINDOW_TITLE = "Debug Agent";

    /**
     * Replaying stops once this many messages in a row have been released without the agent's
     * cycle advancing, which happens at the end of the log.
     */
    private static final int MAX_IDLE_MESSAGES = 200;

    private DebugAgent debug_agent_;

    private int uniform_number_;

    public DebugAgentFrame(ServerReaderHandler server_reader_handler, int cycles) throws ValraVioInitialisationException {
        super(server_reader_handler, cycles);
    }

    /**
     * Builds the visualisation, starts the agent on the network log named by the argument
     * "debug-network-log" and replays it up to the current cycle.
     * 
     * @param program_arguments
     *            the agent's program arguments
     * @param unum
     *            the agent's uniform number
     * @throws ValraVioInitialisationException
     *            if the agent cannot be built
     */
    public void init(HashMap<String, ProgramArgument> program_arguments, int unum) throws ValraVioInitialisationException {
        uniform_number_ = unum;
        super.init(unum);

        // Runs on the frame's single instance storage, so getAgentWorldState reads this agent's
        // world model.
        debug_agent_ = DebugAgent.createInstance(program_arguments, getSingleInstanceStorage());

        // The scroll panel is registered before init, so the frame starts at its cycle.
        cycleChanged(getCycleScrollPanel() == null ? getCycle() : getCycleScrollPanel().getCycle());
    }

    protected int getUniformNumber() {
        return uniform_number_;
    }

    @Override
    protected void cycleChanged(int cycle) {
        // debug_agent_ is null until init has created the agent. Before that, only the logged
        // state is shown.
        if (debug_agent_ != null)
            replayUntil(cycle);
        super.cycleChanged(cycle);
    }

    /**
     * Releases messages of the log one by one until the agent's world model reaches the cycle.
     */
    private void replayUntil(int cycle) {
        int idle_messages = 0;
        // When the requested cycle is below the agent's, the loop does not run and the agent stays
        // where it is.
        int agent_cycle = getAgentWorldState().getCycle();

        // Stops at the requested cycle, or after 200 messages in a row leave the cycle unchanged.
        // For example, asking for cycle 600 on a log that ends at 500 stops 200 messages after the
        // last cycle change.
        while (agent_cycle < cycle && idle_messages < MAX_IDLE_MESSAGES) {
            debug_agent_.processNextMessage();
            // The agent reads and processes the message in its own thread.
            try {
                // Only the count of idle messages bounds the loop, not time. If the agent needs
                // longer, the cycle read below lags, and that message counts as idle.
                Thread.sleep(1);
            } catch (InterruptedException exc) {
                // An interrupt ends the replay below the requested cycle.
                return;
            }

            int new_cycle = getAgentWorldState().getCycle();
            idle_messages = new_cycle == agent_cycle ? idle_messages + 1 : 0;
            agent_cycle = new_cycle;
        }
    }

    private WorldState getAgentWorldState() {
        return getSingleInstanceStorage().getWorldModel().getWorldState();
    }

    /**
     * The agent's own world state once the agent runs, the logged one before.
     */
    @Override
    public WorldState getCurrentWorldState() {
        if (debug_agent_ == null)
            return super.getCurrentWorldState();
        return getAgentWorldState();
    }

    @Override
    public void update() {
        super.update();
        // For example "Debug Agent 7 120" for uniform number 7 at cycle 120.
        setTitle(getWindowTitle() + " " + uniform_number_ + " " + getCycle());
    }

    protected String getWindowTitle() {
        return WINDOW_TITLE;
    }
}
