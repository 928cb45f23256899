package valravio.system.control;

import java.util.List;

/**
 * Simulates a controller configuration for testing purposes.
 */
public class SimulatedControllerConfiguration implements SoccerControllerConfiguration {
    /**
     * Returns the device index for soccer controller configuration.
     */
    @Override
    public int getDeviceIndex() {
        return 0;
    }

    /**
     * Returns the controller type for soccer controller configuration.
     */
    @Override
    public SoccerController.ControllerType getControllerType() {
        return SoccerController.ControllerType.GAMEPAD;
    }

    /**
     * Returns the component name for event given.
     */
    @Override
    public String getComponentNameForEvent(String event) {
        // This is an identity mapping, so tests can look up components by the event name itself.
        return event;
    }

    /**
     * Returns null, since no supported event names are simulated.
     */
    @Override
    public List<String> getSupportedEventNames() {
        // Callers of this configuration must accept null here rather than an empty list.
        return null;
    }

    /**
     * Returns the polling delay between two polls.
     */
    @Override
    public int getPollingDelay() {
        // A zero delay makes the poll thread poll without pausing.
        return 0;
    }
}
