/*
 * Bundles one cycle's relative view: a ball, a field of flags and lines, and the list of seen
 * players. The constructors and setters store the given objects as they are. writeInto instead
 * copies values into the target's existing ball and field and into fresh players.
 * toServerSeeString rebuilds a see message from flags, lines and players, and printAbstractions
 * lists the known uniform numbers of one team.
 */
package valravio.system.server.relative;

import java.io.Serializable;
import java.util.ArrayList;

import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Flag;

public class RelativeWorldState implements Serializable {

	private static final long serialVersionUID = 563609415653315914L;
	private RelativeBall ball_;
	private RelativeField field_;
	/**
	 * Holds the players seen in this cycle
	 */
	private ArrayList<RelativePlayer> player_list_;
	
	private int cycle_;
	
	public RelativeWorldState(int cycle, RelativeBall ball, 
			RelativeField field, ArrayList<RelativePlayer> player_list) {
		
		ball_ = ball;
		field_ = field;
		player_list_ = player_list;
		cycle_ = cycle;
	}
	
	public RelativeWorldState() {
		
		ball_ = new RelativeBall();
		field_ = new RelativeField(null, null);
		// The default cycle is 0; 22 is only the initial capacity of the player list.
		player_list_ = new ArrayList<RelativePlayer>(22);
	}
	
	/**
	 * Prints the given text followed by the uniform numbers of the known
	 * players of the given team on one line
	 */
	public void printAbstractions(String text, String team_name, boolean own) {
		ArrayList<RelativePlayer> players = player_list_;
		String fill_text;
		// Own players print as " 7" and others as " -7"; with text "own:" and numbers 3 and 7 the
		// line reads "own: 3 7". Players with no team name or with the 101 marker are skipped.
		if (own)
			fill_text = " ";
		else
			fill_text = " -";
		System.out.print(text);
		for(RelativePlayer player : players)
			if (player.getTeamname() != null && player.getTeamname().equals(team_name))
				if (player.getUniformNumber() != 101)
					System.out.print(fill_text+player.getUniformNumber());
		System.out.println();
	}
	
	public int getCycle() {
		
		return cycle_;
	}
	
	public RelativeBall getBall() {
		
		return ball_;
	}
	
	public RelativeField getField() {
		
		return field_;
	}
	
	public ArrayList<RelativePlayer> getPlayerList() {
		
		return player_list_;
	}
	
	public void setCycle(int cycle) {
		
		cycle_ = cycle;
	}
	
	public void setBall(RelativeBall ball){
		
		ball_ = ball;
	}
	
	public void setField(RelativeField field) {
		
		field_ = field;
	}
	
	public void setPlayerList(ArrayList<RelativePlayer> player_list) {
		
		player_list_ = player_list;
	}
	
	public void writeInto(RelativeWorldState target) {
		
		target.cycle_ = cycle_;
		// The target's ball and field must already exist, because values are written into them
		// rather than replacing them.
		ball_.writeInto(target.ball_);
		field_.writeInto(target.field_);
		// Clearing first drops the target's old players, and each copy is a new RelativePlayer, so
		// the two states never share player objects.
		target.player_list_.clear();
		for (RelativePlayer p: player_list_) {
			
			RelativePlayer target_p = new RelativePlayer();
			p.writeInto(target_p);
			target.player_list_.add(target_p);
		}
	}
	
	public String toString() {
		
		StringBuilder ret = new StringBuilder();
		ret.append("RelativeWorldState: \n");
		ret.append(", cycle: ");
		ret.append(cycle_);
		ret.append("\n");
		ret.append(ball_.toString());
		ret.append("\n");
		ret.append(field_.toString());
		for(RelativePlayer rp: player_list_) {
			
			ret.append("\n");
			ret.append(rp.toString());
		}
		
		return ret.toString();
	}
	
	public String toServerSeeString(ServerParameters parameters) {

		StringBuilder builder = new StringBuilder("(see ").append(cycle_).append(" ");
		for (Flag flag : field_.getFlagList()) {

			builder.append(flag.toServerSeeString()).append(" ");
		}
		for (RelativeFieldLine line : field_.getLineList()) {
			builder.append(line.toServerSeeString()).append(" ");
		}
		for (RelativePlayer player : player_list_) {
			builder.append(player.toServerSeeString(parameters)).append(" ");
		}

		// Each entry ends with a space, and this removes the last one; with no entries it removes
		// the space after the cycle, giving "(see 5)".
		builder.deleteCharAt(builder.length() - 1);
		builder.append(")");
		return builder.toString();
	}
}
