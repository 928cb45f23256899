/*
 * Stores the last say message with its cycle and player number, and the last see cycle, for a
 * parser to fill.
 */
package valravio.system.server;

public class ParserInfo {

    protected int say_cycle_;
    protected int say_player_number_;
    protected String say_message_;

    protected int see_cycle_;

    /**
     * Marks every value as absent: -1 for the numbers and an empty message. Before the first
     * reset, the fields hold the Java defaults 0 and null.
     */
    public void reset() {
        say_cycle_ = -1;
        say_player_number_ = -1;
        say_message_ = "";

        see_cycle_ = -1;
    }

    public void setSayMessage(int cycle, int un, String msg) {
        say_cycle_ = cycle;
        say_player_number_ = un;
        say_message_ = msg;
    }

    public int getLastSayCycle() {
        return say_cycle_;
    }

    public int getLastSayPlayerNumber() {
        return say_player_number_;
    }

    public String getLastSayMessage() {
        return say_message_;
    }

    public void setSeeCycle(int cycle) {
        see_cycle_ = cycle;
    }

    public int getSeeCycle() {
        return see_cycle_;
    }

}
