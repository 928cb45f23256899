package valravio.system.tactics.communication;

import valravio.system.Command;

/**
 * The class EnemyPlayersMessage provides
 * methods for decoding messages about
 * two enemy players.
 */
public class EnemyPlayersMessage extends PlayersMessage {

    private static final long serialVersionUID = -6342488607204561220L;

    /**
     * Constructor for a player message.
     */
    public EnemyPlayersMessage() {
        super(3);
    }


    /**
     * Does nothing for this message type.
     */
    public void writeInto(Command command) {
        // do nothing

    }

    /* (non-Javadoc)
     * @see valravio.system.tactics.communication.PlayersMessage#getMessageType()
     */
    public int getMessageType() {
        return 3;
    }


    /* (non-Javadoc)
     * @see valravio.system.tactics.communication.PlayersMessage#updateHook()
     */
    public void updateHook() {

        // Bit 1 of the first byte holds the sign for player one; bit 0 holds it for player two.
        boolean sign_one = (message_bytes_[0] & 2) != 0;
        boolean sign_two = (message_bytes_[0] & 1) != 0;

        // The two players are read from byte offsets 1 and 5 of the same message.
        decodePlayer(true, sign_one, 1, 9, true);
        decodePlayer(false, sign_two, 5, 9, false);

        // Abstractions are negated after decoding, so enemies follow the negative-number
        // convention used for opponents elsewhere.
        player_one_.setAbstraction(-player_one_.getAbstraction());
        player_two_.setAbstraction(-player_two_.getAbstraction());

    }


    /* (non-Javadoc)
	 * @see valravio.system.tactics.communication.PlayersMessage#prettyPrint()
	 */
	public String prettyPrint() {
		StringBuilder str = new StringBuilder();

		str.append("ENEMYP: ");
		str.append("P1 ("+player_one_.getAbstraction()+") POS: ").append(player_one_.getPosition().toRoundedString(2));
		str.append("P2 ("+player_two_.getAbstraction()+") POS: ").append(player_two_.getPosition().toRoundedString(2));

		return str.toString();
	}


	/* (non-Javadoc)
	 * @see valravio.system.tactics.communication.PlayersMessage#compareTo(valravio.system.Command)
	 */
	public int compareTo(Command o){
		// Needs another EnemyPlayersMessage, or the cast throws.
		return this.prettyPrint().compareTo(((EnemyPlayersMessage)o).prettyPrint());
	}
}
