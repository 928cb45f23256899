/*
 * A menu item labelled Hear that builds a HearFrame for one uniform number. It gathers the title,
 * team name, world states, debug infos, current cycle and path through inherited helpers for the
 * item's resource type, and also passes the inherited sm_.
 */
package valravio.highlevel.gui.diagnosis.menuitems;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JInternalFrame;

import valravio.highlevel.gui.HearFrame;
import valravio.highlevel.gui.diagnosis.DiagnosisWindow;

public class OpenHear extends Open {
	private static final long serialVersionUID = -4042512025626401652L;

	private static final String HEAR = "Hear";

	private final int uniform_number_;

	public OpenHear(DiagnosisWindow diagnosis_window, String resource_type,
			int uniform_number) {
		super(HEAR, diagnosis_window, resource_type);

		uniform_number_ = uniform_number;
	}

	@Override
	protected JInternalFrame getCorrespondingFrame() {
		String title = getTitle();
		String team_name = getTeamName();
		HashMap<Integer, Object> world_states = getWorldStates(resource_type_);
		HashMap<Integer, HashMap<String, ArrayList<String>>> di = getDebugInfos(resource_type_);
		int cycle = getCycle();

		return new HearFrame(world_states, di, team_name, uniform_number_,
				cycle, title, sm_, getPath(resource_type_));
	}
}
