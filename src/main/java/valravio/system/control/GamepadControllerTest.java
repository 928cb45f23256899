/*
 * Exercises GamepadController against a simulated gamepad and a configuration that returns each
 * event name unchanged as its component name. setUp builds a fresh controller before every test
 * and looks up the simulated POV hat and the two absolute axes through findComponent, so a test
 * can set one raw value and check the vector that readMoveVector derives from it. The remaining
 * tests check that findComponent returns the gamepad's own component, a NullComponent for the name
 * "null", and a ConfigurationException for an unknown name.
 */
package valravio.system.control;

import junit.framework.TestCase;

import valravio.toolkit.math.SafeVector2D;

import net.java.games.input.Component;

/**
 * Test case for the GamepadController class.
 */
public class GamepadControllerTest extends TestCase {
    /**
     * The allowed absolute error in the calculated data, compared with expected
     * data.
     */
    private static final double EPSILON = 1e-3;

    /**
     * Because this configuration maps an event to the component of the same name, the event "move"
     * finds the component named "move".
     */
    private SoccerControllerConfiguration configuration_;

    private SimulatedGamepad gamepad_;

    /**
     * Held as the base type; the tests reach readMoveVector and findComponent only through
     * SoccerController.
     */
    private SoccerController soccer_controller_;

    private SimulatedComponent absolute_horizontal_axis_;

    private SimulatedComponent absolute_vertical_axis_;

    /**
     * Inputs that readMoveVector reads; the hat must read 0 for the two analog axes to be used at
     * all.
     */
    private SimulatedComponent pov_hat_;

    /**
     * Initializes this test case to test the GamepadController class.
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // Create a simulated gamepad and controller configuration.
        configuration_ = new SimulatedControllerConfiguration();
        gamepad_ = new SimulatedGamepad();

        // The constructor also starts a poll thread using this configuration's polling delay of 0.
        soccer_controller_ = new GamepadController(gamepad_, configuration_);

        // Get access to the SimulatedComponent components on the simulated
        // gamepad.
        pov_hat_ = (SimulatedComponent) soccer_controller_.findComponent(gamepad_,
                configuration_.getComponentNameForEvent("move"));
        // The cast succeeds only if the simulated gamepad hands out SimulatedComponent instances;
        // otherwise setUp fails with a ClassCastException.
        absolute_horizontal_axis_ = (SimulatedComponent) soccer_controller_.findComponent(gamepad_,
                configuration_.getComponentNameForEvent("horizontal"));
        absolute_vertical_axis_ = (SimulatedComponent) soccer_controller_.findComponent(gamepad_,
                configuration_.getComponentNameForEvent("vertical"));
    }

    /**
     * Testing findComponent reading a real component.
     * 
     * @exception Exception
     *                If an unexpected error occurs.
     */
    public void testFindComponentTestComponent() throws Exception {
        // Prepare.
        Component expected = gamepad_.getTestComponent();

        // Execute.
        Component actual = soccer_controller_.findComponent(gamepad_,
                configuration_.getComponentNameForEvent("test"));

        // Assert.
        assertSame(expected, actual);
    }

    /**
     * Testing findComponent reading a null component.
     * 
     * @exception Exception
     *                If an unexpected error occurs.
     */
    public void testFindComponentNullComponent() throws Exception {
        // Prepare.
        Component expected = new NullComponent();

        // Execute.
        Component actual = soccer_controller_.findComponent(gamepad_,
                configuration_.getComponentNameForEvent("null"));

        // Assert.
        assertEquals(expected.getClass(), actual.getClass());
    }

    /**
     * Testing findComponent reading a nonexistent component.
     */
    public void testFindComponentNonExistent() {
        try {
            // Execute.
            String component_name = configuration_.getComponentNameForEvent("nonexistent");
            // If this call returns normally, the next line fails the test; only a
            // ConfigurationException reaches the passing catch.
            soccer_controller_.findComponent(gamepad_, component_name);

            // Fail, since no exception was thrown.
            assertFalse(true);
        }
        catch (ConfigurationException exc) {
            // Assert that an exception was thrown.
            assertTrue(true);
        }
    }

    /**
     * 1 exceeds the 0.2 dead zone and the hat reads 0, so the vector is taken straight from the
     * axes: (1, 0).
     */
    public void testGetMoveVectorAnalogRight() {
        // Prepare.
        absolute_horizontal_axis_.setData(1);

        // Execute.
        SafeVector2D move_vector = soccer_controller_.readMoveVector();

        // Assert.
        assertEquals(1.0, move_vector.getX(), GamepadControllerTest.EPSILON);
        assertEquals(0.0, move_vector.getY(), GamepadControllerTest.EPSILON);
    }

    public void testGetMoveVectorAnalogLeft() {
        // Prepare.
        absolute_horizontal_axis_.setData(-1);

        // Execute.
        SafeVector2D move_vector = soccer_controller_.readMoveVector();

        // Assert.
        assertEquals(-1.0, move_vector.getX(), GamepadControllerTest.EPSILON);
        assertEquals(0.0, move_vector.getY(), GamepadControllerTest.EPSILON);
    }

    /**
     * Negative vertical values mean up, matching screen coordinates where north is -y.
     */
    public void testGetMoveVectorAnalogUp() {
        // Prepare.
        absolute_vertical_axis_.setData(-1);

        // Execute.
        SafeVector2D move_vector = soccer_controller_.readMoveVector();

        // Assert.
        assertEquals(0.0, move_vector.getX(), GamepadControllerTest.EPSILON);
        assertEquals(-1.0, move_vector.getY(), GamepadControllerTest.EPSILON);
    }

    public void testGetMoveVectorAnalogDown() {
        // Prepare.
        absolute_vertical_axis_.setData(1);

        // Execute.
        SafeVector2D move_vector = soccer_controller_.readMoveVector();

        // Assert.
        assertEquals(0.0, move_vector.getX(), GamepadControllerTest.EPSILON);
        assertEquals(1.0, move_vector.getY(), GamepadControllerTest.EPSILON);
    }

    /**
     * 0.125 * 360 + 180 = 225 degrees, and the unit vector at 225 degrees is (-sqrt(0.5),
     * -sqrt(0.5)), that is up and to the left.
     */
    public void testGetMoveVectorPovUpLeft() {
        // Prepare.
        pov_hat_.setData(0.125f);

        // Execute.
        SafeVector2D move_vector = soccer_controller_.readMoveVector();

        // Assert.
        assertEquals(-Math.sqrt(0.5), move_vector.getX(), GamepadControllerTest.EPSILON);
        // EPSILON absorbs the rounding of the trigonometric conversion, so sqrt(0.5) need not
        // match exactly.
        assertEquals(-Math.sqrt(0.5), move_vector.getY(), GamepadControllerTest.EPSILON);
    }

    /**
     * 0.25 * 360 + 180 = 270 degrees, giving (0, -1), which is up in screen coordinates.
     */
    public void testGetMoveVectorPovUp() {
        // Prepare.
        pov_hat_.setData(0.25f);

        // Execute.
        SafeVector2D move_vector = soccer_controller_.readMoveVector();

        // Assert.
        assertEquals(0.0, move_vector.getX(), GamepadControllerTest.EPSILON);
        assertEquals(-1.0, move_vector.getY(), GamepadControllerTest.EPSILON);
    }

    public void testGetMoveVectorPovUpRight() {
        // Prepare.
        pov_hat_.setData(0.375f);

        // Execute.
        SafeVector2D move_vector = soccer_controller_.readMoveVector();

        // Assert.
        assertEquals(Math.sqrt(0.5), move_vector.getX(), GamepadControllerTest.EPSILON);
        assertEquals(-Math.sqrt(0.5), move_vector.getY(), GamepadControllerTest.EPSILON);
    }

    /**
     * 0.5 * 360 + 180 = 360 degrees, the same direction as 0, giving (1, 0).
     */
    public void testGetMoveVectorPovRight() {
        // Prepare.
        pov_hat_.setData(0.5f);

        // Execute.
        SafeVector2D move_vector = soccer_controller_.readMoveVector();

        // Assert.
        assertEquals(1.0, move_vector.getX(), GamepadControllerTest.EPSILON);
        assertEquals(0.0, move_vector.getY(), GamepadControllerTest.EPSILON);
    }

    public void testGetMoveVectorPovDownRight() {
        // Prepare.
        pov_hat_.setData(0.625f);

        // Execute.
        SafeVector2D move_vector = soccer_controller_.readMoveVector();

        // Assert.
        assertEquals(Math.sqrt(0.5), move_vector.getX(), GamepadControllerTest.EPSILON);
        assertEquals(Math.sqrt(0.5), move_vector.getY(), GamepadControllerTest.EPSILON);
    }

    /**
     * 0.75 * 360 + 180 = 450 degrees, the same direction as 90, giving (0, 1), which is down on
     * screen.
     */
    public void testGetMoveVectorPovDown() {
        // Prepare.
        pov_hat_.setData(0.75f);

        // Execute.
        SafeVector2D move_vector = soccer_controller_.readMoveVector();

        // Assert.
        assertEquals(0.0, move_vector.getX(), GamepadControllerTest.EPSILON);
        assertEquals(1.0, move_vector.getY(), GamepadControllerTest.EPSILON);
    }

    public void testGetMoveVectorPovDownLeft() {
        // Prepare.
        pov_hat_.setData(0.875f);

        // Execute.
        SafeVector2D move_vector = soccer_controller_.readMoveVector();

        // Assert.
        assertEquals(-Math.sqrt(0.5), move_vector.getX(), GamepadControllerTest.EPSILON);
        assertEquals(Math.sqrt(0.5), move_vector.getY(), GamepadControllerTest.EPSILON);
    }

    /**
     * 1 * 360 + 180 = 540 degrees, the same direction as 180, giving (-1, 0); the value 1 is a
     * real direction, only 0 means no hat input.
     */
    public void testGetMoveVectorPovLeft() {
        // Prepare.
        pov_hat_.setData(1);

        // Execute.
        SafeVector2D move_vector = soccer_controller_.readMoveVector();

        // Assert.
        assertEquals(-1.0, move_vector.getX(), GamepadControllerTest.EPSILON);
        assertEquals(0.0, move_vector.getY(), GamepadControllerTest.EPSILON);
    }
}
