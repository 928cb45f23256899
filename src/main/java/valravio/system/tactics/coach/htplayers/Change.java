/*
 * Records a requested player-type change for one uniform number and counts how many ticks it has
 * waited.
 */
package valravio.system.tactics.coach.htplayers;

public class Change implements Comparable<Change> {
		
		private static final int MAX_PENDING_TIME = 100;
		
		protected int unum_;
		
		protected int type_;
		
		protected int pending_time_;
		
		
		public Change(int unum, int type){
			unum_ = unum;
			type_ = type;
			pending_time_ = 0;
		}

		public int getUnum() {
			return unum_;
		}

		public int getType() {
			return type_;
		}

		public void tick() {
			pending_time_++;
		}
		
		/**
		 * True once tick has run more than MAX_PENDING_TIME times, that is, from the 101st tick
		 * on.
		 */
		public boolean isTimeExceeded() {
			return pending_time_ > MAX_PENDING_TIME;
		}
		
		public boolean samePlayer(Change other) {
			return unum_ == other.unum_;
		}

		public boolean sameType(Change other) {
			return type_ == other.type_;
		}

		@Override
		public String toString() {
			return unum_ + " " + type_;
		}

		@Override
		public int compareTo(Change o) {
			// Returns 0 only when both unum and type match; otherwise it returns 1 when this unum
			// is larger and -1 in every other case, including equal unums with different types.
			if(unum_ == o.unum_ && type_ == o.type_)
				return 0;
			
			if(unum_ > o.unum_)
				return 1;
			
			return -1;
		}
		
	
}
