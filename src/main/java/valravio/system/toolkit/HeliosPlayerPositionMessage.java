/*
 * Decodes a player-position say message into a Player by unpacking one integer, mixed-radix, into
 * body angle, y, x and uniform number.
 */
package valravio.system.toolkit;

import valravio.system.tactics.communication.HeliosCodec;
import valravio.system.tactics.communication.helios.HeliosSayMessage;
import valravio.system.worldmodel.Player;
import valravio.toolkit.math.Vector2D;

public class HeliosPlayerPositionMessage implements HeliosSayMessage {

    private Player player_; 

    public HeliosPlayerPositionMessage() {
        player_ = new Player();
    }
    
    public void decode(String message_string, int cycle, boolean mirror) {
        
        // The first character is the message id and is skipped. The value is peeled least
        // significant first: body = (v%30)*12-180, in -180..168; then y = (v%170)*0.4-34; x =
        // (v%263)*0.4-52.5; unum = v%21+1. E.g. v=0 gives body -180, y -34, x -52.5 and unum 1.
        long ival = HeliosCodec.decodeString(message_string.substring(1)); 
        
        double player_body = (double)(ival % 30) * 12 - 180; 
        ival /= 30;
        
        double y = (double)(ival % 170) * 0.4 - 34;
        ival /= 170;
        
        double x = (double)(ival % 263) * 0.4 - 52.5;
        ival /= 263;
        
        int unum = (int)(ival % 21 + 1);
        
        // Mirroring turns the point through 180 degrees; the body angle is turned by 180 as well.
        if (mirror) {
            x *= -1;
            y *= -1;
            player_body = player_body >= 0 ? player_body - 180 : player_body + 180;

        }
        player_.setPosition(new Vector2D(x, y));
        player_.setBodyFacingDirection(player_body);
        player_.setAbstraction(unum);
    }

    /**
     * The same Player object is overwritten by each decode.
     */
    public Player getPlayer() {
        return player_;
    }

}
