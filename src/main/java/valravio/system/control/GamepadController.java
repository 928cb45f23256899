package valravio.system.control;

import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.SafeVector2D;

import net.java.games.input.Component;
import net.java.games.input.Controller;

/**
 * Implements {@link SoccerController} for gamepads.
 */
public class GamepadController extends SoccerController implements ControllerPollInterface {
    
    /**
     * Value of the POV hat's None position. POV hat's values between
     * POV_HAT_NONE_DIRECTION and 1 specify clockwise rotated directions, for
     * example 0.25 corresponds to the North direction.
     */
    private final static float POV_HAT_NONE_DIRECTION = 0.0f;

    /**
     * If the absolute value of an analog axis is greater than this value, it is
     * taken into account.
     */
    private final static float AXIS_DEAD_ZONE = 0.2f;

    /**
     * The factor how to transform the relative dash axis (range: [-1, 1]) to
     * a dash power (range: [-100, 100]).
     */
    private final static float DASH_FACTOR = -100.0f;

    /**
     * The factor how to transform the relative turn axis (range: [-1, 1]) to
     * a turn angle.
     */
    private final static float TURN_FACTOR = +20.0f;

    /**
     * The maximum kick power that is returned if the kick button was used.
     */
    private final static int MAX_KICK_POWER = 100;

    /**
     * The step length with that the kick power is increasing.
     */
    private final static int ADD_KICK_POWER = 10;

    /**
     * The number of additional game buttons that are read from the game
     * controller.
     */
    private final static int OTHER_BUTTONS_COUNT = 2;

    /**
     * The input device managing the gamepad.
     */
    private Controller gamepad_;

    /**
     * This thread polls the device at defined intervals.
     */
    private ControllerPollThread poll_thread_;

    /**
     * Each component is looked up once from the configured name for its event; unused roles can be
     * bound to a NullComponent, which always reads 0, so no field here is ever null after
     * construction.
     */
    private Component kick_button_;
    private Component pass_button_;
    private Component tackle_button_;
    private Component dribble_button_;
    private Component catch_button_;
    private Component intercept_button_;
    private Component position_button_;
    private Component relative_dash_axis_;
    private Component relative_turn_axis_;
    private Component absolute_horizontal_axis_;
    private Component absolute_vertical_axis_;
    private Component pov_hat_;
    private Component start_button_;
    private Component abort_button_;
    private Component[] other_button_ = new Component[OTHER_BUTTONS_COUNT];

    /**
     * The kick power grows by ADD_KICK_POWER on each poll while the kick button is held; the flags
     * below only latch to true until reset is called.
     */
    private int kick_power_;
    private boolean pass_state_;
    private boolean tackle_state_;
    private boolean dribble_state_;
    private boolean catch_state_;
    private boolean intercept_state_;
    private boolean position_state_;
    private boolean start_state_;
    private boolean abort_state_;
    private boolean[] other_state_ = new boolean[OTHER_BUTTONS_COUNT];
    
    /**
     * Initializes the controller.
     * 
     * @param gamepad the input device
     * @param configuration controller configurations
     */
    public GamepadController(Controller gamepad,
                             SoccerControllerConfiguration configuration) throws ConfigurationException
    {
        // The assertions only run with -ea; without them a null gamepad fails at the type check
        // with a NullPointerException.
        assert(gamepad != null);
        assert(configuration != null);

        // The controller must be either GAMEPAD or STICK.
        if (gamepad.getType() != Controller.Type.GAMEPAD &&
            gamepad.getType() != Controller.Type.STICK) {
            // Only GAMEPAD and STICK devices are accepted, since the mapping below expects
            // buttons, axes and a POV hat.
            throw new ConfigurationException(
                    "Invalid input controller device type.");
        }
        
        // The device must be stored before the poll thread starts, because pollDevice calls
        // gamepad_.poll().
        gamepad_ = gamepad;

        // Each lookup may throw ConfigurationException for a name the device lacks, which aborts
        // construction before the poll thread exists.
        kick_button_ = findComponent(gamepad, configuration.getComponentNameForEvent("kick"));
        pass_button_ = findComponent(gamepad, configuration.getComponentNameForEvent("pass"));
        tackle_button_ = findComponent(gamepad, configuration.getComponentNameForEvent("tackle"));
        dribble_button_ = findComponent(gamepad, configuration.getComponentNameForEvent("dribble"));
        catch_button_ = findComponent(gamepad, configuration.getComponentNameForEvent("catch"));
        intercept_button_ = findComponent(gamepad, configuration.getComponentNameForEvent("intercept"));
        position_button_ = findComponent(gamepad, configuration.getComponentNameForEvent("position"));
        relative_turn_axis_ = findComponent(gamepad, configuration.getComponentNameForEvent("turn"));
        relative_dash_axis_ = findComponent(gamepad, configuration.getComponentNameForEvent("dash"));
        pov_hat_ = findComponent(gamepad, configuration.getComponentNameForEvent("move"));
        start_button_ = findComponent(gamepad, configuration.getComponentNameForEvent("start"));
        abort_button_ = findComponent(gamepad, configuration.getComponentNameForEvent("abort"));
        absolute_horizontal_axis_ = findComponent(gamepad, 
                configuration.getComponentNameForEvent("horizontal"));
        absolute_vertical_axis_ = findComponent(gamepad, 
                configuration.getComponentNameForEvent("vertical"));
        
        for (int other_button_index = 0;
             other_button_index < other_button_.length;
             other_button_index++)
        {
            // Extra buttons are configured as "other1", "other2" and so on, so the index is
            // shifted by one.
            other_button_[other_button_index] = findComponent(gamepad, 
                    configuration.getComponentNameForEvent("other" + (other_button_index + 1)));
        }

        /*
         * Assert that each component was successfully initialized. The
         * NullComponent can be used to indicate a component that should not be
         * initialized (that means one of the other buttons).
         */
        assert(kick_button_ != null);
        assert(pass_button_ != null);
        assert(tackle_button_ != null);
        assert(dribble_button_ != null);
        assert(catch_button_ != null);
        assert(intercept_button_ != null);
        assert(position_button_ != null);
        assert(relative_turn_axis_ != null);
        assert(relative_dash_axis_ != null);
        assert(pov_hat_ != null);
        assert(start_button_ != null);
        assert(abort_button_ != null);
        assert(absolute_horizontal_axis_ != null);
        assert(absolute_vertical_axis_ != null);
        
        for (int other_button_index = 0;
             other_button_index < other_button_.length;
             other_button_index++)
        {
            assert(other_button_[other_button_index] != null);
        }
        
        // Initialize the user interaction states.
        reset();
        
        // Create and start the thread that polls the game controller.
        poll_thread_ = new ControllerPollThread(configuration.getPollingDelay(), this);
        // The thread starts last so that it never polls half-initialised components; pollDevice is
        // synchronized with the read methods.
        poll_thread_.start();
    }
    
    /**
     * This method reads if the given button is enabled.
     * @param button to be polled
     * @return true, if the button is pressed, false otherwise
     */
    private boolean getButtonState(Component button) {
        // A digital button counts as pressed only at exactly 1.0; any partial analog value reads
        // as released.
        return (button.getPollData() == 1.0f);
    }

    /**
     * Polls the joystick manager in order to get new events.
     * <p>
     * The method only sets the user interaction states, it never clears them:
     * If for example the user hit the pass button in a short moment, the
     * changed user interaction state can still be read until reset is called.
     * The same applies to the other buttons.
     */
    @Override
    public synchronized void pollDevice() {
        // Poll the game controller.
        gamepad_.poll();
        
        /*
         * Only the kick button increases the value. The other buttons only
         * change their state to true or keep it at true.
         */
        if (getButtonState(kick_button_) &&
            kick_power_ < MAX_KICK_POWER)
        {
            // Power rises in steps of 10 and stops once it reaches 100; for example, ten polls
            // while held give 100. A later step could pass 100 only if the step did not divide
            // 100, which is why readKickPower still clamps.
            kick_power_ += ADD_KICK_POWER;
        }
        // These flags latch, so a press shorter than the reader's interval is not lost between two
        // polls.
        if (getButtonState(pass_button_)) {
            pass_state_ = true;
        }
        if (getButtonState(tackle_button_)) {
            tackle_state_ = true;
        }
        if (getButtonState(dribble_button_)) {
            dribble_state_ = true;
        }
        if (getButtonState(catch_button_)) {
            catch_state_ = true;
        }
        if (getButtonState(intercept_button_)) {
            intercept_state_ = true;
        }
        if (getButtonState(position_button_)) {
            position_state_ = true;
        }
        if (getButtonState(start_button_)) {
            start_state_ = true;
        }
        if (getButtonState(abort_button_)) {
            abort_state_ = true;
        }
        
        for (int other_button_index = 0;
             other_button_index < other_button_.length;
             other_button_index++)
        {
            if (getButtonState(other_button_[other_button_index])) {
                other_state_[other_button_index] = true;
            }
        }
    }

    /**
     * Resets all user interaction states.
     */
    @Override
    public synchronized void reset() {
        // The caller resets once per cycle after reading; resetting earlier drops presses that
        // were latched since the last read.
        kick_power_ = 0;
        pass_state_ = false;
        tackle_state_ = false;
        dribble_state_ = false;
        catch_state_ = false;
        intercept_state_ = false;
        position_state_ = false;
        start_state_ = false;
        abort_state_ = false;
        
        for (int other_button_index = 0;
             other_button_index < other_button_.length;
             other_button_index++)
        {
            other_state_[other_button_index] = false;
        }
    }

    /**
     * Read the agent's kick power.
     * <p>
     * Once the kick button is released, changes the kick power state back to 0.
     * @return the kick power, 0 while the kick button is still pressed
     */
    @Override
    public synchronized int readKickPower() {
        int result = 0;

        // The power is reported only on release, so holding the button builds the charge and
        // letting go fires it. Reading it clears it, so a second read returns 0.
        if (!(getButtonState(kick_button_))) {
            // Limit the result to MAX_KICK_POWER.
            result = (kick_power_ < MAX_KICK_POWER) ? kick_power_ : MAX_KICK_POWER;

            // Reset kick power back to 0.
            kick_power_ = 0;
        }
        
        assert(result >= 0 && result <= MAX_KICK_POWER);
        return result;
    }

    /**
     * Read the agent's pass state.
     * @return the pass state
     */
    @Override
    public synchronized boolean readPassState() {
        return pass_state_;
    }

    /**
     * Read the agent's tackle state.
     * @return the tackle state
     */
    @Override
    public synchronized boolean readTackleState() {
        return tackle_state_;
    }

    /**
     * Read the agent's dribble state.
     * @return the dribble state
     */
    @Override
    public synchronized boolean readDribbleState() {
        return dribble_state_;
    }

    /**
     * The annotation sits above the Javadoc, so the doc comment still attaches to the method.
     */
    @Override
    /**
     * Read the agent's catch state.
     * @return the catch state
     */
    public synchronized boolean readCatchState() {
        return catch_state_;
    }

    /**
     * Read the agent's intercept state.
     * @return the intercept state
     */
    @Override
    public synchronized boolean readInterceptState() {
        return intercept_state_;
    }

    /**
     * Read the agent's position button state.
     * @return the position button state
     */
    @Override
    public synchronized boolean readPositionState() {
        return position_state_;
    }

    /**
     * Read the agent's start state.
     * @return the start state
     */
    @Override
    public synchronized boolean readStartState() {
        return start_state_;
    }

    /**
     * Read the agent's abort state.
     * @return the abort state
     */
    @Override
    public synchronized boolean readAbortState() {
        return abort_state_;
    }

    /**
     * Read one of the optional buttons.
     * 
     * @param other_button_index index of the optional button
     * 
     * @return if the optional button is pressed
     */
    @Override
    public synchronized boolean readOtherState(int other_button_index) {
        assert(other_button_index >= 0);
        assert(other_button_index < OTHER_BUTTONS_COUNT);
        
        // Like the other reads, this returns the latched flag in other_state_.
        return other_state_[other_button_index];
    }

    /**
     * Read the agent's dash power.
     * @return the dash power in the range [-100, 100]
     */
    @Override
    public synchronized int readDashPower() {
        int result = 0;
        
        // Axis values at or below 0.2 in magnitude count as centred, which hides stick drift.
        if (Math.abs(relative_dash_axis_.getPollData()) > AXIS_DEAD_ZONE) {
            // The factor is negative, so pushing the stick up (-1) gives dash 100 and pulling down
            // gives -100; for example -0.5 gives 50.
            result = Math.round(relative_dash_axis_.getPollData() * DASH_FACTOR);
        }
        
        assert(Math.abs(result) <= 100);
        return result;
    }

    /**
     * Read the agent's turn moment.
     * @return the turn moment
     */
    @Override
    public synchronized int readTurnMoment() {
        int result = 0;
        
        if (Math.abs(relative_turn_axis_.getPollData()) > AXIS_DEAD_ZONE) {
            // A full deflection of ±1 gives a turn of ±20; the assertion only requires at most
            // 180.
            result = Math.round(relative_turn_axis_.getPollData() * TURN_FACTOR);
        }
        
        assert(Math.abs(result) <= 180);
        return result;
    }

    /**
     * Read the agent's move vector.
     * <p>
     * The result is in the range [-1, 1] for both x and y. (0|0) represents the
     * currently observed movement position of the agent, without transfer to
     * absolute coordinates.
     * 
     * @return the move vector
     */
    @Override
    public synchronized SafeVector2D readMoveVector() {        
        SafeVector2D result = new SafeVector2D(0.0, 0.0);
        
        // The hat has priority over the analog axes; while it is pressed, the sticks are ignored.
        if (pov_hat_.getPollData() != POV_HAT_NONE_DIRECTION) {
            float direction = pov_hat_.getPollData();

            /*
             * Turn the direction by 180 degrees, since the North direction
             * points to -y (north direction in screen coordinates = up).
             */
            double angle = Calculation.normalizeAngle(direction * 360 + 180);
            
            // The result is a unit vector; for example, hat 0.25 gives 90 + 180 = 270 degrees,
            // which points to (0, -1), i.e. up on the screen.
            result = SafeVector2D.createFromPolarCoordinates(1.0, angle);
        } 
        else if (Math.abs(absolute_horizontal_axis_.getPollData()) > AXIS_DEAD_ZONE
             || Math.abs(absolute_vertical_axis_.getPollData()) > AXIS_DEAD_ZONE)
        {
            // Stick values are passed through unscaled, so a diagonal can reach (1, 1), longer
            // than one hat step.
            result = new SafeVector2D(absolute_horizontal_axis_.getPollData(),
                                      absolute_vertical_axis_.getPollData());
        }
        
        assert(Math.abs(result.getX()) <= 1.0);
        assert(Math.abs(result.getY()) <= 1.0);
        
        return result;
    }

    /**
     * Get the number of optional buttons.
     * @return count of the unnamed, but otherwise used buttons
     */
    @Override
    public int getOtherButtonsCount() {
        return other_button_.length;
    }
}
