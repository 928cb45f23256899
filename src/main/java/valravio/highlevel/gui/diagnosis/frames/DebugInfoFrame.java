package valravio.highlevel.gui.diagnosis.frames;

/**
 * Frame with no content that ignores agent and cycle changes.
 */
public class DebugInfoFrame extends DiagnosisFrame
{
    private static final long serialVersionUID = 7340735944863009477L;

    public DebugInfoFrame(int cycles)
    {
        // The value is passed as the size argument of DiagnosisFrame.
        super(cycles);
    }

    /**
     * Performs the necessary operations to handle a change of the agent number.
     *
     * @param agent the new agent number.
     */
    @Override
    protected void agentChanged(int agent)
    {

    }

    /**
     * Performs the necessary operations to handle a change of the cycle.
     *
     * @param cycle the new cycle.
     */
    @Override
    protected void cycleChanged(int cycle)
    {

    }
}
