package valravio.toolkit.codegeneration;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Model a source code of a method.
 */
public class MethodSource extends CodeSource {

    protected String method_name_;
    private String return_type_;
    private String modifier_;
    private ArrayList<String> parameter_ = new ArrayList<String>();
    /**
     * LinkedList so ConstructorSource can put a super call at the front cheaply.
     */
    protected LinkedList<LineOfCode> lines_of_code_ =
            new LinkedList<LineOfCode>();

    /**
     * @param method_name Name of the method to create an object for.
     * @param modifier    E.g., public, private
     * @param return_type Type of the return value, e.g., int, Object,
     */
    public MethodSource(String modifier, String return_type,
                        String method_name) {
        method_name_ = method_name;
        modifier_ = modifier;
        return_type_ = return_type;
    }

    /**
     * Create a void, public method.
     *
     * @param method_name Name of the method to create an object for.
     */
    public MethodSource(String method_name) {
        method_name_ = method_name;
        modifier_ = PUBLIC;
        return_type_ = VOID;
    }

    /**
     * @param modifier public, protected, default, private.
     */
    public void setModifier(String modifier) {
        modifier_ = modifier;
    }

    /**
     * @param return_type Void, int, ...
     */
    public void setReturnType(String return_type) {
        return_type_ = return_type;
    }


    /**
     * Fills the variable signature with pieces of the method signature,
     * e.g., name and modifier.
     *
     * @return Signature (except return type and parameter).
     */
    protected StringBuilder getModifierAndName() {
        StringBuilder signature = new StringBuilder();
        // Each method starts on a new line with one tab, as a class member.
        appendNewLineAndIndent(signature, 1);
        signature.append(modifier_);
        signature.append(BLANK);
        signature.append(return_type_);
        signature.append(BLANK);
        signature.append(method_name_);
        signature.append(LEFT_PARENTHESIS);

        return signature;
    }

    /**
     * Adds a parameter to parameter_.
     *
     * @param type Datatype, e.g., int or AnyObject.
     * @param name Name of the parameter.
     */
    public void addParameter(String type, String name) {

        // Order of the calls is the parameter order; duplicate names are not checked.
        parameter_.add(type + ' ' + name);
    }

    /**
     * Converts the ArrayList of String parameter_ into a String.
     *
     * @return String containing the parameters inclusive ',' .
     */
    private StringBuilder convertParameter() {
        StringBuilder result = new StringBuilder();

        boolean is_first = true;
        for (String param : parameter_) {
            if (is_first == false) {
                result.append(COMMA);
                result.append(BLANK);
            } else {
                is_first = false;
            }

            result.append(param);
        }
        return result;
    }

    /**
     * This method is provided for convenience.
     *
     * @param statement The statement to follow "return ", e.g., "a + b".
     */
    public void addReturnStatement(String statement) {
        addLineOfCode(RETURN + BLANK + statement + SEMICOLON, 0);
    }

    /**
     * This method is provided for convenience.
     *
     * @param statement E.g., an array access.
     */
    public void addReturnStatement(LineOfCode statement) {
        // Only the text of statement is used; its indent change is dropped and 0 is used instead.
        addLineOfCode(RETURN + BLANK + statement.getLine() + SEMICOLON, 0);
    }

    /**
     * Add an assignment consisting of <br>
     * variable + EQUAL + value + SEMICOLON<br>
     * Only for very simple cases, otherweise use
     * addLineOfCode
     *
     * @param variable Name of the variable on the left side.
     * @param value    Value on the right side.
     */
    public void addAssignment(String variable, String value) {
        addLineOfCode(new StringBuilder().append(variable).append(BLANK).
                append(EQUAL).append(BLANK).append(value).append(SEMICOLON).
                toString(), 0);
    }

    /**
     * @param line                         String that is added to the method's code.
     * @param indent_factor_change Set new indent for following lines. E.g 1
     *                                     will mean, the following lines will have
     *                                     an additional tab. -1 will reset the indent
     *                                     of the previous line and the current.
     */
    public void addLineOfCode(String line, int indent_factor_change) {
        lines_of_code_.add(new LineOfCode(line, indent_factor_change));
    }

    /**
     * @param line One line of code.
     */
    public void addLineOfCode(LineOfCode line) {
        lines_of_code_.add(line);
    }

    /**
     * @return The whole filled method as a String
     */
    public String toString() {
        StringBuilder result = new StringBuilder();
        // One level for the class body; the method body starts one deeper.
        int indent_factor = 1;
        LineOfCode line;

        result.append(getModifierAndName());
        result.append(convertParameter());
        result.append(RIGHT_PARENTHESIS);
        result.append(BLANK);
        result.append(LEFT_CURLY_BRACE);
        indent_factor++;
        // The first body line is indented before the loop, at level 2.
        appendNewLineAndIndent(result, indent_factor);
        int lines = lines_of_code_.size();
        for (int i = 0; i < lines; i++) {
            line = lines_of_code_.get(i);
            result.append(line.getLine());
            // The change applies to the line after this one, e.g. "if (x) {" with +1 indents the
            // next line to level 3.
            indent_factor += line.getIndentFactorChange();
            // No line break after the last line; the closing brace below adds its own.
            if (i < (lines - 1)) {
                appendNewLineAndIndent(result, indent_factor);
            }
        }
        // Assumes the changes inside the body added up to zero; otherwise the closing brace is
        // indented wrongly.
        indent_factor--;
        appendNewLineAndIndent(result, indent_factor);
        result.append(RIGHT_CURLY_BRACE);

        return result.toString();
    }

}
