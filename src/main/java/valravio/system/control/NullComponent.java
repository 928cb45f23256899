package valravio.system.control;

import net.java.games.input.Component;

/**
 * A NullComponent is a JInputLib Component that can be used on
 * situations where a Component object is required to prevent null-pointer
 * exceptions, etc.
 */
public class NullComponent implements Component {
    /**
     * The name exposed by this component.
     */
    public final static String NAME = "null";

    /**
     * Create and initialize this null component.
     */
    public NullComponent() {
        // Do nothing.
    }

    /**
     * JInputLib mandated method.
     */
    public float getDeadZone() {
        return 0.0f;
    }

    /**
     * JInputLib mandated method.
     */
    @Override
    public Identifier getIdentifier() {
        // It reports an unknown key identifier, so it never matches a real control by identifier.
        return Identifier.Key.UNKNOWN;
    }

    /**
     * JInputLib mandated method.
     */
    @Override
    public String getName() {
        return NullComponent.NAME;
    }

    /**
     * Returns 0.0f, since this component is a null component.
     * 
     * @return 0.0f
     */
    @Override
    public float getPollData() {
        // It always reads 0, so it is never seen as pressed, never leaves the dead zone, and as a
        // hat means "no direction".
        return 0.0f;
    }

    /**
     * Returns false, since this component is a null component.
     * 
     * @return false
     */
    @Override
    public boolean isAnalog() {
        return false;
    }

    /**
     * JInputLib mandated method.
     */
    public boolean isRelative() {
        return false;
    }
}
