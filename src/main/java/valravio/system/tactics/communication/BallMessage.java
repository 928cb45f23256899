package valravio.system.tactics.communication;

import valravio.system.Command;
import valravio.system.worldmodel.Ball;
import valravio.toolkit.math.Vector2D;

/**
 * The class BallMessage provides methods for
 * encoding and decoding ball messages.
 */
public class BallMessage extends InterPlayerMessage {

    private static final long serialVersionUID = -2385667303251288558L;
    
    /**
     * Sign flag: the x position is negative.
     */
	public static final int NEG_POS_X = 1;
    /**
     * Sign flag: the y position is negative.
     */
	public static final int NEG_POS_Y = 2;
    /**
     * Sign flag: the x velocity is negative.
     */
	public static final int NEG_VEL_X = 4;
    /**
     * Sign flag: the y velocity is negative.
     */
	public static final int NEG_VEL_Y = 8;

    /**
     * Contains the data of the ball sent in this
     * message, as well as information on where
     * and when it was seen.
     */
    protected Ball ball_ = new Ball();


    /**
     * Contains the Number of the Teammate the
     * sender wants to pass to or 0 if not set.
     */
    protected int pass_target_ = 0;




    /**
     * This message's type is 1.
     */
    public BallMessage() {
        super(1);
    }






    /* (non-Javadoc)
     * @see valravio.system.tactics.communication.InterPlayerMessage#updateHook()
     */
    public void updateHook() {

        double [] position = new double[2];
        double [] velocity = new double[2];

        // The low four bits hold the NEG_* sign flags; bits 4 and 5 hold the last-changed cycle
        // modulo 4.
        int vz = message_bytes_[1] & 15;
        int last_changed_relative = (message_bytes_[1] & 48) >> 4;
        // Raises the two-bit value in steps of 4 until it reaches at least cycle_ - 4. With cycle_
        // 9877 and a stored value of 0, it becomes 9876.
        while (last_changed_relative < cycle_ - 4)
            last_changed_relative += 4;

        // Bytes 7 to 9 carry extra low-detail bits, taken apart here in the same layout getMessage
        // packs them.
        int pos_x_after = (message_bytes_[7] >> 2);
        int pos_y_after = (((message_bytes_[7] & 3) << 2) | (message_bytes_[8] >> 4));
        int vel_x_pre = (message_bytes_[8] & 15);
        int vel_y_pre = (message_bytes_[9] >> 2);

        position[0] = createDouble(message_bytes_[3], pos_x_after);
        position[1] = createDouble(message_bytes_[4], pos_y_after);
        velocity[0] = createDouble(vel_x_pre, message_bytes_[5]);
        velocity[1] = createDouble(vel_y_pre, message_bytes_[6]);

        // Magnitudes are decoded unsigned; the sign comes only from these flags.
        if ((vz & 1) != 0)
            position[0] *= -1;

        if ((vz & 2) != 0)
            position[1] *= -1;

        if ((vz & 4) != 0)
            velocity[0] *= -1;

        if ((vz & 8) != 0)
            velocity[1] *= -1;


        ball_.setPosition(new Vector2D(position[0], position[1]));
        ball_.setVelocity(new Vector2D(velocity[0], velocity[1]));

        ball_.setTimestamp(last_changed_relative);


        // Byte 2 holds the pass target in its low four bits, so targets range from 0 to 15, and
        // the velocity-trust flag in bit 4.
        pass_target_ = message_bytes_[2] & 15;
        vel_trustable_ = (message_bytes_[2] & 16) != 0;


    }

    /* (non-Javadoc)
     * @see valravio.system.tactics.communication.InterPlayerMessage#getMessage()
     */
    public String getMessage() {

    	double pos_x = ball_.getPosition().getX();
    	double pos_y = ball_.getPosition().getY();
    	double vel_x = ball_.getVelocity().getX();
    	double vel_y = ball_.getVelocity().getY();


    	int [] message_bytes = new int[10];

        // The first byte is always 4 in this encoding.
        message_bytes[0] = 4;

        int vz = 0;
        if (pos_x < 0)
        	vz = 1;
        if (pos_y < 0)
        	vz += 2;
        if (vel_x < 0)
        	vz += 4;
        if (vel_y < 0)
        	vz += 8;


        // Only the last-changed cycle modulo 4 is sent; the receiver rebuilds the full cycle from
        // its own cycle.
        int last_changed = (ball_.getLastChanged() % 4) << 4;

        message_bytes[1] = vz | last_changed;

             // The velocity counts as trustable only when it was set at the same timestamp as the
             // position.
             vel_trustable_ = (ball_.getPositionTimestamp()
                               == ball_.getVelocityTimestamp());

             int vel_trustable = 0;
             if (vel_trustable_) {
                 vel_trustable = 16;
             }

        // pass_target_ has to fit in four bits, or it spills into the trust flag.
        message_bytes[2] = vel_trustable|pass_target_;

        
        message_bytes[3] = getExactValue(pos_x, true);
        message_bytes[4] = getExactValue(pos_y, true);
        message_bytes[5] = getExactValue(vel_x, false);
        message_bytes[6] = getExactValue(vel_y, false);

        // The y refinement is split: its upper two bits go into byte 7 and its lower two bits into
        // the top of byte 8.
        int posy = getLowDetailValue(pos_y, false);
        int head_bits = (posy & 12) >> 2;
        int low_bits = posy & 3;

        message_bytes[7] = (getLowDetailValue(pos_x, false) << 2) | head_bits;
        message_bytes[8] = getLowDetailValue(vel_x, true) | (low_bits << 4);
        message_bytes[9] = (getLowDetailValue(vel_y, true) << 2);

        return toMessage(message_bytes);

    }



     /**
      * Returns whether the velocity is
      * trustable (relative to the position)
      * @return whether the velocity is
      * 		trustable (relative to the position)
      */
     public boolean velocityTrustable() {
        return vel_trustable_;
     }



     /**
      * Sets the ball to send in this
      * message.
      * @param ball		the ball to send in this message
      */
     public void setBall(Ball ball) {
        // The given ball is copied into this message's own ball, so the caller keeps its own
        // object.
        ball.writeInto(ball_);
     }

     /**
      * Returns the ball read from this
      * message.
      * @return	the ball read from this message
      */
     public Ball getBall() {
        return ball_;
     }


     /**
      * Clears the pass target, so this
      * message does not announce a pass.
      */
     public void noPass() {
        pass_target_ = 0;
     }



     /* (non-Javadoc)
      * @see valravio.system.tactics.communication.InterPlayerMessage#writeInto(valravio.system.Command)
      */
    public void writeInto(Command command) {
        // Only works when command is a BallMessage, or the cast throws. The pass target and trust
        // flag are not copied.
        BallMessage into = (BallMessage) command;
        into.message_ = this.message_;
        into.sender_ = this.sender_;
        into.direction_ = this.direction_;
        this.ball_.writeInto(into.ball_);
    }





    /**
     * Returns whether this Message has
     * actually set a pass target, or not.
     * @return	true if this message has a set pass target false else
     */
    public boolean isPass() {
        return pass_target_ > 0;
    }


    /* (non-Javadoc)
	 * @see valravio.system.tactics.communication.InterPlayerMessage#prettyPrint()
	 */
	public String prettyPrint() {
		StringBuilder str = new StringBuilder();

		str.append("BALL ");
		str.append("POS: ");
		str.append(ball_.getPosition().toString());
		str.append(" VEL: ");
		str.append(ball_.getVelocity().toString());
		str.append(" vel trustable: ");
		if(this.vel_trustable_)
		  str.append("yes");
		else
		  str.append("no");
		str.append("TIME ").append(ball_.getTimestamp());
		

		return str.toString();
	}
	
	/* (non-Javadoc)
	 * @see valravio.system.tactics.communication.InterPlayerMessage#compareTo(valravio.system.Command)
	 */
	public int compareTo(Command o) {
		// Ordering follows the printed text, so the cast needs another BallMessage.
		return this.prettyPrint().compareTo(((BallMessage)o).prettyPrint());
	}

}
