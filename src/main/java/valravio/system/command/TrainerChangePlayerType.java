package valravio.system.command;

import valravio.system.Command;
import valravio.system.server.ServerParameters;
import valravio.system.worldmodel.Ball;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;

/**
* A trainers "change_player_type" command. 

*/
public class TrainerChangePlayerType extends Command {

   private static final long serialVersionUID = -5371453233974524718L;

   /**
    *  the CHANGE_TYPE keyword.
    */
   public static final String CHANGE_TYPE = "change_player_type";

   /**
    * The team name of the player the type shall be changed.
    */
   private String team_name_;
   /**
    * The uniform number.
    */
   private int uniform_number_;
   /**
    * The type one wants to switch to.
    */
   private String player_type_;

   /**
    * This creates a new trainer command for changing player types.
    * @param team_name the team name of the player one wants to change.
    * @param uniform_number the uniform number of the player.
    * @param player_type the player type.
    */
   public TrainerChangePlayerType(final String team_name,
		   final int uniform_number, final String player_type) {
       // Uses id 18, the same id TrainerMove passes to Command.
       super(18);
       this.team_name_ = team_name;
       this.uniform_number_ = uniform_number;
       this.player_type_ = player_type;
   }

   /**
    * @return the team name.
    */
   public String getTeamName() {
       return this.team_name_;
   }

   /**
    * @return the uniform number.
    */
   public int getUniformNumber() {
       return this.uniform_number_;
   }

   /**
    * @return the player type.
    */
   public String getPlayerType() {
       return this.player_type_;
   }

   /**
    * sets the player type, change.
    * @param team_name Team name of the concerned player.
    * @param uniform_number Uniform number of the concerned player.
    * @param player_type Targeted player type.
    */
   public void setInformation(
		   final String team_name,
		   final int uniform_number,
		   final String player_type) {
       this.team_name_ = team_name;
       this.uniform_number_ = uniform_number;
       // All three fields are replaced together, so a single instance can be reused for another
       // player.
       this.player_type_ = player_type;
   }

   /**
    * {@inheritDoc}
    */
   public String toString() {
       // The team name and type are inserted as given; a null prints as "null".
       return createCommand(CHANGE_TYPE, this.team_name_,
       		Integer.toString(this.uniform_number_), this.player_type_);
   }

   /**
    * {@inheritDoc}
    */
   public void appendCommand(final StringBuilder sb) {
       this.createCommand(sb, CHANGE_TYPE, this.team_name_,
    		   Integer.toString(this.uniform_number_), this.player_type_);
   }

   /**
    * {@inheritDoc}
    */
   public void writeInto(final Command c) {
       ((TrainerChangePlayerType) c).team_name_ = this.team_name_;
       ((TrainerChangePlayerType) c).uniform_number_ = this.uniform_number_;
       ((TrainerChangePlayerType) c).player_type_ = this.player_type_;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isExecutable(final Player player, final Ball ball,
		   final PlayMode playMode, final ServerParameters parameters) {
       return true;
   }

   /**
    * {@inheritDoc}
    */
   public int compareTo(final Command c) {
       final TrainerChangePlayerType chpt = (TrainerChangePlayerType) c;
       // Orders by uniform number first, then team name, then player type.
       int result = compareInts(
    		   this.uniform_number_, chpt.uniform_number_);
       if (result != 0) {
           return result;
       }
       // A null team name or player type throws NullPointerException here.
       result = this.team_name_.compareTo(chpt.team_name_);
       if (result != 0) {
           return result;
       }
       result = this.player_type_.compareTo(chpt.player_type_);
       return result;
   }

   /**
    * {@inheritDoc}
    */
   public String getTypeString() {
       return CHANGE_TYPE;
   }


}
