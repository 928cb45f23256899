package valravio.system.tactics.coach.htplayers;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import valravio.system.CoachSingleInstanceStorage;
import valravio.system.ValraVioInitialisationException;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.ServerParameters;
import valravio.system.server.synchronisation.SynchronisationObserver;
import valravio.system.tactics.communication.coach.FreeformMessageQueue;
import valravio.system.tactics.communication.coach.HeteroPlayerTypesMessage;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldModel;
import valravio.toolkit.math.SafeVector2D;

public class PlayerExchange implements SingleInstance, SynchronisationObserver {
    /**
     * Path to the hetero player type config directory.
     */
    public static final String CONFIG_DIR = "data/standard/htplayers";
    public static final String USAGE_FILE = "usage.conf";

    /** Shared instance of player classification */
    protected PlayerClassificationInterface player_classification_;
    /** Shared instance of world model */
    protected WorldModel world_model_;
    /** Shared instance of server parameters */
    protected ServerParameters server_parameters_;
    /** Shared instance of freeform message queue */
    protected FreeformMessageQueue message_queue_;

    /** List with open, not yet executed hetero player type changes. */
    protected ArrayList<Change> open_changes_ = new ArrayList<Change>();
    /** List with pending, not yet confirmed hetero player type changes. */
    protected ArrayList<Change> pending_changes_ = new ArrayList<Change>();

    /** pending changes whose time has run out */
    ArrayList<Change> timed_out_changes_ = new ArrayList<Change>();

    /**
     * Shared SingleInstanceStorage instance.
     */
    private SingleInstanceStorage single_instance_storage_;

    /** order in which the players are assigned */
    static final int[] ASSIGNMENT_ORDER = new int[]{1, 6, 4, 5, 3, 2, 7, 8, 9, 10, 11};

    public PlayerExchange() {
    }

    /**
     * Assign shared single instances.
     *
     * @param single_instance_storage Shared SingleInstanceStorage instance.
     */
    @Override
    public void init(SingleInstanceStorage single_instance_storage) {
        server_parameters_ = single_instance_storage.getServerParameters();
        player_classification_ = single_instance_storage.getPlayerClassification();
        world_model_ = single_instance_storage.getWorldModel();
        if (single_instance_storage instanceof CoachSingleInstanceStorage) {
            final CoachSingleInstanceStorage coach_single_instance_storage = (CoachSingleInstanceStorage) single_instance_storage;
            message_queue_ = coach_single_instance_storage.getFreeformMessageQueue();
        }
        single_instance_storage_ = single_instance_storage;
    }

    /**
     * Checks if there are more changes til yet.
     *
     * @return true if there are more changes
     */
    public synchronized boolean hasMoreChanges() {
        // Only the head of the open list is checked, and uniform numbers are 1-based, so unum 1
        // maps to index 0.
        final Player[] own_players = world_model_.getWorldState().getOwnPlayers();
        if(!open_changes_.isEmpty()) {
            final Player player = own_players[open_changes_.get(0).getUnum()-1];
            // A player sitting at the origin is treated as not yet placed, so no change is
            // reported for him.
            if(player.valid() && !player.getPosition().isEqual(SafeVector2D.ZERO)) return true;
        }
        return false;
    }

    /**
     * Pending changes whose time is exceeded go back to the open list, so a change the server
     * never confirmed is handed out again by getNextChange.
     */
    private void tick() {
        // The list is reused each tick; clearing it first keeps changes requeued on an earlier
        // tick from being moved a second time.
        timed_out_changes_.clear();
        for(Change change: pending_changes_) {
            change.tick();
            if(change.isTimeExceeded()) {
                timed_out_changes_.add(change);
            }
        }
        // Removal happens after the loop, because removing from pending_changes_ inside the
        // for-each would throw ConcurrentModificationException.
        pending_changes_.removeAll(timed_out_changes_);
        open_changes_.addAll(timed_out_changes_);
    }

    /**
     * Changed a player to a specific type.
     *
     * @param unum uniform number of player
     */
    public void changedPlayer(int unum) {
        System.out.println("[C] changed "+unum);
        // Open changes are searched before pending ones, so a change that is in both is found in
        // the open list first.
        final Change change = searchChange(unum);
        if(change == null) {
            System.err.println("PlayerChange: changePlayer("+unum+") - no such Player!");
        } else {
            open_changes_.remove(change);
            pending_changes_.remove(change);
            // The change is taken off both lists, so a confirmed change is never handed out again
            // or timed out.
            world_model_.getWorldState().getPlayer(unum).setPlayerType(server_parameters_.getPlayerTypeByID(change.type_), server_parameters_);
        }
    }

    /**
     * Takes the head of the open list and parks it as pending until changedPlayer confirms it or
     * tick times it out; returns null when nothing is open.
     */
    public Change getNextChange() {
        if(open_changes_.isEmpty()) {
            return null;
        }
        final Change change = open_changes_.get(0);
        open_changes_.remove(change);
        pending_changes_.add(change);
        return change;
    }

    /**
     * Each call adds a new change without checking for one already queued for the same player.
     */
    public void outOfStamina(int player_nr) {
        System.out.println("oas: "+player_nr);
        final Change change = new Change(player_nr, player_classification_.getOutOfStaminaExchange(player_nr));
        open_changes_.add(change);
        System.out.println(open_changes_.size() + " -- " + change.toString());
    }

    public void generateInitialChange(final String enemy_team_name) throws ValraVioInitialisationException {
        // The classification from the team model config replaces the shared one set in init; if
        // the config cannot be loaded this is null and the next line throws NullPointerException.
        player_classification_ = getPlayerClassification(enemy_team_name);
        player_classification_.initialize(enemy_team_name);
        // ASSIGNMENT_ORDER fixes the order in which changes are built, e.g. index 2 gives unum 6;
        // the sort below then reorders them by Change's own ordering.
        for (int index = 1; index <= 11; index++) {
            final int unum = ASSIGNMENT_ORDER[index - 1];
            final Change c = new Change(unum,
                    player_classification_.getExchange(unum));
            open_changes_.add(c);
        }
        Collections.sort(open_changes_);
        System.out.println("generateInitialChange: " + open_changes_.size());
        // The types are only announced when init was given a coach storage, since only then is a
        // message queue present.
        if (message_queue_ != null) {
            final HeteroPlayerTypesMessage own_changes = new HeteroPlayerTypesMessage(5);
            own_changes.setChanges(open_changes_);
            message_queue_.enqueFreeformMessage(own_changes);
        }
    }

    /**
     * Get PlayerClassification instance.
     *
     * @param enemy_team_name name of enemy team
     * @return PlayerClassification instance.
     */
    private PlayerClassificationInterface getPlayerClassification(String enemy_team_name) throws ValraVioInitialisationException {
        return getPlayerClassificationFromConfig(CONFIG_DIR + '/' + single_instance_storage_.getTeamModel().getHeteroPlayerAssignmentConfigFileName());
    }

    /**
     * Loads config from given filename and instantiates the specified PlayerClassification
     * class.
     *
     * @param filename Filename of hetero player type assignment configuration file.
     * @return PlayerClassification instance from config file.
     */
    private PlayerClassificationInterface getPlayerClassificationFromConfig(String filename) throws ValraVioInitialisationException {
        System.out.println("----> loading config from: " + filename);
        String line;
        try {
            final BufferedReader reader = new BufferedReader(new FileReader(filename));
            // Lines are skipped until one starting with "#!"; the class name follows it, e.g.
            // "#!a.b.C" splits into "", "a.b.C". Reaching the end of the file gives null.
            do {
                if (!reader.ready()) {
                    return null;
                }
                line = reader.readLine();
            } while (!line.startsWith("#!"));

            final String split[] = line.split("!");
            System.out.println(split[1]);
            final PlayerClassificationInterface new_player_classification = (PlayerClassificationInterface) Class.forName(split[1]).newInstance();
            System.out.println(new_player_classification.getClass().getCanonicalName());
            ((SingleInstance) new_player_classification).init(single_instance_storage_);
            return new_player_classification;
        } catch (final FileNotFoundException e) {
            return null;
        } catch (final InstantiationException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Searches pending and open changes for a specific unum and returns the first match
     *
     * @param unum uniform number of player
     * @return change
     */
    protected Change searchChange(int unum) {
        // Returns the first match only; with duplicate entries for one unum, later ones are never
        // found here.
        for (final Change exc : open_changes_) {
            if (exc.getUnum() == unum)
                return exc;
        }
        for (final Change exc : pending_changes_) {
            if (exc.getUnum() == unum)
                return exc;
        }
        return null;
    }

    /**
     * Returns type of specific unum or 0
     *
     * @param unum uniform number of player
     * @return type of unum or 0
     */
    public int getType(int unum) {
        final Change c = searchChange(unum);
        if (c == null) {
            return 0;
        }
        return c.getType();
    }

    @Override
    public void notifyObserver(int message_type) {
        // ignore
    }
}
