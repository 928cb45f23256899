/*
 * Shared tokens for the code generators, which build source text by appending these characters and
 * keywords to StringBuilders. The same constants are also read directly by line classes that do
 * not extend this one.
 */
package valravio.toolkit.codegeneration;

public class CodeSource {
    public static final char COLON = ':';
    public static final char SEMICOLON = ';';
    public static final char EQUAL = '=';
    public static final char LEFT_CURLY_BRACE = '{';
    public static final char RIGHT_CURLY_BRACE = '}';
    public static final char LEFT_PARENTHESIS = '(';
    public static final char RIGHT_PARENTHESIS = ')';
    public static final char INDENT = '\t';
    public static final char BLANK = ' ';
    public static final char NEW_LINE = '\n';
    public static final char APOSTROPHE = '\'';
    public static final char QUOTES = '"';
    public static final char COMMA = ',';
    public static final char POINT = '.';
    public static final char TERNARY = '?';

    public static final String PACKAGE = "package";
    public static final String EXTENDS = "extends";
    // Note the trailing space.
    public static final String PUBLIC_CLASS = "public class ";
    public static final String PUBLIC = "public";
    public static final String PROTECTED = "protected";
    public static final String PRIVATE = "private";
    public static final String VOID = "void";

    public static final String IMPORT = "import";
    public static final String NEW = "new";
    public static final String RETURN = "return";

    public static final String CP = " -cp ";
    /**
     * Passed to javac as the option name that precedes the classpath value.
     */
    public static final String CLASSPATH = "-classpath";
    public static final String JAVAC = "javac";

    public static final String PRIMITIVE_INT = "int";
    public static final String PRIMITIVE_DOUBLE = "double";

    public static final String INTEGER_STRING = "Integer";
    public static final String DOUBLE_STRING = "Double";

    /**
     * Starts a new line and indents it with one tab per level. For example, indent 2 appends a
     * newline and two tabs, while 0 or a negative value appends only the newline.
     */
    protected void appendNewLineAndIndent(StringBuilder buffer, int indent) {
        buffer.append(NEW_LINE);
        for (int i = 0; i < indent; i++) {
            buffer.append(INDENT);
        }

    }


}
