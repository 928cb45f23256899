/*
 * Holds one predictor per player for both teams, chosen from per-team YAML models, and uses them
 * to forecast movement and commands for an abstraction (1 to 11 own, -1 to -11 enemy). The
 * constructor loads the default model for both sides. setTeams then filters the names, loads each
 * team's file (falling back to the default), fills gaps from the default, and asks
 * TeamModelFactory for a predictor per player. init must run before movement prediction, because
 * clamping reads the server parameters it stores. The enemy model also supplies time-play waiting
 * times and flags such as role rotation.
 */
package valravio.system.tactics.teammodel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import valravio.system.PlayerCommandContainer;
import valravio.system.SingleInstance;
import valravio.system.SingleInstanceStorage;
import valravio.system.lowlevel.FieldAreas;
import valravio.system.server.ServerParameters;
import valravio.system.tactics.coach.EnemyTeamNameFilter;
import valravio.system.worldmodel.PlayMode;
import valravio.system.worldmodel.Player;
import valravio.system.worldmodel.WorldState;
import valravio.toolkit.math.Vector2D;

import org.yaml.snakeyaml.Yaml;

public class TeamModel implements SingleInstance {

    // //////////////////////////////////////////////////////////////////
    // Constants
    private static final String KEY_DEFAULT_WAITING_TIME = "default-waiting-time";
    private static final String KEY_TIME_PLAY = "time-play";
    private static final String KEY_PLAY_MODES = "play-modes";
    private static final String KEY_DEFENSIVE = "defensive";
    private static final String KEY_DRAW = "draw";
    private static final String KEY_OFFENSIVE = "offensive";
    private static final String KEY_CLASS = "class";
    private static final String KEY_ARGUMENTS = "arguments";
    private static final String KEY_PREDICTOR = "predictor";
    private static final String KEY_WAITING_TIME = "waiting-time";
    private static final String KEY_DIFFERENCE = "difference";
    private static final String KEY_START_CYCLE = "start-cycle";
    private static final String KEY_GOAL_KICK_TRICK = "goal-kick-trick";
    private static final String KEY_ROTATE_ROLES = "rotate-roles";
    private static final String KEY_HETERO_PLAYERS_CONF = "hetero-players-conf";
    private static final String KEY_DECOMPILE = "decompile";
    private static final String TEAM_MODEL_DIRECTORY = "data/standard/teams/models/";
    private static final String DEFAULT_TEAM_MODEL = TEAM_MODEL_DIRECTORY
            + "default.yml";
    
    /**
     * This is the fallback for getTimePlayDifference. It is static and is overwritten by
     * loadTeamsConfig from the default model's time-play entry, so all instances share the last
     * loaded value.
     */
    private static int DEFAULT_TIMEPLAY_CYCLES = 82;

    // //////////////////////////////////////////////////////////////////
    // Initialisation

    @Override
    public void init(SingleInstanceStorage single_instance_storage) {
        single_instance_storage_ = single_instance_storage;
        parameters_ = single_instance_storage.getServerParameters();
    }

    // //////////////////////////////////////////////////////////////////
    // Methods

    public boolean isInit() {
        return is_init_;
    }

    public void setTeams(String own_team_name, String enemy_team_name) {
        // Set before loading, so isInit answers true even when loading the configs fails.
        is_init_ = true;
        own_team_name = team_name_filter_.filterTeamName(own_team_name);
        enemy_team_name = team_name_filter_.filterTeamName(enemy_team_name);
        // A failed load is only printed. The loops below then use the configs held before, or a
        // partly updated pair.
        try {
            loadTeamsConfig(own_team_name, enemy_team_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Predictor entries are keyed 1 to 11. Own players get positive abstractions and enemies
        // the negated number, so enemy index 0 becomes -1.
        for (int i = 0; i < own_agents_.length; i++) {
            own_agents_[i] = factory_.loadPredictor(own_team_name,
                    getPredictorName(own_team_config_, i + 1),
                    getPredictorArguments(own_team_config_, i + 1), i + 1,
                    single_instance_storage_);
        }
        for (int i = 0; i < enemy_agents_.length; i++) {
            enemy_agents_[i] = factory_.loadPredictor(enemy_team_name,
                    getPredictorName(enemy_team_config_, i + 1),
                    getPredictorArguments(enemy_team_config_, i + 1),
                    -(i + 1), single_instance_storage_);
        }
    }

    private AgentPredictor getPredictor(int abstraction) {
        AgentPredictor predictor = null;
        // Abstraction 3 reads own_agents_[2] and -3 reads enemy_agents_[2]. Abstraction 0 goes to
        // the else branch with index -1 and throws.
        if (abstraction > 0) {
            predictor = own_agents_[abstraction - 1];
        } else {
            predictor = enemy_agents_[-abstraction - 1];
        }
        // A slot stays null before setTeams or when the factory returned null; the public callers
        // then skip prediction.
        if (predictor == null) {
            System.err.println("predictor for agent: " + abstraction
                    + " not yet loaded!");
        }

        return predictor;
    }

    public void predictPlayerMovement(int abstraction, WorldState ws,
            WorldState old_ws, Vector2D movement) {
        AgentPredictor predictor = getPredictor(abstraction);
        if (predictor != null) {
            Player player = ws.getPlayer(abstraction);

            // The predictor writes into movement, which is then limited by the player type's
            // maximum speed.
            predictor.predictMovement(ws, old_ws, movement);
            double distance = movement.getDistance();
            double player_speed_max = parameters_.getPlayerSpeedMax(player
                    .getPlayerType());
            // A step over 1.5 times the maximum is zeroed, and one between the maximum and 1.5
            // times is shortened. With a maximum of 1.0, 1.2 becomes 1.0 and 1.6 becomes 0.
            if (distance > 1.5 * player_speed_max)
                movement.setCoordinates(0, 0);
            else if (distance > player_speed_max)
                movement.setDistance(player_speed_max);

            // Runs after the speed clamp, so it is the clamped step that gets pulled back inside
            // the field.
            checkFieldBorders(ws.getPlayer(abstraction), movement);
        }
    }

    private void checkFieldBorders(Player player, Vector2D movement) {
        // The target point is built in the shared dummy_position_ field rather than in a new
        // vector.
        player.getPosition().writeInto(dummy_position_);
        dummy_position_.add(movement);
        final double within_field_thr = -0.f;
        // If the target lies outside the inner field with threshold 0, it is moved into it.
        // movement is then recomputed from that point and the player's position.
        if (!FieldAreas.isWithinInnerField(dummy_position_, within_field_thr)) {
            FieldAreas.setWithinInnerField(dummy_position_, within_field_thr);
            Vector2D.vector(dummy_position_, player.getPosition(), movement);
        }
    }

    public void predictPlayerCommand(int abstraction, WorldState ws,
            WorldState old_ws, PlayerCommandContainer container) {
        AgentPredictor predictor = getPredictor(abstraction);
        if (predictor != null)
            predictor.predictCommand(ws, old_ws, container);
    }

    private void loadTeamsConfig(String own_team_name,
            String enemy_team_name) throws IOException {
        // A missing file (FileNotFoundException) falls back to default.yml; other IO errors
        // propagate to setTeams.
        try {
            own_team_config_ = loadTeamConfig(TEAM_MODEL_DIRECTORY
                    + own_team_name + ".yml");
        } catch (FileNotFoundException exc) {
            System.err.println("Exception: no configuration for team: "
                    + own_team_name + " ... loading default");
            own_team_config_ = loadTeamConfig(DEFAULT_TEAM_MODEL);
        }
        try {
            enemy_team_config_ = loadTeamConfig(TEAM_MODEL_DIRECTORY
                    + enemy_team_name + ".yml");
        } catch (FileNotFoundException exc) {
            System.err.println("Exception: no configuration for team: "
                    + enemy_team_name + " ... loading default");
            enemy_team_config_ = loadTeamConfig(DEFAULT_TEAM_MODEL);
        }
        // Missing keys are filled by reference from this map, so both configs may share the same
        // default sub-maps.
        Map<Object, Object> defaults = loadTeamConfig(DEFAULT_TEAM_MODEL);
        System.out.println(own_team_config_);
        System.out.println(enemy_team_config_);
        System.out.println(defaults);
        fillWithDefaults(own_team_config_, defaults);
        fillWithDefaults(enemy_team_config_, defaults);
        // Needs time-play/default-waiting-time as an integer in default.yml. Otherwise the cast or
        // unboxing throws after both configs have already been filled.
        DEFAULT_TIMEPLAY_CYCLES = (Integer) (((Map) defaults.get(KEY_TIME_PLAY))
                .get(KEY_DEFAULT_WAITING_TIME));
    }

    @SuppressWarnings("unchecked")
    private Map<Object, Object> loadTeamConfig(String file)
            throws FileNotFoundException, IOException {
        Yaml yaml = new Yaml();
        FileInputStream yaml_input = new FileInputStream(file);
        // The cast assumes the file's top level is a YAML mapping.
        Map<Object, Object> map = (Map<Object, Object>) yaml.load(yaml_input);
        yaml_input.close();
        return map;
    }

    public int getTimePlayDifference(PlayMode play_mode, int score_difference,
            int cycle) {
        String play_mode_string = play_mode.toString();
        // Drops a side suffix so both sides share one entry; for example "kick_off_l" would become
        // "kick_off".
        if (play_mode_string.endsWith("_l")
                || play_mode_string.endsWith("_r"))
            play_mode_string = play_mode_string.substring(0, play_mode_string
                    .length() - 2);
        // Only the enemy model's time-play section is consulted.
        @SuppressWarnings("unchecked")
        Map<Object, Object> timeplay_map = (Map<Object, Object>) enemy_team_config_
                .get(KEY_TIME_PLAY);

        System.out.println(play_mode_string);
        try {
            // A play-mode waiting-time wins over the score branches, which win over
            // DEFAULT_TIMEPLAY_CYCLES. An absent play mode makes a nested get return null, and the
            // chain's NullPointerException is caught below; a present mode without waiting-time
            // returns null and falls through.
            Integer play_mode_timeplay = (Integer) (((Map) (((Map) timeplay_map
                    .get(KEY_PLAY_MODES)).get(play_mode_string)))
                    .get(KEY_WAITING_TIME));
            if (play_mode_timeplay != null) {
                return play_mode_timeplay;
            }
        } catch (Exception e) {
            // no entry for this play mode, so fall through
        }

        // Behind: the defensive time applies once cycle reaches start-cycle and score_difference
        // is at most difference. With difference -2, a score of -3 qualifies and -1 does not.
        if (score_difference < 0) {
            Map<Object, Object> defensive = (Map<Object, Object>) timeplay_map
                    .get(KEY_DEFENSIVE);
            Integer start_cycle = (Integer) defensive.get(KEY_START_CYCLE);
            Integer difference = (Integer) defensive.get(KEY_DIFFERENCE);
            Integer waiting_time = (Integer) defensive.get(KEY_WAITING_TIME);
            if (start_cycle == null || difference == null
                    || waiting_time == null) {
                System.err
                        .println("Exception: team model config file messed up: defensive");
                return DEFAULT_TIMEPLAY_CYCLES;
            }
            if (cycle >= start_cycle && score_difference <= difference) {
                return waiting_time;
            }
        }
        // Draw compares no difference; only start-cycle and waiting-time matter.
        if (score_difference == 0) {
            Map<Object, Object> defensive = (Map<Object, Object>) timeplay_map
                    .get(KEY_DRAW);
            Integer waiting_time = (Integer) defensive.get(KEY_WAITING_TIME);
            if (waiting_time == null) {
                System.err
                        .println("Exception: team model config file messed up: draw");
                return DEFAULT_TIMEPLAY_CYCLES;
            }
            if (cycle >= (Integer) defensive.get(KEY_START_CYCLE)) {
                return waiting_time;
            }
        }
        // Ahead: needs score_difference at least difference, so difference 2 accepts leads of 2 or
        // more.
        if (score_difference > 0) {
            Map<Object, Object> defensive = (Map<Object, Object>) timeplay_map
                    .get(KEY_OFFENSIVE);
            Integer start_cycle = (Integer) defensive.get(KEY_START_CYCLE);
            Integer difference = (Integer) defensive.get(KEY_DIFFERENCE);
            Integer waiting_time = (Integer) defensive.get(KEY_WAITING_TIME);
            if (start_cycle == null || difference == null
                    || waiting_time == null) {
                System.err
                        .println("Exception: team model config file messed up: offensive");
                return DEFAULT_TIMEPLAY_CYCLES;
            }
            if (cycle >= start_cycle && score_difference >= difference) {
                return waiting_time;
            }
        }
        // Also reached when a branch matched the sign but cycle was still before its start-cycle.
        return DEFAULT_TIMEPLAY_CYCLES;
    }

    @SuppressWarnings("unchecked")
    private String[] getPredictorArguments(Map config, int abstraction) {
        // Assumes SnakeYAML builds LinkedHashMap for mappings; a missing player key throws
        // NullPointerException.
        List<String> arguments = ((List) (((LinkedHashMap) ((LinkedHashMap) config
                .get(KEY_PREDICTOR)).get(abstraction)).get(KEY_ARGUMENTS)));
        // A player entry without arguments gives null, which the factory passes on as a null
        // varargs array.
        if (arguments == null) {
            return null;
        }
        return arguments.toArray(new String[arguments.size()]);
    }

    @SuppressWarnings("unchecked")
    private String getPredictorName(Map config, int abstraction) {
        // The lookup key is the Integer abstraction, so predictor entries must use bare integer
        // keys in YAML; a quoted "1" would not match.
        return (String) ((LinkedHashMap) (((LinkedHashMap) config
                .get(KEY_PREDICTOR)).get(abstraction))).get(KEY_CLASS);
    }

    /**
     * Recursive merge: absent keys are copied from defaults, and for present keys nested maps are
     * merged while other values in map_to_fill are kept. Defaults {a:1, b:{c:2,d:3}} merged into
     * {b:{c:5}} give {a:1, b:{c:5,d:3}}.
     */
    private void fillWithDefaults(Map<Object, Object> map_to_fill,
            Map<Object, Object> defaults) {
        for (Object key : defaults.keySet()) {
            if (!map_to_fill.containsKey(key)) {
                map_to_fill.put(key, defaults.get(key));
            } else {
                Object data = defaults.get(key);
                if (data instanceof Map) {
                    fillWithDefaults((Map<Object, Object>) map_to_fill.get(key),
                            (Map<Object, Object>) data);
                }
            }
        }
    }

    public boolean usesGoalKickTrick() {
        // Unboxing throws NullPointerException when the key is absent from both the team file and
        // the defaults; the other flag getters behave the same.
        return (Boolean) enemy_team_config_.get(KEY_GOAL_KICK_TRICK);
    }

    public boolean useRoleRotation() {
        return (Boolean) enemy_team_config_.get(KEY_ROTATE_ROLES);
    }

    public String getPredictorName(int abstraction) {
        // Positive abstractions read the own config; negative ones read the enemy config with the
        // sign removed.
        if (abstraction > 0) {
            return getPredictorName(own_team_config_, abstraction);
        } else {
            return getPredictorName(enemy_team_config_, -abstraction);
        }
    }

    public String getHeteroPlayerAssignmentConfigFileName() {
        return (String) enemy_team_config_.get(KEY_HETERO_PLAYERS_CONF);
    }

    public boolean decompile() {
        return (Boolean) enemy_team_config_.get(KEY_DECOMPILE);
    }

    // ////////////////////////////////////////////////////////////////////////
    // Members
    private Vector2D dummy_position_;

    private TeamModelFactory factory_ = new TeamModelFactory();

    /**
     * Index i holds the predictor for player i+1; both arrays are sized 11 in the constructor.
     */
    private AgentPredictor[] own_agents_;
    private AgentPredictor[] enemy_agents_;

    private ServerParameters parameters_;
    private SingleInstanceStorage single_instance_storage_;

    private EnemyTeamNameFilter team_name_filter_ = new EnemyTeamNameFilter();

    private boolean is_init_ = false;

    private Map<Object, Object> own_team_config_;

    private Map<Object, Object> enemy_team_config_;

    /**
     * Loads default.yml for both sides, so the config getters work before setTeams. A load failure
     * is only printed and leaves the configs null.
     */
    public TeamModel() {
        own_agents_ = new AgentPredictor[11];
        enemy_agents_ = new AgentPredictor[11];
        dummy_position_ = new Vector2D();

        try {
            own_team_config_ = loadTeamConfig(DEFAULT_TEAM_MODEL);
            enemy_team_config_ = loadTeamConfig(DEFAULT_TEAM_MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
