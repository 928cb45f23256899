package valravio.system.tactics.communication.coach;

import java.util.ArrayList;
import java.util.Collection;

import valravio.system.Command;
import valravio.system.tactics.coach.htplayers.Change;

/**
 * Contains a collection of changes, that may be applied to the heterogeneous
 * player types.
 */
public class HeteroPlayerTypesMessage extends FreeformMessage {

    /**
     * Serial Version UID
     */
	private static final long serialVersionUID = -8461040431777759920L;
	
	/**
	 * The changes, that should be applied.
	 */
	protected ArrayList<Change> changes_;
	
	/**
	 * Creates a new HeteroPlayerTypesMessage.
	 * @param id
	 */
	public HeteroPlayerTypesMessage(int id) {
	    super(id);
	    changes_ = new ArrayList<Change>();
	}
	
	/**
	 * Encodes the message type followed by unum and type of each change.
	 */
	@Override
	public String getMessage() {
	    // Clearing first keeps bytes left over from a longer earlier list out of a shorter one.
	    clearMessageBytes();
	    
	    message_bytes_[0] = getMessageType() << 2;
	    
	    int curr_index = 1;
	    for(Change change : changes_){
	        // Each change takes two bytes, so unum and type must each be 0 to 63. With the
	        // 128-byte buffer, at most 63 changes fit.
	        message_bytes_[curr_index] = change.getUnum();
	        message_bytes_[curr_index+1] = change.getType();
	        curr_index += 2;
	    }
	    
	    return toMessage(message_bytes_);
	}
	
	@Override
	public String prettyPrint() {
        return null;
	}
	
	/**
	 * This will recreate the message.
	 */
	@Override
	public void updateHook() {
	    int curr_index = 1;
	    changes_.clear();
	    
	    // message_.length()/2 works because the text is one type character plus pairs; a length of
	    // 7 gives 3 changes at bytes 1 to 6.
	    for(int change = 0; change < message_.length()/2; ++change){
	        changes_.add(new Change(message_bytes_[curr_index],message_bytes_[curr_index+1]));
	        curr_index +=2;
	    }
	}
	
	
	@Override
	public void writeInto(Command command) {
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Command o) {
		return 0;
	}
	
	/**
	 * Method setChanges.
	 * @param changes
	 */
	public void setChanges(Collection<Change> changes) {
	    changes_.clear();
	    changes_.addAll(changes);
	}
	
	/**
	 * Method addChange.
	 * 
	 * @param unum
	 * @param type
	 */
	public void addChange(int unum, int type) {
	    changes_.add(new Change(unum, type));
	}
	
	/**
	 * Method getChanges.
	 * @return ArrayList<Change>
	 */
	public ArrayList<Change> getChanges() {
	    return changes_;
	}
	
	/**
	 * This returns the type of the first change with a matching unum, or -1 if none matches.
	 */
	public int getChange(int unum) {
	    for(Change change : changes_){
	        if(change.getUnum() == unum){
	            return change.getType();
	        }
	    }
	    return -1;
	}

    @Override
    protected int getMessageLength() {
        // The type byte plus two per change: 3 changes give 7.
        return 2*changes_.size()+1;
    }
	
	
}
