package valravio.system.control;

import net.java.games.input.Component;

/**
 * A SimulatedComponent represents a JInputLib Component that can
 * be artificially set its value. It is primarily used for testing purposes.
 */
public class SimulatedComponent implements Component {
    /**
     * The identifier of this simulated component.
     */
    private Identifier identifier_;

    /**
     * The name of this simulated component.
     */
    private String name_;

    /**
     * If true, this simulated component is an analog device.
     */
    private boolean analog_;

    /**
     * If true, this simulated component's value is relative to its former one.
     */
    private boolean relative_;

    /**
     * The data value of this simulated component.
     */
    private float data_;

    /**
     * Create and initialize this simulated component with the given settings.
     * 
     * @param name denotes the name of this simulated component
     * @param analog is this a digital or an analog component?
     * @param relative is the value of this component relative?
     */
    public SimulatedComponent(String name, boolean analog, boolean relative) {
        // Every simulated component shares the UNKNOWN identifier; lookups must therefore rely on
        // the name.
        identifier_ = Identifier.Key.UNKNOWN;

        name_ = name;
        analog_ = analog;
        relative_ = relative;

        // The data starts at 0, which for a hat means "no direction" and for buttons means
        // released.
        reset();
    }

    /**
     * Set the data of this simulated component.
     * 
     * @param data the new data
     */
    public void setData(float data) {
        data_ = data;
    }

    /**
     * Resets the value of this simulated component to 0.
     */
    public void reset() {
        data_ = 0.0f;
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
        return identifier_;
    }

    /**
     * JInputLib mandated method.
     */
    @Override
    public String getName() {
        return name_;
    }

    /**
     * Returns the data value of this simulated component.
     * 
     * @return data value
     */
    @Override
    public float getPollData() {
        // Digital components clamp any positive value to 1.0, which matches the exact 1.0 test
        // that GamepadController uses for a press; negative values pass through unchanged.
        if (!isAnalog() && (data_ > 0.0f)) {
            // Non-analog buttons must always return 1 if they are positive.
            return 1.0f;
        }
        else {
            return data_;
        }
    }

    /**
     * Is this component analog or digital?
     * 
     * @return true if analog
     */
    @Override
    public boolean isAnalog() {
        return analog_;
    }

    /**
     * May this component be interpreted as relative?
     * @return true if relative
     */
    public boolean isRelative() {
        return relative_;
    }
}
