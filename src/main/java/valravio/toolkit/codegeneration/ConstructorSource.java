package valravio.toolkit.codegeneration;

/**
 * Model the source code of a constructor.
 */
public class ConstructorSource extends MethodSource {

    /**
     * The class name doubles as the method name; the parent sets modifier public and return type
     * void, which are not written.
     */
    public ConstructorSource(String class_name) {
        super(class_name);
    }

    /**
     * Fills the variable signature with pieces of the method signature,
     * e.g., name and modifier. Here the constructor-specific part of the
     * generation is done.
     *
     * @return Signature (except return type and parameter).
     */
    protected StringBuilder getModifierAndName() {
        // Starts with no newline or indent, unlike MethodSource, and writes no return type, as
        // constructors need.
        StringBuilder signature = new StringBuilder(PUBLIC);
        signature.append(BLANK);
        signature.append(method_name_);
        signature.append(LEFT_PARENTHESIS);

        return signature;
    }

    /**
     * Add a call to a super constructor. This is usually the first call in
     * a constructor. With this method, it is simple to ensure that it really
     * is the first call.<br>
     * Adding more than one super constructor call is not prohibited, but
     * definitely a bad idea!
     *
     * @param line Whole line of code for the super constructor call.
     */
    public void addSuperConstructorCall(LineOfCode line) {
        // Goes to the front even if lines were added earlier. A second call puts its line before
        // the first.
        lines_of_code_.addFirst(line);
    }
}
