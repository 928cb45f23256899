/*
 * Swing editor window that shows a controller configuration file next to live input from the
 * devices the JInput default environment reports. The constructor loads the configuration and
 * builds the layout; on a ConfigurationException it only prints the error and builds no layout.
 * Building the layout ends by starting a ControllerPollThread that calls pollDevice at the
 * configured delay. pollDevice reads the device chosen in the combo box, finds the first component
 * past its threshold, and writes its name, the device index and the device type into read-only
 * text fields.
 */
package valravio.system.control;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import valravio.highlevel.gui.project.AdditionalProjectFrame;
import valravio.highlevel.gui.project.UserInfo;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

public class ControllerConfigurationFrame
extends AdditionalProjectFrame
implements ControllerPollInterface {
	
	private static final long serialVersionUID = 6931712297649462101L;
	
	/**
	 * Bottom gap of 15 pixels that separates groups of rows in the grid.
	 */
	private static final Insets SPACING = new Insets(0, 0, 15, 0);
	
	/**
	 * Set once in the constructor; if loading throws, initFrameLayout never runs.
	 */
	private SoccerControllerXMLConfiguration configuration_;
	
	/**
	 * Device list taken once during layout; combo box item indices map directly into this array.
	 */
	private Controller[] controllers_;
	
	/**
	 * Disabled fields drawn in black act as read-only status displays, which pollDevice rewrites
	 * on each poll.
	 */
	private JTextField device_id_label_;
	private JTextField device_type_label_;
	private JTextField polling_delay_label_;
	private JTextField selected_component_label_;
	
	/**
	 * Null until addControllerSelect runs, which pollDevice checks so that polls before layout do
	 * nothing.
	 */
	private JComboBox controller_select_;

	
	/**
	 * file must not be null, because its name forms the title; createInstance substitutes a
	 * default.
	 */
	public ControllerConfigurationFrame(File file,
	                                    UserInfo user_info) {
		super(user_info,
			  "Input Controller Configuration",
			  true, true, true, true);
		
		// set title
		setTitle("Soccer Controller Configuration Editor: " + file.getName());
		
		try {
			configuration_ = new SoccerControllerXMLConfiguration(file);
			initFrameLayout();
		} catch (ConfigurationException exc) {
			printError(exc.getLocalizedMessage());
		}
	}
	
	
	/**
	 * Factory for the project GUI; a null file falls back to controller.xml, resolved against the
	 * working directory.
	 */
	public static AdditionalProjectFrame createInstance(File to_open,
	                                                    UserInfo user_info) {
		
		if (to_open == null) {
        	to_open = new File("controller.xml");
		}
        
        return new ControllerConfigurationFrame(to_open, user_info);
	}
	
	
	
	/**
	 * The devices must be enumerated and the four status fields created before the add helpers
	 * run, because addControllerSelect fills the combo box from controllers_ and places those
	 * fields. Throws when the configuration cannot supply the device type or event data.
	 */
	protected void initFrameLayout()
	throws ConfigurationException {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
        JScrollPane scroll_pane = new JScrollPane(panel,
        		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        		JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        // add everything to the frame
		add(scroll_pane);
		
		controllers_ = initControllers();
		
		printMessage("Searching for gamepad devices... " +
					 controllers_.length + " devices found.");
		
		
		device_id_label_ = new JTextField("uninittialized");
		device_id_label_.setEnabled(false);
		device_id_label_.setDisabledTextColor(Color.BLACK);
		
		device_type_label_ = new JTextField("uninittialized");
		device_type_label_.setEnabled(false);
		device_type_label_.setDisabledTextColor(Color.BLACK);
		
		// The placeholder 20 matches the default named on the polling delay button.
		polling_delay_label_ = new JTextField("20");
		polling_delay_label_.setEnabled(false);
		polling_delay_label_.setDisabledTextColor(Color.BLACK);
		
		selected_component_label_ = new JTextField("uninitialized");
		selected_component_label_.setEnabled(false);
		selected_component_label_.setDisabledTextColor(Color.BLACK);
		
		// Rows appear in call order, since each helper places its components with gridy RELATIVE.
		addControllerSelect(panel);
		addConfigurationDeviceIndex(panel);
		addConfigurationDeviceType(panel);
		addConfigurationPollingDelay(panel);
		addConfigurationEvents(panel);
		
		
		// create and add menu bar
		createMenuBar();
        
		// pack frame
		pack();
		
        // create polling thread and start it
        ControllerPollThread poll_thread_ = new ControllerPollThread(
        		configuration_.getPollingDelay(), this);
        poll_thread_.start();
	}
	
	
	protected void createMenuBar() {
		JMenuBar menu_bar = new JMenuBar();
		JMenu menu;
		
		menu = new JMenu("File");
		menu.add(new JMenuItem("Save"));
		menu_bar.add(menu);
		
		setJMenuBar(menu_bar);
	}


	protected void addControllerSelect(JComponent component) {
		GridBagConstraints constraints;
		
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		// With gridx fixed and gridy RELATIVE, GridBagLayout puts each component in the first free
		// row of its own columns. A label in column 0 and its field spanning columns 1 and 2
		// therefore land on the same row.
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.insets = SPACING;
		constraints.gridx = 0;
		component.add(new JLabel("Controllers:"), constraints);
		controller_select_ = new JComboBox();
		
		for (int controller_index = 0;
		     controller_index < controllers_.length;
		     controller_index++) {
			
			// add controller to GUI
			printMessage(String.format("%d: %s (%d components)",
					controller_index,
					controllers_[controller_index].getName(),
					controllers_[controller_index].getComponents().length));
			String controller_name = controllers_[controller_index].getName();
			// Names over 60 characters are cut to 50 plus an ellipsis, so a 61-character name
			// shows as 53; names of 51 to 60 characters stay whole.
			if (controller_name.length() > 60) {
				controller_name = controller_name.substring(0, 50) + "...";
			}
			// Item order matches controllers_ order, which pollDevice relies on when it indexes
			// the array by the selected index.
			controller_select_.addItem(controller_name);
		}
		
		// The same constraints object is reused for the combo box, so the SPACING inset carries
		// over to it.
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		component.add(controller_select_, constraints);
		
		
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridx = 0;
		component.add(new JLabel("Current Device Index:"), constraints);
		
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		component.add(device_id_label_, constraints);
		
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridx = 0;
		component.add(new JLabel("Current Device Type:"), constraints);
		
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		component.add(device_type_label_, constraints);
		
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridy = GridBagConstraints.RELATIVE;
		// A fresh Insets with the same values as SPACING gives the last status row its gap.
		constraints.insets = new Insets(0, 0, 15, 0);
		constraints.gridx = 0;
		component.add(new JLabel("Current Component:"), constraints);
		
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		component.add(selected_component_label_, constraints);
	}


	protected void addConfigurationDeviceIndex(JComponent component) {
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridy = GridBagConstraints.RELATIVE;
		// GridBagLayout uses the largest weightx in a column, so these weights decide how spare
		// width is split across the three columns.
		constraints.weightx = 0.4;
		constraints.gridx = 0;
		component.add(new JLabel("Current Device Index"), constraints);
		
		constraints.weightx = 0.8;
		constraints.gridx = 1;
		component.add(new JTextField("" + configuration_.getDeviceIndex()),
				constraints);
		
		constraints.weightx = 0.1;
		constraints.gridx = 2;
		component.add(new JButton("Use Current"), constraints);
	}
	
	
	protected void addConfigurationDeviceType(JComponent component)
	throws ConfigurationException {
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridx = 0;
		component.add(new JLabel("Current Device Type"), constraints);
		
		constraints.gridx = 1;
		// getControllerType may throw ConfigurationException, which propagates through
		// initFrameLayout to the constructor's catch.
		component.add(new JTextField(configuration_.getControllerType().name()),
					  constraints);
		
		constraints.gridx = 2;
		component.add(new JButton("Use Current"), constraints);
	}


	protected void addConfigurationPollingDelay(JComponent component) {
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.insets = SPACING;
		constraints.gridx = 0;
		component.add(new JLabel("Current Polling Delay"), constraints);
		
		constraints.gridx = 1;
		component.add(new JTextField("" + configuration_.getPollingDelay()),
					  constraints);
		
		constraints.gridx = 2;
		component.add(new JButton("Use Default (20)"), constraints);
	}


	protected void addConfigurationEvents(JComponent component)
	throws ConfigurationException {
		// Adds one row per supported event name, in list order, showing the component name the
		// configuration holds for that event.
		for(int index = 0; index < configuration_.getSupportedEventNames().size();
			index++) {
			String event = configuration_.getSupportedEventNames().get(index);
			GridBagConstraints constraints = new GridBagConstraints();
			
			constraints.fill = GridBagConstraints.BOTH;
			constraints.gridy = GridBagConstraints.RELATIVE;
			constraints.gridx = 0;
			component.add(new JLabel("Event " + event + " Component:"), constraints);
			
			constraints.gridx = 1;
			component.add(
					new JTextField(
							configuration_.getComponentNameForEvent(event)
							),
					constraints);
			
			constraints.gridx = 2;
			component.add(new JButton("Use Current"), constraints);
		}
	}
	
	
	/**
	 * Returns an empty combo box for a null controller; otherwise the box has one item per
	 * component name, in the controller's order.
	 */
	protected JComboBox getComponentComboBoxForController(Controller controller) {
		JComboBox component_select = new JComboBox();
		
		if(controller != null) {
			for(Component component : controller.getComponents()) {
				component_select.addItem(component.getName());
			}
		}
		
		return component_select;
	}
	
	
	protected Component getSelectedComponent(Controller controller) {
		// Polling first makes getPollData below reflect the device's current state.
		controller.poll();
		
		for(Component component : controller.getComponents()) {
			// set to minimum value (depends on whether mapped as analog
			// or digital)
			float minimum_value = component.isAnalog() ? 0.8f : 0.0f;
			
			if(Math.abs(component.getPollData()) > minimum_value) {
				return component;
			}
		}
		
		// A NullComponent stands for no active input, so callers test its type rather than testing
		// for null.
		return new NullComponent();
	}


	/**
	 * Returns every device the JInput default environment reports, which may be an empty array.
	 */
	protected Controller[] initControllers() {
		ControllerEnvironment environment =
			ControllerEnvironment.getDefaultEnvironment();
		return environment.getControllers();
	}
	
	
	/**
	 * Prints the device type, port, rumbler count, and each component's identifier and name
	 * through the frame's message output.
	 */
	protected void readControllerDetail(Controller controller) {
		Component[] components = controller.getComponents();
		printMessage(String.format("    Device type: %s", controller.getType().toString()));
		printMessage(String.format("    Port: %s [%d]", controller.getPortType(), controller.getPortNumber()));
		printMessage(String.format("    Rumblers found: %d", controller.getRumblers().length));
		
		for(int component_index = 0;
		    component_index < components.length;
		    component_index++) {
			printMessage(String.format("    [%s] %s",
					components[component_index].getIdentifier(),
					components[component_index].getName()));
		}
	}


	@Override
	public void pollDevice() {
		// Runs on the poll thread; nothing happens until the combo box exists and has a selection,
		// which an empty device list never provides.
		if(controller_select_ != null && controller_select_.getSelectedIndex() >= 0) {
			Controller selected_controller =
				controllers_[controller_select_.getSelectedIndex()];
			
			Component selected_component = getSelectedComponent(selected_controller);
			
			// The component label keeps its last text while no input passes the threshold, so it
			// shows the most recent press.
			if(!(selected_component instanceof NullComponent)) {
				selected_component_label_.setText(selected_component.getName() + " (" +
						                          selected_component.getIdentifier().toString() + ")");
			}
			
			device_id_label_.setText("" + controller_select_.getSelectedIndex());
			device_type_label_.setText(selected_controller.getType().toString().toUpperCase());
		}
	}
	

}
