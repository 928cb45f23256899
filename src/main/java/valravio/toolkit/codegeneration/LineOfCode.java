package valravio.toolkit.codegeneration;

/**
 * Use this class to encapsulate a line of code.
 */
public class LineOfCode {
    private String line_;
    /**
     * Applied after this line is written, so it shifts the indent of the lines that follow.
     */
    private int indent_factor_change_;

    /**
     * @param line          Line of code to be added.
     *
     * @param indent_factor_change Set new indent for following lines. E.g 1
     *                             will mean, the following lines will have
     *                             an additional tab. -1 will reset the indent
     *                             of the previous line.
     */
    public LineOfCode(String line, int indent_factor_change) {
        line_ = line;
        indent_factor_change_ = indent_factor_change;
    }

    /**
     * Build a simple assignment.
     * @param assignment_type Type of the right side. If something else is
     *                        desired use LineOfCode(line, indent_factor_change)
     * @param assignment_variable Variable name left side
     * @param assignment Value or method of right side.
     * @param indent_factor_change Set new indent for following lines. E.g 1
     *                             will mean, the following lines will have
     *                             an additional tab. -1 will reset the indent
     *                             of the previous line.
     */
    public LineOfCode(String assignment_type, String assignment_variable,
                      String assignment, int indent_factor_change) {
        // No checks on the parts, e.g. ("int", "x", "5", 0) gives "int x = 5;".
        line_ = assignment_type + " " + assignment_variable + " = " +
                assignment + ";";
        indent_factor_change_ = indent_factor_change;
    }

    /**
     * Creates an empty line; the line can be set later with setLine.
     *
     * @param indent_factor_change Set new indent for following lines. E.g 1
     *                             will mean, the following lines will have
     *                             an additional tab. -1 will reset the indent
     *                             of the previous line.
     */
    public LineOfCode(int indent_factor_change) {
        line_ = "";
        indent_factor_change_ = indent_factor_change;
    }

    public String getLine() {
        return line_;
    }

    public int getIndentFactorChange() {
        return indent_factor_change_;
    }

    /**
     * Protected so that subclasses can build the text after calling super with the indent only.
     */
    protected void setLine(String line) {
        line_ = line;
    }
}
