package valravio.highlevel.system.xmlhandler;

import org.jdom.Element;

/**
 * Represents a name-value pair.
 * <p>
 * This class allows us to store simple name-value pairs as encountered in robot
 * commands.
 */
public class ParameterInUse {

	/**
	 * error indicator for erroneous values.
	 */
	public static String ERROR = "ERROR: ";

	/**
	 * error indicator for missing ranges.
	 */
	public static String RANGE_MISSING = "RANGE MISSING";

	private String name_;

	private String value_;

	private boolean erroneous_;

	private boolean ranged_;

	private double min_;

	private double max_;

	/**
	 * Constructor of {@link ParameterInUse}.
	 * @param name name of the parameter.
	 * @param value value of the parameter.
	 * @param min_in minimal value.
	 * @param max_in maximal value.
	 */
	public ParameterInUse(final String name, final String value, final double min_in, final double max_in) {
		name_ = name;
		value_ = value;
		min_ = min_in;
		max_ = max_in;
		ranged_ = true;
		erroneous_ = false;
	}

	/**
	 * Constructor of {@link ParameterInUse}.
	 * @param name name of the parameter.
	 * @param value value of the parameter.
	 */
	public ParameterInUse(final String name, final String value) {
		// Delegates with a 0.0..0.0 range, then clears the ranged flag so the placeholder bounds
		// are never reported as a real range.
		this(name, value, 0.0, 0.0);
		ranged_ = false;
		erroneous_ = false;
	}

	/**
	 * Constructor of {@link ParameterInUse}.
	 * @param name name of the parameter.
	 * @param value value of the parameter.
	 * @param erroneous is the parameter erroneous or not.
	 */
	public ParameterInUse(final String name, final String value, final boolean erroneous) {
		this(name, value);
		erroneous_ = erroneous;
		// A value prefixed with ERROR marks the parameter erroneous even if the flag passed in is
		// false, and the prefix is stripped so only the plain text is stored.
		if (value.startsWith(ERROR)) {
			erroneous_ = true;
			// A missing-range marker is stored as an empty value; getValue() turns an empty
			// erroneous value back into ERROR + RANGE_MISSING, so the pair round-trips.
			if (value.startsWith(ERROR + RANGE_MISSING)) {
				value_ = "";
			} else {
				// For example, "ERROR: 3.5" is stored as "3.5" and getValue() rebuilds "ERROR:
				// 3.5".
				value_ = value.substring(ERROR.length());
			}
		}
	}

	/**
	 * Returns the name of the parameter.
	 * @return name of the parameter
	 */
	public String getName() {
		return name_;
	}

	/**
	 * Returns the value of the parameter as string. If it is an erroneous
	 * parameter it will return a combined string.
	 * @return value of the parameter as string
	 */
	public String getValue() {
		if (erroneous_) {
			// An empty value on an erroneous parameter always means the range was missing, so an
			// erroneous empty value cannot be told apart from a missing range.
			return value_.isEmpty() ? ERROR + RANGE_MISSING : ERROR + value_;
		}
		return value_;
	}

	/**
	 * Returns the value of the parameter as String.
	 * @return value of the parameter as String
	 */
	public String getPlainValue() {
		return value_;
	}

	/**
	 * Whether this parameter can be regarded as being ranged.
	 * @return true, if it is ranged, else false
	 */
	public boolean isRanged() {
		return ranged_;
	}

	/**
	 * Returns the minimal value of this parameter (for ranged parameters).
	 * @return minimal value
	 */
	public double getMin() {
		return min_;
	}

	/**
	 * Returns the maximal value of this parameter (for ranged parameters).
	 * @return maximal value
	 */
	public double getMax() {
		return max_;
	}

	/**
	 * Indicates, if the underlying parameter is erroneous.
	 * @return if the underlying parameter is erroneous
	 */
	public boolean isErroneous() {
		return erroneous_;
	}

	/**
	 * Returns the underlying parameter as XML-element for storage.
	 * @param type type of parameter, either incoming or target
	 * @return XML-Element for storage
	 */
	public Element toXMLElement(final String type) {
		Element root = new Element(type);

		root.setAttribute("name", name_);
		// Writes the stored value without the error prefix, so the erroneous state is not kept in
		// the element.
		root.setText(value_);

		return root;
	}

	/**
	 * The copy keeps name, value, range and the erroneous flag.
	 */
	@Override
	public ParameterInUse clone() {
		ParameterInUse copy;
		if (ranged_) {
			copy = new ParameterInUse(name_, value_, min_, max_);
		} else {
			copy = new ParameterInUse(name_, value_);
		}
		copy.erroneous_ = erroneous_;
		return copy;
	}
}
