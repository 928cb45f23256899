package valravio;

import junit.framework.TestCase;

import valravio.system.ValraVioInitialisationException;
import valravio.system.SingleInstanceStorage;
import valravio.system.TestSingleInstanceStorage;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Vector2D;

/**
 * Base for tests that need random world-model values; each instance builds its own test storage in
 * the constructor, so every test case starts from a fresh storage.
 */
public abstract class SimpleKickOffTestCase extends TestCase {

    private TestSingleInstanceStorage  single_instance_storage_;

    public SimpleKickOffTestCase() {
        this("SimpleKickOffTestCase");
    }

    public SimpleKickOffTestCase(String name) {
        super(name);

        // Runs in the constructor so the storage exists before any random velocity is drawn; if
        // creation throws, the test fails at construction instead of running against a null
        // storage.
        initSingleInstanceStorage();
    }

    /**
     * Creates a random position.
     *
     * @return a random position.
     */
    public Vector2D getRandomPosition()  {
        // Uniform x in [-52.5, 52.5) and y in [-34, 34), i.e. a 105 by 68 field centred on the
        // origin; for example Math.random() = 0.5 gives (0, 0).
        double x = Math.random()*105 - 52.5;
        double y = Math.random() * 68 - 34;

        return new Vector2D(x,y);
    }

    /**
     * Creates a random velocity.
     *
     * @return a random velocity.
     */
    public Vector2D getRandomVelocity()  {
        // Each component lies in [-max/2, max/2), so the speed can exceed max/2 diagonally but
        // stays below max times 0.71; with a max of 3.0 and a random value of 0.9 the component is
        // 1.2.
        double x = ((Math.random() - 0.5) * single_instance_storage_.getServerParameters().getBallSpeedMax());
        double y = ((Math.random() - 0.5) * single_instance_storage_.getServerParameters().getBallSpeedMax());
        return new Vector2D(x,y);
    }

    /**
     * Creates a random player.
     *
     * @param timestamp the timestamp to set.
     * @return a random player.
     */
    public Player getRandomPlayer(int timestamp) {
        Player player = new Player(getRandomPosition(),getRandomVelocity());

        // Only own abstractions are assigned here, so a random player is never an enemy.
        player.setAbstraction(getRandomOwnAbstraction());
        player.setTimestamp(timestamp);

        return player;
    }

    /**
     * @return a random own abstraction in the range 1 to 10
     */
    public int getRandomOwnAbstraction() {
        // The cast truncates a value in [0, 10) to 0..9, and the +1 shifts the result to 1..10
        // inclusive; zero never occurs.
        return (int)(Math.random() * 10) + 1;
    }

    /**
     * @return a random enemy abstraction, the negative of an own abstraction
     */
    public int getRandomEnemyAbstraction() {
        return -getRandomOwnAbstraction();
    }

    public SingleInstanceStorage getSingleInstanceStorage() {
        return single_instance_storage_;
    }

    private void initSingleInstanceStorage() {
        try {
            single_instance_storage_ = new TestSingleInstanceStorage();
        }
        catch (ValraVioInitialisationException exc)  {
            fail();
        }
    }

}
