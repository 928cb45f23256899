/*
 * Builds the Formation menu from the named strategic position calculations and reports the user's
 * choice through SelectPositionCalculationInterface. registerToMenuBar adds one radio-button item
 * per map entry. Choosing an item runs an action that passes its calculation to the callback, and
 * the first item is chosen while the menu is built.
 */
package valravio.system.tactics.position;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public class SelectPositionCalculationMenu {

	SelectPositionCalculationInterface select_formation_interface_;
	Map<String, StrategicPositionCalculation> position_calculations_;

	public SelectPositionCalculationMenu(
			final SelectPositionCalculationInterface select_formation_interface,
			final Map<String, StrategicPositionCalculation> position_calculations) {
		select_formation_interface_ = select_formation_interface;
		position_calculations_ = position_calculations;
	}

	public void registerToMenuBar(final JMenuBar menu_bar) {
		menu_bar.add(createSelectPositionCalculationMenu(menu_bar));
	}

	protected JMenu createSelectPositionCalculationMenu(final JMenuBar menu_bar) {
		JMenu menu = new JMenu("Formation");
		ButtonGroup button_group = new ButtonGroup();
		String name;
		StrategicPositionCalculation calculation;
		JRadioButtonMenuItem menu_item;
		AbstractAction action;
		int index = 0;
		// Item order and shortcuts follow the map's key iteration order. An empty map gives an
		// empty menu and no callback.
		for(Iterator<String> iter = position_calculations_.keySet().iterator(); iter.hasNext();) {
			name = iter.next();
			calculation = position_calculations_.get(name);
			menu_item = new JRadioButtonMenuItem(name);
			action = new SelectPositionCalculationAction(name, calculation);
			menu_item.addActionListener(action);
			// Shortcuts count up from Ctrl+1: the first entry gets Ctrl+1 and the second gets
			// Ctrl+2.
			menu_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1 + (index++), ActionEvent.CTRL_MASK));
			button_group.add(menu_item);
			// Select first
			if(index == 1) {
				menu_item.setSelected(true);
				action.actionPerformed(null);
			}
			menu.add(menu_item);
		}
		return menu;
	}

    /**
     * Each item keeps its own action bound to one calculation, so a selection needs no lookup by
     * name.
     */
    private class SelectPositionCalculationAction extends AbstractAction {

		private static final long serialVersionUID = 2227011626500431245L;

		/**
         * Creates a new AbstractAction
         *
         * @param name the tactic name
         * @param calculation the position calculation
         */
        public SelectPositionCalculationAction(final String name, final StrategicPositionCalculation calculation) {
            super(name);
    		calculation_ = calculation;
        }

        private StrategicPositionCalculation calculation_;

        /**
         * The action performed
         * 
         * @param event action event
         */
        public void actionPerformed(final ActionEvent event) {
    		select_formation_interface_.selectPositionCalculation(calculation_);
        }

    }

}
