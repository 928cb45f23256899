package valravio.system.server.parser;

/**
 * Token literal values and constants.
 */
public interface RCGv4ParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int B = 4;
  /** RegularExpression Id. */
  int L = 5;
  /** RegularExpression Id. */
  int R = 6;
  /** RegularExpression Id. */
  int V = 7;
  /** RegularExpression Id. */
  int F = 8;
  /** RegularExpression Id. */
  int H = 9;
  /** RegularExpression Id. */
  int S = 10;
  /** RegularExpression Id. */
  int C = 11;
  /** RegularExpression Id. */
  int SERVER_PARAM = 12;
  /** RegularExpression Id. */
  int PLAY_MODE = 13;
  /** RegularExpression Id. */
  int TIMESTAMPS = 14;
  /** RegularExpression Id. */
  int INVALID = 15;
  /** RegularExpression Id. */
  int TEAM = 16;
  /** RegularExpression Id. */
  int SHOW = 17;
  /** RegularExpression Id. */
  int ID = 18;
  /** RegularExpression Id. */
  int OB = 19;
  /** RegularExpression Id. */
  int CB = 20;
  /** RegularExpression Id. */
  int SEP = 21;
  /** RegularExpression Id. */
  int QM = 22;
  /** RegularExpression Id. */
  int NUM = 23;
  /** RegularExpression Id. */
  int NAM = 24;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"b\"",
    "\"l\"",
    "\"r\"",
    "\"v\"",
    "\"f\"",
    "\"h\"",
    "\"s\"",
    "\"c\"",
    "\"server_param\"",
    "\"playmode\"",
    "\"timestamps\"",
    "\"invalid\"",
    "\"team\"",
    "\"show\"",
    "\"id\"",
    "\"(\"",
    "\")\"",
    "\" \"",
    "\"\\\"\"",
    "<NUM>",
    "<NAM>",
  };

}
