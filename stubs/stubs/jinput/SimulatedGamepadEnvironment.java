package stubs.jinput;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

import valravio.system.control.SimulatedComponent;
import valravio.system.control.SimulatedGamepad;

/**
 * <b>Stand-in for a gamepad: a jinput environment plugin, not a device driver.</b>
 * <p>
 * No input device exists on this machine, so this plugin hands jinput one controller, the
 * project's {@link SimulatedGamepad}, whose buttons and axes are set from lines read on standard
 * input. Select it with
 * {@code -Djinput.plugins=stubs.jinput.SimulatedGamepadEnvironment} (add
 * {@code -Djinput.useDefaultPlugin=false} to skip jinput's native plugin); the gamepad is then
 * controller 0, as TestInputControllers lists it.
 * <p>
 * Each input line is {@code NAME VALUE}, for example {@code start 1}, {@code dash -0.8} or
 * {@code kick 0}; {@code NAME} alone sets 1. NAME is one of the gamepad's components: kick,
 * pass, tackle, dribble, catch, intercept, position, start, abort, other1, other2 (buttons,
 * pressed above 0) and turn, dash, horizontal, vertical, move (axes in [-1, 1]; move is the POV
 * hat). {@code reset} releases everything.
 */
public class SimulatedGamepadEnvironment extends ControllerEnvironment {

  /** The one gamepad, shared by every instance of this environment. */
  private static SimulatedGamepad gamepad_;

  /**
   * Creates the environment; the first instance creates the gamepad and starts reading standard
   * input.
   */
  public SimulatedGamepadEnvironment() {
    synchronized (SimulatedGamepadEnvironment.class) {
      if (gamepad_ == null) {
        gamepad_ = new SimulatedGamepad();
        Thread reader = new Thread(SimulatedGamepadEnvironment::readInput,
            "simulated-gamepad-input");
        reader.setDaemon(true);
        reader.start();
      }
    }
  }

  /**
   * @return the simulated gamepad as the only controller
   */
  @Override
  public Controller[] getControllers() {
    return new Controller[] {gamepad_};
  }

  /**
   * @return always true, the plugin needs no native library
   */
  @Override
  public boolean isSupported() {
    return true;
  }

  /** Reads component settings from standard input until it ends. */
  private static void readInput() {
    BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
    try {
      String line;
      while ((line = input.readLine()) != null) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty()) {
          continue;
        }
        if (words[0].equals("reset")) {
          for (Component component : gamepad_.getComponents()) {
            ((SimulatedComponent) component).reset();
          }
          continue;
        }
        SimulatedComponent component = null;
        for (Component candidate : gamepad_.getComponents()) {
          if (candidate.getName().equals(words[0])) {
            component = (SimulatedComponent) candidate;
            break;
          }
        }
        if (component == null) {
          System.err.println("Simulated gamepad: no component " + words[0]);
          continue;
        }
        try {
          component.setData(words.length > 1 ? Float.parseFloat(words[1]) : 1.0f);
        } catch (NumberFormatException exc) {
          System.err.println("Simulated gamepad: not a number: " + words[1]);
        }
      }
    } catch (IOException exc) {
      System.err.println("Simulated gamepad: standard input failed: " + exc);
    }
  }
}
