package valravio.system.server;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import valravio.system.tactics.HeterogenousPlayerType;

/**
 * Class which stores all player parameters
 * taken from the server.
 *
 * Thus, it contains all available player types.
 *
 */
public class PlayerParameters {
    /**
     * All player types
     */
    private SortedMap<Integer, HeterogenousPlayerType> player_types_;

    public PlayerParameters(ServerParameters server_parameters) {
        // The map is keyed and sorted by type id, so iteration over the returned map runs in
        // ascending id order.
        player_types_ = new TreeMap<Integer, HeterogenousPlayerType>();
        // The standard type is always present, so a lookup of its id never returns null even
        // before any server message arrives.
        addPlayerType(HeterogenousPlayerType.getStandardType(server_parameters));
    }

    /**
     * Adds a player type to the internal map
     * of all player types which may used by
     * players.
     *
     * @param player_type The player type to be added.
     */
    public void addPlayerType(HeterogenousPlayerType player_type) {
        // A type whose id is already present replaces the earlier entry rather than adding a
        // second one.
        player_types_.put(player_type.getId(), player_type);
    }

    /**
     * Returns a player type specified by the id number or <b>null</b> if
     * no player type with the requested id number exists.
     *
     * @param player_type_id id of the player type to be returned
     * @return Player type with id number <i>player_type_id</i> or <b>null</b>
     */
    public HeterogenousPlayerType getPlayerTypeByID(int player_type_id) {
        return player_types_.get(player_type_id);
    }

    /**
     * Returns a map containing all available
     * player types.
     *
     * @return Map containign the player type ids and according player types.
     */
    public Map<Integer, HeterogenousPlayerType> getPlayerTypes() {
        // This returns the live internal map, so changes made by a caller change the stored player
        // types too.
        return player_types_;
    }

}
