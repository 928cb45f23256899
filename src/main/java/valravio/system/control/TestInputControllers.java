/*
 * Command-line tool that lists every controller JInput reports, with its index, name and component
 * count. Given an index argument, it also prints that device's type, port, rumbler count and each
 * component's identifier and name.
 */
package valravio.system.control;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

public class TestInputControllers {

	public static void main(String args[]) {
		ControllerEnvironment environment = ControllerEnvironment.getDefaultEnvironment();
		Controller controllers[] = environment.getControllers();

		System.out.println("Searching for gamepad devices... " + controllers.length + " devices found.");
		System.out.println("Rerun with index as argument to show details for device.");
		for (int i=0; i<controllers.length; i++) {
			System.out.println(String.format("%2d: %s (%d components)", i, controllers[i].getName(), controllers[i].getComponents().length));
			// args[0] is parsed on every iteration. An index outside the device range prints only
			// the list, and a non-integer argument makes parseInt throw as soon as one device
			// exists.
			if (args.length > 0 && i == Integer.parseInt(args[0])) {
				Component comps[] = controllers[i].getComponents();
				
				System.out.println(String.format("    Device type: %s", controllers[i].getType().toString()));
				System.out.println(String.format("    Port: %s [%d]", controllers[i].getPortType(), controllers[i].getPortNumber()));
				System.out.println(String.format("    Rumblers found: %d", controllers[i].getRumblers().length));				
				for (int j=0; j<comps.length; j++) {
					System.out.println(String.format("    [%s] %s", comps[j].getIdentifier(), comps[j].getName()));
				}
			}
		}
	}
}
