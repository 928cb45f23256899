/*
 * Simulates the soccer server's visual sensor. From an absolute world state and one observing
 * player it builds a RelativeWorldState holding the flags, field lines and players the server
 * would report, with distances and angles quantized the way the server does. getRelativeWorldState
 * sets up a view sector from the player's head direction and viewing angle. fillFlags, fillLines
 * and fillTeam then test objects against that sector and append their results to the lists of the
 * same RelativeWorldState. fillTeam sends each other player through fillMovingObject and then
 * draws team and uniform-number visibility from one seeded Random. Quantization happens in the
 * static noisy* methods, which read the static server_noise_ flag, so setServerNoise on any
 * instance changes them for every caller.
 */
package valravio.system.worldmodel.model;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import valravio.system.lowlevel.FieldLocations;
import valravio.system.server.ServerParameters;
import valravio.system.server.relative.RelativeField;
import valravio.system.server.relative.RelativeFieldLine;
import valravio.system.server.relative.RelativeMovingFieldObject;
import valravio.system.server.relative.RelativePlayer;
import valravio.system.server.relative.RelativeWorldState;
import valravio.system.worldmodel.Flag;
import valravio.system.worldmodel.MovingObject;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Calculation;
import valravio.toolkit.math.CircularSector;
import valravio.toolkit.math.Line;
import valravio.toolkit.math.SafeVector2D;
import valravio.toolkit.math.Vector2D;

/**
 * This class models the behavior of the soccerserver to create "see"
 * information for a player from a world state.
 */
public class ServerSeeModel
{
   /**
    * Tolerance for the boundary and head-direction checks in checkLine, and the offset added to a
    * distance before its logarithm is taken so that a zero distance stays finite.
    */
   private final static double EPSILON = 0.0000000001;

   private final static String BLANK = " ";

   private final static String NEW_LINE = "\n";

   /**
    * Return codes of fillMovingObject: inside the view sector, only within visible distance, or
    * not perceivable.
    */
   private final static int CONTAINS_SECTOR = 1;

   private final static int CONTAINS_VIS_DISTANCE = 2;

   private final static int OUTSIDE = -1;

   /**
    * Static, so it is shared by all instances and by the static noisyDistance methods; when false,
    * distances pass through unquantized while angles are still quantized.
    */
   private static boolean server_noise_ = true;

   private Random rand_;

   public ServerSeeModel()
   {
      // The fixed seed makes the random team and uniform-number decisions repeat identically
      // across runs, given the same sequence of calls.
      rand_ = new Random(123456);
   }

   public void setServerNoise(boolean server_noise)
   {
      server_noise_ = server_noise;
   }

   public RelativeWorldState getRelativeWorldState(
         String left_team, String right_team, WorldState ws, Player player,
         ServerParameters parameters)
   {
      RelativeWorldState rws = new RelativeWorldState();
      rws.setCycle(ws.getCycle());

      // View sector centred on the player, with radius 210 around the head direction and its width
      // taken from the viewing angle; every flag and moving-object test below uses it.
      CircularSector sector = new CircularSector(player.getPosition(),
            player.getHeadFacingDirection(), 2 * 105, player
                  .getViewingAngle(parameters));

      // flags:
      fillFlags(player, sector, parameters, rws.getField().getFlagList());

      // lines:
      fillLines(player, sector, parameters, rws.getField().getLineList());
      // players team by team:
      fillTeam(left_team, ws.getOwnPlayers(), player, sector, parameters, rws
            .getPlayerList());

      // Both teams append to the same player list, own players first under left_team, then enemy
      // players under right_team.
      fillTeam(right_team, ws.getEnemyPlayers(), player, sector, parameters, rws
            .getPlayerList());

      return rws;
   }

   public String getRelativeWorldStateString(String left_team,
         String right_team, WorldState ws, Player player,
         ServerParameters parameters)
   {
      RelativeWorldState rws = getRelativeWorldState(left_team, right_team, ws,
            player, parameters);
      return rws.toServerSeeString(parameters);
   }

   public void fillTeam(String teamname, Player[] players, Player player,
         CircularSector sector, ServerParameters parameters,
         ArrayList<RelativePlayer> player_list)
   {
      // Players are told apart by abstraction; a target with the observer's abstraction is treated
      // as the observer and skipped.
      int abstraction = player.getAbstraction();
      double agent_head = player.getHeadFacingDirection();

      for (Player target_player : players)
      {
         if (target_player.getAbstraction() != abstraction)
         {
            SafeVector2D target_pos = target_player.getPosition();

            double distance = target_pos.distance(player.getPosition());

            RelativePlayer rel_player = new RelativePlayer();
            // Fills distance, direction and, inside the sector, the change values, and reports
            // which visibility case applies; OUTSIDE players are not added to the list.
            int mo_position = fillMovingObject(rel_player, target_player,
                  player, sector, parameters);
            // The real abstraction is recorded in every case, even when the uniform number stays
            // hidden.
            rel_player.setRealAbstraction(target_player.getAbstraction());
            if (mo_position == CONTAINS_SECTOR)
            {
               // body and head facing direction:
               double body_dir = Calculation.normalizeAngle(target_player
                     .getBodyFacingDirection()
                     - agent_head);
               double head_dir = Calculation.normalizeAngle(target_player
                     .getHeadFacingDirection()
                     - agent_head);

               // teamname and uniform number:
               if (seeTeam(distance, parameters) && mo_position == CONTAINS_SECTOR)
               {
                  rel_player.setTeamname(teamname);
                  if (seeUniformNumber(distance, parameters))
                  {
                     // The uniform number is the absolute value of the abstraction, so a negative
                     // abstraction yields a positive number.
                     rel_player.setUniformNumber(Math.abs(target_player
                           .getAbstraction()));
                     body_dir = noisyAngle(body_dir);
                     head_dir = noisyAngle(head_dir);

                     rel_player.setBodyFacingDirection(body_dir);
                     rel_player.setHeadFacingDirection(head_dir);
                     // goalie:
                     rel_player.setGoalie(target_player.isGoalie());
                  }
                  else
                  {
                     // Team seen but number not: the number is set to 101, and no facing
                     // directions or goalie flag are stored.
                     rel_player.setUniformNumber(101);
                  }
               }

               player_list.add(rel_player);
            }
            else if (mo_position == CONTAINS_VIS_DISTANCE)
            {
               // only within visible distance: added without teamname and
               // uniform number
               player_list.add(rel_player);
            }
         }
      }
   }

   /**
    * The chance of losing the team name rises linearly from 0 at the team far length to 1 at the
    * too-far length. For example, with far 40 and too-far 60, distance 50 gives 0.5, and the team
    * is seen only when the random draw exceeds 0.5.
    */
   private boolean seeTeam(double distance, ServerParameters parameters)
   {
      return !decide((distance - parameters.getTeamFarLength())
            / (parameters.getTeamTooFarLength() - parameters.getTeamFarLength()));
   }

   /**
    * Same linear rule as seeTeam with the uniform-number lengths; it is called only after the team
    * was seen, so a number never appears without a team.
    */
   private boolean seeUniformNumber(double distance, ServerParameters parameters)
   {
      return !decide((distance - parameters.getUnumFarLength())
            / (parameters.getUnumTooFarLength() - parameters.getUnumFarLength()));
   }

   /**
    * Returns true with probability prob. Values at or beyond 0 and 1 return without drawing, so
    * the random sequence advances only for distances between the far and too-far lengths.
    */
   private boolean decide(double prob)
   {
      if (prob >= 1.0)
      {
         return true;
      }
      if (prob <= 0.0)
      {
         return false;
      }
      double value = rand_.nextDouble();
      if (value <= prob)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   public int fillMovingObject(RelativeMovingFieldObject target,
         MovingObject object, Player player, CircularSector sector,
         ServerParameters parameters)
   {
      // The default assumes the object is at least within visible distance; the branches below
      // change it to OUTSIDE or CONTAINS_SECTOR.
      int return_value = CONTAINS_VIS_DISTANCE;

      double distance = player.getPosition().distance(object.getPosition());
      // Moving objects are quantized with getQuantizeStep, while flags and lines use
      // getQuantizeStepL.
      double quant_distance = noisyDistance(distance, parameters
            .getQuantizeStep());

      // NaN marks change values as unknown; they stay NaN unless the object lies in the view
      // sector.
      double dist_chng = Double.NaN;
      double dir_chng = Double.NaN;

      boolean contains_sector = sector.contains(object.getPosition());
      double direction = player.getHeadAngleToPoint(object.getPosition());
      direction = noisyAngle(direction);

      // An object inside the sector counts as seen at any distance; outside it, only objects
      // closer than the visible distance count.
      if (!contains_sector && !(distance < parameters.getVisibleDistance()))
      {
         return_value = OUTSIDE;
      }
      else
      {
         if (contains_sector)
         {
            // calculate dist-change and dir-change:
            dist_chng = calculateDistanceChange(object, player);
            dir_chng = calculatDirectionChange(object, player);
            // The raw distance is passed because the change is quantized relative to it.
            dist_chng = noisyDistanceChange(distance, dist_chng, parameters
                  .getQuantizeStep());
            dir_chng = noisyDirectionChange(dir_chng, parameters
                  .getQuantizeStep());
            return_value = CONTAINS_SECTOR;
         }
      }
      // init runs even for OUTSIDE, so the target always holds a distance and direction; callers
      // must use the return code to know whether the object is perceivable.
      target.init(quant_distance, direction, dist_chng, dir_chng, true);

      return return_value;
   }

   /**
    * calculates the distance change
    */
   public static double calculateDistanceChange(MovingObject object,
         Player player)
   {
      // Projects the relative velocity onto the unit vector from player to object, which gives the
      // rate at which the distance grows; at zero distance the division yields NaN.
      double prx = object.getPosition().getX() - player.getPosition().getX();
      double pry = object.getPosition().getY() - player.getPosition().getY();
      double distance = Math.sqrt(prx * prx + pry * pry);
      double vrx = object.getVelocity().getX() - player.getVelocity().getX();
      double vry = object.getVelocity().getY() - player.getVelocity().getY();
      double erx = prx / distance;
      double ery = pry / distance;
      return vrx * erx + vry * ery;
   }

   /**
    * calculates the direction change (in degree)
    */
   public static double calculatDirectionChange(MovingObject object,
         Player player) {
      double prx = object.getPosition().getX() - player.getPosition().getX();
      double pry = object.getPosition().getY() - player.getPosition().getY();
      double vrx = object.getVelocity().getX() - player.getVelocity().getX();
      double vry = object.getVelocity().getY() - player.getVelocity().getY();
      double distance = Math.sqrt(prx * prx + pry * pry);
      double erx = prx / distance;
      double ery = pry / distance;
      // The cross product of the unit direction and the relative velocity, divided by distance,
      // gives the angular rate in radians, converted here to degrees. For example, an object 10 to
      // the east moving 1 north relative to the player gives 0.1 rad, about 5.73 degrees.
      return (-vrx * ery + vry * erx) / distance * 180 / Math.PI;
   }

   public String fillLines(Player player, CircularSector sector,
         ServerParameters parameters, ArrayList<RelativeFieldLine> line_list)
   {
      StringBuilder builder = new StringBuilder();

      // Unit vector along the head direction, shifted to the player's position, so head_line runs
      // from the player in the facing direction; checkLine keeps only intersections in front.
      Vector2D line_end = new Vector2D(1, player.getHeadFacingDirection(), true);
      line_end.add(player.getPosition());
      Line head_line = new Line(player.getPosition(), line_end);

      // Each out line is tested on its own, so several can be reported; each one is appended to
      // both line_list and the returned string.
      checkLine(head_line, FieldLocations.UPPER_OUT_LINE, player, sector,
            "l t", builder, line_list, parameters);
      checkLine(head_line, FieldLocations.LOWER_OUT_LINE, player, sector,
            "l b", builder, line_list, parameters);
      checkLine(head_line, FieldLocations.RIGHT_OUT_LINE, player, sector,
            "l r", builder, line_list, parameters);
      checkLine(head_line, FieldLocations.LEFT_OUT_LINE, player, sector,
            "l l", builder, line_list, parameters);

      return builder.toString();
   }

   /**
    * Swaps left/right and top/bottom names in place. The name is read before setLineName, so each
    * entry is matched once; a name outside the four takes whatever line_name held from the
    * previous entry.
    */
   public void mirrorLines(ArrayList<RelativeFieldLine> line_list)
   {
      String line_name = "";
      for (RelativeFieldLine line : line_list)
      {
         // left -> right:
         if (line.getLineName().equals("l l"))
         {
            line_name = "l r";
         }
         // right -> left:
         if (line.getLineName().equals("l r"))
         {
            line_name = "l l";
         }
         // top -> bottom:
         if (line.getLineName().equals("l t"))
         {
            line_name = "l b";
         }
         // bottom -> top:
         if (line.getLineName().equals("l b"))
         {
            line_name = "l t";
         }
         line.setLineName(line_name);
      }
   }

   /**
    * Returns the see information about the parameter flag Note: it checks
    * <strong>not </strong> if <code>flag</code> is in view range of
    * <code>player</code>
    */
   public Flag calculateFlag(Player player, Vector2D flag_pos,
         ServerParameters parameters)
   {
      SafeVector2D player_pos = player.getPosition();
      // Unlike fillFlags, this does not check the flag against the view sector and sets a fixed
      // identifier instead of its map key.
      double distance = noisyDistance(player_pos.distance(flag_pos), parameters
            .getQuantizeStepL());
      double angle = noisyAngle(player.getHeadAngleToPoint(flag_pos));
      Vector2D writing_flag_pos = new Vector2D(flag_pos.getX(),flag_pos.getY());
      Flag flag = new Flag(writing_flag_pos, distance, angle);
      flag.setIdentifier("asd");
      flag.setSeen(true);
      return flag;

   }

   public void fillFlags(Player player, CircularSector sector,
         ServerParameters parameters, ArrayList<Flag> flag_list)
   {
      // Every flag in the map is tested against the sector, and the output follows the map's key
      // iteration order.
      Map<String, SafeVector2D> flag_map = FieldLocations.getFlagMap();
      SafeVector2D player_pos = player.getPosition();
      for (String key : flag_map.keySet())
      {
         // check point in sector:
         SafeVector2D flag_pos = flag_map.get(key);
         if (sector.contains(flag_pos))
         {
            Vector2D rel_vector = new Vector2D();

            Vector2D flag_pos1 = new Vector2D();
            flag_pos1.setCoordinates(Calculation.round(flag_pos.getX(), 2),
                  Calculation.round(flag_pos.getY(), 2));
            Vector2D player_pos1 = new Vector2D();
            player_pos1.setCoordinates(Calculation.round(player_pos.getX(), 2),
                  Calculation.round(player_pos.getY(), 2));
            Vector2D.vector(flag_pos1, player_pos1, rel_vector);
            // distance:
            double distance = noisyDistance(player_pos.distance(flag_pos),
                  parameters.getQuantizeStepL());
            // Distance and angle use the unrounded positions; distance is quantized with the
            // getQuantizeStepL step and angle to whole degrees.
            double angle = noisyAngle(player.getHeadAngleToPoint(flag_pos));

            // The coordinates go into a new vector, so the Flag holds no reference to the map's
            // position object.
            Vector2D writing_flag_pos = new Vector2D(flag_pos.getX(),flag_pos.getY());
            Flag flag = new Flag(writing_flag_pos, distance, angle);
            flag.setIdentifier(key);
            flag.setSeen(true);

            flag_list.add(flag);
         }
      }
   }

   private boolean isOnFieldBoarder(Vector2D intersection)
   {
      // True when the point lies in the rectangle with |x| up to 52.5 and |y| up to 34, with
      // EPSILON slack, so intersections of the infinite out lines beyond the corners are rejected.
      return (Math.abs(intersection.getX()) - 52.5 < EPSILON && Math
            .abs(intersection.getY())
            - 34.0 < EPSILON);
   }

   private void checkLine(Line head_line, Line target_line, Player player,
         CircularSector sector, String line_name, StringBuilder builder,
         ArrayList<RelativeFieldLine> line_list, ServerParameters parameters)
   {
      double head_dir = player.getHeadFacingDirection();

      Vector2D intersection = new Vector2D(0, 0);
      // intersect writes its result into intersection, and isValid gates its use.
      head_line.intersect(target_line, intersection);
      // The angle condition keeps only points in the head direction; a point behind the player
      // differs by 180 degrees and is dropped.
      if (intersection.isValid()
            && isOnFieldBoarder(intersection)
            && Math.abs(Calculation.normalizeAngle(player.getPosition()
                  .angleToDestination(intersection)
                  - head_dir)) < EPSILON)
      {
         double distance = player.getPosition().distance(intersection);
         // add noise:
         distance = noisyDistance(distance, parameters.getQuantizeStepL());
         RelativeFieldLine line = new RelativeFieldLine(line_name, 0);
         double lo = line.getOrientation();
         double betha = Calculation.normalizeAngle(lo - head_dir);
         // The angle to the line is -sign(betha)*(90-|betha|), where betha is the angle between
         // line orientation and head. For example, betha 30 gives -60 and betha -120 gives -30.
         double line_angle = -1 * Calculation.sign(betha)
               * (90 - Math.abs(betha));
         line_angle = noisyAngle(line_angle);
         line.setAngle(line_angle);
         line.setDistance(distance);
         line_list.add(line);
         // BLANK separates successive line entries in the returned string.
         builder.append(BLANK);
         builder.append(line.toServerSeeString());
      }
   }

   public static double noisyAngle(double angle)
   {
      // Angles are rounded to whole degrees whatever server_noise_ is set to.
      return quantize(angle, 1.0);
   }

   public static double noisyDirectionChange(double angle_change, double quantize_step)
   {
      return quantize(angle_change, quantize_step);
   }


   public static double noisyDistance(double distance, double quantize_step)
   {
      return noisyDistance(distance, quantize_step, server_noise_, true);
   }

   public static double noisyDistanceChange(double distance,
         double dist_change, double quantize_step)
   {
      double qdistance = noisyDistance(distance, quantize_step, server_noise_,
            true);
      // The change is quantized as a fraction of the raw distance in steps of 0.02, even with
      // noise off, then rescaled by the quantized distance. For example, distance 10 with step 0.1
      // and change 1.03 give ratio 0.103, rounded to 0.1, times 10.0 gives 1.0.
      return qdistance * quantize(dist_change / distance, 0.02);
   }

   public static double noisyDistance(double distance, double quantize_step,
         boolean server_noise, boolean epsilon)
   {
      if (!server_noise)
      {
         return distance;
      }
      double quantized_distance;
      if (epsilon)
      {
         // The offset keeps Math.log finite at distance 0; the result then exponentiates to a tiny
         // value that the 0.1 step rounds to 0.0.
         distance = distance + EPSILON;
      }
      // Rounding in log space makes the absolute error grow with distance, and the result is then
      // rounded to 0.1. For example, 10 with step 0.1: log 2.3026 becomes 2.3, exp gives 9.974,
      // which rounds to 10.0.
      quantized_distance = quantize(Math.exp(quantize(Math.log(distance),
            quantize_step)), 0.1);

      return quantized_distance;
   }



   public static double quantize(double v, double q)
   {
      // Math.rint rounds halves to even, so quantize(2.5, 1.0) is 2.0 and quantize(3.5, 1.0) is
      // 4.0.
      return Math.rint((v / q)) * q;
   }

   public static String getLineAndFlagString(RelativeWorldState rws)
   {
      RelativeField field = rws.getField();
      StringBuilder builder = new StringBuilder();
      // The header counts both lists. Then each line row gives orientation and angle, and each
      // flag row gives its identifier, coordinates to two decimals, and rounded distance and
      // angle.
      builder.append(field.getLineList().size() + " lines "
            + field.getFlagList().size() + " flags" + "\n");
      for (RelativeFieldLine line : field.getLineList())
      {
         builder.append(line.getOrientation()).append(" ");
         builder.append(line.getAngle()).append("\n");

      }
      for (Flag flag : field.getFlagList())
      {
         builder.append(flag.getIdentifier()).append(" ");
         builder.append(flag.getCoordinates().toRoundedString(2)).append(" ");
         builder.append(Calculation.round(flag.getDistance())).append(" ");
         builder.append(Calculation.round(flag.getAngle())).append("\n");
      }
      return builder.toString();
   }

   public static StringBuilder getLineStringBuilder(RelativeWorldState rws)
   {
      RelativeField field = rws.getField();
      StringBuilder builder = new StringBuilder();
      // Same header as getLineAndFlagString, flag count included, but only line rows follow; the
      // builder is returned so the caller can extend it.
      builder.append(field.getLineList().size() + " lines "
            + field.getFlagList().size() + " flags" + "\n");
      for (RelativeFieldLine line : field.getLineList())
      {
         builder.append(line.getOrientation()).append(" ");
         builder.append(line.getAngle()).append("\n");

      }
      return builder;
   }

}
