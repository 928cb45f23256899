/*
 * Named project component ordered by its internal name, whose toString adds the tag
 * "(additional-condition)" after the name.
 */
package valravio.highlevel.system.xmlhandler;

public class AdditionalCondition implements ProjectComponent {
	private String name_;
	
	public AdditionalCondition(String name) {
		name_ = name;
	}
	
	@Override
	public String getInternalName() {
		return name_;
	}

	@Override
	public int compareTo(ProjectComponent other) {
		return getInternalName().compareTo(other.getInternalName());
	}
	
	public String toString() {
		return getInternalName() + " : (additional-condition)";
	}

}
