/*
 * Builds "c ? a : b" as one line that leaves indentation unchanged. No semicolon is added, so it
 * can be embedded, for example, in a return statement.
 */
package valravio.toolkit.codegeneration;

/**
 * Model a ternary operator (c?a:b).
 */
public class TernaryOperator extends LineOfCode {

    public TernaryOperator(String condition,
                           String first_option, String second_option) {
        super(0);
        StringBuilder buffer = new StringBuilder(condition);
        buffer.append(CodeSource.BLANK).append(CodeSource.TERNARY).append(CodeSource.BLANK);
        buffer.append(first_option).append(CodeSource.BLANK).append(CodeSource.COLON).append(CodeSource.BLANK);
        buffer.append(second_option);
        setLine(buffer.toString());
    }
}
