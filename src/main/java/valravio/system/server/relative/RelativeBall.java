/*
 * A ball as seen relative to the observer. Distance, angle, change values and the seen flag all
 * come from RelativeMovingFieldObject; this class adds only its own copy entry point and a
 * labelled text form.
 */
package valravio.system.server.relative;

import java.io.Serializable;

public class RelativeBall extends RelativeMovingFieldObject implements Serializable {

	private static final long serialVersionUID = 2133792179589468144L;

	public RelativeBall() {
		super();
	}

	public void writeInto(RelativeBall target) {

		super.writeInto(target);
	}

	public String toString() {

		StringBuilder ret = new StringBuilder();
		ret.append("RelativeBall: \n");
		ret.append("angle: ");
		ret.append(getAngle());
		ret.append(", distance: ");
		ret.append(getDistance());
		ret.append(", dirChange: ");
		ret.append(getDirChange());
		ret.append(", distChange: ");
		ret.append(getDistChange());

		return ret.toString();
	}
}
