/*
 * Builds a call expression as a single line that leaves the indentation unchanged.
 */
package valravio.toolkit.codegeneration;

/**
 * Model a function or method call.
 */
public class MethodCall extends LineOfCode {
    public MethodCall(String name, boolean semicolon, String... params) {
        super(0);

        StringBuilder buffer = new StringBuilder(name);
        buffer.append(CodeSource.LEFT_PARENTHESIS);
        boolean first = true;

        for (String param : params) {
            if (first == false) {
                // The blank comes before the comma, so the parameters "a" and "b" render as "f(a
                // ,b)". With no parameters the result is "f()".
                buffer.append(CodeSource.BLANK).append(CodeSource.COMMA);
            } else {
                first = false;
            }

            buffer.append(param);
        }
        buffer.append(CodeSource.RIGHT_PARENTHESIS);
        if (semicolon == true) {
            buffer.append(CodeSource.SEMICOLON);
        }
        setLine(buffer.toString());
    }
}
