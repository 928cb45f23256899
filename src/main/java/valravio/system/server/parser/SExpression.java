package valravio.system.server.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a soccer server message read as an S-expression: an atom (a word, a number or a
 * quoted string) or a list of nodes. The shared reader of the parsers in this package.
 */
public class SExpression {

    /** The text of an atom; null for a list. */
    private final String atom_;

    /** The elements of a list; null for an atom. */
    private final List<SExpression> list_;

    private SExpression(String atom, List<SExpression> list) {
        atom_ = atom;
        list_ = list;
    }

    /**
     * Reads every top-level node of a message.
     *
     * @param text the message
     * @return the top-level nodes in order
     * @throws ParseException if a parenthesis is unbalanced or a quoted string is not closed
     */
    public static List<SExpression> parseAll(String text) throws ParseException {
        // Stack of the enclosing lists; a ')' pops back to the list that holds the one it closes.
        List<List<SExpression>> open = new ArrayList<List<SExpression>>();
        List<SExpression> top = new ArrayList<SExpression>();
        List<SExpression> current = top;
        int length = text.length();
        int i = 0;
        while (i < length) {
            char c = text.charAt(i);
            if (c == '(') {
                List<SExpression> list = new ArrayList<SExpression>();
                current.add(new SExpression(null, list));
                // Push before descending, so the matching ')' restores this list.
                open.add(current);
                current = list;
                i++;
            } else if (c == ')') {
                if (open.isEmpty()) {
                    // A ')' with nothing open fails rather than being ignored.
                    throw new ParseException("unexpected ')' at " + i + " in: " + text);
                }
                current = open.remove(open.size() - 1);
                i++;
            } else if (Character.isWhitespace(c) || c == '\0') {
                i++;
            } else if (c == '"') {
                // There are no escapes: the string ends at the next quote, and the atom keeps both
                // quotes.
                int end = text.indexOf('"', i + 1);
                if (end < 0) {
                    throw new ParseException("unclosed string at " + i + " in: " + text);
                }
                current.add(new SExpression(text.substring(i, end + 1), null));
                i = end + 1;
            } else {
                int start = i;
                // An atom stops at a parenthesis, quote, NUL or whitespace: "12)" yields the atom
                // "12".
                while (i < length && "()\"\0".indexOf(text.charAt(i)) < 0
                        && !Character.isWhitespace(text.charAt(i))) {
                    i++;
                }
                current.add(new SExpression(text.substring(start, i), null));
            }
        }
        if (!open.isEmpty()) {
            throw new ParseException("missing ')' in: " + text);
        }
        return top;
    }

    /**
     * Reads a message that is one list, such as <code>(see 12 ...)</code>.
     *
     * @param text the message
     * @return the list node
     * @throws ParseException if the message is not exactly one list
     */
    public static SExpression parse(String text) throws ParseException {
        List<SExpression> all = parseAll(text);
        // Rejects "(a) (b)", a bare atom and empty text.
        if (all.size() != 1 || all.get(0).isAtom()) {
            throw new ParseException("not one list: " + text);
        }
        return all.get(0);
    }

    /**
     * @return true for an atom, false for a list
     */
    public boolean isAtom() {
        return atom_ != null;
    }

    /**
     * @return the atom's text as it stands (a quoted string keeps its quotes)
     * @throws ParseException if this is a list
     */
    public String atom() throws ParseException {
        if (atom_ == null) {
            throw new ParseException("atom expected, list found: " + this);
        }
        return atom_;
    }

    /**
     * @return the atom's text without the quotes of a quoted string
     * @throws ParseException if this is a list
     */
    public String text() throws ParseException {
        String atom = atom();
        // The length test keeps "\"\"" giving an empty string, with no index errors on short
        // atoms.
        if (atom.length() >= 2 && atom.startsWith("\"") && atom.endsWith("\"")) {
            return atom.substring(1, atom.length() - 1);
        }
        return atom;
    }

    /**
     * @return the atom as a number; <code>nan</code> gives NaN
     * @throws ParseException if this is a list or not a number
     */
    public double number() throws ParseException {
        String atom = atom();
        // Double.parseDouble accepts "NaN" but not "nan", so any case is matched here first.
        if (atom.equalsIgnoreCase("nan")) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(atom);
        } catch (NumberFormatException e) {
            throw new ParseException("number expected: " + atom);
        }
    }

    /**
     * @return the atom as an int
     * @throws ParseException if this is a list or not a whole number
     */
    public int integer() throws ParseException {
        try {
            return Integer.parseInt(atom());
        } catch (NumberFormatException e) {
            // Only reached for an atom; a list fails inside atom() with its own ParseException.
            // Values such as "3.0" are rejected.
            throw new ParseException("integer expected: " + atom_);
        }
    }

    /**
     * @return the number of elements of a list, 0 for an atom
     */
    public int size() {
        return list_ == null ? 0 : list_.size();
    }

    /**
     * @param index position in the list
     * @return the element at index
     * @throws ParseException if this is an atom or the list is shorter
     */
    public SExpression get(int index) throws ParseException {
        if (index >= size()) {
            throw new ParseException("element " + index + " missing in: " + this);
        }
        return list_.get(index);
    }

    /**
     * @return the elements of a list (empty for an atom)
     */
    public List<SExpression> elements() {
        // A list node returns its own list, not a copy; SeeParser takes a subList view of it.
        return list_ == null ? new ArrayList<SExpression>() : list_;
    }

    /**
     * @return the first element's text when it is an atom, else null: the name of a list such
     *         as <code>(ball 3 4)</code>
     */
    public String head() {
        // Null for an atom, an empty list, or a list whose first element is itself a list.
        return list_ == null || list_.isEmpty() ? null : list_.get(0).atom_;
    }

    /**
     * @return the node in server notation
     */
    @Override
    public String toString() {
        if (atom_ != null) {
            return atom_;
        }
        StringBuilder text = new StringBuilder("(");
        for (int i = 0; i < list_.size(); i++) {
            text.append(i == 0 ? "" : " ").append(list_.get(i));
        }
        return text.append(')').toString();
    }
}
