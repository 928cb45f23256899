/*
 * Splits a quoted say string into fixed-length chunks keyed by their first character and decodes
 * the chunks that have a registered parser. Only 'b' has a parser; other known ids are skipped by
 * their length. init must run first so the shared codec has server parameters. Parser objects and
 * the result list are reused across calls.
 */
package valravio.system.toolkit;

import java.util.ArrayList;
import java.util.HashMap;

import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.tactics.communication.HeliosCodec;
import valravio.system.tactics.communication.helios.HeliosBallMessage;
import valravio.system.tactics.communication.helios.HeliosSayMessage;

public class HeliosSayDecompiler implements SingleInstance {
    /**
     * There is one parser instance per id, so a message holding the same id twice adds the same
     * object twice, carrying the last chunk's values.
     */
    private HashMap<Character, HeliosSayMessage> parsers_;
    private ArrayList<HeliosSayMessage> decoded_messages_;

    public HeliosSayDecompiler() {
        parsers_ = new HashMap<Character, HeliosSayMessage>();
        decoded_messages_ = new ArrayList<HeliosSayMessage>();
        registerParser('b', new HeliosBallMessage());
    }

    private void registerParser(char c, HeliosSayMessage parser) {
        parsers_.put(c, parser);
    }

    private HeliosSayMessage getParser(char first) {
        return parsers_.get(first);
    }

    /**
     * Decode a say message into possible Helios messages.
     * 
     * @param message
     *            The say message.
     * @param cycle
     *            The cycle
     * @return A list of Helios messages decoded from the string.
     */
    public ArrayList<HeliosSayMessage> decode(String message, int cycle) {

        try {
            /* Cut quotation marks */
            if (message.startsWith("\"")) {
                // Drops both the first and the last character, taking the last one to be the
                // closing quote.
                message = message.substring(1, message.length() - 1);
            }

            // The returned list is this field, so a later decode clears the list an earlier caller
            // still holds.
            decoded_messages_.clear();

            int current_index = 0;
            while (current_index < message.length()) {
                char first_char = message.charAt(current_index);
                int len = getMessageLength(first_char);
                // An unknown id makes the whole message undecodable, because the next chunk
                // boundary cannot be found.
                if (len == 0) {
                    return null;
                }
                // A chunk running past the end throws, and the catch returns null. E.g. "b12345d1"
                // yields "b12345", which is decoded, and "d1", which is skipped: one message.
                String subtr = message.substring(current_index, current_index + len);
                HeliosSayMessage message_parser = getParser(first_char);
                if (message_parser != null) {
                    System.out.println(message_parser.getClass().getCanonicalName());
                    // Mirroring is always requested.
                    message_parser.decode(subtr, cycle, true);
                    decoded_messages_.add(message_parser);
                }
                current_index += len;
            }
            return decoded_messages_;

        } catch (Exception e) {
            return null;
        }
    }

    private int getMessageLength(char id) {
        switch (id) {
            case 'b':
                return 6;
            case 'd':
                return 2;
            case 'P':
                return 5;
            case 'D':
                return 4;
            case 'h':
                return 4;
            case 'w':
                return 1;
            case 's':
                return 2;
            case 'r':
                return 2;
            case 'i':
                return 3;
            case 'g':
                return 5;
            case 'o':
                return 2;
            case 'G':
                return 9;
            case 'S':
                return 5;
            default:
                return 0;
        }
    }

    @Override
    public void init(SingleInstanceStorage single_instance_storage) {
        HeliosCodec.setServerParameters(single_instance_storage.getServerParameters());
    }

}
