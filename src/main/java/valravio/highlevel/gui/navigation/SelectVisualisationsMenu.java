/*
 * Builds two menus from the visualisations registered on a GameVisualisationPanel: one with a
 * checkbox per visualisation to switch it on or off, and one with per-visualisation settings plus
 * a "General" entry for the panel's own settings. While the settings menu is built, a second copy
 * of each setting control is put into the shared settings_panel_, which the "Open Settings
 * Dialog..." item later shows in a scrollable frame. So createVisualisationSettingsMenu must run
 * before that dialog has anything to show. Each control acts through a private action class that
 * changes the visualisation or setting and then calls updateVisualisations on the
 * VisualisationInterface.
 */
package valravio.highlevel.gui.navigation;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

import valravio.highlevel.gui.GameVisualisationPanel;
import valravio.highlevel.gui.TreeLayout;
import valravio.highlevel.gui.visualisation.EnableFeatureVisualisationSetting;
import valravio.highlevel.gui.visualisation.SelectOptionVisualisationSetting;
import valravio.highlevel.gui.visualisation.SetValueVisualisationSetting;
import valravio.highlevel.gui.visualisation.Visualisation;
import valravio.highlevel.gui.visualisation.VisualisationSetting;

public class SelectVisualisationsMenu {

	// - Member -------------------------------------------------------------------------

	private GameVisualisationPanel game_panel_;
	/**
	 * Told through updateVisualisations after each change made through a menu item or text field,
	 * and when the dialog opens.
	 */
	private VisualisationInterface visualisation_interface_;

	/**
	 * Filled only as a side effect of createSettingsMenu and never cleared, so building the
	 * settings menu twice would add every control to it twice.
	 */
	private JPanel settings_panel_;

	// - Constructors -------------------------------------------------------------------

	public SelectVisualisationsMenu(VisualisationInterface visualisation_interface, GameVisualisationPanel game_panel) {
		this.visualisation_interface_ = visualisation_interface;
		this.game_panel_ = game_panel;
		// The TreeLayout receives the constraint strings "1", "2" and "3" used by the add calls
		// below.
		this.settings_panel_ = new JPanel(new TreeLayout());
	}

	// - Public method implementations --------------------------------------------------

	public void registerToMenuBar(JMenuBar menu_bar) {
		// Both menus read the panel's registered visualisations at this moment; a visualisation
		// registered later gets no entries.
		menu_bar.add(createSelectVisualisationsMenu());
		menu_bar.add(createVisualisationSettingsMenu());
	}

	// - Menufactory methods ------------------------------------------------------------

	protected JMenu createSelectVisualisationsMenu() {
		JMenu visualisation_menu = new JMenu("Visualisations");

		// Keyed by simple class name so the items appear alphabetically rather than in
		// registration order; two visualisations of the same class share a key and only the later
		// one keeps its item.
		SortedMap<String, JMenuItem> sorted_menu_items = new TreeMap<String, JMenuItem>();

		for (Visualisation visualisation : this.game_panel_.getRegisteredVisualisations()) {
			String name = visualisation.getClass().getSimpleName();
			// The checkbox starts in the visualisation's current enabled state.
			JCheckBoxMenuItem menu_item = new JCheckBoxMenuItem(name, visualisation.isEnabled());
			AbstractAction action = new SelectVisualisationAction(menu_item, visualisation);
			// Only visualisations that report a key get a shortcut, which is Ctrl plus that key;
			// VK_UNDEFINED means none.
			if (visualisation.getKeyEvent() != KeyEvent.VK_UNDEFINED) {
				menu_item.setAccelerator(KeyStroke.getKeyStroke(visualisation.getKeyEvent(),
																			InputEvent.CTRL_MASK));
			}
			menu_item.addActionListener(action);
			sorted_menu_items.put(name, menu_item);
		}

		for (JMenuItem menu_item : sorted_menu_items.values()) {
			visualisation_menu.add(menu_item);
		}

		return visualisation_menu;
	}

	protected JMenu createVisualisationSettingsMenu() {
		JMenu visualisation_menu = new JMenu("Settings");

		// "General" comes first, ahead of the sorted per-visualisation submenus.
		visualisation_menu.add(createSettingsMenu("General", game_panel_.getSettings()));

		SortedMap<String, JMenu> sorted_menu_items = new TreeMap<String, JMenu>();
		
		for (Visualisation visualisation : this.game_panel_.getRegisteredVisualisations()) {
			// Visualisations without settings get no submenu and add nothing to the dialog panel.
			if (!visualisation.getSettings().isEmpty()) {
				String name = visualisation.getClass().getSimpleName();
				JMenu settings_menu = createSettingsMenu(name, visualisation.getSettings());
				// For a repeated class name the map keeps only the last submenu, but
				// createSettingsMenu has already added both sets of controls to the dialog panel.
				sorted_menu_items.put(name, settings_menu);
			}
		}
		
		for (JMenu menu : sorted_menu_items.values()) {
			visualisation_menu.add(menu);
		}
		
		// Added last, after all settings, so the dialog panel is complete by the time this item
		// can be chosen.
		JMenuItem menu_item = new JMenuItem("Open Settings Dialog...");
		menu_item.addActionListener(new OpenSettingsFrameAction());
		visualisation_menu.add(menu_item);

		return visualisation_menu;
	}
	
	protected JMenu createSettingsMenu(String name, Collection<VisualisationSetting> settings) {
		JMenu settings_menu = new JMenu(name);
		
		// Section heading in the dialog; this code adds headings under "1", settings under "2" and
		// option buttons under "3".
		settings_panel_.add("1", new JLabel(name));
		
		// Setting types other than these three are skipped in both the menu and the dialog.
		for (VisualisationSetting setting : settings) {
			if (setting instanceof EnableFeatureVisualisationSetting) {
				// The menu and the dialog get separate checkboxes because a Swing component can
				// have only one parent; both act on the same setting, and each shows the state it
				// had when built.
				settings_menu.add(createEnableFeatureMenuItem((EnableFeatureVisualisationSetting)setting));
				settings_panel_.add("2", createEnableFeatureMenuItem((EnableFeatureVisualisationSetting)setting));
			}
			else if (setting instanceof SelectOptionVisualisationSetting) {
				settings_menu.add(createSelectOptionMenuItem((SelectOptionVisualisationSetting)setting));
				// The dialog gets its own radio group, built separately from the menu's.
				addSelectOptionGroupToContainer((SelectOptionVisualisationSetting)setting, settings_panel_);
			}
			else if (setting instanceof SetValueVisualisationSetting ) {
				// Value settings appear only in the dialog, never in the menu.
				settings_panel_.add("2", createSetValueTextBox((SetValueVisualisationSetting)setting));
			}
		}
		
		return settings_menu;
	}
	
	protected JMenuItem createEnableFeatureMenuItem(EnableFeatureVisualisationSetting setting) {
		JCheckBoxMenuItem menu_item = new JCheckBoxMenuItem(setting.getSettingName(), setting.isEnabled());
		AbstractAction action = new EnableVisualisationFeatureAction(menu_item, setting);
		if (setting.getKeyEvent() != KeyEvent.VK_UNDEFINED) {
			// Feature shortcuts use Ctrl+Alt plus the key, keeping them apart from the Ctrl-only
			// visualisation shortcuts.
			menu_item.setAccelerator(KeyStroke.getKeyStroke(setting.getKeyEvent(),
																		InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
		}
		menu_item.addActionListener(action);

		return menu_item;
	}
	
	protected JMenuItem createSelectOptionMenuItem(SelectOptionVisualisationSetting setting) {
		// Returned as a submenu; JMenu is itself a JMenuItem, so it fits the return type and nests
		// the options one level deeper.
		JMenu menu = new JMenu(setting.getSettingName());
		
		ButtonGroup button_group = createSelectOptionButtonGroup(setting);
		Enumeration<AbstractButton> enumerator = button_group.getElements();
		while (enumerator.hasMoreElements()) {
			// Buttons come out in the order they were added, which is the order of getOptions.
			menu.add(enumerator.nextElement());
		}

		return menu;
	}
	
	protected void addSelectOptionGroupToContainer(SelectOptionVisualisationSetting setting, JPanel container) {
		// The option name goes under constraint "2", then each radio button under "3".
		container.add("2", new JLabel(setting.getSettingName()));
		ButtonGroup button_group = createSelectOptionButtonGroup(setting);
		Enumeration<AbstractButton> enumerator = button_group.getElements();
		while (enumerator.hasMoreElements()) {
			container.add("3", enumerator.nextElement());
		}
	}
	
	protected ButtonGroup createSelectOptionButtonGroup(SelectOptionVisualisationSetting setting) {
		// Grouping makes the radio items mutually exclusive: picking one deselects the rest of
		// this group only, so the menu and dialog groups do not deselect each other.
		ButtonGroup button_group = new ButtonGroup();
		for (String option_name : setting.getOptions()) {
			JRadioButtonMenuItem menu_item = new JRadioButtonMenuItem(option_name);
			AbstractAction action = new SelectVisualisationOptionAction(option_name, setting);
			menu_item.addActionListener(action);
			// If no option reports itself selected, the group starts with nothing selected.
			if (setting.isSelected(option_name)) {
				menu_item.setSelected(true);
			}
			button_group.add(menu_item);
		}
		return button_group;
	}
	
	protected JMenuItem createSetValueTextBox(SetValueVisualisationSetting setting) {
		// A JMenuItem is used as a plain container here: GridLayout(1, 2) puts the name label on
		// the left and the text field on the right in a 300x25 box.
		JMenuItem menu_item = new JMenuItem();
		// Starts with the current value as text, e.g. 2.5 shows as "2.5".
		JTextField text_field = new JTextField(Double.toString(setting.getValue()));
		// The text field fires its action when Enter is pressed in it, not on every keystroke.
		text_field.addActionListener(new SetVisualisationValueAction(text_field, setting));
		menu_item.setLayout(new GridLayout(1, 2));
		menu_item.add(new JLabel(setting.getSettingName()));
		menu_item.add(text_field);
		menu_item.setPreferredSize(new Dimension(300, 25));
		
		return menu_item;
	}
	
	
	// - Actions ------------------------------------------------------------------------

	private class SelectVisualisationAction extends AbstractAction {
		private static final long serialVersionUID = 230036745610455195L;
		private JCheckBoxMenuItem checkbox_;
		private Visualisation visualisation_;

		public SelectVisualisationAction(JCheckBoxMenuItem checkbox,
				Visualisation visualisation) {
			super(visualisation.getClass().getSimpleName());
			checkbox_ = checkbox;
			visualisation_ = visualisation;
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Checkbox menu items toggle their selection before firing, so this reads the new
			// state.
			if (checkbox_.isSelected()) {
				visualisation_.enable();
			}
			else {
				visualisation_.disable();
			}
			visualisation_interface_.updateVisualisations();
		}
	}

	private class EnableVisualisationFeatureAction extends AbstractAction {
		private static final long serialVersionUID = 6537780586424255240L;
		private JCheckBoxMenuItem checkbox_;
		private EnableFeatureVisualisationSetting setting_;

		public EnableVisualisationFeatureAction(JCheckBoxMenuItem checkbox,
				EnableFeatureVisualisationSetting setting) {
			super(setting.getSettingName());
			checkbox_ = checkbox;
			setting_ = setting;
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// The same new-state read as for visualisations, applied to one feature.
			if (checkbox_.isSelected()) {
				setting_.enable();
			}
			else {
				setting_.disable();
			}
			visualisation_interface_.updateVisualisations();
		}
	}
	
	private class SelectVisualisationOptionAction extends AbstractAction {
		private static final long serialVersionUID = 8170865860427226645L;
		private String option_name_;
		private SelectOptionVisualisationSetting options_;

		public SelectVisualisationOptionAction(String option_name,
				SelectOptionVisualisationSetting options) {
			super(option_name);
			option_name_ = option_name;
			options_ = options;
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Runs when this radio item is chosen; the group has already deselected the previous
			// option's button.
			options_.selectOption(option_name_);
			visualisation_interface_.updateVisualisations();
		}
	}
	
	private class SetVisualisationValueAction extends AbstractAction {
		private static final long serialVersionUID = -1987424092676226688L;
		private JTextField text_field_;
		private SetValueVisualisationSetting setting_;
		
		public SetVisualisationValueAction(JTextField text_field, SetValueVisualisationSetting setting) {
			super(setting.getSettingName());
			text_field_ = text_field;
			setting_ = setting;
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Text such as "1e3" becomes 1000.0; empty or non-numeric text makes parseDouble throw
			// NumberFormatException before setValue runs, so the setting stays unchanged and no
			// update is made.
			setting_.setValue(Double.parseDouble(text_field_.getText()));
			visualisation_interface_.updateVisualisations();
			System.out.println("set visulation value action set value " + setting_.getSettingName() + " new value " + Double.parseDouble(text_field_.getText()));
		}
	}
	
	private class OpenSettingsFrameAction extends AbstractAction {
		private static final long serialVersionUID = 9223229995138784371L;

		public OpenSettingsFrameAction() {
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// A new frame is made on each choice, wrapping the same shared settings panel.
			JFrame settings_frame = new JFrame("Visualisation Settings");

			// The width is taken from the panel's minimum width; the fixed 3000 height makes the
			// panel taller than the 600-pixel frame, so the always-shown vertical scrollbar has
			// room to scroll.
			settings_panel_.setPreferredSize(new Dimension(settings_panel_.getMinimumSize().width, 3000));
			JScrollPane scroll_pane = new JScrollPane(settings_panel_, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			
			settings_frame.add(scroll_pane);
			settings_frame.setPreferredSize(new Dimension(400, 600));

			settings_frame.pack();
			settings_frame.setVisible(true);

			visualisation_interface_.updateVisualisations();
		}
	}
}
