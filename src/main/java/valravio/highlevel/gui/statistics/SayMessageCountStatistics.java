/*
 * Counts say messages per message id for one player or the coach and lays the counts out as a
 * table column. The nested Result keeps two counter maps, one for player say messages and one for
 * coach freeform messages. addMessage increments them, and addResults writes a header plus one
 * entry per public field of the two id-constant types, which it reads by reflection. The class
 * takes the RCLStatistic role, whose generate receives player command states.
 */
package valravio.highlevel.gui.statistics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import valravio.highlevel.gui.PlayerCommandState;
import valravio.system.tactics.communication.BallMessage;
import valravio.system.tactics.communication.InterPlayerMessageIDs;
import valravio.system.tactics.communication.coach.EnemyTeamNameMessage;
import valravio.system.tactics.communication.coach.FreeformMessageFactory;
import valravio.system.tactics.communication.coach.FreeformMessageIDs;

public class SayMessageCountStatistics extends TableStatistic<String,Integer> implements RCLStatistic {
	
	private class Result {
		private Map<Integer, Integer> say_count_ = new HashMap<Integer, Integer>();
		private Map<Integer, Integer> freeform_count_ = new HashMap<Integer, Integer>();
		private int unum_;
		
		public Result(int unum) {
			unum_ = unum;
			
			// Say ids are preset 1 to 9 and freeform ids 0 to 8, each at zero. An id outside its
			// range has no entry, so get returns null and unboxing it throws.
			for (int i=1; i < 10; i++)
				say_count_.put(i, 0);
			
			for (int i=0; i < 9; i++)
				freeform_count_.put(i, 0);
		}
		
		public void addMessage(int message_id, boolean coach) {
			int count = -1;
			if (coach) {
				count = freeform_count_.get(message_id);
				freeform_count_.put(message_id, count+1);
			} else {
				if (say_count_ == null)
					System.err.println("say count is null in addMessage SayMessageCountStat");
				else {
					// A NullPointerException from an id with no counter is caught here and
					// reported with that id. The count in the message stays -1 because the
					// assignment never completed.
					try {
						count = say_count_.get(message_id);
						say_count_.put(message_id, count+1);
					} catch (Exception e) {
						System.err.println( "say count is nullPointer say_count null " 
								+ (say_count_ == null) 
								+ " msg id " + message_id 
								+ " count " + count 
								+ " in addMessage SayMessageCountStat");
					}
				}
			}
		}
		
		public void addResults() {
			// The column header is the uniform number, with 12 shown as Coach.
			addHeader((unum_ == 12) 
					? "Coach" : String.valueOf(unum_));
			
			// one entry per message id constant, read via reflection
			try {
				// Each field's int value is used as the message id to look up, and the field name
				// becomes the row name. A value with no counter gives a null cell.
				for (Field f:  InterPlayerMessageIDs.class.getFields())
						addEntry(f.getName(), say_count_.get(f.getInt(new BallMessage())));
				
				for (Field f:  FreeformMessageIDs.class.getFields())
					addEntry(f.getName(), freeform_count_.get(f.getInt(new EnemyTeamNameMessage())));
				
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	private ArrayList<Result> results_ = new ArrayList<Result>();
	
	private FreeformMessageFactory freeform_message_factory_ = new FreeformMessageFactory();

	public SayMessageCountStatistics() {
		super("say_message_count", "Say Message Count");
	}
	
	public void generate(PlayerCommandState command_container)  {
	}
	
	public void addResults() {
	}
}
